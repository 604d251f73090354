package com.example.apppromoters;

import android.app.Activity;

/**
 * Stand-in for the app-promotion library (an ad service, not rebuilt here): it promotes nothing.
 */
public class AppPromoters
{
	public AppPromoters(Activity activity, String packageName, int launches)
	{
	}
}
