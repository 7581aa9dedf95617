package com.dradelin.cleaner;

/**
 * Custom attribute IDs. The arrays in R$styleable hold these exact values, so any change to an ID
 * here must match there.
 */
public final class R$attr {
        public static final int activeColor=0x7f010001;
        public static final int activeType=0x7f010007;
        public static final int centered=0x7f010004;
        public static final int clipPadding=0x7f010009;
        public static final int customTypeface=0x7f010012;
        public static final int fadeOut=0x7f010005;
        public static final int footerColor=0x7f010010;
        public static final int footerLineHeight=0x7f01000f;
        public static final int footerTriangleHeight=0x7f010011;
        /**
         * This is an attribute ID. It is not the same as R$drawable.icon (0x7f020020) or R$id.icon
         * (0x7f060045), and each works only with its own resource type.
         */
        public static final int icon=0x7f010014;
        public static final int inactiveColor=0x7f010002;
        public static final int inactiveType=0x7f010006;
        public static final int radius=0x7f010003;
        public static final int selectedBold=0x7f01000b;
        public static final int selectedColor=0x7f01000a;
        public static final int selectedSize=0x7f01000c;
        public static final int sidebuffer=0x7f010000;
        public static final int textColor=0x7f01000d;
        public static final int textSize=0x7f01000e;
        public static final int titlePadding=0x7f010008;
        public static final int titleText=0x7f010013;
    }
