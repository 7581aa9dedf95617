/*
 * A lazily built process-wide holder for values written at startup, such as the SDK version and
 * IMEI. Only getInstance is synchronized; the plain setters and getters rely on the values being
 * written before anyone reads them.
 */
package com.aldero.constants;

/**
 * 全局设置, 应用启动时写入(见AbstractBaseApplication、MonitorApplication)
 */
public class GlobalSetting {
	private static GlobalSetting instance = null;

	private int sdkVersion = 0;
	private String IMEI = null;

	private GlobalSetting() {
	}

	/**
	 * Built on the first call; synchronized so threads that report early share one instance.
	 */
	public static synchronized GlobalSetting getInstance() {
		if (instance == null) {
			instance = new GlobalSetting();
		}
		return instance;
	}

	public void setSdkVersion(int sdkVersion) {
		this.sdkVersion = sdkVersion;
	}

	public String getIMEI() {
		return IMEI;
	}

	public void setIMEI(String IMEI) {
		this.IMEI = IMEI;
	}
}
