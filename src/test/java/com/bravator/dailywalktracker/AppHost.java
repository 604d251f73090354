package com.bravator.dailywalktracker;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** What the device gives the app in these tests: its permissions, GPS on, and the launch. */
final class AppHost {

	static Application context() {
		return RuntimeEnvironment.getApplication();
	}

	static LocationManager locationManager() {
		return (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
	}

	/** Grants the app's permissions, turns GPS on and opens the activity the intent names. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T start(Intent intent) throws ClassNotFoundException {
		shadowOf(context()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA);
		shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		return (T) Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** The screen a group shows now, down through nested groups. */
	static Activity screen(ActivityGroup group) {
		Activity current = group.getCurrentActivity();
		while (current instanceof ActivityGroup && ((ActivityGroup) current).getCurrentActivity() != null)
			current = ((ActivityGroup) current).getCurrentActivity();
		return current;
	}
}
