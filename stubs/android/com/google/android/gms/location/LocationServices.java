package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Stand-in for Google Play services' fused location provider: the last fix comes from the
 * platform LocationManager's GPS provider.
 */
public class LocationServices
{
	public static final Object API = new Object();

	public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();

	public static class FusedLocationProviderApi
	{
		public Location getLastLocation(GoogleApiClient client)
		{
			LocationManager manager = (LocationManager) client.getContext()
					.getSystemService(Context.LOCATION_SERVICE);
			return manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		}
	}
}
