package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

/**
 * Stand-in for Google Play services' availability check: this host has no Play services app, the
 * stand-ins in this folder do its work, so it always reports SUCCESS.
 */
public class GooglePlayServicesUtil
{
	public static int isGooglePlayServicesAvailable(Context context)
	{
		return ConnectionResult.SUCCESS;
	}

	/** A plain dialog naming the error code; none for SUCCESS. */
	public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode)
	{
		if (errorCode == ConnectionResult.SUCCESS)
			return null;
		return new AlertDialog.Builder(activity).setMessage("Google Play services error " + errorCode)
				.setPositiveButton("OK", null).create();
	}
}
