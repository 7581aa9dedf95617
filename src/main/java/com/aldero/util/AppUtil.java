/*
 * Starts a download for a URL by calling the web page's download listener directly, so the file is
 * handled as if a link in the page had been tapped.
 */
package com.aldero.util;

import android.content.Context;

import com.aldero.callback.MyWebViewDownLoadListener;

/**
 * 应用相关操作
 */
public class AppUtil {

	/**
	 * 下载文件: DownloadFileService saves it in the same place, with the same notification, as a
	 * download link in the web page. The length is unknown (-1), so the free space check passes.
	 */
	public static void downLoad(String url, Context context) {
		new MyWebViewDownLoadListener(context).onDownloadStart(url, null, null, null, -1);
	}
}
