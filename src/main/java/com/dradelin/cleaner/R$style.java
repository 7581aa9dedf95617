package com.dradelin.cleaner;

/**
 * Style IDs. In XML, a name like Theme_CommonProgressBarSmall is written with a dot where the
 * underscore is.
 */
public final class R$style {
        public static final int AppBaseTheme=0x7f0b0000;
        public static final int AppTheme=0x7f0b0001;
        public static final int MainTabButtonText=0x7f0b0005;
        public static final int StyleTransparent=0x7f0b0004;
        public static final int Theme_CommonProgressBarSmall=0x7f0b0006;
        public static final int progress=0x7f0b0003;
        public static final int shadow=0x7f0b0002;
    }
