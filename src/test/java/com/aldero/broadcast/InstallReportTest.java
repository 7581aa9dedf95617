/*
 * Robolectric test that drives ModifyAppBroadcast with package broadcasts and checks the install
 * reports that ReportService posts to a local StandInServer. HttpTool's server URL is swapped for
 * the server's and restored in finally. The receiver and the game list are released after each
 * test. Each broadcast waits until the handler has counted a -998 message. runReportService runs
 * by hand the service start that the receiver requested. Reports are checked in arrival order.
 */
package com.aldero.broadcast;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.aldero.db.manager.GameDao;
import com.aldero.db.manager.GameManager;
import com.aldero.model.Game;
import com.aldero.service.ReportService;
import com.aldero.util.HttpTool;

import java.nio.file.Files;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/** Adding, updating and removing a tracked game reaches the server as install reports; other packages are not reported. */
@RunWith(RobolectricTestRunner.class)
public class InstallReportTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private int finished = 0;
	private final Handler handler = new Handler(getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// Each -998 message is counted as one finished broadcast; broadcast() waits for this
			// count to rise.
			if (msg.what == -998) {
				finished++;
			}
		}
	};

	@After
	public void tearDown() {
		ModifyAppBroadcast.unregisterReceiver(app);
		GameManager.getIns().release();
	}

	@Test
	public void addingAndRemovingTrackedGameIsReported() throws Exception {
		StandInServer server = new StandInServer(Files.createTempDirectory("standin").toFile(), 0);
		server.start();
		String address = HttpTool.serverUrl;
		HttpTool.serverUrl = server.getBaseUrl();
		try {
			Game game = new Game();
			game.setGameId("g42");
			game.setPackgeName("com.example.game");
			// Only games in this list are reported, which is why com.example.other gets no service
			// start below.
			GameManager.getIns().getGameList("PLAYINGGAME", null).add(game);
			ModifyAppBroadcast.registerReceiver(app, handler);

			install("com.example.other");
			broadcast(Intent.ACTION_PACKAGE_ADDED, "com.example.other");
			// No started-service request means the untracked package produced no report.
			assertNull(shadowOf(app).getNextStartedService());

			install("com.example.game");
			broadcast(Intent.ACTION_PACKAGE_ADDED, "com.example.game");
			runReportService();
			// Each report is posted from its own thread: the next waits until this one has arrived.
			server.awaitReports(1, 10000);

			// An update: REMOVED and ADDED (both replacing), then REPLACED; the game stays installed and is no uninstall,
			// so its database row stays.
			GameDao.getDao(app).add(game);
			broadcast(Intent.ACTION_PACKAGE_REMOVED, "com.example.game", true);
			assertNotNull(GameDao.getDao(app).find("g42"));
			assertNull(shadowOf(app).getNextStartedService());
			// The replacing add is still reported as an install, with state 1 (second report).
			broadcast(Intent.ACTION_PACKAGE_ADDED, "com.example.game", true);
			runReportService();
			server.awaitReports(2, 10000);
			// REPLACED produces the third report, with state 2.
			broadcast(Intent.ACTION_PACKAGE_REPLACED, "com.example.game", true);
			runReportService();
			server.awaitReports(3, 10000);

			// The package is deleted first so this removal is a real uninstall, reported with
			// state 0.
			shadowOf(app.getPackageManager()).deletePackage("com.example.game");
			broadcast(Intent.ACTION_PACKAGE_REMOVED, "com.example.game");
			runReportService();

			// Each wait is bounded at ten seconds, so a report that never arrives fails the size
			// check instead of hanging.
			List<String> reports = server.awaitReports(4, 10000);
			assertEquals(4, reports.size());
			JSONObject added = new JSONObject(reports.get(0));
			JSONObject removed = new JSONObject(reports.get(3));
			assertEquals("qAGameState", added.getString("method"));
			assertEquals("g42", added.getString("strGoodsID"));
			assertEquals(1, added.getInt("unOrInstall"));
			assertEquals(1, new JSONObject(reports.get(1)).getInt("unOrInstall"));
			assertEquals(2, new JSONObject(reports.get(2)).getInt("unOrInstall"));
			assertEquals("g42", removed.getString("strGoodsID"));
			assertEquals(0, removed.getInt("unOrInstall"));
		} finally {
			HttpTool.serverUrl = address;
			server.stop();
		}
	}

	private void install(String packageName) {
		PackageInfo pi = new PackageInfo();
		pi.packageName = packageName;
		pi.applicationInfo = new ApplicationInfo();
		pi.applicationInfo.packageName = packageName;
		shadowOf(app.getPackageManager()).installPackage(pi);
	}

	private void broadcast(String action, String packageName) throws InterruptedException {
		broadcast(action, packageName, false);
	}

	/** Sends the package broadcast (replacing: part of an update) and waits (bounded) until the receiver's thread has handled it. */
	private void broadcast(String action, String packageName, boolean replacing) throws InterruptedException {
		int before = finished;
		app.sendBroadcast(new Intent(action, Uri.parse("package:" + packageName)).putExtra(Intent.EXTRA_REPLACING, replacing));
		// Idling the main looper delivers the broadcast and the handler's message; the short sleep
		// gives the receiver's thread time to post it.
		for (long end = System.currentTimeMillis() + 10000; finished == before && System.currentTimeMillis() < end;) {
			shadowOf(getMainLooper()).idle();
			Thread.sleep(10);
		}
		// Exactly one finish per broadcast; a missing or extra message fails here.
		assertEquals(before + 1, finished);
	}

	/** The system would start the service the receiver asked for; Robolectric only records the request. */
	private void runReportService() {
		Intent intent = shadowOf(app).getNextStartedService();
		assertNotNull(intent);
		assertEquals(ReportService.class.getName(), intent.getComponent().getClassName());
		// startCommand(0, 1) passes flags 0 and startId 1, which the service hands to stopSelf
		// when its report is done.
		Robolectric.buildService(ReportService.class, intent).create().startCommand(0, 1);
	}
}
