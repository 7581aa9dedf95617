package com.aldero.constants;

public interface Config {
	/**
	 * Both flags are compile-time constants, so any code they guard is fixed when compiled, not at
	 * run time.
	 */
	public static final boolean DEVELOPER_MODE = false;
	/**
	 * 是否开启Debug模式
	 */
	public static final boolean DEBUG = true;

	//服务器端口号
	public static final String SERVER_PORT = ":80";
	//SharePreference 配置常量
	public static final String SP_NAME = "aldero_sp";			//SharePreference 名称
	//SharePreference 用户信息常量
	public static final String SP_FOR_USER="aldero_user_sp_";	//用户信息 SharePreference 名称
	//Log 日志常量
	public static final String LOG_NAME = "aldero/Log_";		//日志名
	//Sqlite 数据库常量
	public static final String DATABASE_NAME = "aldero.db";		//数据库名
	public static final String DATABASE_CACHE_TABLE = "cache";	//缓存表名
	public static final int DATABASE_VERSION = 4;				//数据库版本
}
