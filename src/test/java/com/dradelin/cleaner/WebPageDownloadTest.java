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
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.webkit.JsResult;
import android.webkit.WebView;

import com.aldero.constants.AppData;
import com.aldero.service.DownloadFileService;
import com.shouji.quanmian.uzp.R;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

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

/** J12: the web page loads its url, answers a JS confirm, and its download link saves the file and opens the installer. */
@RunWith(RobolectricTestRunner.class)
public class WebPageDownloadTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void pageLoadsAnswersConfirmAndDownloadsApk() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1024, 256, 256);
		byte[] content = new byte[300000];
		new Random(3).nextBytes(content);
		File folder = Files.createTempDirectory("standin").toFile();
		Files.write(new File(folder, "app.apk").toPath(), content);
		StandInServer server = new StandInServer(folder, 0);
		server.start();
		File saved = new File(AppData.sdCardDir, "app.apk");
		try {
			String page = server.getBaseUrl() + "/page.html";
			Intent open = new Intent(app, PageWebView.class).putExtra("url", page);
			PageWebView activity = Robolectric.buildActivity(PageWebView.class, open).setup().get();
			WebView webView = (WebView) activity.findViewById(R.id.wv_web);
			ShadowWebView shadowWebView = shadowOf(webView);
			assertEquals(page, shadowWebView.getLastLoadedUrl());

			// the confirm dialog's positive button makes window.confirm return true
			final JsResult[] answered = new JsResult[1];
			JsResult result = new JsResult(new JsResult.ResultReceiver() {
				@Override
				public void onJsResultComplete(JsResult r) {
					answered[0] = r;
				}
			});
			assertTrue(shadowWebView.getWebChromeClient().onJsConfirm(webView, page, "Sure?", result));
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			shadowOf(getMainLooper()).idle();
			assertNotNull(answered[0]);
			assertTrue(answered[0].getResult());

			// a download link starts the service, which saves the file and opens the installer
			String link = server.getBaseUrl() + "/app.apk";
			shadowWebView.getDownloadListener().onDownloadStart(link, "agent", null,
					"application/vnd.android.package-archive", content.length);
			Intent start = shadowOf(app).getNextStartedService();
			assertEquals(DownloadFileService.class.getName(), start.getComponent().getClassName());
			Robolectric.buildService(DownloadFileService.class, start).create().startCommand(0, 1);
			Intent installer = shadowOf(app).getNextStartedActivity();
			for (long end = System.currentTimeMillis() + 20000; installer == null && System.currentTimeMillis() < end;
					installer = shadowOf(app).getNextStartedActivity()) {
				Thread.sleep(10);
				shadowOf(getMainLooper()).idle();
			}
			assertNotNull(installer);
			assertEquals(Intent.ACTION_VIEW, installer.getAction());
			assertEquals(Uri.fromFile(saved), installer.getData());
			assertEquals("application/vnd.android.package-archive", installer.getType());
			assertArrayEquals(content, Files.readAllBytes(saved.toPath()));
		} finally {
			server.stop();
			saved.delete();
		}
	}

	@Test
	public void loadingShowsDialogAndOtherSchemesOpenOutside() {
		Intent open = new Intent(app, PageWebView.class).putExtra("url", "http://127.0.0.1/page.html");
		PageWebView activity = Robolectric.buildActivity(PageWebView.class, open).setup().get();
		WebView webView = (WebView) activity.findViewById(R.id.wv_web);
		WebViewHandler handler = (WebViewHandler) shadowOf(webView).getWebViewClient();
		handler.onPageStarted(webView, "http://127.0.0.1/page.html", null);
		assertTrue(activity.progressDialog.isShowing());
		handler.onPageFinished(webView, "http://127.0.0.1/page.html");
		assertEquals(null, activity.progressDialog);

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
			Intent start = new Intent(app, DownloadFileService.class).putExtra("url", server.getBaseUrl() + "/missing.apk")
					.putExtra("savePath", new File(AppData.sdCardDir, "missing.apk").getPath()).putExtra("notificationId", 1);
			ServiceController<DownloadFileService> controller = Robolectric.buildService(DownloadFileService.class, start)
					.create().startCommand(0, 1);
			for (long end = System.currentTimeMillis() + 10000; ShadowToast.getLatestToast() == null
					&& System.currentTimeMillis() < end;) {
				Thread.sleep(10);
				shadowOf(getMainLooper()).idle();
			}
			assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
			assertTrue(shadowOf(controller.get()).isStoppedBySelf());
		} finally {
			server.stop();
		}
	}
}
