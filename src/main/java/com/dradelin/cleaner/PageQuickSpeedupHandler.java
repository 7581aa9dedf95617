/*
 * Main-thread Handler for the quick-speedup page: message 2 refreshes the memory gauge and the
 * used and free labels from the page's RAM figures, and message 0 starts cleaning the selected
 * apps.
 */
package com.dradelin.cleaner;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.aldero.util.FolderUtil;

@SuppressLint("HandlerLeak")
final class PageQuickSpeedupHandler extends Handler {

	private PageQuickSpeedupHandler(PageQuickSpeedup speedup) {
		this.speedup = speedup;
	}

	PageQuickSpeedupHandler(PageQuickSpeedup speedup, byte ignored) {
		this(speedup);
	}

	@Override
	public final void handleMessage(Message message) {
		super.handleMessage(message);
		switch (message.what) {
		default:
			break;

		case 2:
			// The product is formed in long arithmetic before the cast; ramTotal must be nonzero
			// or the division throws ArithmeticException. Example: 1536 used of 3072 total gives
			// 50.
			speedup.usedPercent = (int) ((100L * speedup.ramUsed) / speedup.ramTotal);
			speedup.memoryProgress.setProgress(speedup.usedPercent);
			speedup.usedMemText.setText((new StringBuilder()).append("已用:").append(FolderUtil.formatFileSize(speedup.ramUsed, 0)).toString());
			speedup.lastMemText.setText((new StringBuilder()).append("空闲:").append(FolderUtil.formatFileSize(speedup.ramAvailable, 0)).toString());
			break;

		case 0:
			// Case 0 runs cleanSelectedApps on the page.
			speedup.cleanSelectedApps();
			break;
		}
	}

	final PageQuickSpeedup speedup;
}
