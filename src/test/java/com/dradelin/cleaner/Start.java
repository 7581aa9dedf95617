/*
 * Launches the app's launcher activity under Robolectric with HttpTool pointed at a local
 * StandInServer and both storage roots reporting the host disk's size. It then prints every
 * visible non-empty text in the view tree and renders the decor view into a PNG file. The server
 * is started before the activity can read HttpTool.serverUrl, and it is stopped in finally so that
 * a failure still frees it. printTexts walks the tree depth first and skips every subtree whose
 * root isn't visible.
 */
package com.dradelin.cleaner;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import com.aldero.util.HttpTool;

import standin.StandInServer;

/**
 * The start (README): runs the app under Robolectric from its launcher intent, with the stand-in
 * server up and the host disk's figures as the device's storage, prints the texts on the screen
 * and saves it as target/start-screen.png.
 * Run: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class Start {
	@Test
	public void start() throws Exception {
		// The server is given a new empty temp folder.
		StandInServer server = new StandInServer(Files.createTempDirectory("standin").toFile(), 0);
		server.start();
		// Set before the activity is built, so requests the screen makes through HttpTool go to
		// this server.
		HttpTool.serverUrl = server.getBaseUrl();
		try {
			Context app = RuntimeEnvironment.getApplication();
			// The device's SD card and phone storage are mounted and have the host disk's figures.
			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
			File disk = app.getFilesDir();
			// Bytes are divided by the shadow's block size, so StatFs reports the host's byte
			// totals back; the int cast limits both counts to Integer.MAX_VALUE blocks.
			int blocks = (int) (disk.getTotalSpace() / ShadowStatFs.BLOCK_SIZE);
			int free = (int) (disk.getUsableSpace() / ShadowStatFs.BLOCK_SIZE);
			// The free count and the available count are both the host's usable space.
			ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), blocks, free, free);
			ShadowStatFs.registerStats(Environment.getDataDirectory(), blocks, free, free);
			Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
			// The class name comes from the manifest's launcher entry, so the test follows
			// whichever activity is declared there.
			Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
			// The launch intent is passed in, so the activity sees the same action and categories
			// as a start from the launcher.
			Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
			System.out.println("stand-in server: " + server.getBaseUrl() + "; screen: " + launcher.getName());
			View root = activity.getWindow().getDecorView();
			printTexts(root);

			// Width and height come from the layout that setup performed, sized by the 360x640 dp
			// qualifier; native graphics mode makes draw produce real pixels.
			Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			// The buildDir system property picks the output folder, falling back to target under
			// the working directory.
			File png = new File(System.getProperty("buildDir", "target"), "start-screen.png");
			try (FileOutputStream out = new FileOutputStream(png)) {
				// The quality value 100 has no effect for PNG, which is lossless.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("screen saved: " + png.getAbsolutePath());
		} finally {
			server.stop();
		}
	}

	private static void printTexts(View view) {
		// A view that is invisible or gone ends the walk for its whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
