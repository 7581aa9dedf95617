/*
 * Caches one privacy row's views; clear blanks only the name and key text, leaving the icon for
 * getView to overwrite.
 */
package com.aldero.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 隐私清除
 */
class SecretCleanUpViewHolder  {

	LinearLayout llItem;
	ImageView ivIcon;
	TextView tvName;
	TextView tvSecretKey;
	Button btnSelect;	
	
	public void clear() {
		tvName.setText("");
		tvSecretKey.setText("");
	}
}
