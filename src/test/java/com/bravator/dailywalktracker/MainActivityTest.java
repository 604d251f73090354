/*
 * Launches the app through its package's launch intent and walks the tab host. It checks the four
 * tab titles, the activity each tab shows, and the initial state of the New Route screen. It then
 * renders the whole window to a PNG under target/screens. AppHost both starts the activity and
 * reports the activity behind the current tab, so every check goes through it.
 */
package com.bravator.dailywalktracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** The start: the launcher opens the four tabs, New Route first. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

	@Test
	public void launcherOpensFourTabsAndSwitchesBetweenThem() throws Exception {
		// The manifest's launcher intent is used instead of naming MainActivity, so the launcher
		// declaration itself is under test.
		Intent launch = AppHost.context().getPackageManager()
				.getLaunchIntentForPackage(AppHost.context().getPackageName());
		MainActivity main = AppHost.<MainActivity>start(launch).get();
		TabHost tabHost = main.getTabHost();

		String[] titles = { "New Route", "Calendar", "My Routes", "Settings" };
		Class<?>[] screens = { NewRouteActivity.class, CalendarActivity.class, MyRouteActivity.class,
				MySettingActivity.class };
		// The title is read from each tab's own R.id.tab_title view, so this checks the custom tab
		// layout and not a default label.
		assertEquals(4, tabHost.getTabWidget().getTabCount());
		for (int i = 0; i < 4; i++) {
			TextView title = (TextView) tabHost.getTabWidget().getChildTabViewAt(i).findViewById(R.id.tab_title);
			System.out.println("Tab " + i + ": " + title.getText());
			assertEquals(titles[i], title.getText().toString());
		}
		assertTrue(AppHost.screen(main) instanceof NewRouteActivity);
		// Visits tabs 1, 2 and 3 and then 0, so every tab is reached and the switch back to New
		// Route is checked as well.
		for (int i : new int[] { 1, 2, 3, 0 }) {
			tabHost.setCurrentTab(i);
			assertEquals(screens[i], AppHost.screen(main).getClass());
		}
		Activity newRoute = AppHost.screen(main);
		assertEquals(View.VISIBLE, newRoute.findViewById(R.id.iv_startBtn).getVisibility());
		// A fresh install shows a weight of 0 with the Lbs label.
		assertEquals("weight:0Lbs", ((TextView) newRoute.findViewById(R.id.my_weight_display)).getText().toString());

		View decor = main.getWindow().getDecorView();
		// Layout runs on the main looper. Idling it first gives the decor view a measured width
		// and height, and createBitmap needs both to be non-zero.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		// The relative path resolves against the working directory of the test process.
		File file = new File("target/screens/main.png");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: " + file.getAbsolutePath());
	}
}
