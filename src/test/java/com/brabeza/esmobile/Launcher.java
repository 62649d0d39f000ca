/*
 * Starts the app the way a home-screen launcher would, then drives the host loop until the
 * configured number of seconds has run out, saving a numbered PNG of each activity and dialog that
 * appears. Host.opened is read as a growing list, and the screens counter marks how much of it has
 * already been saved. Files go to target/screens, and each saved path is printed.
 */
package com.brabeza.esmobile;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.brabeza.esmobile.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start command runs this: it opens LoadScreen as the launcher would, does the host's
 * part for "launcher.seconds" (default 20) and saves a PNG of each screen and dialog that opens
 * under target/screens/. Left out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

	/**
	 * Counter shared by every save call, so the numeric prefixes stay in the order the screens
	 * were captured (01, 02, ...).
	 */
	private int saved;

	@Test
	public void start() throws Exception {
		// Clears whatever the host held from earlier runs so that Host.opened starts empty and its
		// indexes begin at 0.
		Host.reset();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName(RuntimeEnvironment.getApplication(), LoadScreen.class.getName());
		Host.launch(main);
		// Long.getLong reads a system property in seconds; with no property set the run lasts 20 ×
		// 1000 = 20000 ms.
		long end = System.currentTimeMillis() + 1000 * Long.getLong("launcher.seconds", 20);
		int screens = 0;
		Dialog dialog = null;
		while (System.currentTimeMillis() < end) {
			Host.step();
			// screens only moves forward, so each activity is saved once, when it first shows up
			// in Host.opened; several activities opened in one step are all saved.
			for (; screens < Host.opened.size(); screens++) {
				save(Host.opened.get(screens).getWindow().getDecorView(),
						Host.opened.get(screens).getClass().getSimpleName());
			}
			Dialog latest = ShadowDialog.getLatestDialog();
			// A dialog is saved only when it differs from the last one saved and is showing, so a
			// dialog that stays up over many steps gives a single file.
			if (latest != null && latest != dialog && latest.isShowing()) {
				dialog = latest;
				save(dialog.getWindow().getDecorView(), "dialog");
			}
			// The 100 ms pause limits how often the host is stepped and checked.
			Thread.sleep(100);
		}
	}

	private void save(View view, String name) throws Exception {
		File dir = new File("target/screens");
		dir.mkdirs();
		// A window that has never been laid out has width 0, and Bitmap.createBitmap rejects a
		// zero size, so the view is measured and laid out at exactly 480×800 first.
		if (view.getWidth() == 0) {
			view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
			view.layout(0, 0, 480, 800);
		}
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		// The counter is incremented before formatting, so the first file is named like
		// 01-LoadScreen.png and the first dialog after it 02-dialog.png.
		File file = new File(dir, String.format("%02d-%s.png", ++saved, name));
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("screen: " + file);
	}
}
