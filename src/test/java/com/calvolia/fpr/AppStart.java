package com.calvolia.fpr;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.Menu;
import android.view.View;

import com.calvolia.fpr.stub.BackOfficeServer;
import com.calvolia.fpr.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start: the stub server on its data file, the launcher Activity in Robolectric, the
 * screen named by -Dscreen opened through the app's menu (the Dashboard by default), and a
 * screenshot of it written to target/screen.png. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class AppStart {
	@Test
	public void start() throws Exception {
		BackOfficeServer server = BackOfficeServer.start(0, System.getProperty("data", "stubs/backoffice-data.json"));
		System.setProperty("fpr.serverURL", "http://127.0.0.1:" + server.port() + "/");
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		String screen = System.getProperty("screen", "Dashboard");
		Menu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		for (int i = 0; i < menu.size(); i++)
			if (screen.equalsIgnoreCase(String.valueOf(menu.getItem(i).getTitle())))
				activity.onOptionsItemSelected(menu.getItem(i));
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		View decor = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File file = new File("target/screen.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot of " + activity.getTitle() + ": " + file.getAbsolutePath());
		server.stop();
	}
}
