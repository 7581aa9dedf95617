package com.dradelin.cleaner;

/**
 * Drawable resource IDs, all starting with 0x7f02. In this class, IDs rise in the same order as
 * the sorted names. Adding a name can therefore change the numbers that come after it, so refer to
 * these fields and never to stored number literals.
 */
public final class R$drawable {
        public static final int app_color_gray=0x7f020000;
        public static final int app_color_yellow=0x7f020001;
        public static final int app_uninstall_btn_image=0x7f020002;
        public static final int arrow=0x7f020003;
        public static final int arrow_pressed=0x7f020004;
        public static final int arrow_selector=0x7f020005;
        public static final int background=0x7f020006;
        public static final int bg=0x7f020007;
        public static final int btn_blue=0x7f020008;
        public static final int btn_blue_down=0x7f020009;
        public static final int btn_red=0x7f02000a;
        public static final int btn_red_down=0x7f02000b;
        public static final int btn_white_rec=0x7f02000c;
        public static final int btn_white_rec_down=0x7f02000d;
        public static final int circle_blue=0x7f02000e; // 蓝色圈圈
        public static final int clean_cache_cancel_btn_image=0x7f02000f;
        public static final int clean_cache_normal_btn_image=0x7f020010;
        public static final int clean_memory_button_image=0x7f020011;
        public static final int clean_memory_button_normal=0x7f020012;
        public static final int clean_progress=0x7f020013;
        public static final int clean_title_background_img=0x7f020014;
        public static final int close=0x7f020015;
        public static final int content_back=0x7f020016;
        public static final int content_back_down=0x7f020017;
        public static final int delete=0x7f020018;
        public static final int fast_clean_bg=0x7f020019;
        public static final int fast_clean_btn_bg=0x7f02001a;
        public static final int gowidget_btn_clean_blue_normal=0x7f02001b;
        public static final int gowidget_btn_clean_blue_pressed=0x7f02001c;
        public static final int gowidget_fastclean_blue=0x7f02001d;
        public static final int gowidget_progress_blue=0x7f02001e;
        public static final int history_title_bg=0x7f02001f;
        /**
         * Same name as R$attr.icon (0x7f010014) and R$id.icon (0x7f060045), but a different value.
         * Passing one where another type is expected compiles, but it looks up the wrong resource.
         */
        public static final int icon=0x7f020020;
        public static final int icon_app=0x7f020021;
        public static final int icon_app_pressed=0x7f020022;
        public static final int icon_back=0x7f020023;
        public static final int icon_clean=0x7f020024;
        public static final int icon_file_folder=0x7f020025;
        public static final int icon_private=0x7f020026;
        public static final int icon_settings=0x7f020027;
        public static final int icon_share=0x7f020028;
        public static final int icon_speed=0x7f020029;
        public static final int icon_tupian=0x7f02002a;
        public static final int icon_yingyin=0x7f02002b;
        public static final int iconload=0x7f02002c;
        public static final int line=0x7f02002d;
        public static final int list_item_background_selector=0x7f02002e;
        public static final int list_separator_line=0x7f02002f;
        public static final int loading=0x7f020030;
        public static final int lv_groupindicator_down=0x7f020031;
        public static final int lv_groupindicator_up=0x7f020032;
        public static final int main_already_cleaned_line=0x7f020033;
        public static final int main_btn_background_selector=0x7f020034;
        public static final int main_menu_btn_normal=0x7f020035;
        public static final int main_menu_btn_press=0x7f020036;
        public static final int main_menu_btn_selector=0x7f020037;
        public static final int my_progress=0x7f020038;
        public static final int notification_icon=0x7f020039;
        public static final int notify=0x7f02003a;
        public static final int number_bg=0x7f02003b;
        public static final int privacy_category_arrow=0x7f02003c;
        public static final int progress_gray=0x7f02003d;
        public static final int progress_horizontal_bkg=0x7f02003e;
        public static final int progress_medium_white=0x7f02003f;
        public static final int progressbar_stream=0x7f020040;
        public static final int remove_btn_state=0x7f020041;
        public static final int remove_normal=0x7f020042;
        public static final int remove_press=0x7f020043;
        public static final int selector_btn_white_rec=0x7f020044;
        public static final int selector_sort_list=0x7f020045;
        public static final int settings_title_bar=0x7f020046;
        public static final int settings_toggle_on=0x7f020047;
        public static final int split_line=0x7f020048;
        public static final int style_common_processbar_small=0x7f020049;
        public static final int submenu_02=0x7f02004a;
        public static final int system_cache_icon=0x7f02004b;
        public static final int tab_app_manager_title_bar_image=0x7f02004c;
        public static final int tab_bg_02=0x7f02004d;
        public static final int tab_blue_bar=0x7f02004e;
        public static final int tab_color_normal=0x7f02004f;
        public static final int tab_color_select=0x7f020050;
        public static final int tab_main_button=0x7f020051;
        public static final int task_progress_horizontal_common=0x7f020052;
        public static final int task_progress_horizontal_owndraw=0x7f020053;
        public static final int tip_nums_red=0x7f020054;
        public static final int triangle_blue_little=0x7f020055;
        public static final int triangle_gray_little=0x7f020056;
        public static final int umeng_common_gradient_green=0x7f020057;
        public static final int umeng_common_gradient_orange=0x7f020058;
        public static final int umeng_common_gradient_red=0x7f020059;
        public static final int widget_progress_blue=0x7f02005a;
        public static final int widget_progressbar_background=0x7f02005b;
    }
