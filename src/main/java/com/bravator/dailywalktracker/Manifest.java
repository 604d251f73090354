/*
 * Holds two custom permission name strings under the app's package, grouped in a nested permission
 * class.
 */
package com.bravator.dailywalktracker;

public final class Manifest {
	
	public static final class permission {

		public static final String C2D_MESSAGE = "com.bravator.dailywalktracker.permission.C2D_MESSAGE";
		
		public static final String MAPS_RECEIVE = "com.bravator.dailywalktracker.permission.MAPS_RECEIVE";
	}
}
