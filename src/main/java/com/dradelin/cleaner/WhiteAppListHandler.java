/*
 * Main-thread Handler for a WhiteAppListActivity's process ignore list: it refreshes the list and
 * its title count after loading (0) or a change (4), removes the row at arg1 (1), and swaps the
 * list for the completion layout (3 and 5).
 */
package com.dradelin.cleaner;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

@SuppressLint("HandlerLeak")
final class WhiteAppListHandler extends Handler {

	private WhiteAppListHandler(WhiteAppListActivity activity) {
		this.activity = activity;
	}

	WhiteAppListHandler(WhiteAppListActivity activity, byte ignored) {
		this(activity);
	}

	@Override
	public final void handleMessage(Message message) {
		super.handleMessage(message);
		switch (message.what) {
		default:
			break;

		case 0:
			// The title count is taken from appInfos each time, e.g. 7 entries gives a title
			// ending in (7).
			activity.ignoredCount = activity.appInfos.size();
			activity.titleView.setText((new StringBuilder()).append("进程忽略名单(").append(activity.ignoredCount).append(")").toString());
			activity.adapter.notifyDataSetChanged();
			activity.runningAppsList.setAdapter(activity.adapter);
			break;

		case 1:
			// Case 1: arg1 is the list position handed to removeFromWhiteList.
			activity.pendingPosition = message.arg1;
			activity.removeFromWhiteList(activity.pendingPosition);
			break;

		case 3:
			activity.runningAppsList.setVisibility(8);
			activity.cleanCompletedLayout.setVisibility(0);
			break;

		case 4:
			activity.adapter.notifyDataSetChanged();
			activity.ignoredCount = activity.appInfos.size();
			activity.titleView.setText((new StringBuilder()).append("进程忽略名单(").append(activity.ignoredCount).append(")").toString());
			break;

		case 5:
			activity.adapter.notifyDataSetChanged();
			activity.runningAppsList.setAdapter(activity.adapter);
			activity.runningAppsList.setVisibility(8);
			activity.cleanCompletedLayout.setVisibility(0);
			// Message 5 also hides the completion text and shows the "fully sped up" message
			// instead, while 3 only swaps the layouts.
			activity.cleanCompletedText.setVisibility(8);
			activity.cleanVolumeText.setText("恭喜你,手机已加速到最佳状态!");
			break;
		}
	}

	final WhiteAppListActivity activity;
}
