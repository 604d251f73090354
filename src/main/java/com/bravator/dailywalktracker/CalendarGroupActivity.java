package com.bravator.dailywalktracker;

import android.content.Intent;
import android.os.Bundle;

/**
 * The Calendar tab: the day's route list, with the route screens it opens shown in place.
 */
public class CalendarGroupActivity extends TabGroupActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startChildActivity("CalendarActivity", new Intent(this, CalendarActivity.class));
	}
}
