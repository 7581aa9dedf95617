/*
 * Handles WebView download requests. It picks external storage when FileUtil reports the SD card
 * usable and app-internal files otherwise, then compares that storage's free space with the
 * reported content length. If the file fits, it starts DownloadFileService with the URL, target
 * path and a notification id; if not, it shows a toast.
 */
package com.aldero.callback;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.webkit.DownloadListener;
import android.widget.Toast;

import com.aldero.constants.AppData;
import com.aldero.service.DownloadFileService;
import com.aldero.util.FileUtil;
import com.aldero.util.RomUtil;
import com.aldero.util.SDCardUtil;

public class MyWebViewDownLoadListener implements DownloadListener {
	private static final String TAG = "MyWebViewDownLoadListener";
	
	private Context mContext = null;
	private String savePath = null;
	private String fileName = null;
	private long availableSize = 0;
	private int notificationId = 0;
	
	public MyWebViewDownLoadListener(Context context) {
		this.mContext = context;
	}

	@Override
	public void onDownloadStart(String url, String userAgent,
			String contentDisposition, String mimetype, long contentLength) {
		try {																		
			Intent in = new Intent(mContext,DownloadFileService.class);
			// Keeps the leading slash, so ".../dir/b.apk" gives "/b.apk", which can be appended
			// straight onto a directory path; a URL with no slash makes substring throw, which the
			// catch below absorbs.
			fileName = url.substring(url.lastIndexOf("/"),url.length());
			
			if(FileUtil.isSdRun()) {
				savePath = AppData.sdCardDir + fileName;
				availableSize = SDCardUtil.getSdAvailableVolume();
			} else {
				savePath = mContext.getFilesDir().toString() + fileName;
				availableSize = RomUtil.getPhoneAvailableVolume();
			}
			
			if (availableSize >= contentLength) {
				String timeString = String.valueOf(System.currentTimeMillis());
				int length = timeString.length();
				// Takes the last five digits of the current millisecond time, so a time ending in
				// 12345 gives id 12345; ids fall in 0 to 99999.
				notificationId = Integer.parseInt(timeString.substring(length - 5, length));
				
				Log.e(TAG, "---- start down");
				in.putExtra("url", url);
				in.putExtra("savePath", savePath);
				in.putExtra("notificationId", notificationId);
				mContext.startService(in);
			}else{
				Toast.makeText(mContext, "存储空间不足.", Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			// Failures are only printed, and no service is started.
			e.printStackTrace();
		}
	}

}
