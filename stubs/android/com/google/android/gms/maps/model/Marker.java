package com.google.android.gms.maps.model;

/**
 * Stand-in for a Google Maps marker; the app only declares a field of this type.
 */
public class Marker
{
}
