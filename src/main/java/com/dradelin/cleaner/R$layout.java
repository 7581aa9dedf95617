package com.dradelin.cleaner;

/**
 * Layout resource IDs, all starting with 0x7f03. Each field name is the same as its layout file
 * name, so renaming a layout file renames the field, and every reference must be updated to match.
 */
public final class R$layout {
        public static final int activity_apps_manager=0x7f030000;
        public static final int activity_cleaning=0x7f030001;
        public static final int activity_private_clear=0x7f030002;
        public static final int activity_quick_speedup=0x7f030003;
        public static final int activity_ram_speedup=0x7f030004;
        public static final int activity_rubbish_clear=0x7f030005;
        public static final int activity_setting=0x7f030006;
        public static final int activity_web=0x7f030007;
        public static final int activity_white_app_list=0x7f030008;
        public static final int customer_notitfication_layout=0x7f030009;
        public static final int fragment_clean_expend_common=0x7f03000a;
        public static final int fragment_move_app=0x7f03000b;
        public static final int fragment_uninstall_app=0x7f03000c;
        public static final int item_apks_manager_group=0x7f03000d;
        public static final int item_apps_clean=0x7f03000e;
        public static final int item_child_trash=0x7f03000f;
        public static final int item_list_tail_view=0x7f030010;
        public static final int item_manager_apps=0x7f030011;
        public static final int item_notification=0x7f030012;
        public static final int item_picture=0x7f030013;
        public static final int item_private=0x7f030014;
        public static final int item_white_list=0x7f030015;
        public static final int layout_clean_trash_dialog_view=0x7f030016;
        public static final int layout_maintabbutton=0x7f030017;
        public static final int layout_manage_apk_dialog_view=0x7f030018;
        public static final int layout_move_app_dialog_view=0x7f030019;
        public static final int layout_pop_list_item=0x7f03001a;
        public static final int layout_pop_window=0x7f03001b;
        public static final int layout_ram_detail_dialog_view=0x7f03001c;
        public static final int layout_ram_long_click_dialog_view=0x7f03001d;
        public static final int layout_ram_speedup_completed=0x7f03001e;
        public static final int layout_title_bar_common=0x7f03001f;
        public static final int layout_uninstall_app_dialog_view=0x7f030020;
        public static final int loading=0x7f030021;
        public static final int page_push=0x7f030022;
        public static final int spinner_item=0x7f030023;
        public static final int spinner_item_dropdown=0x7f030024;
        public static final int umeng_common_download_notification=0x7f030025;
    }
