/*
 * Shows network pictures in ImageViews. A cache hit is set at once. Otherwise one of three pool
 * threads downloads and decodes the picture, stores it and posts it to the main looper. The cache
 * holds SoftReferences, so the garbage collector may free bitmaps under memory pressure, and a
 * freed entry is simply downloaded again.
 */
package com.aldero.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.widget.ImageView;

import com.aldero.http.SyncHttp;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 异步加载网络图片: 下载在后台线程中进行, 完成后在主线程显示; 已下载的图片缓存在内存中。
 */
public class ImageLoader {
	/**
	 * Guarded by its own monitor, since pool threads write it while the main thread reads it.
	 */
	private final HashMap<String, SoftReference<Bitmap>> imageCache = new HashMap<String, SoftReference<Bitmap>>();
	private final ExecutorService executor = Executors.newFixedThreadPool(3);
	private final Handler handler;

	public ImageLoader(Context context) {
		handler = new Handler(context.getMainLooper());
	}

	/**
	 * 显示图片。The view's tag keeps the url it should show, so a recycled row never shows a
	 * picture that arrives late for the url it had before.
	 */
	public void DisplayImage(final String url, final ImageView imageView) {
		imageView.setTag(url);
		Bitmap bitmap = getCached(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap loaded = download(url);
				// On failure the view keeps whatever it showed and nothing is cached, so the next
				// call retries.
				if (loaded == null) {
					return;
				}
				synchronized (imageCache) {
					imageCache.put(url, new SoftReference<Bitmap>(loaded));
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (url.equals(imageView.getTag())) {
							imageView.setImageBitmap(loaded);
						}
					}
				});
			}
		});
	}

	private Bitmap getCached(String url) {
		synchronized (imageCache) {
			SoftReference<Bitmap> ref = imageCache.get(url);
			// A reference whose bitmap was collected yields null, the same as a miss.
			return ref == null ? null : ref.get();
		}
	}

	/**
	 * Null when the download fails or the data is no picture.
	 */
	private static Bitmap download(String url) {
		try {
			InputStream in = SyncHttp.httpGet(url, null).getContent();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
