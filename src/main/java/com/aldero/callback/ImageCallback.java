package com.aldero.callback;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * 图片回调接口
 * 
 */
public interface ImageCallback {
	/**
	 * 图片加载完成之后更新ImageView
	 * @param imageDraw
	 * @param imageView
	 * @param imageUrl
	 */
	public void imageLoaded(Drawable imageDraw, ImageView imageView,String imageUrl);
}
