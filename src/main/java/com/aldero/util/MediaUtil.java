/*
 * Turns image and video files into small bitmaps, mostly squares whose side is a third of
 * AppData.widthPixels less 10 pixels. getBitmap looks an image up by its path in the MediaStore
 * and loads the stored micro thumbnail. The path-based picture helpers decode the file itself
 * instead.
 */
package com.aldero.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.provider.BaseColumns;
import android.provider.MediaStore;

import com.aldero.constants.AppData;

public class MediaUtil {
	public static Bitmap createImageIcon(Context context, String filePath) {
		// The 40 by 40 icon is cut from the stored thumbnail that getBitmap returns, not from the
		// file.
		return ThumbnailUtils.extractThumbnail(getBitmap(context, filePath), 40,
				40);
	}

	public static Bitmap createImageThumbnail(Context context, String filePath) {
		Bitmap bitmap = getBitmap(context, filePath);
		// On a screen 1080 pixels wide the side is 1080 / 3 - 10 = 350 pixels; extractThumbnail
		// scales and centre-crops to that square.
		int width = AppData.widthPixels / 3 - 10;
		int height = width;
		return ThumbnailUtils.extractThumbnail(bitmap, width, height);

	}
	public static Bitmap createPictureThumbnail(Bitmap bitmap) {
		int width = AppData.widthPixels / 3 - 10;
		int height = width;
		return ThumbnailUtils.extractThumbnail(bitmap, width, height);
	}
	public static Bitmap createPictureThumbnail(String filePath) {
		BitmapFactory.Options options=new BitmapFactory.Options();
		// Decodes at reduced resolution through inSampleSize before cropping, which limits the
		// memory the full picture would need.
		options.inSampleSize=3;
		Bitmap bitmap=BitmapFactory.decodeFile(filePath,options);
		return createPictureThumbnail(bitmap);
	}

	public static Bitmap createVideoThumbnail(String videoPath) {
		int width = AppData.widthPixels / 3 - 10;
		int height = width;
		// MICRO_KIND asks for the smallest frame thumbnail, which is then cropped to the grid
		// square.
		Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Video.Thumbnails.MICRO_KIND);
		return ThumbnailUtils.extractThumbnail(bitmap, width, height);
	}

	public static Bitmap getBitmap(Context context, String filePath) {
		Bitmap bitmap = null;
		int width = AppData.widthPixels / 3 - 10;
		int height = width;
		BitmapFactory.Options bfOptions = new BitmapFactory.Options();
		bfOptions.inSampleSize = 3;
		bfOptions.inDither = false;
		bfOptions.inJustDecodeBounds = false;
		bfOptions.inPreferredConfig = Bitmap.Config.ARGB_4444;
		bfOptions.outWidth = width;
		bfOptions.outHeight = height;
		// Matches the DATA column, which holds the file path, so the path must equal the stored
		// one exactly.
		String where = MediaStore.Images.Media.DATA + " = ?";

		Cursor cursor = context.getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { BaseColumns._ID }, where,
				new String[] { String.valueOf(filePath) }, null);
		// No row, or no cursor, gives a null result; the cursor is closed on both branches before
		// any thumbnail is fetched.
		if (null != cursor && cursor.getCount() != 0) {
			cursor.moveToFirst();
			String id = cursor.getString(cursor
					.getColumnIndex(MediaStore.Images.Media._ID));
			cursor.close();
			if (null != id) {
				bitmap = MediaStore.Images.Thumbnails.getThumbnail(
						context.getContentResolver(), Long.parseLong(id),
						MediaStore.Images.Thumbnails.MICRO_KIND, bfOptions);
			}
		} else {
			if (cursor != null) {
				cursor.close();
			}
		}
		return bitmap;
	}

	/**
	 * Decodes the whole file with no sampling, unlike the String overload of
	 * createPictureThumbnail.
	 */
	public static Bitmap getImageThumbnail(String uri) {
		Bitmap bitmap = BitmapFactory.decodeFile(uri);
		return createPictureThumbnail(bitmap);
	}
}
