/*
 * Caches one RAM row's views for RamCleanupAdapter; clear blanks the icon, name and size before a
 * recycled row is rebound.
 */
package com.aldero.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * RAM垃圾清理ViewHolder
 */
class RamCleanupViewHolder  {
	
	LinearLayout llItem;
	ImageView ivIicon;
	TextView tvName;
	TextView tvSize;
	Button btnSelect;	
	
	public void clear() {
		ivIicon.setImageDrawable(null);
		tvName.setText("");
		tvSize.setText("");
	}
}
