package com.dradelin.cleaner;

/**
 * Each array lists attribute IDs from R$attr in rising order. Each Name_attr constant is a
 * position in its array, not an ID.
 */
public final class R$styleable {
    public static final int[] CircleFlowIndicator = {
            0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004,
            0x7f010005, 0x7f010006, 0x7f010007
        };
        public static final int CircleFlowIndicator_activeColor = 0;
        /**
         * Index 6 holds 0x7f010007, which is R$attr.activeType. Reordering the array means
         * renumbering every index constant for it.
         */
        public static final int CircleFlowIndicator_activeType = 6;
        
        public static final int CircleFlowIndicator_centered = 3;
        
        public static final int CircleFlowIndicator_fadeOut = 4;
        
        public static final int CircleFlowIndicator_inactiveColor = 1;
        
        public static final int CircleFlowIndicator_inactiveType = 5;
        
        public static final int CircleFlowIndicator_radius = 2;
        public static final int[] MainTabButton = {
            0x7f010013, 0x7f010014
        };
        public static final int MainTabButton_icon = 1;
        /**
         * titleText (0x7f010013) comes before icon (0x7f010014) in rising order, so titleText is
         * index 0 and icon is index 1.
         */
        public static final int MainTabButton_titleText = 0;
        public static final int[] TitleFlowIndicator = {
            0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b,
            0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f,
            0x7f010010, 0x7f010011, 0x7f010012
        };
        public static final int TitleFlowIndicator_clipPadding = 1;
        public static final int TitleFlowIndicator_customTypeface = 10;
        public static final int TitleFlowIndicator_footerColor = 8;
        public static final int TitleFlowIndicator_footerLineHeight = 7;
        public static final int TitleFlowIndicator_footerTriangleHeight = 9;
        public static final int TitleFlowIndicator_selectedBold = 3;
        public static final int TitleFlowIndicator_selectedColor = 2;
        public static final int TitleFlowIndicator_selectedSize = 4;
        public static final int TitleFlowIndicator_textColor = 5;
        public static final int TitleFlowIndicator_textSize = 6;
        public static final int TitleFlowIndicator_titlePadding = 0;
        public static final int[] ViewFlow = {
            0x7f010000
        };
        public static final int ViewFlow_sidebuffer = 0;
}
