package com.dradelin.cleaner;

/**
 * Colour resource IDs, all starting with 0x7f09. The entry number is in the low 16 bits; for
 * example, white is entry 0x0003. These are IDs, not ARGB values, so look them up as resources
 * before painting with them.
 */
public final class R$color {
    public static final int background_color_yellow = 0x7f090019;
    public static final int bg_tab_button_normal = 0x7f090027;
    public static final int bg_tab_button_select = 0x7f090026;
    public static final int bgcolor = 0x7f090013;
    public static final int black = 0x7f090009;
    public static final int blue = 0x7f090017;
    public static final int blue_text = 0x7f09002c;
    public static final int clean_bg = 0x7f090032;
    public static final int clean_main_button_text = 0x7f090031;
    public static final int clean_main_gray = 0x7f090030;
    public static final int clean_main_green = 0x7f09002d;
    public static final int clean_main_title_text = 0x7f09002f;
    public static final int clean_main_yellow = 0x7f09002e;
    public static final int dianji = 0x7f09000c;
    public static final int flowrate_content = 0x7f090024;
    public static final int flowrate_net_type = 0x7f090025;
    public static final int flowrate_title = 0x7f090023;
    /**
     * The name contains a hex shade, but the field holds a resource ID. The colour drawn comes
     * from the resource and need not match the name.
     */
    public static final int font_color_8A8A8A = 0x7f090016;
    public static final int font_color_blue = 0x7f09001a;
    public static final int font_color_gray = 0x7f090018;
    public static final int font_flow_green = 0x7f09001d;
    public static final int font_flow_red = 0x7f09001b;
    public static final int font_flow_yellow = 0x7f09001c;
    public static final int font_game_btn_small = 0x7f09001f;
    public static final int font_game_lord_name = 0x7f09001e;
    public static final int font_tab = 0x7f090020;
    public static final int font_tab_select = 0x7f090021;
    public static final int fuzhu = 0x7f09000a;
    public static final int game_mask = 0x7f090022;
    public static final int gold = 0x7f090005;
    public static final int item_app_icon_bg = 0x7f09002a;
    public static final int lightpress = 0x7f090014;
    public static final int lightwhite = 0x7f090015;
    public static final int list_item_background = 0x7f090007;
    public static final int list_item_background_press = 0x7f090008;
    public static final int main_back = 0x7f090001;
    public static final int main_tab_button_bg = 0x7f090028;
    public static final int namecolor = 0x7f090010;
    public static final int neirong = 0x7f09000b;
    public static final int othercolor = 0x7f09000d;
    public static final int pointcolor = 0x7f09000e;
    public static final int red = 0x7f090012;
    public static final int select = 0x7f090006;
    public static final int selected_item_bkg_color = 0x7f09002b;
    public static final int title_progress = 0x7f090029;
    public static final int titlecolor = 0x7f090011;
    public static final int titlename = 0x7f09000f;
    public static final int top_bar_background = 0x7f090000;
    public static final int top_bar_font = 0x7f090002;
    public static final int transparent = 0x7f090004;
    public static final int white = 0x7f090003;
}
