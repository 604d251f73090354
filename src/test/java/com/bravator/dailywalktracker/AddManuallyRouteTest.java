/*
 * Drives AddManuallyRoute through its real screens under Robolectric and checks the route it
 * stores. setUp opens MainActivity, sets the weight to 150, taps the plus button, and builds the
 * activity that tap started. The helpers stand in for a user: row taps a row and runs posted work,
 * pickPlace fills a place through SetValueActivity, pickTime fills the date and time pickers, and
 * pickRunAndPace sets the type and pace. Tests then press Add and read back the day's row through
 * Database. The maps web service is reached through system HTTP proxy properties that tearDown
 * clears.
 */
package com.bravator.dailywalktracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.AutoCompleteTextView;
import android.widget.Filter;
import android.widget.ListPopupWindow;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bravator.database.Database;
import com.bravator.lib.MobyiUtils;

import mapsapi.MapsWebService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/** Adding a route by hand from the New Route tab, with the maps web service stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AddManuallyRouteTest {

	MapsWebService service;
	ShadowApplication app;
	ActivityController<AddManuallyRoute> add;

	@Before
	public void setUp() throws Exception {
		// MapsWebService and useAsHttpProxy route the app's HTTP lookups to the test's own maps
		// service.
		service = new MapsWebService(0);
		service.useAsHttpProxy();
		// Global's fields are static and outlive a test, so the flag is reset before each run.
		Global.FlagStartFinish = false;
		app = shadowOf(AppHost.context());
		MainActivity main = AppHost.<MainActivity>start(new Intent(AppHost.context(), MainActivity.class)).get();
		// The calorie check in wholeEntryIsStored relies on this weight of 150, read in lbs unless
		// the weight unit is set to kg.
		AppHost.context().getSharedPreferences("prefrences", 0).edit().putString(MobyiUtils.WEIGHT, "150.00").commit();
		AppHost.screen(main).findViewById(R.id.plusBtn).performClick();
		// getNextStartedActivity returns the intent the tap launched, and building from it gives
		// AddManuallyRoute the same extras.
		add = Robolectric.buildActivity(AddManuallyRoute.class, app.getNextStartedActivity()).setup();
	}

	@After
	public void tearDown() {
		service.stop();
		// Clearing the proxy properties keeps later tests from sending traffic to a stopped
		// service.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	private void row(int id) {
		add.get().findViewById(id).performClick();
		// Idling the main looper runs the dialogs and posts the click scheduled, so the next step
		// can find them.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Types into SetValueActivity and picks the first suggestion, as a user would. */
	private void pickPlace(int id, String typed) throws Exception {
		row(id);
		Intent request = app.getNextStartedActivity();
		// Pausing hands the resumed state over to SetValueActivity, which opens next.
		add.pause();
		// onScreen gives the window focus; the dropdown can show only in a focused window.
		ActivityController<SetValueActivity> set = AppHost.onScreen(Robolectric.buildActivity(SetValueActivity.class, request));
		AutoCompleteTextView place = set.get().findViewById(R.id.auto_place);
		place.setText(typed);
		// The suggestions come from a background filter, so the test waits until the popup is
		// actually showing.
		AppHost.idleUntil(place::isPopupShowing);
		((ListPopupWindow) ReflectionHelpers.getField(place, "mPopup")).performItemClick(0);
		assertTrue(set.get().isFinishing());
		// Passes the result back to AddManuallyRoute as onActivityResult, using the request code
		// of the intent that opened the screen.
		shadowOf(add.get()).receiveResult(request, Activity.RESULT_OK, shadowOf(set.get()).getResultIntent());
		add.resume();
	}

	/** Picks a day, then a time, in the pickers the row opens. */
	private void pickTime(int id, int hour, int minute) {
		row(id);
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from 0, so 11 is the twelfth month; that is the day storedRoutes
		// and the tests query.
		date.updateDate(2026, 11, 17);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		time.updateTime(hour, minute);
		time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	private void pickRunAndPace() {
		row(R.id.layout_jogType);
		// Item 1 is the type that the stored row later shows as "Run".
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		row(R.id.layout_avgpace);
		Dialog pace = ShadowDialog.getLatestDialog();
		((NumberPicker) pace.findViewById(R.id.numberPicker2)).setValue(8);
		((NumberPicker) pace.findViewById(R.id.numberPicker1)).setValue(30);
		// The values 8 and 30 come back as the stored pace "08:30".
		pace.findViewById(R.id.button1).performClick();
	}

	private int storedRoutes() {
		// Counts the rows for the day pickTime sets.
		return new Database(AppHost.context()).getCurrentDateRoute("2026-12-17").getCount();
	}

	@Test
	public void wholeEntryIsStored() throws Exception {
		// Run is chosen first: picking the places after it keeps it.
		pickRunAndPace();
		pickPlace(R.id.layout_origin, "Central");
		pickPlace(R.id.layout_destination, "Times");
		assertEquals("Central Park, New York", ((TextView) add.get().findViewById(R.id.tvorigin)).getText().toString());
		// Both times fall on the same picked day, so 9:00 to 10:30 gives the "01:30:00" duration
		// asserted below.
		pickTime(R.id.layout_startTime, 9, 0);
		pickTime(R.id.layout_endTime, 10, 30);
		row(R.id.btnAddRoute);
		// Saving finishes after a background lookup, so the test waits for the screen to close.
		AppHost.idleUntil(add.get()::isFinishing);
		assertEquals("Succefully Added", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		Cursor row = new Database(AppHost.context()).getCurrentDateRoute("2026-12-17");
		assertEquals(1, row.getCount());
		row.moveToFirst();
		assertEquals("Run", row.getString(row.getColumnIndex(Database.WALK_TYPE)));
		assertEquals("Central Park, New York\nTimes Square, New York", row.getString(row.getColumnIndex(Database.NAME)));
		// The start time joins the picked day with a locale-formatted time.
		assertEquals("2026-12-17, 9:00:00 AM", row.getString(row.getColumnIndex(Database.START_TIME)));
		assertEquals("01:30:00", row.getString(row.getColumnIndex(Database.TIME_DURATION)));
		assertEquals("08:30", row.getString(row.getColumnIndex(Database.AVG_PACE)));
		// The stand-in answers "3.2 km" and 3,2xx metres for this pair; the metres are stored.
		double miles = row.getDouble(row.getColumnIndex(Database.DISTANCE));
		// The expected value is whole metres converted to miles, e.g. 3,2xx metres / 1000 /
		// 1.609344 ≈ 2 miles.
		assertEquals(Math.round(MapsWebService.distanceMetres(40.7829, -73.9654, 40.7580, -73.9855)) / 1000.0 / 1.609344, miles, 1e-6);
		// 0.75 is Global.CalCaleryBurned's running factor, applied to 150 lbs and the stored
		// miles.
		assertEquals(150 * miles * 0.75, row.getDouble(row.getColumnIndex(Database.CAL_BURNED)), 1e-6);
		String[] path = row.getString(row.getColumnIndex(Database.ROUTE)).split("/");
		assertEquals(MapsWebService.POINTS, path.length);
		assertEquals("40.7829,-73.9654", path[0]);
		// Double.toString drops trailing zeros, so 40.7580 is stored as "40.758".
		assertEquals("40.758,-73.9855", path[path.length - 1]);
	}

	@Test
	public void routeUnderAKilometreIsStoredInMetres() throws Exception {
		// The service words such a distance in metres ("322 m"), and a position is its own place.
		((TextView) add.get().findViewById(R.id.tvorigin)).setText("40.7829,-73.9654");
		((TextView) add.get().findViewById(R.id.tvdestination)).setText("40.7800,-73.9654");
		pickTime(R.id.layout_startTime, 9, 0);
		pickTime(R.id.layout_endTime, 9, 10);
		pickRunAndPace();
		row(R.id.btnAddRoute);
		AppHost.idleUntil(add.get()::isFinishing);
		Cursor row = new Database(AppHost.context()).getCurrentDateRoute("2026-12-17");
		row.moveToFirst();
		// 0.0029 degrees of latitude is about 322 m, so the expected value is 322 / 1000 /
		// 1.609344 ≈ 0.2 miles.
		assertEquals(Math.round(MapsWebService.distanceMetres(40.7829, -73.9654, 40.78, -73.9654)) / 1000.0 / 1.609344,
				row.getDouble(row.getColumnIndex(Database.DISTANCE)), 1e-6);
	}

	@Test
	public void fieldsAreCheckedInOrder() throws Exception {
		int[] fields = { R.id.tvorigin, R.id.tvdestination, R.id.tvdstartTime, R.id.tvendTime, R.id.tvavgPace };
		String[] names = { "Origin", "Destination", "Start time", "End Time", "Avg. Pace" };
		for (int i = 0; i < fields.length; i++) {
			// Each press reports the first empty field; filling it moves the next press on to the
			// following field.
			row(R.id.btnAddRoute);
			assertEquals("Please Enter " + names[i], shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
			((TextView) add.get().findViewById(fields[i])).setText("set");
		}
	}

	@Test
	public void endBeforeStartIsRefused() throws Exception {
		pickPlace(R.id.layout_origin, "Central");
		pickPlace(R.id.layout_destination, "Times");
		pickTime(R.id.layout_startTime, 10, 30);
		// The same day with an earlier end time must be refused before anything is saved.
		pickTime(R.id.layout_endTime, 9, 0);
		pickRunAndPace();
		row(R.id.btnAddRoute);
		assertEquals("Endtime is bigger then StartTime", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// A condition that never holds runs all 500 rounds, about 5 s, so any late background save
		// would land before the count.
		AppHost.idleUntil(() -> false);
		assertEquals(0, storedRoutes());
	}

	@Test
	public void unknownPlaceIsRefused() throws Exception {
		((TextView) add.get().findViewById(R.id.tvorigin)).setText("Nowhere Town");
		((TextView) add.get().findViewById(R.id.tvdestination)).setText("Times Square, New York");
		pickTime(R.id.layout_startTime, 9, 0);
		pickTime(R.id.layout_endTime, 10, 30);
		pickRunAndPace();
		row(R.id.btnAddRoute);
		// The place check happens after a background lookup, so the test waits for its alert.
		AppHost.idleUntil(() -> "Please Enter valid origin and destination"
				.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
		assertEquals("Please Enter valid origin and destination", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals(0, storedRoutes());
	}

	@Test
	public void directionsAndSuggestionsAreRead() throws Exception {
		// The encoded polyline of the format's documentation.
		JSONObject answer = new JSONObject("{\"routes\":[{\"legs\":[{\"steps\":[{\"polyline\":{\"points\":\"_p~iF~ps|U_ulLnnqC_mqNvxq`@\"}}]}]}]}");
		List<HashMap<String, String>> points = new DirectionsJSONParser().parse(answer).get(0);
		// Decoding this polyline must give three points with these degree values, and proves the
		// 1e-5 scaling and delta sums.
		assertEquals(3, points.size());
		assertEquals("38.5", points.get(0).get("lat"));
		assertEquals("-120.2", points.get(0).get("lng"));
		assertEquals("43.252", points.get(2).get("lat"));
		assertEquals("-126.453", points.get(2).get("lng"));

		assertEquals(List.of("Central Park, New York", "Golden Gate Park, San Francisco", "Hyde Park, London"),
				JsonPlace.autocomplete("park"));
		// A query with no predictions yields an empty list, not an exception.
		assertTrue(JsonPlace.autocomplete("zzz").isEmpty());

		// The lookup runs off the UI thread; the list shown changes only when its result is published.
		PlacesAutoCompleteAdapter adapter = new PlacesAutoCompleteAdapter(AppHost.context(), android.R.layout.simple_list_item_1);
		AtomicBoolean shown = new AtomicBoolean();
		adapter.getFilter().filter("park", count -> shown.set(true));
		AppHost.idleUntil(shown::get);
		// performFiltering is protected in Filter, so it is reached by reflection.
		Method lookUp = Filter.class.getDeclaredMethod("performFiltering", CharSequence.class);
		lookUp.setAccessible(true);
		lookUp.invoke(adapter.getFilter(), "zzz");
		// The count stays 3 because running performFiltering directly only computes a result and
		// never publishes it.
		assertEquals(3, adapter.getCount());
	}
}
