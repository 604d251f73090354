package com.bravator.dailywalktracker.utils;

import android.app.Activity;

/**
 * Stand-in for the app's AdMob wrapper (an ad network, not reached here): it loads and shows no
 * ads.
 */
public class AdMobUtils
{
	public AdMobUtils(Activity activity)
	{
	}

	public void loadBanner()
	{
	}

	public void loadInterstitial()
	{
	}

	public void setInterestitialVisibleJNI(boolean visible)
	{
	}

	public void showAds()
	{
	}
}
