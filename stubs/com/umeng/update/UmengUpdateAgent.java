/*
 * Stand-in for UmengUpdateAgent of the Umeng update SDK (not served; the served analytics 6.1.4 jar
 * lacks it). There is no update server here: a check answers "no update" (UpdateStatus.No, null
 * response) to the registered listener, unless a test has called offerUpdateOnNextCheck, whose
 * response the next check alone hands on (UpdateStatus.Yes). As in the SDK, the answer arrives
 * later on the main thread, not inside update().
 */
package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {
	private static UmengUpdateListener listener = null;
	private static UpdateResponse nextResponse = null;

	public static void setUpdateListener(UmengUpdateListener updateListener) {
		listener = updateListener;
	}

	/** For tests only: the next check (only that one) offers this update. */
	public static synchronized void offerUpdateOnNextCheck(UpdateResponse response) {
		nextResponse = response;
	}

	/** Asks for an update; the registered listener gets the answer on the main thread. */
	public static void update(Context context) {
		final UpdateResponse response;
		synchronized (UmengUpdateAgent.class) {
			response = nextResponse;
			nextResponse = null;
		}
		final UmengUpdateListener target = listener;
		if (target == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				target.onUpdateReturned(response != null ? UpdateStatus.Yes : UpdateStatus.No, response);
			}
		});
	}

	/** Shows the offered update; "update now" opens its download path. */
	public static void showUpdateDialog(final Context context, final UpdateResponse response) {
		new AlertDialog.Builder(context)
				.setTitle("发现新版本")
				.setMessage("最新版本: " + response.version + "\n\n" + response.updateLog)
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The "update now" button passes the download path to whatever app handles
						// a VIEW intent, whereas the SDK's dialog downloads the APK itself.
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(response.path));
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}
				})
				.setNegativeButton("以后再说", null)
				.show();
	}
}
