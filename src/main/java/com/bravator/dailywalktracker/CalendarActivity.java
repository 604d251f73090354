/*
 * Shows the routes stored for one day, listed with the same adapter My Routes uses. onCreate sets
 * the day to today and updates it whenever the calendar selection changes. updateUI then queries
 * the database with that day as a "yyyy-MM-dd" key and refills the list. onResume calls updateUI,
 * so the list is rebuilt both at start and on every return to the screen.
 */
package com.bravator.dailywalktracker;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Window;
import android.widget.CalendarView;
import android.widget.ListView;

import com.bravator.bean.Route;
import com.bravator.database.Database;
import com.bravator.lib.MobyiUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * The Calendar tab's screen: a date picker and the routes recorded on the chosen day, today's at
 * start. A row opens the route's information in the same tab.
 */
public class CalendarActivity extends Activity {

	ListView lv;
	/**
	 * Key of the day shown, in the "yyyy-MM-dd" form toDate builds; getCurrentDateRoute is queried
	 * with it.
	 */
	String date;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since a window feature cannot be requested once content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_calendar);
		Global.applyFont(this, findViewById(R.id.parent_view));
		lv = (ListView) findViewById(R.id.list_route);
		Calendar c = Calendar.getInstance();
		// Calendar.MONTH counts from 0, which toDate expects, so today's key matches the
		// calendar's own callbacks.
		date = toDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		CalendarView calendar = (CalendarView) findViewById(R.id.calendarView);
		calendar.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
			@Override
			public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
				date = toDate(year, month, dayOfMonth);
				// Each new day refills the list at once, not only on the next resume.
				updateUI();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rebuilding here means a route deleted in InformationActivity is gone from the list when
		// this screen shows again.
		updateUI();
	}

	/** month counts from 0, as in Calendar. */
	private static String toDate(int year, int month, int day) {
		// Adds 1 to the zero-based month and zero-pads each part; Locale.US keeps the digits ASCII
		// so the key matches what the database stores.
		return String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day);
	}

	/** Lists the day's routes, distances in the unit setting as My Routes shows them. */
	private void updateUI() {
		// Any unit other than MobyiUtils.MILE counts as kilometres.
		boolean mile = Global.getDistanceTypePrefrences(this).equals(MobyiUtils.MILE);
		Database db = new Database(this);
		Cursor cursor = db.getCurrentDateRoute(date);
		ArrayList<Route> routes = new ArrayList<Route>();
		while (cursor.moveToNext()) {
			Route route = new Route();
			route.setType(cursor.getString(cursor.getColumnIndex(Database.WALK_TYPE)));
			route.setName(cursor.getString(cursor.getColumnIndex(Database.NAME)));
			route.setDate(cursor.getString(cursor.getColumnIndex(Database.DATE)));
			route.setStartTime(cursor.getString(cursor.getColumnIndex(Database.START_TIME)));
			route.setEndTime(cursor.getString(cursor.getColumnIndex(Database.END_TIME)));
			route.setRoute(cursor.getString(cursor.getColumnIndex(Database.ROUTE)));
			route.setIcon(cursor.getString(cursor.getColumnIndex(Database.ICON)));
			route.settimeDuration(cursor.getString(cursor.getColumnIndex(Database.TIME_DURATION)));
			double distance = cursor.getDouble(cursor.getColumnIndex(Database.DISTANCE));
			// Distances are stored in miles and converted only for display, e.g. a stored 2.0
			// becomes 3.218688 when the unit is kilometres.
			route.setDistance(mile ? distance : Global.ConvertMileTokm(this, distance));
			route.setAvgpace(cursor.getString(cursor.getColumnIndex(Database.AVG_PACE)));
			route.setCalory(cursor.getDouble(cursor.getColumnIndex(Database.CAL_BURNED)));
			routes.add(route);
		}
		// The cursor and database are closed before the adapter is set, so the Route objects must
		// hold every value the list shows.
		cursor.close();
		db.close();
		lv.setAdapter(new MyRouteAdapter(this, routes, this));
	}
}
