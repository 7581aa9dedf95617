package com.dradelin.cleaner;

/**
 * View IDs, all starting with 0x7f06. One ID name can be used in several layouts, so an ID finds a
 * view only within the view tree being searched. It is not unique across the whole app.
 */
public final class R$id {
        /**
         * Names are sorted, but values are not in the same order: appManagerBtn is 0x7f060022
         * while fill is 0x7f060001. Fields that sit next to each other here need not have values
         * next to each other.
         */
        public static final int appManagerBtn=0x7f060022;
        public static final int base_adapter_ProgressBar=0x7f060061;
        public static final int base_adapter_tailview_text=0x7f060060;
        public static final int btn_backup_app=0x7f060050;
        public static final int btn_delete_apks=0x7f06003f;
        public static final int btn_fastclean=0x7f06002d;
        public static final int btn_move_app=0x7f06004c;
        public static final int btn_ram_speedup=0x7f060029;
        public static final int btn_remove=0x7f060072;
        public static final int btn_select=0x7f06005a;
        public static final int btn_select_all=0x7f06002a;
        public static final int btn_stop_scan=0x7f06004e;
        public static final int btn_uninstall_app=0x7f060051;
        public static final int cleanHistoryBtn=0x7f06001f;
        public static final int cleanPrivacyBtn=0x7f060020;
        public static final int cleanRamMemoryBtn=0x7f060021;
        public static final int clean_fresh=0x7f06002e;
        public static final int downads=0x7f060066;
        public static final int downindex=0x7f060068;
        public static final int downprobar=0x7f060067;
        public static final int downprogresslayout=0x7f060064;
        public static final int driv_phone_used_percent=0x7f060018;
        public static final int driv_sd_used_percent=0x7f060012;
        public static final int elv_apks=0x7f060049;
        public static final int elv_trash=0x7f06003e;
        public static final int fastclean=0x7f06002c;
        public static final int fill=0x7f060001;
        /**
         * 0x7f060045 is a view ID. It cannot be swapped with R$drawable.icon or R$attr.icon, even
         * though the name is the same.
         */
        public static final int icon=0x7f060045;
        public static final int item_picture_iv=0x7f060069;
        public static final int iv_app_icon=0x7f060056;
        public static final int iv_arrow=0x7f06006f;
        public static final int iv_auto_clean=0x7f060043;
        public static final int iv_bottom_line=0x7f060007;
        public static final int iv_group_icon=0x7f060053;
        public static final int iv_icon=0x7f06006b;
        public static final int iv_notification_down=0x7f060065;
        public static final int iv_ram_clean_completed=0x7f060086;
        public static final int iv_ram_serplus_large_volume=0x7f060035;
        public static final int iv_ram_serplus_little_volume=0x7f060036;
        public static final int iv_ram_using_volume=0x7f060034;
        public static final int iv_show_float=0x7f060042;
        public static final int iv_title_bar_action=0x7f06008c;
        public static final int iv_title_bar_apps=0x7f06000d;
        public static final int last_mem=0x7f060031;
        public static final int ll_app_info=0x7f06006c;
        public static final int ll_child_count=0x7f060075;
        public static final int ll_clean_completed=0x7f060085;
        public static final int ll_linked_app_category=0x7f06005c;
        public static final int ll_linked_app_info=0x7f060057;
        public static final int ll_linked_app_info_1=0x7f06005b;
        public static final int ll_linked_app_info_2=0x7f06005e;
        public static final int ll_linked_item=0x7f060052;
        public static final int ll_manager=0x7f060028;
        public static final int ll_manager_action=0x7f06004f;
        public static final int ll_manager_apps=0x7f06004a;
        public static final int ll_manager_ram=0x7f060039;
        public static final int ll_manager_trash=0x7f06003d;
        public static final int ll_move_app_dialog=0x7f060073;
        public static final int ll_path=0x7f060076;
        public static final int ll_private_clear_item=0x7f06006a;
        public static final int ll_quick_speedup_bg=0x7f06002b;
        public static final int ll_ram_=0x7f060023;
        public static final int ll_ram_clean_info=0x7f060087;
        public static final int ll_ram_detail_dialog=0x7f06007c;
        public static final int ll_ram_long_click_dialog=0x7f060082;
        public static final int ll_ram_use_info=0x7f060033;
        public static final int ll_ram_using_progress=0x7f060032;
        public static final int ll_scanning_apks=0x7f060048;
        public static final int ll_stop_scan=0x7f06004d;
        public static final int ll_storage_cellphone=0x7f060016;
        public static final int ll_storage_info=0x7f06000f;
        public static final int ll_storage_sd=0x7f060010;
        public static final int ll_title=0x7f060003;
        public static final int ll_title_bar=0x7f060009;
        public static final int ll_title_bar_common=0x7f06008a;
        public static final int login_status_message=0x7f06008e;
        public static final int lv_installed_apps=0x7f06004b;
        public static final int lv_running_apps=0x7f060027;
        public static final int memory_progress=0x7f06002f;
        /**
         * Same name as R$string.menu_settings (0x7f070003). This one identifies a view or menu
         * item and the other is text. Using the wrong class still compiles, but it finds nothing
         * useful.
         */
        public static final int menu_settings=0x7f06009d;
        public static final int page_push_fl=0x7f06008f;
        public static final int page_push_iv_close=0x7f060092;
        public static final int pb_ram_use_status=0x7f060024;
        public static final int pb_scanning=0x7f060025;
        public static final int pb_scanning_apks=0x7f06003a;
        public static final int pop_list=0x7f06007b;
        public static final int rl_games=0x7f06000c;
        public static final int setting_ll_flow=0x7f060041;
        public static final int settinglayout=0x7f060040;
        public static final int stroke=0x7f060000;
        /**
         * Short, general names like text, title and icon are easy to reuse in many layouts.
         * Lookups by these IDs should start from the right parent view.
         */
        public static final int text=0x7f060047;
        public static final int title=0x7f060046;
        public static final int title_linearLayout=0x7f060002;
        public static final int tv_add=0x7f060084;
        public static final int tv_already_cleaned_volume=0x7f06001c;
        public static final int tv_app_name=0x7f060058;
        public static final int tv_app_path=0x7f060063;
        public static final int tv_app_size=0x7f06005f;
        public static final int tv_app_version=0x7f060062;
        public static final int tv_category=0x7f06005d;
        public static final int tv_child_count=0x7f060055;
        public static final int tv_clean=0x7f060083;
        public static final int tv_clean_completed=0x7f060088;
        public static final int tv_clean_volume=0x7f060089;
        public static final int tv_cpu_used_time=0x7f06007f;
        public static final int tv_data_size=0x7f06008d;
        public static final int tv_date=0x7f06007a;
        public static final int tv_detail=0x7f06006e;
        public static final int tv_download_size=0x7f060080;
        public static final int tv_games_num=0x7f06000e;
        public static final int tv_group_name=0x7f060054;
        public static final int tv_history_already_cleaned_volume=0x7f06001e;
        public static final int tv_name=0x7f06006d;
        public static final int tv_path=0x7f060077;
        public static final int tv_phone_storage_volume=0x7f060017;
        public static final int tv_phone_surplus_volume=0x7f06001b;
        public static final int tv_phone_used_percent=0x7f060019;
        public static final int tv_phone_used_volume=0x7f06001a;
        public static final int tv_private_amount=0x7f060026;
        public static final int tv_process=0x7f060070;
        public static final int tv_ram_serplus_volume=0x7f060038;
        public static final int tv_ram_using_volume=0x7f060037;
        public static final int tv_scanning_completed=0x7f06003c;
        public static final int tv_scanning_progress=0x7f06003b;
        public static final int tv_sd_storage_volume=0x7f060011;
        public static final int tv_sd_surplus_volume=0x7f060015;
        public static final int tv_sd_used_percent=0x7f060013;
        public static final int tv_sd_used_volume=0x7f060014;
        public static final int tv_service_count=0x7f06007e;
        public static final int tv_size=0x7f060074;
        public static final int tv_suggest=0x7f060071;
        public static final int tv_tab_apks=0x7f060005;
        public static final int tv_tab_move=0x7f060006;
        public static final int tv_tab_unstall=0x7f060004;
        public static final int tv_title=0x7f060078;
        public static final int tv_title_bar_back=0x7f06008b;
        public static final int tv_title_bar_setting=0x7f06000b;
        public static final int tv_title_bar_title=0x7f06000a;
        public static final int tv_today_already_cleaned_volume=0x7f06001d;
        public static final int tv_upload_size=0x7f060081;
        public static final int tv_use_ram_volume=0x7f060059;
        public static final int tv_using_ram=0x7f06007d;
        public static final int tv_version=0x7f060079;
        public static final int umeng_common_app=0x7f060093;
        public static final int umeng_common_appIcon=0x7f060094;
        public static final int umeng_common_description=0x7f06009b;
        public static final int umeng_common_notification=0x7f060099;
        public static final int umeng_common_notification_controller=0x7f060096;
        public static final int umeng_common_progress_bar=0x7f06009c;
        public static final int umeng_common_progress_text=0x7f060095;
        public static final int umeng_common_rich_notification_cancel=0x7f060098;
        public static final int umeng_common_rich_notification_continue=0x7f060097;
        public static final int umeng_common_title=0x7f06009a;
        public static final int used_mem=0x7f060030;
        public static final int vPager=0x7f060008;
        public static final int viewflow=0x7f060090;
        public static final int viewflowindic=0x7f060091;
        public static final int wv_web=0x7f060044;
    }
