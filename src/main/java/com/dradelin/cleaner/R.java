package com.dradelin.cleaner;

public final class R {
    /**
     * Animation resource ID. The value is set when the app is built, so code should use this field
     * rather than a copied number.
     */
    public static final class anim {
        public static final int rotate_anim=0x7f040000;
    }
    /**
     * Fields are listed by name, but their IDs follow a different order (provinces is 0x7f080000), so
     * position in this file means nothing.
     */
    public static final class array {
        public static final int adjust_dates = 0x7f080002;
        public static final int brands_type = 0x7f080001;
        public static final int day_of_month = 0x7f080003;
        public static final int provinces = 0x7f080000;
    }
    /**
     * Custom attribute IDs. The arrays in R$styleable hold these exact values, so any change to an ID
     * here must match there.
     */
    public static final class attr {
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
    /**
     * Colour resource IDs, all starting with 0x7f09. The entry number is in the low 16 bits; for
     * example, white is entry 0x0003. These are IDs, not ARGB values, so look them up as resources
     * before painting with them.
     */
    public static final class color {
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
    /**
     * Dimension resource IDs. The raw value is an ID, not a length, so resolve it through the
     * resources to get a pixel size.
     */
    public static final class dimen {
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
    /**
     * Drawable resource IDs, all starting with 0x7f02. In this class, IDs rise in the same order as
     * the sorted names. Adding a name can therefore change the numbers that come after it, so refer to
     * these fields and never to stored number literals.
     */
    public static final class drawable {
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
    /**
     * View IDs, all starting with 0x7f06. One ID name can be used in several layouts, so an ID finds a
     * view only within the view tree being searched. It is not unique across the whole app.
     */
    public static final class id {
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
    /**
     * Layout resource IDs, all starting with 0x7f03. Each field name is the same as its layout file
     * name, so renaming a layout file renames the field, and every reference must be updated to match.
     */
    public static final class layout {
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
    /**
     * Menu resource ID, used to fill a menu. It is a separate type from the layout IDs, even though it
     * shares the activity_ prefix.
     */
    public static final class menu {
        public static final int activity_main=0x7f0c0000;
    }
    /**
     * Raw resource ID. The file is read as plain bytes, so its format is set only by the code that
     * reads it.
     */
    public static final class raw {
        public static final int filepath=0x7f050000;
    }
    /**
     * String resource IDs, all starting with 0x7f07. These fields are not in name order, but each
     * value stands alone, so reordering lines changes nothing. Text is looked up by ID at run time, so
     * the words can differ by locale.
     */
    public static final class string {
        public static final int UMBreak_Network=0x7f070010;
        public static final int UMNewVersion=0x7f070012;
        public static final int UMUpdateTitle=0x7f070011;
        public static final int UMUpdateSize=0x7f070013;
        public static final int UMTargetSize=0x7f070014;
        public static final int UMGprsCondition=0x7f070015;
        public static final int UMUpdateNow=0x7f070016;
        public static final int UMAppUpdate=0x7f070017;
        public static final int UMDialog_InstallAPK=0x7f07001a;
        public static final int UMNotNow=0x7f070018;
        public static final int UMToast_IsUpdating=0x7f070019;
        public static final int app_name=0x7f070001;
        public static final int app_title=0x7f070004;
        public static final int common_load_more=0x7f070007;
        public static final int common_loading=0x7f070006;
        public static final int hello=0x7f070000;
        public static final int hello_world=0x7f070002;
        public static final int menu_settings=0x7f070003;
        public static final int trash_clear=0x7f070005;
        public static final int umeng_common_action_cancel=0x7f07000c;
        public static final int umeng_common_action_continue=0x7f07000b;
        public static final int umeng_common_action_info_exist=0x7f070008;
        public static final int umeng_common_action_pause=0x7f07000a;
        public static final int umeng_common_download_failed=0x7f07000f;
        public static final int umeng_common_download_notification_prefix=0x7f07000d;
        public static final int umeng_common_info_interrupt=0x7f070009;
        public static final int umeng_common_network_break_alert=0x7f07000e;
    }
    /**
     * Style IDs. In XML, a name like Theme_CommonProgressBarSmall is written with a dot where the
     * underscore is.
     */
    public static final class style {
            public static final int AppBaseTheme=0x7f0b0000;
            public static final int AppTheme=0x7f0b0001;
            public static final int MainTabButtonText=0x7f0b0005;
            public static final int StyleTransparent=0x7f0b0004;
            public static final int Theme_CommonProgressBarSmall=0x7f0b0006;
            public static final int progress=0x7f0b0003;
            public static final int shadow=0x7f0b0002;
    }
    /**
     * Each array lists attribute IDs from R$attr in rising order. Each Name_attr constant is a
     * position in its array, not an ID.
     */
    public static final class styleable {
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
}
