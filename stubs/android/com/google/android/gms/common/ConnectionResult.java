package com.google.android.gms.common;

/**
 * Stand-in for Google Play services' ConnectionResult (Play services needs its app on a device and
 * is not rebuilt here): only the SUCCESS code that the app compares with.
 */
public class ConnectionResult
{
	public static final int SUCCESS = 0;
}
