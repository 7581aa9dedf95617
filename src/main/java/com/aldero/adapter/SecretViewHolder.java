/*
 * Caches the row views for SecretAdapter; clear empties the name and key text before a row is
 * rebound.
 */
package com.aldero.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 隐私清除
 */
class SecretViewHolder  {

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
