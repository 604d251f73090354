package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Maps marker options; the app only declares a field of this type.
 */
public class MarkerOptions
{
}
