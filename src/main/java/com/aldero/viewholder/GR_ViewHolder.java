/*
 * Holds one game row's icon cover, progress bar, name and install-state views, so the row's views
 * need not be looked up again.
 */
package com.aldero.viewholder;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 游戏列表项的控件, 作为Game.getGameView()的tag保存
 */
public class GR_ViewHolder {

	// 下载中盖在图标上的遮罩
	public ImageView iconImageCover;
	// 下载进度
	public ProgressBar progress;
	public TextView gamenameTextView;
	// 安装状态
	public TextView tv_state;
}
