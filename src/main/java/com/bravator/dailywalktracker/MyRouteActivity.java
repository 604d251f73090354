/*
 * Shows a monthly summary of saved routes: for the selected year and month it loads the matching
 * database rows, turns them into Route beans for a list adapter, and sums duration, distance and
 * calories into three summary text views. The month and year fields are shared state: onCreate
 * seeds them from the current calendar, the next/previous AsyncTask shifts them in the background,
 * and its onPostExecute calls updateUI to reload. onContentChanged runs from setContentView, so
 * the view fields exist before onCreate uses them.
 */
package com.bravator.dailywalktracker;

import android.app.ActivityGroup;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bravator.bean.Route;
import com.bravator.dailywalktracker.utils.AdMobUtils;
import com.bravator.database.Database;
import com.bravator.lib.MobyiUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class MyRouteActivity extends ActivityGroup {

	TextView tvMonthYear;
	ListView lv;
	Route routebean;
	Context mContext;
	LinearLayout parent_view;
	ArrayList<Route> arrRoute;
	private Calendar _calendar;
	private int month, year;
	/**
	 * The totals are reset on every updateUI; changeDistance holds the current row's distance in
	 * the unit chosen by the preference.
	 */
	double totalDistance = 0, totalCalorie = 0, changeDistance = 0;
	/**
	 * These tokens are compared with equals in doInBackground to choose the direction of the month
	 * step.
	 */
	String next = "next", previous = "previous";
	String DistanceType;
	AdMobUtils ad;

	@Override
	public void onContentChanged() {
		super.onContentChanged();
		// This runs inside setContentView, which is why onCreate can use parent_view and
		// tvMonthYear straight after that call.
		parent_view = (LinearLayout) findViewById(R.id.parent_view);
		tvMonthYear = (TextView) findViewById(R.id.tv_month_name);
		lv = (ListView) findViewById(R.id.list_myroute);
		lv.setVisibility(View.GONE);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_my_route);
		mContext = this;
		ad = new AdMobUtils(this);
		
		ad.loadInterstitial();
		ad.setInterestitialVisibleJNI(true);
		
		ad.showAds();
		
		Global.applyFont(mContext, parent_view);

		_calendar = Calendar.getInstance(Locale.getDefault());
		// Calendar.MONTH is zero-based, so adding 1 gives 1 to 12, and every MONTHS lookup
		// subtracts 1 again.
		month = _calendar.get(Calendar.MONTH) + 1;
		year = _calendar.get(Calendar.YEAR);

		if (month == 12) {
			tvMonthYear.setText(Global.MONTHS[month - 1] + " " + year);
		} else {
			tvMonthYear.setText(Global.MONTHS[month - 1] + " " + year);
		}

		// This shows a zeroed summary until onResume loads the real data through updateUI.
		setTextViewData(0, 0, 0, 0.0, 0.0);
	}

	public void NextButtonClick(View v) {
		NextPreAsyncTask request = new NextPreAsyncTask(next);
		request.execute();
	}

	public void PreviousButtonClick(View v) {
		NextPreAsyncTask request = new NextPreAsyncTask(previous);
		request.execute();
	}

	public class NextPreAsyncTask extends AsyncTask<String, String, String> {
		ProgressDialog pd;

		String direction;

		public NextPreAsyncTask(String direction) {
			this.direction = direction;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			// doInBackground always returns "ok", so the dialog is dismissed and the UI reloaded
			// after each step.
			if (result.equals("ok")) {
				pd.dismiss();
				updateUI();
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// The dialog uses the parent activity as its context because this activity runs inside
			// an ActivityGroup.
			pd = new ProgressDialog(MyRouteActivity.this.getParent());
			pd.setMessage("Please wait...");
			pd.show();

		}

		@Override
		protected String doInBackground(String... params) {

			// This wraps the year: month 12 stepping next becomes month 1 of year + 1, and month 1
			// stepping previous becomes month 12 of year - 1. Only the fields change here; the
			// reload happens on the UI thread in onPostExecute.
			if (direction.equals(next)) {
				if (month > 11) {
					month = 1;
					year = year + 1;
				} else {
					month = month + 1;
				}
			} else {
				if (month <= 1) {
					month = 12;
					year = year - 1;
				} else {
					month = month - 1;
				}
			}

			return "ok";
		}

	}

	private void updateUI() {
		DistanceType = Global.getDistanceTypePrefrences(mContext);
		totalDistance = 0;
		totalCalorie = 0;
		tvMonthYear.setText(Global.MONTHS[month - 1] + " " + year);
		
		// The month is zero-padded so the query key has the form year-MM, e.g. month 3 gives year
		// + "-03".
		String strMonth = (month < 10) ? "0"+month : String.valueOf(month);
		
		Database db = new Database(mContext);

		Cursor cursor = db.getMyRoute(year + "-" + strMonth);
		
		System.out.println("CURSOR VAL:"+cursor.getCount());
		arrRoute = new ArrayList<Route>();
		// When a month has no rows, the list is hidden and the summary reset to zero.
		if (cursor.getCount() != 0) {
			lv.setVisibility(View.VISIBLE);
			int hour = 0, min = 0, sec = 0;
			if (cursor.moveToFirst()) {
				do {
					routebean = new Route();
					routebean.setType(cursor.getString(cursor
							.getColumnIndex("type")));
					routebean.setName(cursor.getString(cursor
							.getColumnIndex("route_name")));
					routebean.setDate(cursor.getString(cursor
							.getColumnIndex("date")));
					routebean.setStartTime(cursor.getString(cursor
							.getColumnIndex("start_time")));
					routebean.setEndTime(cursor.getString(cursor
							.getColumnIndex("end_time")));
					routebean.setRoute(cursor.getString(cursor
							.getColumnIndex("route")));
					routebean.setIcon(cursor.getString(cursor
							.getColumnIndex("image")));
					routebean.settimeDuration(cursor.getString(cursor
							.getColumnIndex("time")));

					// get total duration
					String time = cursor.getString(cursor
							.getColumnIndex("time"));

					String splitTime[] = time.split(":");
					System.out.println("Time duration:" + time);
					// Only time strings with exactly three colon-separated parts are added to the
					// total; such a row is still listed.
					if (splitTime.length == 3) {
						System.out.println("HourS:HH:"
								+ (Integer.parseInt(splitTime[0])) + "MM:"
								+ Integer.parseInt(splitTime[1]) + "SS:"
								+ Integer.parseInt(splitTime[2]));
						hour = hour + Integer.parseInt(splitTime[0]);
						min = min + Integer.parseInt(splitTime[1]);
						sec = sec + Integer.parseInt(splitTime[2]);
					}

					// The stored distance is used as miles when the preference is MILE and
					// converted to kilometres otherwise, so the total and each row share one unit.
					if (DistanceType.equals(MobyiUtils.MILE)) {
						changeDistance = Double
								.parseDouble(cursor.getString(cursor
										.getColumnIndex("distance")));
						totalDistance = totalDistance + changeDistance;
					} else {
						changeDistance = Global.ConvertMileTokm(mContext,
								Double.parseDouble(cursor.getString(cursor
										.getColumnIndex("distance"))));
						totalDistance = totalDistance + changeDistance;
					}
					routebean.setDistance(changeDistance);
					routebean.setAvgpace(cursor.getString(cursor
							.getColumnIndex("avg_pace")));
					routebean.setCalory(cursor.getDouble(cursor
							.getColumnIndex("calory")));
					totalCalorie = totalCalorie
							+ Double.parseDouble(cursor.getString(cursor
									.getColumnIndex("calory")));
					arrRoute.add(routebean);

				} while (cursor.moveToNext());
			}
			lv.setAdapter(new MyRouteAdapter(mContext, arrRoute,
					MyRouteActivity.this));
			int totalminutes = 0, totalhour = 0;
			// This carries overflow upward: 130 seconds becomes 2 minutes and 10 seconds, then 125
			// minutes becomes 2 hours and 5 minutes.
			while (sec >= 60) {
				totalminutes = totalminutes + 1;
				sec = sec - 60;
			}
			// set total minute
			min = min + totalminutes;

			while (min >= 60) {
				totalhour = totalhour + 1;
				min = min - 60;
			}
			// set total hour
			hour = hour + totalhour;
			// Formatting with Global.decim and parsing back rounds the totals before they are
			// displayed.
			totalDistance = Double.parseDouble(Global.decim
					.format(totalDistance));
			totalCalorie = Double.parseDouble(Global.decim.format(totalCalorie));
			setTextViewData(hour, min, sec, totalDistance, totalCalorie);
		} else {
			setTextViewData(0, 0, 0, 0.0, 0.0);
			lv.setVisibility(View.GONE);
		}
		cursor.close();
		db.close();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The data is reloaded each time the activity comes to the front, so the month view and
		// the unit preference stay current.
		updateUI();
	}

	private void setTextViewData(int hort, int min, int sec, Double distance,
			Double calorie) {

		// Each part is padded to two digits: 5 shows as "05", while 100 hours stays "100".
		String strhort = (hort < 10) ? "0" + hort : "" + hort;
		String strmin = (min < 10) ? "0" + min : "" + min;
		String strsec = (sec < 10) ? "0" + sec : "" + sec;

		TextView txt_duration = (TextView) findViewById(R.id.txt_duration);
		txt_duration.setText(strhort + ":" + strmin + ":" + strsec);

		TextView txt_distance = (TextView) findViewById(R.id.txt_distance);
		txt_distance.setText(distance + " " + DistanceType);

		TextView txt_calorie = (TextView) findViewById(R.id.txt_calorie);
		txt_calorie.setText(calorie + " cal");
	}

	@Override
	public void onBackPressed() {
		Intent i = new Intent(this, MainActivity.class);
		// CLEAR_TOP returns to an existing MainActivity and removes the activities above it,
		// instead of letting the default back action finish this activity.
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
	}

}
