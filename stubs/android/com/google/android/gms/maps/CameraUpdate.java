package com.google.android.gms.maps;

/**
 * Stand-in for a Google Maps camera move; with no renderer there is no camera to move.
 */
public class CameraUpdate
{
}
