/*
 * Stores routes directly through Database and checks how the My Routes and Calendar tabs list
 * them. It covers the month header, Previous/Next navigation across a year end, the monthly totals
 * of duration, distance and calories, and the list for a date picked on Calendar. It also checks
 * the InformationActivity that a row opens and its Delete button. One MainActivity is started
 * lazily per test and reused, and AppHost.screen reports whichever activity its tab host currently
 * shows.
 */
package com.bravator.dailywalktracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.CalendarView;
import android.widget.ListView;
import android.widget.TextView;

import com.bravator.bean.Route;
import com.bravator.database.Database;
import com.bravator.lib.MobyiUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;
import java.util.Locale;

/** My Routes, Calendar and the route information screen they open. */
@RunWith(RobolectricTestRunner.class)
public class RouteListsTest {

	/**
	 * Current year and 1-based month, taken once in setUp; the stored dates and the expected
	 * headers are built from them.
	 */
	int year, month;
	MainActivity main;

	@Before
	public void setUp() {
		Calendar now = Calendar.getInstance();
		year = now.get(Calendar.YEAR);
		month = now.get(Calendar.MONTH) + 1;
	}

	private static String date(int year, int month, int day) {
		// Locale.US keeps the digits ASCII, so the stored dates match the yyyy-MM-dd form.
		return String.format(Locale.US, "%04d-%02d-%02d", year, month, day);
	}

	/**
	 * Every route shares its type, name, 9:00:00 AM start and "10:00" pace; only the date,
	 * duration, distance and calories vary.
	 */
	private static void store(String date, String duration, double miles, double calories) {
		Route route = new Route();
		route.setType("Walk");
		route.setName("Park loop");
		route.setDate(date);
		route.setStartTime(date + ", 9:00:00 AM");
		route.setEndTime(date + ", 10:00:00 AM");
		route.setRoute("40.0,-73.0/");
		route.setIcon("");
		route.settimeDuration(duration);
		route.setDistance(miles);
		route.setAvgpace("10:00");
		route.setCalory(calories);
		// Each call opens and closes its own Database, so rows are written before any screen
		// queries them.
		Database db = new Database(AppHost.context());
		db.addRoute(route);
		db.close();
	}

	/** Opens the tab and returns the screen it shows. */
	private <T> T tab(int index) throws Exception {
		// MainActivity is started on the first call only; later calls switch tabs on the same
		// host.
		if (main == null)
			main = AppHost.<MainActivity>start(new Intent(AppHost.context(), MainActivity.class)).get();
		main.getTabHost().setCurrentTab(index);
		return screen();
	}

	@SuppressWarnings("unchecked")
	private <T> T screen() {
		// Idles first so tab switches and newly started activities have settled before the current
		// screen is read.
		shadowOf(Looper.getMainLooper()).idle();
		return (T) AppHost.screen(main);
	}

	private static ListView list(android.app.Activity screen, int id) {
		return (ListView) screen.findViewById(id);
	}

	private static String rowText(ListView list, int position) {
		// getView with a null convertView inflates a fresh row, so its text can be read without
		// the list being laid out.
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.textview)).getText().toString();
	}

	private static void openRow(ListView list, int position) {
		// The click goes to the row's inner layout view, not through the ListView's item-click
		// path.
		list.getAdapter().getView(position, null, list).findViewById(R.id.layout).performClick();
	}

	private static String text(android.app.Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private void moveMonth(MyRouteActivity screen, String button) throws Exception {
		String before = text(screen, R.id.tv_month_name);
		AppHost.withText(screen.getWindow().getDecorView(), button).performClick();
		// The header may change only after queued work runs, so the test waits until its text
		// differs from before.
		AppHost.idleUntil(() -> !before.equals(text(screen, R.id.tv_month_name)));
	}

	@Test
	public void myRoutesListTheMonthWithItsTotals() throws Exception {
		// January steps back to December of the previous year.
		int lastMonth = month == 1 ? 12 : month - 1, lastYear = month == 1 ? year - 1 : year;
		store(date(year, month, 5), "00:40:50", 1.0, 100);
		store(date(year, month, 6), "00:30:20", 2.5, 250.5);
		// Last month's route must stay out of this month's list and totals.
		store(date(lastYear, lastMonth, 10), "01:00:00", 3.0, 300);
		// The distance unit is set to km before the tab first opens.
		AppHost.context().getSharedPreferences("prefrences", 0).edit()
				.putString(MobyiUtils.SHARED_DISATNCE_TYPE, MobyiUtils.KM).commit();

		MyRouteActivity screen = tab(2);
		assertEquals(Global.MONTHS[month - 1] + " " + year, text(screen, R.id.tv_month_name));
		ListView routes = list(screen, R.id.list_myroute);
		assertEquals(2, routes.getAdapter().getCount());
		// Rows come in day order, 5 before 6. The header shows the month name, zero-padded day and
		// year, then the stored start time; the space after the stored comma gives two spaces.
		assertEquals(Global.MONTHS[month - 1] + " 05, " + year + ",  9:00:00 AM", rowText(routes, 0));
		// 00:40:50 + 00:30:20 = 01:11:10.
		assertEquals("01:11:10", text(screen, R.id.txt_duration));
		// 1.0 + 2.5 = 3.5 miles, shown in km as 3.5 × 1.60934 = 5.63.
		assertEquals("5.63 Km", text(screen, R.id.txt_distance));
		// 100 + 250.5 = 350.5, shown without padding to two decimals.
		assertEquals("350.5 cal", text(screen, R.id.txt_calorie));

		moveMonth(screen, "Previous");
		assertEquals(Global.MONTHS[lastMonth - 1] + " " + lastYear, text(screen, R.id.tv_month_name));
		assertEquals(1, list(screen, R.id.list_myroute).getAdapter().getCount());
		// Only last month's 01:00:00 route counts here.
		assertEquals("01:00:00", text(screen, R.id.txt_duration));
	}

	@Test
	public void monthsRunThroughDecemberIntoTheNextYear() throws Exception {
		// The route lies in December of this year, which the test then steps forward to.
		store(date(year, 12, 24), "00:10:00", 1.0, 50);
		MyRouteActivity screen = tab(2);
		// One Next per month from the current month up to December, and none if it is already
		// December.
		for (int m = month; m < 12; m++)
			moveMonth(screen, "Next");
		assertEquals("December " + year, text(screen, R.id.tv_month_name));
		assertEquals("December 24, " + year + ",  9:00:00 AM", rowText(list(screen, R.id.list_myroute), 0));

		moveMonth(screen, "Next");
		// Next from December rolls to January of the following year, which has no routes, so the
		// total duration is zero.
		assertEquals("January " + (year + 1), text(screen, R.id.tv_month_name));
		assertEquals("00:00:00", text(screen, R.id.txt_duration));
	}

	@Test
	public void informationShowsTheRouteAndDeletesIt() throws Exception {
		store(date(year, month, 5), "00:40:50", 1.0, 100);
		store(date(year, month, 6), "00:30:20", 2.5, 250.5);
		openRow(list(tab(2), R.id.list_myroute), 0);
		InformationActivity info = screen();
		String shown = text(info, R.id.tv_info);
		// The details are shown one per line. Distance appears in miles by default, and distance
		// and calories show two decimals.
		assertTrue(shown, shown.contains("Type: Walk\nDate: " + date(year, month, 5)));
		assertTrue(shown, shown.contains("Duration: 00:40:50\nDistance: 1.00 Mile\nAvg. Pace: 10:00\nCalories: 100.00 cal"));

		// Delete returns to My Routes with the opened route gone, leaving only day 6.
		AppHost.withText(info.getWindow().getDecorView(), "Delete").performClick();
		MyRouteActivity routes = screen();
		assertEquals(1, list(routes, R.id.list_myroute).getAdapter().getCount());
		assertEquals(Global.MONTHS[month - 1] + " 06, " + year + ",  9:00:00 AM", rowText(list(routes, R.id.list_myroute), 0));
	}

	@Test
	public void calendarListsTheChosenDay() throws Exception {
		Calendar today = Calendar.getInstance();
		Calendar other = Calendar.getInstance();
		// Three days back may fall in the previous month or year; Calendar.add handles the
		// rollover.
		other.add(Calendar.DAY_OF_MONTH, -3);
		store(date(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH)), "00:10:00", 1.0, 50);
		store(date(other.get(Calendar.YEAR), other.get(Calendar.MONTH) + 1, other.get(Calendar.DAY_OF_MONTH)), "00:20:00", 2.0, 90);
		store(date(other.get(Calendar.YEAR), other.get(Calendar.MONTH) + 1, other.get(Calendar.DAY_OF_MONTH)), "00:30:00", 3.0, 120);

		CalendarActivity screen = tab(1);
		// The Calendar tab opens on today and lists today's single route.
		assertEquals(1, list(screen, R.id.list_route).getAdapter().getCount());

		CalendarView calendar = (CalendarView) screen.findViewById(R.id.calendarView);
		// CalendarView has no getter for its listener, so reflection reads it from the view's
		// internal delegate and calls it as a tap on a day would.
		CalendarView.OnDateChangeListener picked = ReflectionHelpers.getField(
				ReflectionHelpers.getField(calendar, "mDelegate"), "mOnDateChangeListener");
		// The month is passed 0-based, as CalendarView reports it, unlike the 1-based month in
		// stored dates.
		picked.onSelectedDayChange(calendar, other.get(Calendar.YEAR), other.get(Calendar.MONTH), other.get(Calendar.DAY_OF_MONTH));
		ListView routes = list(screen, R.id.list_route);
		assertEquals(2, routes.getAdapter().getCount());

		// Row 1 is the second route stored for that day, the 00:30:00 one.
		openRow(routes, 1);
		InformationActivity info = screen();
		assertTrue(text(info, R.id.tv_info).contains("Duration: 00:30:00"));
	}
}
