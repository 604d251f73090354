package com.google.android.gms.maps;

/**
 * Stand-in for the Google Maps UI settings; there are no map controls to show here.
 */
public class UiSettings
{
	public void setCompassEnabled(boolean enabled)
	{
	}

	public void setZoomControlsEnabled(boolean enabled)
	{
	}
}
