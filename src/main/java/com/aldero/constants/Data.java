/*
 * Shared constants for the app: server and file URL prefixes, ad and login identifiers, JSON field
 * and map keys, broadcast action strings, and small integer codes for install, download, update
 * and progress states. Every member is a public static final compile-time constant, so Java
 * inlines each value into the classes that read it, and a changed value only takes effect once
 * those classes are recompiled. Several integer groups reuse the same numbers, so a code should
 * only be compared with constants from its own group.
 */
package com.aldero.constants;

/**
 * The class holds no instance state; every member is read statically as Data.NAME.
 */
public class Data {

    /**
     * 安装接口标识
     */
    public static final int INSTALL = 1;
    /**
     * The install states take the distinct values 0 to 4 (UNSTALL 0, INSTALL 1, NEED_DOWNLOAD 2,
     * CAN_INSTALL 3, OPEN_GOOD 4), so a switch can tell each apart, though they are not declared
     * in numeric order.
     */
    public static final int UNSTALL = 0;
    public static final int CAN_INSTALL = 3;
    public static final int NEED_DOWNLOAD = 2;
    public static final int OPEN_GOOD = 4;

    /**
     * 程序发布的字符串前缀
     */
    public static final String QIANZHUI = "http://";

    /**
     * 服务器的字符串前缀
     */
	public static final String DOWN_QIANZHUI = "http://203.0.113.10:8085/AppServer";
	
	/**
	 * 正式地址
	 */
	public static final String OnlyURL = "http://203.0.113.10:8085/AppServer/appServerTwo";
	
	/**
	 * MD5密钥
	 */
	public static final String MGID = "YOUR_MD5_KEY";
	
	/**
	 * This is a different constant from APP_ID further down: the two names differ only by case and
	 * an underscore, and their values differ, so pick by exact name.
	 */
	public static final String APPId = "YOUR_APP_ID";
	
	public static final String APPWallPosId= "YOUR_APP_WALL_POS_ID";//平铺列表
 
	public static final String GridAppWallPosId="YOUR_GRID_APP_WALL_POS_ID";//栅格
	
    /**
     * This is a third position identifier, alongside the tiled list and grid identifiers above.
     */
    public static final String InterteristalPosId="YOUR_INTERSTITIAL_POS_ID";
    
    public static final String APP_ID = "YOUR_LOGIN_APP_ID";
	/**
	 * 图片前缀
	 */
	public static final String URL_ICON_PREFIXES = "http://equipment.example:8093/Equipment/upload/logo/";
	
	/**
	 * Like URL_ICON_PREFIXES, it ends in a slash, so a file name can be appended directly with no
	 * extra separator.
	 */
	public static final String URL_LOAD_PREFIXES = "http://equipment.example:8093/Equipment/upload/software/";
	
	/**
	 * Unlike the two prefixes above, this names a single endpoint rather than a folder and has no
	 * trailing slash, so nothing should be appended to it as a path.
	 */
	public static final String URL_KUAIHU = "http://equipment.example:8093/Equipment/zj_api.action";
	
	/**
	 * 用户头像地址
	 */
	public static final String USER_ICON_URL = "http://203.0.113.10:8085/AppServer/upload/morentouxiang_1.png";
	
	/**
	 * 获取Tab前缀
	 */
	public static final String TAB = "TABAAA";
	
	/**
	 * 获取字段ID
	 */
	public static final String ID = "ID";
	
	/**
	 * 获取Banner的游戏类型id
	 */
	public static final String BANNER_GAME_CATEGORY = "BANNER_GAME_CATEGORY";
	
	/**
	 * Banner地址
	 */
	public static final String bannerList = "bannerList";
	
	/**
	 * Banner类别
	 */
	public static final String BANNERSEX = "BANNERSEX";
	
	/**
	 * 请求返回数据的字符串转换
	 */
	public static final String arrayName = "Game";
	
	/**
	 * 当前的请求名称
	 */
	public static final String method = "method";
	
	/**
	 * 请求的字段名称
	 */
	public static final String what = "what";
	
	/**
	 * 请求的字段名称
	 */
	public static final String counts = "counts";
	
	/**
	 * 请求的页数
	 */
	public static final String count = "count";
	
	
	public static final String NULL = "";
	
	/**
	 * 推荐游戏
	 */
	public static final String RECOMMEND = "RECOMMEND_GAME";
	
	/**
	 * 拆分字段名称
	 */
	public static final String strGoodsID = "strGoodsID";
	
	/**
	 * 拆分字段名称
	 */
	public static final String strGameNameInIdianStore = "strGameNameInIdianStore";
	
	/**
	 * 拆分字段名称
	 */
	public static final String strPicUrl = "strPicUrl";
	
	/**
	 * 拆分字段名称
	 */
	public static final String strUserIconUrl = "strUserIconUrl";
	
	/**
	 * 拆分字段名称
	 */
	public static final String strdownUrl = "strdownUrl";
	
	/**
	 * 拆分字段名称
	 */
	public static final String dGameSize = "dGameSize";
	
	/**
	 * 拆分字段名称
	 */
	public static final String sdkVersion = "sdkVersion";
	
	/**
	 * 拆分字段名称
	 */
	public static final String strGiftName = "strGiftName";
	
	/**
	 * 拆分字段名称
	 */
	public static final String strTime = "strTime";
	
	/**
	 * 拆分字段名称
	 */
	public static final String Game = "Game";
	
	/**
	 * 拆分字段名称
	 */
	public static final String strIconUrl = "strIconUrl";
	
	/**
	 * 拆分字段名称
	 */
	public static final String baID = "baID";
	
	/**
	 * 拆分字段名称
	 */
	public static final String baImg = "baImg";
	
	/**
	 * 拆分字段名称
	 */
	public static final String baLink = "baLink";
	
	/**
	 * 拆分字段名称
	 */
	public static final String baRowList = "baRowList";
	
	public static final String rankSex = "rankSex";
	
	/**
	 * 缓存名称
	 */
	public static final String CACHEFILE_STRING = "BoxCache";
	
	/**
	 * 缓存大小(100兆)
	 */
	public static final long cacheSiez = 102400000L;
	
	/**
	 * 下载的apk保存文件夹名
	 */
	public static final String DOWNAPK_FOLDER_STRING = "AldeRo_APPBOX";
	
	/**
	 * icon
	 */
	public static final String usericon = "usericon";
	
	/**
	 * userNums
	 */
	public static final String userNums = "userNums";
	/**
	 * signture
	 */
	public static final String signture = "signture";
	/**
	 * gameNum
	 */
	public static final String gameNum = "gameNum";
	/**
	 * 推广图片
	 */
	public static final String xuanchuan = "xuanchuan";
	/**
	 * attentionNum
	 */
	public static final String attentionNum = "attentionNum";
	/**
	 * fansNum
	 */
	public static final String fansNum = "fansNum";
	/**
	 * gameSlogan
	 */
	public static final String gameSlogan = "gameSlogan";
	/**
	 * userID
	 */
	public static final String userID = "userID";
	/**
	 * userSex
	 */
	public static final String userSex = "userSex";
	/**
	 * userHome
	 */
	public static final String userHome = "userHome";
	/**
	 * userName
	 */
	public static final String userName = "userName";
	/**
	 * userPhone
	 */
	public static final String userPhone = "userPhone";
	/**
	 * userLiving
	 */
	public static final String userLiving = "userLiving";
	/**
	 * userType
	 */
	public static final String userType = "userType";
	/**
	 * userAddress
	 */
	public static final String userAddress = "userAddress";
	/**
	 * userLat
	 */
	public static final String userLat = "userLat";
	/**
	 * userLon
	 */
	public static final String userLon = "userLon";
	/**
	 * address
	 */
	public static final String address = "address";
	/**
	 * distance
	 */
	public static final String distance = "distance";
	
	/**
	 * gameid
	 */
	public static final String gameid = "gameid";
	/**
	 * district
	 */
	public static final String district = "district";
	/**
	 * gamename
	 */
	public static final String gamename = "gamename";
	/**
	 * city
	 */
	public static final String city = "city";
	
	/**
	 * 好友列表
	 */
	public static final String Group ="Group";
	
	/**
	 * 稍后更新
	 */
	public static final int UPDATE_LATER = 0;
	
	/**
	 * 立即更新
	 */
	public static final int UPDATE_RIGHT_NOW = 1;
	
	/**
	 * 更新提示
	 */
	public static final int UPDATE_TIP = 5;
	
	/**
	 * 热门
	 */
	public static final String KEY_RANK_HOT = "HOT";
	
	/**
	 * 版本信息前缀
	 */
	public static final String version = "version";
	/**
	 * INSTALL_GAME
	 */
	public static final String INSTALL_GAME = "install_game";
	/**
	 * SHOW_INSTALL
	 */
	public static final String SHOW_INSTALL = "show_install";
	
	/**
	 * 下载列表
	 */
	public static final String DOWNLOAD_LIST = "download_list";
	
	/**
	 * 下载列表(临时)
	 */
	public static final String DOWNLOAD_LIST_TEMP = "download_list_temp";
	/**
	 * 更新列表
	 */
	public static final String UPDATE_LIST = "update";
	
	/**
	 * 卸载列表
	 */
	public static final String UNSTALL_LIST = "uninstall";
	
	/**
	 * apk包名
	 */
	public static final String KEY_APK_NAME = "KEY_APK_NAME";
	
	/**
	 * 图标url
	 */
	public static final String KEY_GAME_ICON_URL = "key_game_icon_url";
	
	/**
	 * Its value is lowercase, while KEY_APK_NAME and KEY_GAME_NAME keep uppercase values, so the
	 * stored key cannot be inferred from the constant name; always go through the constant.
	 */
	public static final String KEY_GAME_ID = "key_game_id";
	
	/**
	 * 游戏名称
	 */
	public static final String KEY_GAME_NAME = "KEY_GAME_NAME";
	
	/**
	 * 游戏加载进度
	 */
	public static final String KEY_GAME_LOAD_PROGREE = "key_game_load_progress";
	
	
	/**
	 * 处理器
	 */
	public static final String KEY_GAME_HANDLER = "key_game_handler";
	
	/**
	 * 下载状态监听
	 */
	public static final String ACTION_DOWNLOAD_STATE = "com.dradelin.cleaner.action.load.state";
	
	/**
	 * 升级
	 */
	public static final String ACTION_KOOHOO_UPGRADE_DONE = "com.dradelin.cleaner.action.UPGRADE";
	
	/**
	 * 下载
	 */
	public static final String ACTION_KOOHOO_DOWNLOAD_DONE = "com.dradelin.cleaner.down.done";
	
	/**
	 * GPS
	 */
	public static final String ACTION_KOOHOO_GPS = "com.dradelin.cleaner.gps";
	/**
	 * 下载中发送的广播
	 */
	public static final String ACTION_DOWN_LOADING = "com.dradelin.cleaner.action.loading";

	/**
	 * 下载进度状态码
	 */
	public static final int CODE_LOADING_START = 1;
	/**
	 * The progress codes are START 1, DONE 2 and LOADING 3, plus 6 below, and 4 and 5 are unused
	 * in this group. DONE 2 equals RECOVER and DONE_PRO, and LOADING 3 equals RUNING, so a
	 * received code only has meaning against the group it was sent from.
	 */
	public static final int CODE_LOADING_DONE = 2;
	public static final int CODE_LOADING = 3;
	/**
	 * At 6, it stays outside the 1 to 3 range of the progress codes above, so it cannot be
	 * mistaken for one of them.
	 */
	public static final int CODE_DOWNLOAD_COOLHUBOX = 6;

	/**
	 * This package name does not share the com.dradelin.cleaner prefix used by the broadcast
	 * actions in this class.
	 */
	public static final String COOLHU_APK_NAME = "com.dradelin.koohoo";

	/**
	 * It is declared as a byte, unlike the int codes around it; comparing it with an int widens it
	 * without changing the value 1.
	 */
	public static final byte PROGRESS_SKIP = 1;
	/**
	 * 修改次数
	 */
	public static final int MODIFY_PRO = 1;
	
	/**
	 * 已更新次数
	 */
	public static final int DONE_PRO = 2;
	
	/**
	 * RECOVER (2) and RUNING (3) repeat the values of CODE_LOADING_DONE and CODE_LOADING, and
	 * RECOVER also equals DONE_PRO, so these two cannot share one switch with those codes.
	 */
	public static final int RECOVER = 2;
	
	public static final int RUNING = 3;
	
	/**
	 * 下载服务
	 */
	public static final String ACTION_DOWN_SERVICCE = "com.dradelin.cleaner.action.down.service";
	
	/**
	 * 开始
	 */
	public static final String ACTION_DOWN_START = "com.dradelin.cleaner.action.start";
	
	/**
	 * 取消
	 */
	public static final String ACTION_DOWN_CANCEL = "com.dradelin.cleaner.action.cancel";
	
	/**
	 * 暂停
	 */
	public static final String ACTION_DOWN_PAUSE = "com.dradelin.cleaner.action.pause";
	
	/**
	 * 完成
	 */
	public static final String ACTION_DOWN_DONE = "com.dradelin.cleaner.action.done";

	/**
	 * 添加至下载列表
	 */
	public static final String ACTION_DWON_ADD = "com.dradelin.cleaner.action.add";
	
	/**
	 * 快捷方式的点击
	 */
	public static final String ACTION_DOWN = "com.dradelin.cleaner.action.down";
	
	/**
	 * 游戏列表键值
	 */
	public static final String SORT_GAMES = "sort_games";
	
	/**
	 * apk,游戏列表键值
	 */
	public static final String SORT_APPS = "sort_apps";
	
	/**
	 * 秘密
	 */
	public static final String SECRET_GAME = "secret_games";
	
	/**
	 * 手游悬浮窗分享的游戏
	 */
	public static final String FLOW_GAMES = "flowhelper_games";
	
	/**
	 * 列表更新的广播
	 */
	public static final String ACTION_SORT_REFRESH = "com.dradelin.cleaner.action.sort_refresh";
	
	
	/**
	 * 快捷方式的更新
	 */
	public static final String ACTION_FLOW_UPDATE = "com.dradelin.cleaner.action.flow.update";
	
	/**
	 * Android matches broadcast actions by exact string equality, so the sender and every receiver
	 * must use this same constant.
	 */
	public static final String ACTION_RECEIVE_MESSAGE = "com.dradelin.cleaner.action.RECEVE";
	
	/**
	 * Like the other actions here, it only reaches receivers whose filter lists this exact string;
	 * a shared prefix alone does not match.
	 */
	public static final String ACTION_UPLOAD_DONE = "com.dradelin.cleaner.action.UPLOAD_DONE";
	
	/**
	 * Uses the com.aldero prefix, unlike the com.dradelin.cleaner actions above, so a filter
	 * built on that prefix will not match it.
	 */
	public static final String ACTION_AUTO_CLEAN_TRASH = "com.aldero.auto_clean_trash";
	
	/**
	 * 悬浮窗服务
	 */
	public static final String ACTION_FLOAT_VIEW_SERVICE = "com.aldero.service.FloatViewService";
	
	/**
	 * 悬浮窗尺寸
	 */
	public static final int FLOAT_VIEW_WIDTH = 60;
	/**
	 * Width and height are both 60, so the floating view is square in whatever unit the caller
	 * applies.
	 */
	public static final int FLOAT_VIEW_HEIGHT = 60;
	
	/**
	 * Android identifies a PendingIntent by its request code together with an equal Intent, so
	 * keeping this value fixed lets a later call with it refer to the same pending alarm.
	 */
	public static final int ALARM_REQUEST_CODE = 100;
	
	/**
	 * 自定义apk名
	 */
	public static final String CUSTOM_APK_NAME = "flowhelper";
	
/*++++++++++++++++++++++++以下是玩玩聊聊Match有关的+++++++++++++++++++++*/
	
	/**
	 * 用户头像
	 */
	public static final String userAvatar = "userAvatar";
	
	/**
	 * 昵称
	 */
	public static final String nickname = "nickname";
	
	/**
	 * It differs from nickname above only in letter case; JSON and map keys are case-sensitive, so
	 * these are two separate fields.
	 */
	public static final String nickName = "nickName";
	
	/**
	 * 年龄
	 */
	public static final String userYears = "userYears";
	
	/**
	 * 签名时间
	 */
	public static final String userSignarureTime = "userSignarureTime";
	
	/**
	 * 出生年月
	 */
	public static final String userBirth = "userBirth";
	
	/**
	 * 个人签名
	 */
	public static final String userSignarure = "userSignarure";
	
	public static final String userJob = "userJob";
	
	/**
	 * 图片Url
	 */
	public static final String photoUrl = "photoUrl";
	
	/**
	 * 收到花朵
	 */
	public static final String userFlowersnum = "userFlowersnum";
	
	/**
	 * 访客量
	 */
	public static final String userVisitors = "userVisitors";
	
	/**
	 * 留言量
	 */
	public static final String userLeaveMessageNums = "userLeaveMessageNums";
	
	
	/**
	 * 留言的idleaveMessageId
	 */
	public static final String leaveMessageId = "leaveMessageId";
	
	/**
	 * 动态状态
	 */
	public static final String dynamicState = "dynamicState";
	
	/**
	 * photoID
	 */
	public static final String photoID = "photoID";
	
	/**
	 * 留言的内容
	 */
	public static final String leave = "leave";
	
	/**
	 * 已读
	 */
	public static final String isRead = "isRead";
	
	/**
	 * Its value is "starNum", which is a different key from starnums below: the case differs and
	 * the trailing s is missing.
	 */
	public static final String yiping = "starNum";
	
	/**
	 * 星星数
	 */
	public static final String starnums = "starnums";
	
	/**
	 * 星级评分
	 */
	public static final String rating = "rating";
	
	/**
	 * Message and message differ only in case and therefore name two separate keys.
	 */
	public static final String Message = "Message";
	
	public static final String message = "message";
	
	public static final String content = "content";
	
	/**
	 * flower
	 */
	public static final String flower = "flower";
	
	/**
	 * 留言动态Id
	 */
	public static final String dynamicID = "dynamicID";
	
	/**
	 * 图片分类ID
	 */
	public static final String photofolderID = "photofolderID";
	
	public static final String sendByWho = "sendByWho";
	
	
	public static final String toggleWifi = "toggleWifi";
	public static final String toggleID = "toggleID";
	public static final String settinginfo = "settinginfo";
	/**
	 * The value keeps the mixed case ONorOFF exactly, and a lookup with any other casing will miss
	 * it.
	 */
	public static final String ONorOFF="ONorOFF";
	public static final String deleteHuanCun="deleteHuanCun";
	
	public static final String isQQRegist=	"isQQRegist";
	public static final String isLink="isLink";
	
	/**
	 * Its value is "whatesss", not "what", so it cannot collide with the what request field above.
	 */
	public static final String whatReport = "whatesss";	
	
	
	/**
	 * 默认是否开启wifi
	 */
	public static final boolean defaultWifiToggle = true;
	/**
	 * 默认是否开启短信
	 */
	public static final boolean defaultSMSToggle = true;
	/**
	 * 默认是否开启环存
	 */
	public static final boolean defaultHuanChunToggle = false;
	
	/**
	 * 控制消息
	 */
	public static final String ReceiveSMS = "ReceiveSMS";
	/**
	 * 动态消息
	 */
	public static final String Dynamics = "Dynamics";
	/**
	 * 群的权限设置
	 */
	public static final String ISMINE = "ISMINE";

   /**
    * 回答的内容
    * */
	public static final String answer = "answer";
	
	/**
	 * 最后一次回复的内容
	 * */
	public static final String lastContent ="lastContent";
	
	public static final String lastPic = "lastPic";
	
	public static final String UpdateInfo ="UpdateInfo";
	
	/**
	 * 修改的ID
	 * */
	public static final String MODIFY ="MODIFY";
	
		
	public static final String MessageGroup ="MessageGroup";
	
	
	/**
	 * The value is the plain key "apkName", separate from KEY_APK_NAME, whose value is
	 * "KEY_APK_NAME".
	 */
	public static final String apkName ="apkName";
	
	/**
	 * 查看相册的OtherID
	 * */
	public static final String Useralbum ="Useralbum";
	
	/**
	 * 相册地址
	 */
	public static  final String photoName ="photoName";
	
	public static final String code ="code";
	
	/**
	 * 被人私聊的用户
	 * */
	public static final String beUserID ="beUserID";
	
	public static final String huodongpic="huodongpic";
	
	/**
	 * 你的动态数
	 * */
	public static final String dynamicPageNums ="dynamicPageNums";
	
	/**
	 * 发布动态是否有照片
	 */
	public static final String isHavePhotos = "isHavePhotos";
	
	/**
	 * 是否发布为活动
	 */
	public static final String isGame = "isGame";	

	/**
	 * isAttention and isFollowing are separate keys with separate values and must not be used
	 * interchangeably.
	 */
	public static final String isAttention = "isAttention";
	
	public static final String isFollowing = "isFollowing";
	
	public static final String picSex="picSex";	
	
	public static final String keysWord="keysWord";
	public static final String followers="followers";
	
	public static final String figureurl_qq_2 = "figureurl_qq_2";
	
	/**
	 * 登录授权返回的字段
	 */
	public static final String access_token = "access_token";
	/**
	 * These values, like access_token above, are lowercase with underscores so that they match the
	 * authorization result field names exactly, unlike the camelCase keys elsewhere in this class.
	 */
	public static final String expires_in = "expires_in";
	public static final String openid = "openid";
	public static final String ret = "ret";
	
	public static final String passWord = "passWord";
	
	public static final String isSpree="isSpree";
	
	/**
	 * The value "PLAYINGGAME" has no underscore, while PUSH_GAME keeps one in its value, so keys
	 * here cannot be rebuilt by hand from constant names.
	 */
	public static final String PLAYING_GAME = "PLAYINGGAME";
	
	public static final String PUSH_GAME = "PUSH_GAME";
	
	/**
	 * The value is "POSSS", not "POS".
	 */
	public static final String POS = "POSSS";
	
	public static final String IMEI = "IMEI";
	
	public static final String SerialNumber = "SerialNumber";
	
	/**
	 * Its value is "User", parallel to arrayName and Game, which both hold "Game", so those two
	 * constants resolve to one key.
	 */
	public static final String userarray = "User";
	
	public static final String category = "category";
	
	public static final String function = "function";
	
	public static final String pkgName = "pkgName";
	
	public static final String province = "province";
	
	public static final String shareRoleInfo = "shareRoleInfo";
	
	public static final String size = "size";
	
	/**
	 * This key is separate from version above, whose value is "version"; the two are not aliases.
	 */
	public static final String versionName = "versionName";
	
	/**
	 * 安装/卸载状态
	 */
	public static final String modiftState = "unOrInstall";
	
	/**
	 * 广告类型
	 */
	public static final String AD_DATA_INFOS_FROM_UMENG = "ad_data_infos";
	/**
	 * These three type keys share the ad_ prefix with AD_DATA_INFOS_FROM_UMENG above and differ
	 * only in their at_game, at_shop or at_wall suffix.
	 */
	public static final String AD_TYPE_AT_GAME = "ad_type_at_game";
	public static final String AD_TYPE_AT_SHOP = "ad_type_at_shop";
	public static final String AD_TYPE_AT_WALL = "ad_type_at_wall";
	
	/**
	 * 渠道列表,逗号分隔
	 */
	public static final String UMENG_CHANNEL_WHICH_SHOW_AP_LATER = "\u5b89\u667a\u5e02\u573a,N\u591a\u5e02\u573a,\u667a\u6c47\u4e91\uff08\u534e\u4e3a\uff09,\u5e94\u7528\u6c47,\u5192\u6ce1\u5802";

}
