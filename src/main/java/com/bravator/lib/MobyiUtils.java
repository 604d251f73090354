/*
 * Holds shared constants and static helpers used across the app: labels and preference keys, a
 * Google Play services check, a distance notification, a long toast and two network checks. Each
 * helper takes a Context and fetches the system service it needs on every call, so none keeps
 * state. The notification path picks its construction by SDK level, and both branches post under
 * the same id.
 */
package com.bravator.lib;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.bravator.dailywalktracker.NewRouteActivity;
import com.bravator.dailywalktracker.R;

public class MobyiUtils
{

	/**
	 * Package name used as a constant, not read from the running app.
	 */
	static public final String PACKAGE_NAME = "com.bravator.dailywalktracker";
	static public String WEB_URL = "http://ads.example/advt/json/advertiseAll?id=com.bravator.dailywalktracker&device=p";
	static public String RUN = "Run";
	static public String WALK = "Walk";
	static public String MILE = "Mile";
	static public String KM = "Km";
	static public String WEIGHT = "weight";
	static public String KG = "Kg";
	static public String LBS = "Lbs";
	/**
	 * Keys for values kept in shared preferences, followed by the labels for walk and run modes.
	 */
	static public String SHARED_TOGGLEISCHECK = "toggleisCheck";
	static public String SHARED_BACKTRACK = "backtrackisCheck";
	static public String SHARED_WEIGHT_TYPE = "WeightType";
	static public String SHARED_DISATNCE_TYPE = "DistanceType";
	static public String RUNNING = "running";
	static public String WALKING = "walking";

	/**
	 * Only the SUCCESS result counts; every other code, including ones the user could resolve,
	 * returns false.
	 */
	public static boolean servicesConnected(Context context)
	{
		int resultCode = GooglePlayServicesUtil
				.isGooglePlayServicesAvailable(context);
		if (ConnectionResult.SUCCESS == resultCode)
		{
			Log.d("TRACK MY WALKS", context.getString(R.string.play_services_available));
			return true;
		}
		return false;
	}
	/**
	 * The text reads "You complete" plus the given distance, the word "mile" and
	 * NewRouteActivity.WalkType; a distance of 2 gives "You complete 2 mile " followed by that
	 * type.
	 */
	static public void DisplayNotification(Context context,String DistanceCovered)
	{
		System.out.println("in Notificationb method");
		String title = context.getResources().getString(R.string.app_name);
		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		long when = System.currentTimeMillis();

		// Devices below Honeycomb take the first branch; both branches attach an intent that opens
		// NewRouteActivity.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
		{
			Intent notificationIntent = new Intent(context,
					NewRouteActivity.class);
			PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
					notificationIntent, 0);
			Notification notification = new Notification(R.mipmap.ic_launcher, title, when);
			notification = new Notification.Builder(context)
					.setContentTitle(title)
					.setContentText("You complete "+ DistanceCovered+" mile "+NewRouteActivity.WalkType)
					.setContentIntent(contentIntent).build();

			// Auto-cancel removes the notification when the user taps it.
			notification.flags |= Notification.FLAG_AUTO_CANCEL;

			// Posting under the fixed id 1 replaces any earlier notification from this method
			// instead of adding another.
			mNotificationManager.notify(1, notification);
		}
		else
		{
			Notification notification = new Notification.Builder(context)
					.setContentTitle(title)
					.setContentText("You complete "+DistanceCovered+" mile "+NewRouteActivity.WalkType)
					.setSmallIcon(R.mipmap.ic_launcher).build();
			Intent notificationIntent = new Intent(context,
					NewRouteActivity.class);
			PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
					notificationIntent, 0);
			// Here the intent is set on the built notification's field instead of through the
			// builder.
			notification.contentIntent = contentIntent;
			notification.flags |= Notification.FLAG_AUTO_CANCEL;

			mNotificationManager.notify(1, notification);
		}

	}
	

	public static void Toast(Context aContext, String aMsg)
	{
		Toast.makeText(aContext, aMsg, Toast.LENGTH_LONG).show();
	}
	/**
	 * Needs the active network to be both available and connected; no active network gives false.
	 */
	public static boolean isNetworkConnection(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		return networkInfo != null && networkInfo.isAvailable()
				&& networkInfo.isConnected();
	}
	/**
	 * Checks connection only, without the isAvailable test done by isNetworkConnection.
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isConnected()) {
			return true;
		}
		return false;
	}

}
