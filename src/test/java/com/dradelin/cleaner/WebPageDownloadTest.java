/*
 * Tests PageWebView and DownloadFileService against a StandInServer serving a temp folder. The
 * tests cover page loading and JS dialogs, downloads started from the WebView's download listener,
 * resumed and failing downloads, the progress dialog, external schemes and the error toast. Each
 * download test fakes a mounted SD card, lets the service write under AppData.sdCardDir, and polls
 * with sleeps because the service works on its own threads. Saved files and the server are removed
 * in finally blocks, so later tests start with an empty folder. isOpen checks this process's open
 * file descriptors to prove streams were closed.
 */
package com.dradelin.cleaner;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.TextView;

import com.aldero.constants.AppData;
import com.aldero.service.DownloadFileService;
import com.aldero.util.FileUtil;
import com.shouji.quanmian.uzp.R;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Random;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import standin.StandInServer;

/** The web page loads its url, answers a JS confirm, and its download link saves the file and opens the installer. */
@RunWith(RobolectricTestRunner.class)
public class WebPageDownloadTest {
	/**
	 * The application context, used to build intents and to read the activities and services that
	 * were started.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void pageLoadsAnswersConfirmAndDownloadsApk() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Every block is free, so free space never limits the downloads.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 4096, 4096, 4096);
		// 13 << 20 is 13 MB of seeded random bytes, so a wrong byte at any offset shows up in the
		// comparison.
		byte[] content = new byte[13 << 20];
		new Random(3).nextBytes(content);
		File folder = Files.createTempDirectory("standin").toFile();
		Files.write(new File(folder, "app.apk").toPath(), content);
		StandInServer server = new StandInServer(folder, 0);
		server.start();
		// The paths where each file is expected to be saved: the sd card folder plus the url's
		// file name.
		File saved = new File(AppData.sdCardDir, "app.apk");
		File toolSaved = new File(AppData.sdCardDir, "tool.apk");
		File songSaved = new File(AppData.sdCardDir, "song.mp3");
		try {
			String page = server.getBaseUrl() + "/page.html";
			Intent open = new Intent(app, PageWebView.class).putExtra("url", page);
			PageWebView activity = Robolectric.buildActivity(PageWebView.class, open).setup().get();
			WebView webView = (WebView) activity.findViewById(R.id.wv_web);
			ShadowWebView shadowWebView = shadowOf(webView);
			// The url extra is what the WebView loaded.
			assertEquals(page, shadowWebView.getLastLoadedUrl());

			// the confirm dialog's positive button makes window.confirm return true
			final JsResult[] answered = new JsResult[1];
			// The receiver records the completed result, so the test can see whether the dialog
			// answered and with what.
			JsResult result = new JsResult(new JsResult.ResultReceiver() {
				@Override
				public void onJsResultComplete(JsResult r) {
					answered[0] = r;
				}
			});
			assertTrue(shadowWebView.getWebChromeClient().onJsConfirm(webView, page, "Sure?", result));
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			// The positive button confirms, and idle runs the work the click posted.
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			shadowOf(getMainLooper()).idle();
			assertNotNull(answered[0]);
			assertTrue(answered[0].getResult());

			// a prompt's dialog stays on a back press, so only its buttons end the waiting script
			answered[0] = null;
			assertTrue(shadowWebView.getWebChromeClient().onJsPrompt(webView, page, "Name?", "", new JsPromptResult(new JsResult.ResultReceiver() {
				@Override
				public void onJsResultComplete(JsResult r) {
					answered[0] = r;
				}
			})));
			dialog = ShadowAlertDialog.getLatestAlertDialog();
			// The back press must leave the dialog showing.
			dialog.onBackPressed();
			assertTrue(dialog.isShowing());
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			shadowOf(getMainLooper()).idle();
			assertNotNull(answered[0]);

			// a download link starts the service, which saves the file and opens the installer
			String link = server.getBaseUrl() + "/app.apk";
			// The content disposition is null, and the length is the full 13 MB.
			shadowWebView.getDownloadListener().onDownloadStart(link, "agent", null,
					"application/vnd.android.package-archive", content.length);
			// The listener only starts DownloadFileService; that intent is then replayed into a
			// real service instance.
			Intent start = shadowOf(app).getNextStartedService();
			assertEquals(DownloadFileService.class.getName(), start.getComponent().getClassName());
			Robolectric.buildService(DownloadFileService.class, start).create().startCommand(0, 1);
			Intent installer = shadowOf(app).getNextStartedActivity();
			// Polls for up to 20 s for the installer activity, idling the looper every 10 ms so
			// callbacks posted by the download thread run.
			for (long end = System.currentTimeMillis() + 20000; installer == null && System.currentTimeMillis() < end;
					installer = shadowOf(app).getNextStartedActivity()) {
				Thread.sleep(10);
				shadowOf(getMainLooper()).idle();
			}
			assertNotNull(installer);
			assertEquals(Intent.ACTION_VIEW, installer.getAction());
			// The installer gets a file uri to the saved path and the apk mime type.
			assertEquals(Uri.fromFile(saved), installer.getData());
			assertEquals("application/vnd.android.package-archive", installer.getType());
			// Every byte has to match, so the whole 13 MB arrived in order.
			assertArrayEquals(content, Files.readAllBytes(saved.toPath()));

			// a second later (the notification moves at most once a second) two more links clicked one after the
			// other: each file gets its own bytes, and each notification's last percentage is at most 100% (app.apk
			// is bigger than either file, so its bytes counted in would pass 100%)
			byte[] tool = new byte[12 << 20];
			new Random(4).nextBytes(tool);
			byte[] song = new byte[12 << 20];
			new Random(5).nextBytes(song);
			Files.write(new File(folder, "tool.apk").toPath(), tool);
			Files.write(new File(folder, "song.mp3").toPath(), song);
			// Sleeps past one second so the notification's once-a-second limit doesn't hide the
			// new downloads' updates.
			Thread.sleep(1100);
			shadowWebView.getDownloadListener().onDownloadStart(server.getBaseUrl() + "/tool.apk", "agent", null,
					"application/vnd.android.package-archive", tool.length);
			shadowWebView.getDownloadListener().onDownloadStart(server.getBaseUrl() + "/song.mp3", "agent", null,
					"audio/mpeg", song.length);
			// One service instance handles both starts, with ids 2 and 3, so the two downloads run
			// side by side in it.
			ServiceController<DownloadFileService> service = Robolectric.buildService(DownloadFileService.class,
					shadowOf(app).getNextStartedService()).create().startCommand(0, 2);
			service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 3);
			NotificationManager notificationManager = (NotificationManager) app.getSystemService(
					Context.NOTIFICATION_SERVICE);
			// An identity set counts distinct Notification objects, whatever their equals method
			// does.
			Set<Notification> posted = Collections.newSetFromMap(new IdentityHashMap<Notification, Boolean>());
			// Polls until the song file is complete and every notification is cancelled,
			// collecting each notification posted along the way.
			for (long end = System.currentTimeMillis() + 20000; (songSaved.length() < song.length
					|| shadowOf(notificationManager).size() > 0) && System.currentTimeMillis() < end;) {
				posted.addAll(shadowOf(notificationManager).getAllNotifications());
				Thread.sleep(1);
			}
			assertArrayEquals(tool, Files.readAllBytes(toolSaved.toPath()));
			assertArrayEquals(song, Files.readAllBytes(songSaved.toPath()));
			// Exactly two distinct notifications were seen while waiting, one for each new
			// download.
			assertEquals(2, posted.size());
			for (Notification notification : posted) {
				// The RemoteViews are inflated to read the last percentage text; for example
				// "100%" parses as 100.
				TextView percent = (TextView) notification.contentView.apply(app, null).findViewById(R.id.downindex);
				String shown = percent.getText().toString();
				assertTrue(shown, Integer.parseInt(shown.replace("%", "")) <= 100);
			}
		} finally {
			server.stop();
			saved.delete();
			toolSaved.delete();
			songSaved.delete();
		}
	}

	/** Three apks cut off after 300 KB are continued, and each stops the service and closes its file; a new file then still has room. */
	@Test
	public void resumedDownloadsStopTheServiceAndLeaveTheQueueFree() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 4096, 4096, 4096);
		File folder = Files.createTempDirectory("standin").toFile();
		StandInServer server = new StandInServer(folder, 0);
		server.start();
		String[] names = { "a.apk", "b.apk", "c.apk", "song.mp3" };
		try {
			Intent open = new Intent(app, PageWebView.class).putExtra("url", server.getBaseUrl() + "/page.html");
			WebView webView = (WebView) Robolectric.buildActivity(PageWebView.class, open).setup().get()
					.findViewById(R.id.wv_web);
			for (int i = 0; i < names.length; i++) {
				// 1 MB per file, with the random bytes seeded by the file's index.
				byte[] content = new byte[1 << 20];
				new Random(i).nextBytes(content);
				Files.write(new File(folder, names[i]).toPath(), content);
				File saved = new File(AppData.sdCardDir, names[i]);
				// The three apks already have their first 300 KB on disk; song.mp3 starts from
				// nothing.
				if (i < 3) {
					// 300 << 10 is 307200 bytes, the prefix a cut-off download would have left.
					Files.write(saved.toPath(), Arrays.copyOf(content, 300 << 10));
				}
				// The mime type is null here.
				shadowOf(webView).getDownloadListener().onDownloadStart(server.getBaseUrl() + "/" + names[i], "agent",
						null, null, content.length);
				Robolectric.buildService(DownloadFileService.class, shadowOf(app).getNextStartedService()).create()
						.startCommand(0, i + 1);
				Intent stopped = null;
				// Waits for up to 10 s for a stopService call to be recorded.
				for (long end = System.currentTimeMillis() + 10000; stopped == null
						&& System.currentTimeMillis() < end; stopped = shadowOf(app).getNextStoppedService()) {
					Thread.sleep(10);
				}
				assertNotNull(names[i], stopped);
				// The whole file equals the source, so the continuation appended the rest after
				// the 300 KB.
				assertArrayEquals(names[i], content, Files.readAllBytes(saved.toPath()));
				// Waits for up to 10 s for the service to release its handle on the file.
				for (long end = System.currentTimeMillis() + 10000; isOpen(saved) && System.currentTimeMillis() < end;) {
					Thread.sleep(10);
				}
				assertFalse(names[i] + " left open", isOpen(saved));
			}
			// No download showed any tip.
			assertEquals(null, ShadowToast.getTextOfLatestToast());
		} finally {
			server.stop();
			for (String name : names) {
				new File(AppData.sdCardDir, name).delete();
			}
		}
	}

	/** Three downloads whose reads fail close their streams and leave the queue free for a fourth. */
	@Test
	public void failedReadsCloseTheFilesAndLeaveTheQueueFree() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 4096, 4096, 4096);
		FileUtil fileUtil = new FileUtil();
		File saved = new File(AppData.sdCardDir, "song.mp3");
		try {
			for (int i = 0; i < 3; i++) {
				final boolean[] closed = new boolean[1];
				// A stream whose every read throws, and which records that it was closed.
				InputStream failing = new InputStream() {
					@Override
					public int read() throws IOException {
						throw new IOException("connection reset");
					}

					@Override
					public void close() {
						closed[0] = true;
					}
				};
				// Each failed write has to close the input stream and leave no open handle on the
				// saved file.
				fileUtil.createFile(app, failing, saved.getPath(), 1000, 1, null);
				assertTrue(closed[0]);
				assertFalse(isOpen(saved));
				saved.delete();
			}
			// A fourth write from a working stream, after three failures, shows the failures left
			// the queue free.
			byte[] song = new byte[1000];
			new Random(6).nextBytes(song);
			fileUtil.createFile(app, new ByteArrayInputStream(song), saved.getPath(), song.length, 1, null);
			assertArrayEquals(song, Files.readAllBytes(saved.toPath()));
		} finally {
			saved.delete();
		}
	}

	/** True while this process holds the file open (Linux /proc). */
	private static boolean isOpen(File file) throws IOException {
		// Each entry in /proc/self/fd links to a file this process holds open, and canonical paths
		// resolve those links, so this works on Linux only.
		for (File fd : new File("/proc/self/fd").listFiles()) {
			if (file.getCanonicalPath().equals(fd.getCanonicalPath())) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void loadingShowsDialogAndOtherSchemesOpenOutside() {
		Intent open = new Intent(app, PageWebView.class).putExtra("url", "http://127.0.0.1/page.html");
		PageWebView activity = Robolectric.buildActivity(PageWebView.class, open).setup().get();
		WebView webView = (WebView) activity.findViewById(R.id.wv_web);
		// The cast shows the installed client is a WebViewHandler, whose callbacks are called
		// directly below.
		WebViewHandler handler = (WebViewHandler) shadowOf(webView).getWebViewClient();
		handler.onPageStarted(webView, "http://127.0.0.1/page.html", null);
		assertTrue(activity.progressDialog.isShowing());
		handler.onPageFinished(webView, "http://127.0.0.1/page.html");
		// Once the page finishes, the dialog field is null rather than merely hidden.
		assertEquals(null, activity.progressDialog);

		// An https url stays in the WebView (false), while a tel url starts an ACTION_VIEW
		// activity (true).
		assertFalse(handler.shouldOverrideUrlLoading(webView, "https://127.0.0.1/next.html"));
		assertTrue(handler.shouldOverrideUrlLoading(webView, "tel:10086"));
		Intent outside = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, outside.getAction());
		assertEquals(Uri.parse("tel:10086"), outside.getData());
	}

	@Test
	public void failedDownloadTellsAndStops() throws Exception {
		StandInServer server = new StandInServer(Files.createTempDirectory("standin").toFile(), 0);
		server.start();
		try {
			// The service is started directly with url, savePath and notificationId extras;
			// missing.apk is not in the empty folder.
			Intent start = new Intent(app, DownloadFileService.class).putExtra("url", server.getBaseUrl() + "/missing.apk")
					.putExtra("savePath", new File(AppData.sdCardDir, "missing.apk").getPath()).putExtra("notificationId", 1);
			ServiceController<DownloadFileService> controller = Robolectric.buildService(DownloadFileService.class, start)
					.create().startCommand(0, 1);
			// Polls for up to 10 s for the first toast, idling the looper so the service's posted
			// work runs.
			for (long end = System.currentTimeMillis() + 10000; ShadowToast.getLatestToast() == null
					&& System.currentTimeMillis() < end;) {
				Thread.sleep(10);
				shadowOf(getMainLooper()).idle();
			}
			assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
			// The service stopped itself after the failure.
			assertTrue(shadowOf(controller.get()).isStoppedBySelf());
		} finally {
			server.stop();
		}
	}
}
