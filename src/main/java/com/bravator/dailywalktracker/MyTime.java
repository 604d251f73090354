/*
 * Appends the first GPS fix after construction to the "latlong" string in the shared "prefrences"
 * file as "latitude,longitude/". Successive instances therefore build a slash-separated trail such
 * as "51.5,-0.12/51.6,-0.13/". The constructor starts updates at once, and the inner listener
 * writes and then unregisters on its first callback.
 */
package com.bravator.dailywalktracker;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import java.io.FileOutputStream;

/**
 * Each instance records a single GPS fix into the "latlong" preference, then stops listening; stop()
 * ends it sooner.
 */
public class MyTime
{
	Context mContext;
	String timer;

	private LocationManager locationMangaer = null;
	private LocationListener locationListener = null;

	FileOutputStream create_file;
	public MyTime(Context mContext, String t)
	{
		System.out.println("in constructor");
		this.mContext = mContext;
		timer = t;
		locationListener = new MyLocationListener();

		locationMangaer = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
		// Zero minimum time and distance deliver the first fix available. This listener overload
		// posts callbacks on the calling thread's Looper, so the constructor must run on a thread
		// that has one.
		locationMangaer.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener);

	}

	/** Stops listening when no fix has come, as when the clock that started it stops. */
	public void stop()
	{
		locationMangaer.removeUpdates(locationListener);
	}

	private class MyLocationListener implements LocationListener
	{
		@Override
		public void onLocationChanged(Location loc)
		{
			String longitude = "" + loc.getLongitude();
			String latitude = "" + loc.getLatitude();
			String latlong = latitude + "," + longitude;
			System.out.println("lat:"+latitude+"\t Long:"+longitude);
			
			SharedPreferences preferences 	= mContext.getSharedPreferences("prefrences", Context.MODE_PRIVATE);
			String s = preferences.getString("latlong", "");
			// Both branches append; a missing or empty value simply gets the first entry with its
			// trailing slash.
			if(s.length() == 0){
				SharedPreferences.Editor ed = preferences.edit();
				ed.putString("latlong", latlong + "/");
				ed.commit();
			}else{
				SharedPreferences.Editor ed = preferences.edit();
				ed.putString("latlong", s + latlong + "/");
				ed.commit();
			}
			
			// Unregistering after one fix means each instance adds exactly one entry.
			locationMangaer.removeUpdates(locationListener);
		}

		@Override
		public void onProviderDisabled(String provider)
		{
		}

		@Override
		public void onProviderEnabled(String provider)
		{

		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras)
		{

		}
	}
}
