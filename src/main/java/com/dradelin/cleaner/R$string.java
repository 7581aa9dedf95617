package com.dradelin.cleaner;

/**
 * String resource IDs, all starting with 0x7f07. These fields are not in name order, but each
 * value stands alone, so reordering lines changes nothing. Text is looked up by ID at run time, so
 * the words can differ by locale.
 */
public final class R$string {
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
