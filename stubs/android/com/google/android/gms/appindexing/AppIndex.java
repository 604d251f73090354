package com.google.android.gms.appindexing;

/**
 * Stand-in for Google's App Indexing API key, which the app only adds to its GoogleApiClient.
 */
public class AppIndex
{
	public static final Object API = new Object();
}
