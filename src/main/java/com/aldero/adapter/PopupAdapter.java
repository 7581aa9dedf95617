/*
 * Feeds a ListView of plain strings for the title bar popup. Each row is the popup row layout with
 * the string at that position as its text. The list given to the constructor is read directly, so
 * changes to it show after notifyDataSetChanged.
 */
package com.aldero.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.shouji.quanmian.uzp.R;

import java.util.ArrayList;

/**
 * 标题栏弹出菜单的列表适配器, 每项一行文字
 */
public class PopupAdapter extends BaseAdapter {
	private ArrayList<String> items = null;
	private LayoutInflater myInflater = null;

	public PopupAdapter(Context context, ArrayList<String> items) {
		this.items = items;
		myInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an item's id changes whenever the list is reordered.
		return position;
	}

	/**
	 * The row layout is a single TextView, so the row itself is the text.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = myInflater.inflate(R.layout.layout_pop_list_item, parent, false);
		}
		((TextView) convertView).setText(items.get(position));
		return convertView;
	}
}
