package com.dradelin.cleaner;

/**
 * Dimension resource IDs. The raw value is an ID, not a length, so resolve it through the
 * resources to get a pixel size.
 */
public final class R$dimen {
    public static final int clean_btn_text_size = 0x7f0a0004;
    public static final int clean_item_content_text_size = 0x7f0a0006;
    public static final int clean_item_heigth_size = 0x7f0a0007;
    public static final int clean_item_icon_size = 0x7f0a0008;
    public static final int clean_item_name_text_size = 0x7f0a0005;
    public static final int clean_main_text_size = 0x7f0a0003;
    public static final int pop_offset_up = 0x7f0a0002;
    public static final int pop_x = 0x7f0a0000;
    public static final int pop_y = 0x7f0a0001;
}
