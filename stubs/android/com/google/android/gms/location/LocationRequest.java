package com.google.android.gms.location;

/**
 * Stand-in for Google Play services' LocationRequest. Nothing here subscribes to it: the app's
 * LocationService asks the platform LocationManager for its fixes.
 */
public class LocationRequest
{
	public static final int PRIORITY_HIGH_ACCURACY = 100;

	public static LocationRequest create()
	{
		return new LocationRequest();
	}

	public LocationRequest setPriority(int priority)
	{
		return this;
	}

	public LocationRequest setInterval(long millis)
	{
		return this;
	}
}
