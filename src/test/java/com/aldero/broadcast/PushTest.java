/*
 * Broadcasts pushes to the app the way the JPush SDK does, and checks which screen each push
 * opens. Then it opens the first push's screen against a local StandInServer that serves a red 7×5
 * PNG from a temporary folder. The push helper sends the broadcast, idles the main looper and
 * reads back the activity the broadcast started. PagePush is built from the captured intent, and
 * its picture is polled until the served bitmap shows. A tap on the picture must then start
 * DownloadFileService, and the close button must finish the page. The server is stopped in
 * finally, so it also stops when an assertion fails.
 */
package com.aldero.broadcast;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.aldero.constants.AppData;
import com.aldero.service.DownloadFileService;
import com.dradelin.cleaner.CleanningActivity;
import com.dradelin.cleaner.PagePush;
import com.dradelin.cleaner.PageWebView;
import com.shouji.quanmian.uzp.R;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import standin.StandInServer;

/** Each push kind opens its screen with its data; PagePush shows the served picture and a tap downloads the file. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PushTest {
	/**
	 * The Robolectric application; its shadow records every activity and service started, which
	 * the push helper and the download check read back.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void pushesOpenTheirScreensAndThePushPageShowsThePicture() throws Exception {
		// Reports external storage as mounted for the rest of the test, before any screen that
		// builds paths under AppData.sdCardDir is opened.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File folder = Files.createTempDirectory("standin").toFile();
		// Width 7 is what the wait loop below looks for to tell the served picture from any other
		// drawable, and red is checked at pixel (3,2), which lies inside the 7×5 bounds.
		Bitmap picture = Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.RED);
		try (FileOutputStream out = new FileOutputStream(new File(folder, "pic.png"))) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		StandInServer server = new StandInServer(folder, 0);
		server.start();
		try {
			String picUrl = server.getBaseUrl() + "/pic.png";
			// game.apk is never written into the folder: only its URL travels through the push and
			// into the download intent, and no download is run.
			String fileUrl = server.getBaseUrl() + "/game.apk";

			// A received custom message (not a tapped notification) with what 7 must open
			// PagePush, carrying url and picUrl in the two extras the page reads.
			Intent plug = push(JPushInterface.ACTION_MESSAGE_RECEIVED,
					"{\"what\":7,\"url\":\"" + fileUrl + "\",\"picUrl\":\"" + picUrl + "\"}");
			assertEquals(PagePush.class.getName(), plug.getComponent().getClassName());
			assertEquals(picUrl, plug.getStringExtra("push_game_pic_url"));
			assertEquals(fileUrl, plug.getStringExtra("push_game_download_url"));

			// Opened notifications: what 1 hands its url to PageWebView, and what 3, which has no
			// url, opens CleanningActivity.
			Intent web = push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"what\":1,\"url\":\"http://127.0.0.1/page\"}");
			assertEquals(PageWebView.class.getName(), web.getComponent().getClassName());
			assertEquals("http://127.0.0.1/page", web.getStringExtra("url"));

			Intent other = push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"what\":3}");
			assertEquals(CleanningActivity.class.getName(), other.getComponent().getClassName());

			// The intent captured from the first push starts the page, so the page sees exactly
			// the extras a real push gives it.
			ActivityController<PagePush> controller = Robolectric.buildActivity(PagePush.class, plug).setup();
			shadowOf(getMainLooper()).idle();
			ImageView image = (ImageView) controller.get().findViewById(R.id.item_picture_iv);
			Drawable shown = image.getDrawable();
			// Polls for up to 10 s, idling the main looper every 10 ms, until the view holds a
			// BitmapDrawable 7 pixels wide. One idle may not be enough for the picture load, and a
			// drawable of another width counts as not yet the served one.
			for (long end = System.currentTimeMillis() + 10000;
					!(shown instanceof BitmapDrawable && ((BitmapDrawable) shown).getBitmap().getWidth() == 7)
							&& System.currentTimeMillis() < end;
					shown = image.getDrawable()) {
				Thread.sleep(10);
				shadowOf(getMainLooper()).idle();
			}
			// If the wait ran out, this cast or the width check fails, which reports the missing
			// picture.
			Bitmap served = ((BitmapDrawable) shown).getBitmap();
			assertEquals(7, served.getWidth());
			assertEquals(Color.RED, served.getPixel(3, 2));

			// The tap must start the download service with the pushed url and a save path of
			// AppData.sdCardDir plus /game.apk.
			image.performClick();
			Intent download = shadowOf(app).getNextStartedService();
			assertEquals(DownloadFileService.class.getName(), download.getComponent().getClassName());
			assertEquals(fileUrl, download.getStringExtra("url"));
			assertEquals(AppData.sdCardDir + "/game.apk", download.getStringExtra("savePath"));

			controller.get().findViewById(R.id.page_push_iv_close).performClick();
			assertTrue(controller.get().isFinishing());
		} finally {
			server.stop();
		}
	}

	/** Sends a push as the JPush SDK does and returns the activity it started. */
	private Intent push(String action, String extras) {
		// The category is the app's package name, as on the SDK's broadcasts. After the idle the
		// receiver has run, and the result is the next recorded started activity, or null if none
		// was started.
		Intent intent = new Intent(action);
		intent.addCategory(app.getPackageName());
		intent.putExtra(JPushInterface.EXTRA_EXTRA, extras);
		app.sendBroadcast(intent);
		shadowOf(getMainLooper()).idle();
		return shadowOf(app).getNextStartedActivity();
	}
}
