/*
 * Drives a full recording session on the New Route tab under Robolectric. It taps the real buttons
 * and turns the services the screen starts into live TimeService and LocationService instances. It
 * feeds simulated GPS fixes five seconds apart, then checks the saved database row, the reset
 * figures, notifications and how many clock receivers are registered. Robolectric only records
 * start and stop requests, so runStartedServices and destroyStoppedServices play the system's part
 * and must be called after each start or stop. Session state lives in static fields of Global and
 * NewRouteActivity, so setUp clears the flags before each test.
 */
package com.bravator.dailywalktracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.bravator.database.Database;
import com.bravator.lib.ErrorDialogFragment;
import com.bravator.lib.MobyiUtils;
import com.google.android.gms.common.GooglePlayServicesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

/** Recording a walk or a run on the New Route tab. */
@RunWith(RobolectricTestRunner.class)
public class NewRouteActivityTest {

	/** 0.01 degree of latitude, in miles. */
	static final double STEP_MILES = Math.toRadians(0.01) * 3958.8;

	ActivityController<MainActivity> main;
	NewRouteActivity screen;
	ShadowApplication app;
	/**
	 * Filled by runStartedServices and used by destroyStoppedServices; both stay null until a
	 * session has started its services.
	 */
	ServiceController<TimeService> time;
	ServiceController<LocationService> location;

	@Before
	public void setUp() throws Exception {
		// The app keeps its session state in statics, which outlive one test here.
		Global.FlagStartFinish = false;
		Global.isPause = false;
		Global.FlagPlauseResume = false;
		app = shadowOf(AppHost.context());
		// A fresh MainActivity for each test; its first tab is New Route, which is read and cast
		// on the next line.
		main = AppHost.start(new Intent(AppHost.context(), MainActivity.class));
		screen = (NewRouteActivity) AppHost.screen(main.get());
	}

	/**
	 * Writes to the same "prefrences" file the app reads and commits synchronously, so the next
	 * screen action sees the value. Booleans are stored as booleans and every other value as a
	 * String.
	 */
	private static void prefs(String key, Object value) {
		android.content.SharedPreferences.Editor editor = AppHost.context()
				.getSharedPreferences("prefrences", Context.MODE_PRIVATE).edit();
		if (value instanceof Boolean)
			editor.putBoolean(key, (Boolean) value);
		else
			editor.putString(key, (String) value);
		editor.commit();
	}

	/** Builds the services the screen started, as the system would. */
	private void runStartedServices() {
		Intent intent;
		// Drains the queue of start requests. The component class name picks which service to
		// build, and startCommand(0, 1) passes no flags and start id 1.
		while ((intent = app.getNextStartedService()) != null) {
			if (intent.getComponent().getClassName().equals(TimeService.class.getName()))
				time = Robolectric.buildService(TimeService.class, intent).create().startCommand(0, 1);
			else
				location = Robolectric.buildService(LocationService.class, intent).create().startCommand(0, 1);
		}
	}

	/** Destroys the services the screen stopped, as the system would; returns how many. */
	private int destroyStoppedServices() {
		int stopped = 0;
		Intent intent;
		// Counts every stop request so a test can check that both services stopped. It uses the
		// controllers built by runStartedServices, so call it only after the matching start.
		while ((intent = app.getNextStoppedService()) != null) {
			stopped++;
			if (intent.getComponent().getClassName().equals(TimeService.class.getName()))
				time.destroy();
			else
				location.destroy();
		}
		return stopped;
	}

	private void click(int id) {
		screen.findViewById(id).performClick();
		// A click posts work to the main looper; idling runs that work before the next assertion.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A GPS fix 5 s after the last one, at latitude 40 + steps * 0.01 on one meridian. */
	private void fix(int steps) {
		// Advancing the clock 5 s first gives each fix a later timestamp and lets the timer tick;
		// the fix's time fields are then read from the advanced clocks.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		// Each step adds 0.01 degree of latitude, so consecutive fixes are STEP_MILES (about 0.691
		// miles) apart, and step 3 lands at 40.03.
		fix.setLatitude(40 + steps * 0.01);
		fix.setLongitude(-73.5);
		fix.setAccuracy(5);
		fix.setTime(System.currentTimeMillis());
		fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		// Delivered through the shadow location manager to the listener that LocationService
		// registered.
		shadowOf(AppHost.locationManager()).simulateLocation(fix);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void startSession(int fixes) {
		click(R.id.iv_startBtn);
		runStartedServices();
		// Fix i lies at latitude 40 + 0.01 × i, so four fixes span 40.00 to 40.03 and take 20 s of
		// clock time.
		for (int i = 0; i < fixes; i++)
			fix(i);
	}

	private void finishWith(String choice) {
		// The Start button also finishes: a second tap opens a popup, and its Save or Discard
		// entry is found by its text.
		click(R.id.iv_startBtn);
		AppHost.withText(app.getLatestPopupWindow().getContentView(), choice).performClick();
	}

	private Cursor todaysRoutes() {
		// Queries by today's date in yyyy-MM-dd form, the form this lookup is given.
		return new Database(AppHost.context())
				.getCurrentDateRoute(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
	}

	private String text(int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void wholeRunIsSaved() throws Exception {
		prefs(MobyiUtils.WEIGHT, "150.00");
		// The activity is cycled after the weight is stored, so the value is read again before the
		// run starts.
		main.pause().resume();
		click(R.id.iv_runBtn);
		startSession(4);
		// Captured now, before the camera and the 2 s wait add time, for the pace check further
		// down.
		String[] atLastFix = LocationService.lastUpdatedTime.split(":");
		click(R.id.cameraBtn);
		Intent camera = app.getNextStartedActivity();
		// The camera intent is only recorded, never run, so the screen itself must already have
		// created the output file under Global.path.
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		String photo = ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getLastPathSegment();
		assertTrue(new File(Global.path, photo).exists());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// Four fixes at 5 s each plus the 2 s wait give 22 s on the chronometer.
		assertEquals("00:00:22", text(R.id.chronometer11));
		// The map holds two polylines, and the second one ends at the last fix, 40.03.
		assertEquals(2, NewRouteActivity.mMap.getPolylines().size());
		assertEquals(40.03, NewRouteActivity.mMap.getPolylines().get(1).getPoints().get(1).latitude, 1e-9);
		finishWith("Save");
		// The row is written after the popup choice, so the test waits until today's query returns
		// it.
		AppHost.idleUntil(() -> todaysRoutes().getCount() > 0);

		Cursor row = todaysRoutes();
		assertEquals(1, row.getCount());
		row.moveToFirst();
		assertEquals("Run", row.getString(row.getColumnIndex(Database.WALK_TYPE)));
		assertTrue(row.getString(row.getColumnIndex(Database.START_TIME)).startsWith(NewRouteActivity.startDate + ", "));
		assertTrue(row.getString(row.getColumnIndex(Database.END_TIME)).startsWith(NewRouteActivity.startDate + ", "));
		assertEquals("00:00:22", row.getString(row.getColumnIndex(Database.TIME_DURATION)));
		double miles = row.getDouble(row.getColumnIndex(Database.DISTANCE));
		// Four fixes give a stored distance of only two segments, 2 × STEP_MILES, which is about
		// 1.38 miles.
		assertEquals(2 * STEP_MILES, miles, 0.01);
		// Run factor 0.75: 150 × 1.382 × 0.75 is about 155.5 calories.
		assertEquals(150 * miles * 0.75, row.getDouble(row.getColumnIndex(Database.CAL_BURNED)), 0.5);
		// The pace at the last fix: its elapsed seconds over the one segment counted before it.
		long pace = (long) ((Integer.parseInt(atLastFix[0]) * 3600 + Integer.parseInt(atLastFix[1]) * 60
				+ Integer.parseInt(atLastFix[2])) / (miles / 2));
		// Formatted as hh:mm:ss. For example, if the last fix came at 00:00:20, then 20 / 0.691 =
		// 28.9, which truncates to 28 and is stored as "00:00:28".
		assertEquals(String.format("%02d:%02d:%02d", pace / 3600, pace / 60 % 60, pace % 60),
				row.getString(row.getColumnIndex(Database.AVG_PACE)));
		// The stored route holds only the last two points, each written as lat,lng and followed by
		// '/'.
		assertEquals("40.02,-73.5/40.03,-73.5/", row.getString(row.getColumnIndex(Database.ROUTE)));
		// The icon column lists photo file names, each followed by a comma.
		assertEquals(photo + ",", row.getString(row.getColumnIndex(Database.ICON)));
	}

	@Test
	public void discardStoresNothingAndResetsTheFigures() throws Exception {
		startSession(4);
		// After four fixes the distance display has moved off zero, so the reset below can be
		// observed.
		assertFalse(text(R.id.my_dis_distance).startsWith("0"));
		finishWith("Discard");
		// The condition never holds, so nothing ends the wait early and any pending save still
		// gets its chance to run before the count is checked.
		AppHost.idleUntil(() -> false);

		assertEquals(0, todaysRoutes().getCount());
		assertEquals("0:00", text(R.id.my_dis_distance));
		assertEquals("0:00", text(R.id.my_dis_cal_burned));
		assertEquals("00:00:00", text(R.id.my_dis_avg_pace));
		assertFalse(Global.FlagStartFinish);
		// Discard sends a stop request to both TimeService and LocationService.
		assertEquals(2, destroyStoppedServices());
	}

	@Test
	public void playBeforeStartAndStartWithGpsOffStartNothing() {
		// Pause/resume before any session exists only shows a toast and starts nothing.
		click(R.id.iv_playBtn);
		assertEquals("Please Start Timer", ShadowToast.getTextOfLatestToast());

		// GPS is turned off and the screen is cycled so it reads the provider state again; Start
		// must then warn and start no service.
		shadowOf(AppHost.locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		main.pause().resume();
		click(R.id.iv_startBtn);
		assertEquals("Your GPS is: OFF", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertNull(app.getNextStartedService());
		assertFalse(Global.FlagStartFinish);
	}

	private int clockReceivers() {
		return app.getReceiversForIntent(new Intent("com.mobyi.tracking.updateprogress")).size();
	}

	@Test
	public void pauseStopsTheServicesAndResumeCarriesTheElapsedTime() {
		prefs(MobyiUtils.SHARED_BACKTRACK, false);
		startSession(0);
		// While a session runs, exactly one receiver listens for the clock's progress broadcast.
		assertEquals(1, clockReceivers());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		// Pause stops both services and unregisters that receiver.
		click(R.id.iv_playBtn);
		assertEquals(2, destroyStoppedServices());
		// No fix came; the clock's position request ends with it.
		assertTrue(shadowOf(AppHost.locationManager()).getLocationUpdateListeners().isEmpty());
		assertEquals(0, clockReceivers());

		// Leaving and coming back while paused restarts nothing.
		main.pause().resume();
		// Coming back to the activity while paused must neither restart services nor register the
		// receiver again.
		assertNull(app.getNextStartedService());
		assertEquals(0, clockReceivers());
		while (app.getNextStoppedService() != null);

		// The 10 s spent paused must not count: the timer restarts with stage "3000", the 3 s run
		// before the pause in milliseconds.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		click(R.id.iv_playBtn);
		Intent timer = app.getNextStartedService();
		assertEquals(TimeService.class.getName(), timer.getComponent().getClassName());
		assertEquals("3000", timer.getStringExtra("stage"));
		assertEquals(LocationService.class.getName(), app.getNextStartedService().getComponent().getClassName());

		assertEquals(1, clockReceivers());

		runStartedServices();
		// Leaving the screen mid-session stops both services and unregisters the receiver.
		main.pause();
		assertEquals(2, destroyStoppedServices());
		assertEquals(0, clockReceivers());
	}

	@Test
	public void playServicesErrorDialogOutlivesARotation() {
		// The Start button's dialog when Play services is missing, as the screen shows it.
		ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
		ErrorDialogFragment error = new ErrorDialogFragment();
		error.setDialog(GooglePlayServicesUtil.getErrorDialog(2, host.get(), 0));
		error.show(host.get().getSupportFragmentManager(), "error");
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(error.getDialog().isShowing());
		// Recreating the host rebuilds the fragment from its saved state; the test passes if that
		// restore and the following idle do not throw.
		host.recreate();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void distanceNotificationFollowsTheSetting() {
		NotificationManager notifications = (NotificationManager) AppHost.context()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// With the distance setting at "01", three fixes post nothing and a fourth posts one
		// notification.
		prefs("notificationvalue1", "01");
		startSession(3);
		assertEquals(0, shadowOf(notifications).getAllNotifications().size());
		fix(3);
		assertEquals(1, shadowOf(notifications).getAllNotifications().size());
		finishWith("Discard");
		destroyStoppedServices();
		// Cleared so the second half of the test starts with no notifications.
		notifications.cancelAll();

		// With the notification toggle off, the same four fixes post nothing.
		prefs(MobyiUtils.SHARED_TOGGLEISCHECK, false);
		startSession(4);
		assertEquals(0, shadowOf(notifications).getAllNotifications().size());
	}
}
