/*
 * String keys and action names passed between screens and components: user, game and album
 * identifiers, web view targets, photo capture options, push game data, and traffic figures for
 * today and the month. Because this is an interface, each field is implicitly public static final,
 * and each value is inlined into the classes that use it.
 */
package com.aldero.constants;

public interface IntentExtra {
	String USER_ID = "user_id";
	String CONTACT_DETAIL = "contact_detail";
	String NEARBY_DETAIL = "nearby_detail";
	String WEBVIEW_URL = "webview_url";
	String WEBVIEW_TITLE = "webview_title";

	String GAME_DETAIL = "game_detail";
	String USER_ALBUM_ID = "user_album_id";
	String USER_ALBUM_NAME = "user_album_name";
	String ABLUM_PIC_URLS = "ablum_pic_urls";
	String SERVICE_GAME_DETAIL = "service_game_detail";
	String GAME_ID = "game_id";
	String GAME_NAME = "game_name";
	String GAME_APK_NAME = "game_apk_name";
	
	String COMMON_BASE_OBJECT = "common_base_object";
	/**
	 * The two refresh actions differ only by the _list suffix, so a filter for one does not
	 * receive the other.
	 */
	String ACTION_REFRESH_INSTALL_PACKAGE = "action_refresh_install_package";
	String ACTION_REFRESH_INSTALL_PACKAGE_LIST = "action_refresh_install_package_list";
	
	String ACTION_UPDATE_NOTIFY = "action_uddate_notify";
	String ACTION_UPDATE_CHANGE = "action_update_change";
	
	String TEMP_IMAGE_URI = "temp_image_uri";
	String TEMP_IMAGE_MEMORY_URI = "temp_image_memory_uri";

	/**
	 * This is kept as "data" because Android's image capture and crop results return their bitmap
	 * under the extra named "data", and the key must match that name exactly.
	 */
	String BITMAP_DATA="data";

	String COMMENT_PIC_URL = "comment_pic_url";
	String COMMENT_PIC_ID = "comment_pic_id";

	String QUICK_REGIST_USER_NAME = "quick_regsit_user_name";
	
	String QUICK_REGIST_PASSWORD = "quick_regist_password";
	
	String INVITE_PLAY_BE_USER_ID = "invite_play_be_user_id";
	
	String SEND_FLOWER_USER_ID = "send_flower_user_id";
	
	String IS_CHECK_PLAYING = "is_check_palying";
	
	String RATE_ID = "rate_id";
	String RATE_TITLE = "rate_title";
	String RATE_CATEGORY = "rate_category";
	String DYNAMIC_TAG_DELETE = "dynamic_tag_delete";
	
	String PUSH_GAME_PIC_URL = "push_game_pic_url";
	String PUSH_GAME_DOWNLOAD_URL = "push_game_download_url";
	String PAGE_BANNER_TITLE = "page_banner_title";
	
	String MSG_MESSAGE_UNREAD_BROADCAST = "msg.message.unread.broadcast";
	
	String MSG_RESEND_OPTION = "msg_resend_option";
	
	String TAKE_PHOTO_CLASS_NAME = "take_photo_class_name";
	String TAKE_PHOTO_TIP = "take_photo_tip";
	String TAKE_PHOTO_PARAMS = "take_photo_params";
	String PHOTO_IS_CUT = "photo_is_cut";
	
	
	/**
	 * The four traffic keys cover today and the month for mobile and Wi-Fi, and the rest key
	 * follows them.
	 */
	String FLOW_TODAY_MOBLIE = "flow_today_mobile";
	String FLOW_TODAY_WIFI = "flow_today_wifi";
	String FLOW_MONTH_GPRS = "flow_month_gprs";
	String FLOW_MONTH_WIFI = "flow_month_wifi";
	
	String FLOW_MONTH_REST = "flow_month_rest";
	
}
