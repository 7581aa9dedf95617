/*
 * Stand-in for UpdateStatus of the Umeng update SDK (not served): the status codes handed to
 * UmengUpdateListener, with the SDK's values.
 */
package com.umeng.update;

public class UpdateStatus {
	/**
	 * The SDK has further codes, such as Timeout, but this stub defines only these two.
	 */
	public static final int Yes = 0;
	public static final int No = 1;
}
