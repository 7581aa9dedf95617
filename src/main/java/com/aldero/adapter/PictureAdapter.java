/*
 * Shows a list of Picture items as image rows. Each row's image is loaded from the picture's URL
 * through ImageLoader, and tapping it starts a download of the picture's download URL via AppUtil.
 * refreshData swaps in a new list and redraws.
 */
package com.aldero.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.aldero.image.ImageLoader;
import com.aldero.model.Picture;
import com.aldero.util.AppUtil;
import com.aldero.util.AsyncImageLoader;
import com.shouji.quanmian.uzp.R;

import java.util.LinkedList;

public class PictureAdapter extends BaseAdapter {

	/**
	 * Replaced, not copied, by refreshData; getCount and getView always read the current list.
	 */
	private LinkedList<Picture> data;
	Context mContext;
	private LayoutInflater mInflater; 
	private AsyncImageLoader asyncImageLoader; // 异步加载图片
	private Picture_ViewHolder viewHolder;
	private Handler mHandler;
	private ImageLoader imageLoader;
	
	public PictureAdapter(Context context, LinkedList<Picture> list,
			Handler handler) {
		data = list;
		mContext = context;
		mHandler = handler;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		asyncImageLoader = new AsyncImageLoader();
		imageLoader = new ImageLoader(mContext);
	}

	/**
	 * Binds one row. It starts loading the image for the picture at position into the holder's
	 * ImageView. It also sets a fresh click listener that captures that picture, so a recycled row
	 * downloads the picture it now shows.
	 */
	private void initData(final int position, Picture_ViewHolder holder,
			LinkedList<Picture> mList) {

		final Picture picture = mList.get(position);
		
		imageLoader.DisplayImage(picture.getPicUrl(), holder.picImage);
		
		holder.picImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AppUtil.downLoad(picture.getDownLoadUrl(),
						mContext);
			}
		});
	}

	public void recycleBitmap() {
	}

	public void refreshData(LinkedList<Picture> list) {
		data = list;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, final ViewGroup parent) {

		// Only new rows inflate the layout and build a holder; recycled rows reuse the holder
		// stored as the view's tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_picture, null);
			viewHolder = new Picture_ViewHolder();
			viewHolder.picImage = (ImageView) convertView
					.findViewById(R.id.item_picture_iv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (Picture_ViewHolder) convertView.getTag();
		}
		initData(position, viewHolder, data);
		return convertView;
	}

	class Picture_ViewHolder {

		public ImageView picImage;

		Picture_ViewHolder() {
			this.picImage = null;
		}
	}

}
