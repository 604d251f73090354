/*
 * Checks at run time whether the activity it wraps has been granted a permission.
 */
package com.bravator.dailywalktracker.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * Runtime permission checks for the screens that need them.
 */
public class MarshMallowPermission
{
	Activity activity;

	public MarshMallowPermission(Activity activity)
	{
		this.activity = activity;
	}

	/**
	 * Compares with PERMISSION_GRANTED, so any other result, including denied, gives false.
	 */
	public boolean checkPermissionForCamera()
	{
		return ContextCompat.checkSelfPermission(activity, android.Manifest.permission.CAMERA)
				== PackageManager.PERMISSION_GRANTED;
	}
}
