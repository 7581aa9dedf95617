/*
 * Checks DownloadService end to end against a local StandInServer that serves 1 MiB of seeded
 * random bytes as game.apk. setUp registers a receiver that records the type extra of every
 * broadcast on the download action into announced, and it creates the service once. Tests send
 * commands through command or through taps on a HorizontalGridView, then wait with awaitAnnounced
 * for a type to appear. They then compare the file under Tool.getDownFloderUrl with the served
 * bytes. tearDown sends command 7 while the server is still up, then stops the server, deletes the
 * file and calls GameManager.getIns().release().
 */
package com.aldero.down.services;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.widget.ArrayAdapter;

import com.aldero.customview.HorizontalGridView;
import com.aldero.db.manager.GameManager;
import com.aldero.model.Game;
import com.aldero.util.Tool;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** DownloadService fetches a game (type 6) into the download folder; pause (3) and continue (5) still land it whole. */
@RunWith(RobolectricTestRunner.class)
public class GameDownloadTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Types in arrival order. The receiver adds to the list on the main looper, and awaitAnnounced
	 * drives that looper while it reads.
	 */
	private final List<Integer> announced = new ArrayList<Integer>();
	/**
	 * 1 MiB, filled from Random(7), so every run serves the same bytes and the pause test can stop
	 * the download partway through.
	 */
	private final byte[] content = new byte[1 << 20];
	private StandInServer server;
	private ServiceController<DownloadService> controller;
	private String url;
	private File target;

	@Before
	public void setUp() throws Exception {
		new Random(7).nextBytes(content);
		File folder = Files.createTempDirectory("standin").toFile();
		Files.write(new File(folder, "game.apk").toPath(), content);
		server = new StandInServer(folder, 0);
		server.start();
		url = server.getBaseUrl() + "/game.apk";
		// Where the finished file must land; while downloading, the service writes a sibling with
		// .tmp appended, as the pause test checks.
		target = new File(Tool.getDownFloderUrl(app), "game.apk");
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				announced.add(intent.getIntExtra("type", -1));
			}
		}, new IntentFilter("com.dradelin.cleaner.action.down"));
		// Only created here: each command reaches the service later through startCommand on this
		// controller.
		controller = Robolectric.buildService(DownloadService.class).create();
	}

	@After
	public void tearDown() {
		command(7);
		server.stop();
		target.delete();
		GameManager.getIns().release();
	}

	private Game newGame(String id) {
		Game game = new Game();
		game.setGameId(id);
		game.setPackgeName("com.example.game");
		game.setApkName("game.apk");
		game.setGameDownLoadUrl(url);
		return game;
	}

	/** Taps the game in a grid and answers the no-wifi prompt with 确定. */
	private HorizontalGridView startFromGrid(Game game) {
		HorizontalGridView grid = new HorizontalGridView(Robolectric.setupActivity(Activity.class));
		grid.setAdapter(new ArrayAdapter<Game>(app, android.R.layout.simple_list_item_1, Arrays.asList(game)));
		// Position 0 is the grid's only game; the click goes through the grid's item click
		// handling, which raises the prompt answered next.
		grid.performItemClick(null, 0, 0);
		// getLatestAlertDialog gives null if no prompt appeared, so this line also fails if the
		// default network, which is not wifi, did not ask first.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(getMainLooper()).idle();
		return grid;
	}

	@Test
	public void addedDownloadLandsWhole() throws Exception {
		// A tap on the game in the grid; without wifi the app asks first, and 确定 starts the download.
		startFromGrid(newGame("g7"));
		// Started by action alone, the service would not be found on Android 5 and later.
		Intent started = shadowOf(app).getNextStartedService();
		// The grid's intent only records a start; this check and the one below pin the action and
		// the explicit package it must carry.
		assertEquals("com.dradelin.cleaner.action.down.service", started.getAction());
		assertEquals(app.getPackageName(), started.getPackage());
		// That exact recorded intent is delivered to the controller's service, as the system would
		// deliver it.
		controller.withIntent(started).startCommand(0, 1);
		// Waits for type 2 before reading the file, and checks that the first announcement was 6
		// and that the file matches the served bytes exactly.
		awaitAnnounced(2);
		assertEquals(6, (int) announced.get(0));
		assertArrayEquals(content, Files.readAllBytes(target.toPath()));
	}

	@Test
	public void secondTapPausesAndThirdResumesWithoutMobileRadio() {
		Game game = newGame("g8");
		HorizontalGridView grid = startFromGrid(game);
		// the game's row is not on screen (no view): the second tap still counts it paused
		grid.performItemClick(null, 0, 0);
		shadowOf(getMainLooper()).idle();
		assertEquals(2, game.getDownState());
		// a Wi-Fi-only tablet, off its Wi-Fi: the third tap (resume) finds no network
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Clearing the mobile entry leaves the shadow connectivity manager with no usable network,
		// so the resume tap must show the network-error toast.
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		grid.performItemClick(null, 0, 0);
		assertEquals("网络连接异常", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void pausedDownloadContinuesFromWhereItStopped() throws Exception {
		// The manager is read straight from the service, because the block below has to lock the
		// same object the download thread locks.
		DownloadManager manager = controller.get().mDownloadManager;
		File part = new File(target.getPath() + ".tmp");
		// Holding the manager, the download thread stops at its first progress report (1%) with part of the file written.
		synchronized (manager) {
			command(6);
			// Waits up to 10 s for the .tmp part to get its first bytes, so the pause is sent
			// after writing has begun.
			for (long end = System.currentTimeMillis() + 10000; part.length() == 0 && System.currentTimeMillis() < end;) {
				Thread.sleep(5);
			}
			// Pause (3) is sent while the lock is still held; the download thread can go on only
			// after the block ends.
			command(3);
		}
		awaitAnnounced(3);
		// After the pause, the part must hold some but not all of the 1 MiB, and no finished file
		// may exist yet.
		long written = part.length();
		assertTrue(written > 0 && written < content.length);
		assertFalse(target.exists());

		// Continue (5) is awaited through type 2, the same end as a fresh download; the .tmp part
		// must be gone afterwards.
		command(5);
		awaitAnnounced(2);
		assertTrue(announced.contains(5));
		// a continue that fetched the whole file again would append it after the part
		assertArrayEquals(content, Files.readAllBytes(target.toPath()));
		assertFalse(part.exists());
	}

	private void command(int type) {
		// Same action the grid sends, but with no package: it is handed straight to the
		// controller, so nothing has to resolve it. Every call uses start id 1.
		Intent intent = new Intent("com.dradelin.cleaner.action.down.service");
		intent.putExtra("type", type);
		intent.putExtra("url", url);
		controller.withIntent(intent).startCommand(0, 1);
	}

	/** Waits (bounded) until the download folder's announcements include the type. */
	private void awaitAnnounced(int type) throws InterruptedException {
		// Bounded at 20 s. Each turn idles the main looper so broadcasts from the download thread
		// reach the receiver, and on failure the message lists every type seen, for example
		// "announced [6, 3]" when no 2 came.
		for (long end = System.currentTimeMillis() + 20000; !announced.contains(type) && System.currentTimeMillis() < end;) {
			shadowOf(getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue("announced " + announced, announced.contains(type));
	}
}
