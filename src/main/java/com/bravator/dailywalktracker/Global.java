/*
 * Holds the recording session's static state and the helpers the screens share: unit conversions,
 * distance, calories, pace, dialogs, and settings in the "prefrences" file. startTimer reschedules
 * itself on the main-thread handler, turning startTime into elapsedTimeActi and finalTime each
 * second. settingAllPrefrences writes the unit and weight defaults, and the getters return those
 * same defaults when a key is absent. The calorie and distance formulas work in lbs and miles and
 * convert other units first.
 */
package com.bravator.dailywalktracker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.common.GooglePlayServicesUtil;
import com.bravator.bean.LocationBean;
import com.bravator.lib.MobyiUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Session state shared by the recording screen and its services, the unit conversions and the
 * settings read back from the "prefrences" file.
 */
public class Global {

	public static boolean FlagStartFinish = false;
	public static boolean isPause = false;
	public static boolean FlagPlauseResume = false;
	/**
	 * Wall-clock milliseconds when the session started; startTimer measures elapsed time from it.
	 */
	public static long startTime;
	public static long elapsedTimeActi;
	public static String finalTime = "00:00:00";
	/**
	 * Bound to the main looper, so startTimer runs on the UI thread whichever thread posts it.
	 */
	public static Handler mHandler = new Handler(Looper.getMainLooper());
	public static String path = Environment.getExternalStorageDirectory() + "/DailyWalkTracker";
	public static String imagnameurl = "";
	/**
	 * Indexed like Calendar.MONTH: 0 is January.
	 */
	public static final String[] MONTHS = { "January", "February", "March", "April", "May", "June",
			"July", "August", "September", "October", "November", "December" };
	public static String URL = "https://play.google.com/store/apps/details?id=com.bravator.dailywalktracker";
	// Locale.US keeps '.' as the separator: the text is parsed back with Double.parseDouble.
	public static DecimalFormat decim = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
	/**
	 * Pads whole numbers to two digits, e.g. 5 becomes "05"; getCurrentPace uses it for each part.
	 */
	public static DecimalFormat decimTime = new DecimalFormat("00", new DecimalFormatSymbols(Locale.US));

	/**
	 * Using the Earth's radius in miles makes CalculationByDistance return miles.
	 */
	private static final double EARTH_RADIUS_MILES = 3958.8;
	private static final double KM_PER_MILE = 1.609344;
	private static final double LBS_PER_KG = 2.20462;

	/** Ticks every second while a session runs, keeping elapsedTimeActi and finalTime current. */
	public static Runnable startTimer = new Runnable() {
		@Override
		public void run() {
			elapsedTimeActi = System.currentTimeMillis() - startTime;
			finalTime = formatTime(elapsedTimeActi);
			// Reposting itself keeps the tick going until someone removes startTimer from
			// mHandler.
			mHandler.postDelayed(this, 1000);
		}
	};

	Context mContext;

	public Global(Context context) {
		mContext = context;
	}

	/** "HH:mm:ss" of a span in milliseconds. */
	static String formatTime(long millis) {
		// Example: 3725000 ms is 3725 s, which gives 01:02:05; hours are not wrapped at 24.
		long seconds = millis / 1000;
		return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
	}

	public static void applyFont(Context context, View view) {
		// Walks the view tree depth-first, setting the typeface on each TextView it reaches.
		if (view instanceof TextView) {
			((TextView) view).setTypeface(Typeface.SANS_SERIF);
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++)
				applyFont(context, group.getChildAt(i));
		}
	}

	private static SharedPreferences prefrences(Context context) {
		return context.getSharedPreferences("prefrences", Context.MODE_PRIVATE);
	}

	/** Writes the unit and weight defaults that are not set yet. */
	public static void settingAllPrefrences(Context context) {
		SharedPreferences pref = prefrences(context);
		SharedPreferences.Editor editor = pref.edit();
		// Only missing keys are written, so units and weight the user already chose survive a
		// later call.
		if (!pref.contains(MobyiUtils.SHARED_WEIGHT_TYPE))
			editor.putString(MobyiUtils.SHARED_WEIGHT_TYPE, MobyiUtils.LBS);
		if (!pref.contains(MobyiUtils.SHARED_DISATNCE_TYPE))
			editor.putString(MobyiUtils.SHARED_DISATNCE_TYPE, MobyiUtils.MILE);
		if (!pref.contains(MobyiUtils.WEIGHT))
			editor.putString(MobyiUtils.WEIGHT, "0");
		// commit writes synchronously, so the defaults are readable as soon as this returns.
		editor.commit();
	}

	public static String getWeightPrefrences(Context context) {
		return prefrences(context).getString(MobyiUtils.WEIGHT, "0");
	}

	public static String getWeightTypePrefrences(Context context) {
		return prefrences(context).getString(MobyiUtils.SHARED_WEIGHT_TYPE, MobyiUtils.LBS);
	}

	public static String getDistanceTypePrefrences(Context context) {
		// The defaults here match settingAllPrefrences, so reading before the defaults are written
		// gives the same answer.
		return prefrences(context).getString(MobyiUtils.SHARED_DISATNCE_TYPE, MobyiUtils.MILE);
	}

	public static void alertbox(Context context, String title, String message) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton("OK", null).show();
	}

	public static void alertMessage(String message, Context context) {
		new AlertDialog.Builder(context).setMessage(message).setPositiveButton("OK", null).show();
	}

	/** Great-circle distance in miles. */
	public static double CalculationByDistance(LocationBean from, LocationBean to) {
		double dLat = Math.toRadians(to.getLati() - from.getLati());
		double dLon = Math.toRadians(to.getLongi() - from.getLongi());
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(from.getLati())) * Math.cos(Math.toRadians(to.getLati()))
				* Math.sin(dLon / 2) * Math.sin(dLon / 2);
		// Haversine formula; Math.min caps rounding error so asin never gets a value above 1.
		return EARTH_RADIUS_MILES * 2 * Math.asin(Math.min(1, Math.sqrt(a)));
	}

	public static double ConvertMileTokm(Context context, double mile) {
		return mile * KM_PER_MILE;
	}

	public static double ConvertKMtoMile(Context context, double km) {
		return km / KM_PER_MILE;
	}

	public static String ConvertKGtoLBS(Context context, String kg) {
		// Example: "10" gives 22.0462, formatted as "22.05"; text that is not a number throws
		// NumberFormatException.
		return decim.format(Double.parseDouble(kg) * LBS_PER_KG);
	}

	public static String ConvertLBStoKG(Context context, String lbs) {
		// Example: "150" gives 68.0388..., formatted as "68.04".
		return decim.format(Double.parseDouble(lbs) / LBS_PER_KG);
	}

	/**
	 * Kilocalories: weight in lbs times distance in miles times 0.53 for walking or 0.75 for
	 * running. An empty weight counts as 0.
	 */
	public static double CalCaleryBurned(Context context, String walkType, String weightType,
			String weight, String distanceType, double distance) {
		// Non-empty text that is not a number throws NumberFormatException.
		double lbs = weight.length() == 0 ? 0 : Double.parseDouble(weight);
		if (MobyiUtils.KG.equals(weightType))
			lbs = lbs * LBS_PER_KG;
		double miles = MobyiUtils.KM.equals(distanceType) ? ConvertKMtoMile(context, distance) : distance;
		double factor = MobyiUtils.RUNNING.equals(walkType) ? 0.75 : 0.53;
		// Example: 68 kg becomes 149.91 lbs; running 2 miles at that weight gives 149.91 × 2 ×
		// 0.75 ≈ 224.9.
		return lbs * miles * factor;
	}

	/**
	 * Time between the last two fixes stamped in "CurrPaceInCalc" as {seconds, minutes, hours}, two
	 * digits each; "00" each before two fixes.
	 */
	public static String[] getCurrentPace(Context context) {
		// Stamps are separated by "#", and only the last two count.
		String[] stamps = prefrences(context).getString("CurrPaceInCalc", "").split("#");
		long seconds = 0;
		if (stamps.length >= 2) {
			SimpleDateFormat format = new SimpleDateFormat("yy/MM/dd HH:mm:ss", Locale.US);
			try {
				// Example: stamps ending "...10:00:00#...10:01:30" give 90 s, returned as {"30",
				// "01", "00"}.
				seconds = (format.parse(stamps[stamps.length - 1]).getTime()
						- format.parse(stamps[stamps.length - 2]).getTime()) / 1000;
			} catch (ParseException e) {
				// A stamp that does not parse leaves seconds at 0, so the pace shows all zeros.
				e.printStackTrace();
			}
		}
		return new String[] { decimTime.format(seconds % 60), decimTime.format(seconds / 60 % 60),
				decimTime.format(seconds / 3600) };
	}

	/** Stores the figures that NewRouteActivity shows when it comes back. */
	public static void setCalculationbar(Context context, String distance, String avgPace, String calories) {
		SharedPreferences.Editor editor = prefrences(context).edit();
		editor.putString("DistanceInCalc", distance);
		editor.putString("AvgPaceInCalc", avgPace);
		editor.putString("CalBurnedInCalc", calories);
		editor.commit();
	}

	public int isGooglePlayServicesIsInstalled(Context context) {
		// Returns the library's status code, not a boolean; the caller compares it with the
		// success value.
		return GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
	}

	public boolean displayGpsStatus(Context context) {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// Reports only whether the GPS provider is switched on, not whether a fix is available.
		return manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}
}
