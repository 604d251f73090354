/*
 * Shows the details of one route and can delete it. The caller must put a Route under the "value"
 * extra, because onCreate reads it and uses it directly. The distance is labelled with the current
 * unit setting, matching lists that already converted the value before passing it. Both buttons
 * finish the screen, and the list below refreshes itself when it resumes.
 */
package com.bravator.dailywalktracker;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.bravator.bean.Route;
import com.bravator.database.Database;

/**
 * Shows one route (the Serializable extra "value") and deletes it. Delete and back close this
 * screen, which brings back the list that opened it.
 */
public class InformationActivity extends Activity {

	Route route;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_information);
		Global.applyFont(this, findViewById(R.id.parent_view));
		// A missing extra or an object of another type fails here, so every caller has to pass a
		// Route.
		route = (Route) getIntent().getSerializableExtra("value");
		((TextView) findViewById(R.id.tv_info)).setText("Name: " + route.getName()
				+ "\nType: " + route.getType()
				+ "\nDate: " + route.getDate()
				+ "\nStart: " + route.getStartTime()
				+ "\nEnd: " + route.getEndTime()
				+ "\nDuration: " + route.gettimeDuration()
				+ "\nDistance: " + Global.decim.format(route.getDistance()) + " "
				+ Global.getDistanceTypePrefrences(this)
				+ "\nAvg. Pace: " + route.getAvgpace()
				+ "\nCalories: " + Global.decim.format(route.getCalory()) + " cal");
	}

	/**
	 * Bound as a click handler, so it must stay public and take a View.
	 */
	public void DeleteClick(View v) {
		Database db = new Database(this);
		// The route is found by its start time alone, so the row deleted is the one whose start
		// time matches.
		db.delete_byStartTime(route.getStartTime());
		db.close();
		// Finishing hands control back to the list, whose onResume drops the deleted row.
		finish();
	}

	public void BackClick(View v) {
		finish();
	}
}
