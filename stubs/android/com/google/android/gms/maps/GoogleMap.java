package com.google.android.gms.maps;

import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Google Maps map object (no renderer here): it keeps the polylines it is given
 * until clear().
 */
public class GoogleMap
{
	public static final int MAP_TYPE_NORMAL = 1;

	private final List<PolylineOptions> polylines = new ArrayList<PolylineOptions>();
	private final UiSettings uiSettings = new UiSettings();

	public void setMapType(int type)
	{
	}

	public UiSettings getUiSettings()
	{
		return uiSettings;
	}

	public void setMyLocationEnabled(boolean enabled)
	{
	}

	public void animateCamera(CameraUpdate update)
	{
	}

	public void addPolyline(PolylineOptions options)
	{
		polylines.add(options);
	}

	public List<PolylineOptions> getPolylines()
	{
		return polylines;
	}

	public void clear()
	{
		polylines.clear();
	}
}
