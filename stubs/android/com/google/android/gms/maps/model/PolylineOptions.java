package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Maps polyline options: keeps the points; the look (width, colour, geodesic,
 * z-index) has no renderer to go to.
 */
public class PolylineOptions
{
	private final List<LatLng> points = new ArrayList<LatLng>();

	public PolylineOptions add(LatLng... latLngs)
	{
		for (LatLng latLng : latLngs)
			points.add(latLng);
		return this;
	}

	public List<LatLng> getPoints()
	{
		return points;
	}

	public PolylineOptions width(float width)
	{
		return this;
	}

	public PolylineOptions color(int color)
	{
		return this;
	}

	public PolylineOptions geodesic(boolean geodesic)
	{
		return this;
	}

	public PolylineOptions zIndex(float zIndex)
	{
		return this;
	}
}
