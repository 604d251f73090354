/*
 * Checks Global's static helpers under Robolectric against numbers worked by hand. It covers
 * great-circle distance between two LocationBean points, mile/km and lbs/kg conversion, calorie
 * counts, and the current pace read from a '#'-separated list of timestamps in the shared
 * preferences. A change in a formula, a factor or the rounding shows up as a failed assertion.
 */
package com.bravator.dailywalktracker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.bravator.bean.LocationBean;
import com.bravator.lib.MobyiUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules a recorded session rests on. */
@RunWith(RobolectricTestRunner.class)
public class GlobalTest {

	/**
	 * Passed to every Global helper that takes a context; the pace test also writes its input into
	 * this context's "prefrences" file.
	 */
	private final Context context = AppHost.context();

	/**
	 * Builds a LocationBean holding only a latitude and a longitude, which is all the distance
	 * helper is given here.
	 */
	private static LocationBean at(double lat, double lng) {
		LocationBean bean = new LocationBean();
		bean.setLati(lat);
		bean.setLongi(lng);
		return bean;
	}

	@Test
	public void distanceIsGreatCircleMiles() {
		// London to Paris is about 213.5 miles.
		assertEquals(213.5, Global.CalculationByDistance(at(51.5074, -0.1278), at(48.8566, 2.3522)), 1);
		// Identical points must give exactly 0 with a delta of 0, so any rounding residue left by
		// the formula fails this check.
		assertEquals(0, Global.CalculationByDistance(at(10, 20), at(10, 20)), 0);
	}

	@Test
	public void unitsConvertBothWays() {
		// 10 miles is 16.0934 km and 10 km is 6.2137 miles, so both directions rest on the factor
		// of about 1.60934.
		assertEquals(16.0934, Global.ConvertMileTokm(context, 10), 0.001);
		assertEquals(6.2137, Global.ConvertKMtoMile(context, 10), 0.001);
		// Weight conversions take and return strings with two decimals: 100 kg gives "220.46" lbs
		// and 100 lbs gives "45.36" kg.
		assertEquals("220.46", Global.ConvertKGtoLBS(context, "100"));
		assertEquals("45.36", Global.ConvertLBStoKG(context, "100"));
	}

	@Test
	public void caloriesCountPoundsMilesAndTheGait() {
		// In pounds and miles the count is weight × distance × gait factor: 150 × 2 × 0.53 = 159
		// for a walk, and 150 × 2 × 0.75 = 225 for a run.
		assertEquals(150 * 2 * 0.53, Global.CalCaleryBurned(context, MobyiUtils.WALKING, MobyiUtils.LBS, "150", MobyiUtils.MILE, 2), 1e-9);
		assertEquals(150 * 2 * 0.75, Global.CalCaleryBurned(context, MobyiUtils.RUNNING, MobyiUtils.LBS, "150", MobyiUtils.MILE, 2), 1e-9);
		// 68.04 kg is 150 lbs, 3.218688 km is 2 miles.
		assertEquals(150 * 2 * 0.75, Global.CalCaleryBurned(context, MobyiUtils.RUNNING, MobyiUtils.KG, "68.04", MobyiUtils.KM, 3.218688), 0.1);
		// An empty weight string yields 0 calories rather than an exception.
		assertEquals(0, Global.CalCaleryBurned(context, MobyiUtils.WALKING, MobyiUtils.LBS, "", MobyiUtils.MILE, 2), 0);
	}

	@Test
	public void currentPaceIsTheTimeBetweenTheLastTwoFixes() {
		// With a single timestamp there is no earlier fix to compare it with, so every field comes
		// back "00".
		context.getSharedPreferences("prefrences", 0).edit().putString("CurrPaceInCalc", "26/12/17 10:00:00#").commit();
		assertArrayEquals(new String[] { "00", "00", "00" }, Global.getCurrentPace(context));
		context.getSharedPreferences("prefrences", 0).edit()
				.putString("CurrPaceInCalc", "26/12/17 09:00:00#26/12/17 10:00:00#26/12/17 11:02:05#").commit();
		// Only the last two entries count: 10:00:00 to 11:02:05 is 1 h 2 min 5 s, returned in the
		// order seconds, minutes, hours.
		assertArrayEquals(new String[] { "05", "02", "01" }, Global.getCurrentPace(context));
	}
}
