package com.bravator.dailywalktracker;

import android.content.Intent;
import android.os.Bundle;

/**
 * The My Routes tab: the month's route list, with the route screens it opens shown in place.
 */
public class MyRouteGroupActivity extends TabGroupActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startChildActivity("MyRouteActivity", new Intent(this, MyRouteActivity.class));
	}
}
