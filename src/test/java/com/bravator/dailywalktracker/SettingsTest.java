/*
 * Exercises the Settings tab through clicks. It covers the notification distance, the toggles and
 * the unit pickers, which persist to the "prefrences" file and show again on a fresh screen. It
 * also covers the AddWeight screen with its digit wheels, minimum and cap, the outward link
 * intents, and the defaults a first launch writes, including the mapping of older unit labels.
 * Each call to settings starts a new MainActivity on tab 3, so stored values are seen through a
 * new screen, while the prefs field reads the same file to check what was written.
 */
package com.bravator.dailywalktracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bravator.lib.MobyiUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The Settings tab, the weight screen and the defaults of a first launch. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	final ShadowApplication app = shadowOf(AppHost.context());
	/**
	 * The same file name the app keeps its settings in, read directly to check persisted values.
	 */
	final SharedPreferences prefs = AppHost.context().getSharedPreferences("prefrences", 0);

	private MySettingActivity settings() throws Exception {
		MainActivity main = AppHost.<MainActivity>start(new Intent(AppHost.context(), MainActivity.class)).get();
		main.getTabHost().setCurrentTab(3);
		// Tab index 3 is Settings.
		return (MySettingActivity) AppHost.screen(main);
	}

	/**
	 * Finds a view by its visible text anywhere in the window, clicks it, then runs the work that
	 * click queued on the main thread.
	 */
	private static void click(Activity screen, String text) {
		AppHost.withText(screen.getWindow().getDecorView(), text).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static void chooseItem(int index) {
		// Clicks an entry of the latest list dialog; index 1 picks the second unit, Km or Kg, in
		// these tests.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
	}

	@Test
	public void choicesAreStoredAndShownAgain() throws Exception {
		MySettingActivity screen = settings();
		// Opens a NumberPicker dialog; choosing 3 and confirming stores "03".
		screen.findViewById(R.id.lvNotiType).performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		((NumberPicker) picker.findViewById(R.id.numberPicker)).setValue(3);
		picker.findViewById(R.id.button1).performClick();
		// Both checkboxes start checked by the first-launch defaults, so one click turns each of
		// them off.
		screen.findViewById(R.id.toggleNotification).performClick();
		screen.findViewById(R.id.toggleBackTracking).performClick();
		((View) screen.findViewById(R.id.distanceoftype).getParent()).performClick();
		chooseItem(1);
		((View) screen.findViewById(R.id.weighttype).getParent()).performClick();
		chooseItem(1);
		// The notification distance row hides once notifications are off.
		assertEquals(View.GONE, screen.findViewById(R.id.lvNotiType).getVisibility());

		// A new screen must reload every choice from preferences.
		screen = settings();
		assertEquals("03", text(screen, R.id.notidis));
		assertFalse(((CheckBox) screen.findViewById(R.id.toggleNotification)).isChecked());
		assertEquals(View.GONE, screen.findViewById(R.id.lvNotiType).getVisibility());
		assertFalse(((CheckBox) screen.findViewById(R.id.toggleBackTracking)).isChecked());
		assertEquals("Km", text(screen, R.id.distanceoftype));
		assertEquals("Kg", text(screen, R.id.weighttype));
		assertEquals(MobyiUtils.KM, Global.getDistanceTypePrefrences(screen));
		assertEquals(MobyiUtils.KG, Global.getWeightTypePrefrences(screen));

		// Turning notifications back on shows the distance row again and stores true.
		screen.findViewById(R.id.toggleNotification).performClick();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.lvNotiType).getVisibility());
		assertTrue(prefs.getBoolean(MobyiUtils.SHARED_TOGGLEISCHECK, false));
	}

	/** Opens the weight screen, taps each wheel the given number of times, and saves. */
	private ActivityController<AddWeight> weigh(Intent request, int... taps) {
		ActivityController<AddWeight> weight = Robolectric.buildActivity(AddWeight.class, request).setup();
		// Tapping a wheel n times from zero sets its digit to n, left to right: taps 0, 7, 2, 5, 0
		// read as 072.50.
		int[] wheels = { R.id.first, R.id.second, R.id.third, R.id.fourth, R.id.fifth };
		for (int i = 0; i < taps.length; i++)
			for (int n = 0; n < taps[i]; n++)
				weight.get().findViewById(wheels[i]).performClick();
		// Save validates the value and finishes the screen only when it passes.
		weight.get().findViewById(R.id.btnSave).performClick();
		return weight;
	}

	@Test
	public void weightIsCheckedCappedAndShown() throws Exception {
		MySettingActivity screen = settings();
		screen.findViewById(R.id.line_Weight).performClick();
		Intent request = app.getNextStartedActivity();
		assertEquals(AddWeight.class.getName(), request.getComponent().getClassName());
		// In pounds, the default unit, 072.50 is stored exactly as entered.
		ActivityController<AddWeight> weight = weigh(request, 0, 7, 2, 5, 0);
		assertTrue(weight.get().isFinishing());
		assertEquals("072.50", prefs.getString(MobyiUtils.WEIGHT, ""));
		// AddWeight's result intent is handed to the settings screen as the system would deliver
		// it, after which the screen shows 72.50 Lbs.
		shadowOf(screen).receiveResult(request, Activity.RESULT_OK, shadowOf((Activity) weight.get()).getResultIntent());
		assertEquals("72.50 Lbs", text(screen, R.id.tvWeight1));

		// Switches to kilograms and resets the stored weight.
		prefs.edit().putString(MobyiUtils.WEIGHT, "0").putString(MobyiUtils.SHARED_WEIGHT_TYPE, MobyiUtils.KG).commit();
		// Taps 0, 1, 9 read as 019 kg, below the 20 kg minimum, so the screen stays open and shows
		// a toast.
		weight = weigh(request, 0, 1, 9);
		assertFalse(weight.get().isFinishing());
		assertEquals("set weight more then 20 kg", ShadowToast.getTextOfLatestToast());

		// Taps 4, 6 read as 460 kg; what gets stored is the capped figure "453.58", not the
		// entered one.
		weight = weigh(request, 4, 6);
		assertTrue(weight.get().isFinishing());
		assertEquals("453.58", prefs.getString(MobyiUtils.WEIGHT, ""));

		prefs.edit().putString(MobyiUtils.WEIGHT, "0").commit();
		// With every wheel left at zero, Save shows an "Enter Weight" alert instead of finishing.
		weight = weigh(request);
		assertFalse(weight.get().isFinishing());
		assertEquals("Enter Weight", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void linksStartTheirIntentsAndPurchaseOnlyToasts() throws Exception {
		MySettingActivity screen = settings();
		// Like opens Global.URL as an ACTION_VIEW intent.
		click(screen, "Like this app");
		Intent like = app.getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, like.getAction());
		assertEquals(Global.URL, like.getDataString());

		click(screen, "Get more apps");
		assertEquals("https://play.google.com/store/apps/developer?id=ExampleStudio&hl=en", app.getNextStartedActivity().getDataString());

		// Share wraps, in a chooser, a SEND intent whose text ends with the same URL.
		click(screen, "Share this app");
		Intent chooser = app.getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(Global.URL));

		// Purchase starts no activity and only shows a toast.
		click(screen, "Purchase Pro");
		assertEquals("Check this feature before upload", ShadowToast.getTextOfLatestToast());
		assertNull(app.getNextStartedActivity());
	}

	@Test
	public void firstLaunchWritesDefaultsAndMapsOldUnitLabels() throws Exception {
		// Opening Settings the first time writes the defaults: the firstrun flag, both toggles on,
		// pounds, miles and weight "0".
		settings();
		assertTrue(prefs.getBoolean("firstrun", false));
		assertTrue(prefs.getBoolean(MobyiUtils.SHARED_TOGGLEISCHECK, false));
		assertTrue(prefs.getBoolean(MobyiUtils.SHARED_BACKTRACK, false));
		assertEquals(MobyiUtils.LBS, prefs.getString(MobyiUtils.SHARED_WEIGHT_TYPE, ""));
		assertEquals(MobyiUtils.MILE, prefs.getString(MobyiUtils.SHARED_DISATNCE_TYPE, ""));
		assertEquals("0", prefs.getString(MobyiUtils.WEIGHT, ""));

		// Spelled-out labels are rewritten to the KG and KM constants the next time the screen
		// opens.
		prefs.edit().putString(MobyiUtils.SHARED_WEIGHT_TYPE, "kilo gram").putString(MobyiUtils.SHARED_DISATNCE_TYPE, "kilo meter").commit();
		MySettingActivity screen = settings();
		assertEquals(MobyiUtils.KG, prefs.getString(MobyiUtils.SHARED_WEIGHT_TYPE, ""));
		assertEquals(MobyiUtils.KM, prefs.getString(MobyiUtils.SHARED_DISATNCE_TYPE, ""));
		assertEquals("Kg", text(screen, R.id.weighttype));
		assertEquals("Km", text(screen, R.id.distanceoftype));

		// These labels also end up stored as the LBS and MILE constants.
		prefs.edit().putString(MobyiUtils.SHARED_WEIGHT_TYPE, "lbs").putString(MobyiUtils.SHARED_DISATNCE_TYPE, "mile").commit();
		settings();
		assertEquals(MobyiUtils.LBS, prefs.getString(MobyiUtils.SHARED_WEIGHT_TYPE, ""));
		assertEquals(MobyiUtils.MILE, prefs.getString(MobyiUtils.SHARED_DISATNCE_TYPE, ""));
	}
}
