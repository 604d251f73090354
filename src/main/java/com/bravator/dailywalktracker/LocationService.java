/*
 * A started service that listens for GPS fixes and turns them into a running walk record. Each fix
 * passes through onLocationChanged. It first adds a timestamp to shared preferences and recomputes
 * average pace from the static lastUpdatedTime. Once two earlier fixes exist, it draws a segment,
 * adds that segment's length to the static totals on NewRouteActivity, and refreshes that
 * activity's text views and the calculation bar. Results travel through public static fields here
 * and on NewRouteActivity, and a distance notification is raised when the toggle preference is on.
 */
package com.bravator.dailywalktracker;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ParseException;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.ActivityCompat;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.bravator.bean.LocationBean;
import com.bravator.lib.MobyiUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LocationService extends Service implements LocationListener{
	public static final String BROADCAST_ACTIONLOCATION ="com.mobyi.tracking.latlong";

	private LocationManager locationMangaer=null;
	/**
	 * Read once in onCreate from "toggleisCheck". When it is true, each counted segment checks the
	 * distance notification threshold.
	 */
	public static boolean notifica;
	/**
	 * Elapsed time in "HH:MM:SS" form. onCreate resets it to zeros, and onLocationChanged splits
	 * it on ':' to compute avgPace.
	 */
	public static String lastUpdatedTime="";
	public static String lHours;
	public static String lMinutes;
	public static String lSeconds;
	public static String avgPace;
	/**
	 * The route as "lat,long/" pairs, with one pair appended for each counted fix.
	 */
	public static String Mypath="";
	double Rlatitude;
	double Rlongitude;
	
	MarkerOptions markerOptions;
	/**
	 * firstLocation and lastLocation form a two-slot window: the start and end of the segment
	 * measured on the next fix.
	 */
	Location lastLocation=null;
	Location firstLocation=null;
	Marker curLoc=null;
	Location location,zoomlocation;

	/**
	 * distance holds the last segment in the display unit. saveDistance holds the same segment
	 * before any unit conversion.
	 */
	double distance=0.0;
	double saveDistance=0.0;
	
	String[] timeArr;
	String DType;
	Context mContext;
	
	SharedPreferences preferences1;
	Intent intent;
	String[] currentPace;


	@Override
	public void onCreate() {
		mContext = getApplicationContext();
		// DType is read only here, so a unit change takes effect only when the service is created
		// again.
		DType=Global.getDistanceTypePrefrences(mContext);
		
		preferences1 = mContext.getSharedPreferences("prefrences", MODE_PRIVATE);
		notifica = preferences1.getBoolean("toggleisCheck", false);
		lastUpdatedTime="00:00:00";
		LocationUpdationUI();
		
	}
	private void LocationUpdationUI() {
		
			System.out.println("Notification:"+preferences1.getString("notificationvalue1", "1"));
			locationMangaer = (LocationManager)getSystemService(LOCATION_SERVICE); 
			// Without either location permission the method returns quietly and the service
			// receives no fixes.
			if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
				return;
			}
			// Asks for GPS fixes at most every 5000 ms and only after at least 1 m of movement,
			// delivered to this listener.
			locationMangaer.requestLocationUpdates(LocationManager.GPS_PROVIDER, 5000,1, this);
		
	}
	@Override
	public void onStart(Intent intent, int startId)
	{
		System.out.println("location Services start");
	}

	@Override
	public IBinder onBind(Intent intent) 
	{
		// Returning null means the service can only be started, not bound.
		return null;
	}
	@Override
	public void onDestroy() 
	{
		super.onDestroy();
		if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			return;
		}
		// Stops fix delivery and empties the segment window.
		locationMangaer.removeUpdates(this);
		firstLocation=null;
		lastLocation=null;
		
	}
	@Override
	public void onLocationChanged(Location location) 
	{
		// A null fix only shows a toast. Otherwise the fix is handed on with the map held
		// statically by NewRouteActivity, which may be null.
		if(location==null){
			MobyiUtils.Toast(mContext,"Sorry we are not getting your location please reset your gps. ");
		}
		else
			onLocationChanged(location, NewRouteActivity.mMap);
	}
	public void onLocationChanged(final Location location,final GoogleMap map) 
	{
		String mydate = null;
		if(location!=null){
			Rlongitude = location.getLongitude();
			Rlatitude = location.getLatitude();
			SimpleDateFormat sdf = new SimpleDateFormat("yy/MM/dd HH:mm:ss");
			Date d;
			try {
				d = new Date();
				mydate = sdf.format(d);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			SharedPreferences.Editor prefs1= preferences1.edit();
			// CurrPaceInCalc grows by one "yy/MM/dd HH:mm:ss#" entry per fix, and the first entry
			// has no leading separator.
			String getCurrentLoc = preferences1.getString("CurrPaceInCalc", "");
			if(getCurrentLoc.length()==0)
				prefs1.putString("CurrPaceInCalc",mydate+"#");
			else
				prefs1.putString("CurrPaceInCalc",getCurrentLoc+mydate+"#");
			prefs1.commit();
			
			if((lastUpdatedTime.length()!=0)& (lastUpdatedTime!=null)){
				// Splits the time into hours, minutes and seconds by position. Any part after the
				// third also lands in lSeconds.
				timeArr=lastUpdatedTime.split(":");
				for(int i=0;i<timeArr.length;i++){
					if(i==0) 
						lHours=timeArr[i];
					else if(i==1)
						lMinutes=timeArr[i];
					else
						lSeconds=timeArr[i];
				}

				double avg_Pace_Seconds=0.0;
				// The pace is seconds per distance unit: "00:10:30" is 630 s, and with a distance of
				// 2.0 that is 315 s, shown as "00:05:15". Each part is floored; a distance of 0 gives 0.
				int tot_Time=Integer.parseInt(lHours)*60*60+Integer.parseInt(lMinutes)*60+Integer.parseInt(lSeconds);
				avg_Pace_Seconds=NewRouteActivity.distance==0 ? 0 : tot_Time /NewRouteActivity.distance;
				double formatedAvg_Pace_Hours=Math.floor(avg_Pace_Seconds/3600.0);
				double formatedAvg_Pace_Minutes =Math.floor((avg_Pace_Seconds/60.0)%60.0);
				double formatedAvg_Pace_Seconds =Math.floor(avg_Pace_Seconds%60.0);
				avgPace=Global.decimTime.format(formatedAvg_Pace_Hours) +":"+ Global.decimTime.format(formatedAvg_Pace_Minutes) +":"+ Global.decimTime.format(formatedAvg_Pace_Seconds);
			}
			
			// The first fix is stored and old overlays are cleared from the map, and the second
			// fix is only stored. From the third fix on, the window slides and the segment from
			// the previous fix to this one is drawn and counted, so the span between the first two
			// fixes is never measured.
			if(firstLocation==null){
				firstLocation=location;
				if(map!=null)
					map.clear();
			}
			else if(lastLocation==null){
				lastLocation=location;
			}
			else{
				try{

					firstLocation=lastLocation;
					lastLocation=location;
					LatLng pos=new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
					// Before the map is ready the segment is still counted, only not drawn.
					if(map!=null)
						map.addPolyline(new PolylineOptions()
						.add(new LatLng(firstLocation.getLatitude(), firstLocation.getLongitude()), new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude()))
						.width(3)
						.color(Color.RED)
						.geodesic(true)
						.zIndex(5)
						);
					
					final LocationBean fromLoc=new LocationBean();
					final LocationBean toLoc=new LocationBean();
					fromLoc.setLati(firstLocation.getLatitude());
					fromLoc.setLongi(firstLocation.getLongitude());
					toLoc.setLati(lastLocation.getLatitude());
					toLoc.setLongi(lastLocation.getLongitude());
					System.out.println("<<Dtype>>"+DType);
					// When DType equals MobyiUtils.MILE the raw Global.CalculationByDistance value
					// is used; any other unit goes through Global.ConvertMileTokm.
					if(DType.equals(MobyiUtils.MILE))
						distance=Global.CalculationByDistance(fromLoc, toLoc);
					else{
						distance=Global.ConvertMileTokm(mContext,Global.CalculationByDistance(fromLoc, toLoc));
					}
					
					// dbDistance always gets the unconverted segment, so it stays in one unit
					// whatever the display setting. NewRouteActivity.distance follows DType
					// instead.
					saveDistance=Global.CalculationByDistance(fromLoc, toLoc);
					NewRouteActivity.distance=NewRouteActivity.distance+distance;
					NewRouteActivity.dbDistance=NewRouteActivity.dbDistance+saveDistance;
					// Calories are recomputed from the whole running total on each fix, not added
					// per segment.
					NewRouteActivity.calBurned=Global.CalCaleryBurned(mContext, NewRouteActivity.WalkType,NewRouteActivity.weiType,NewRouteActivity.weight,NewRouteActivity.distType, NewRouteActivity.distance);
					 currentPace=Global.getCurrentPace(mContext);

					NewRouteActivity.tvdistance.setText(Global.decim.format(NewRouteActivity.distance));
					NewRouteActivity.tvavg_pace.setText(avgPace);
					NewRouteActivity.tvcal_burned.setText(Global.decim.format(NewRouteActivity.calBurned));
					// The pace parts are shown in reverse index order, element 2 first.
					NewRouteActivity.tvcur_pace.setText(currentPace[2]+":"+currentPace[1] +":"+currentPace[0]);
					Global.setCalculationbar(mContext, Global.decim.format(NewRouteActivity.distance),avgPace, Global.decim.format(NewRouteActivity.calBurned));
					
					
					// Appends this fix's coordinates, taken from Rlatitude and Rlongitude, as
					// "lat,long/".
					if(Mypath.length()!=0)
						Mypath=Mypath+Rlatitude+","+Rlongitude+"/";
					else
						Mypath=Rlatitude+","+Rlongitude+"/";
					
					System.out.println("Final My Path:"+Mypath);
					if(notifica){
						String distanceValue=preferences1.getString("notificationvalue1", "1");
						System.out.println("Notification:"+distanceValue);
						// Fires while the total sits within one unit above the threshold. With
						// "1", any total from 1.0 to 2.0 notifies, so each counted fix in that
						// band posts again.
						if(Double.parseDouble(distanceValue)<=NewRouteActivity.distance & Double.parseDouble(distanceValue)+1>=NewRouteActivity.distance){
							DisplayNotification(distanceValue);
						}
					}	
				}
				catch(Exception e){

				}

			}

		}
	}
	@Override
	public void onProviderDisabled(String arg0) 
	{
	}
	@Override
	public void onProviderEnabled(String arg0) 
	{
	}
	@Override
	public void onStatusChanged(String arg0, int arg1, Bundle arg2) 
	{
	}
	/**
	 * Returns the latitude from the location field when it is set, otherwise the last value stored
	 * by onLocationChanged.
	 */
	public double getLatitude()
	{
		// return latitude
		if(location != null)
		{
			Rlatitude = location.getLatitude();
		}
		return Rlatitude;
	}
	/**
	 * Same rule as getLatitude, for longitude.
	 */
	public double getLongitude()
	{
		// return longitude	    
		if(location!= null)
		{
			Rlongitude = location.getLongitude();
		}
		return Rlongitude;
	}
	
	private void DisplayNotification(String distanceValue) {
		System.out.println("in Notificationb method");
		final NotificationManager mgr=(NotificationManager)mContext.getSystemService(NOTIFICATION_SERVICE);
		// With this single fixed id, each new notification replaces the one shown before.
		final int HELLO_ID = 1;

		long when = System.currentTimeMillis();
		{
			// Both branches give the notification auto-cancel and a tap intent that opens
			// NewRouteActivity.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB){
				Intent intent=new Intent(mContext,NewRouteActivity.class);

				@SuppressWarnings("deprecation")	
				PendingIntent pendingIntent=PendingIntent.getActivity(mContext, 0, intent, 0);

				Notification note=new Notification(R.mipmap.ic_launcher,"Track My Walks",when);
				@SuppressWarnings("deprecation")
				Notification.Builder builder =new Notification.Builder(this);
				
				builder.setContentTitle("You complete "+distanceValue +" "+Global.getDistanceTypePrefrences(mContext) +" "+NewRouteActivity.WalkType)
				.setContentText("Track My Walks")
				.setContentIntent(pendingIntent);
				
				note=builder.build();
				note.flags |= Notification.FLAG_AUTO_CANCEL;
				mgr.notify(HELLO_ID,note);
			}
			else{
				// The title and text are the reverse of the other branch: the app name is the
				// title and the distance message is the body.
				Notification note=new Notification.Builder(mContext)
				.setContentTitle("Track My Walks")
				.setContentText("You complete "+distanceValue +" "+Global.getDistanceTypePrefrences(mContext) +" "+NewRouteActivity.WalkType)
				.setSmallIcon(R.mipmap.ic_launcher).build();
				Intent intent=new Intent(mContext,NewRouteActivity.class);

				@SuppressWarnings("deprecation")	
				PendingIntent pendingIntent=PendingIntent.getActivity(mContext, 0, intent, 0);
				note.contentIntent=pendingIntent;
				note.flags |= Notification.FLAG_AUTO_CANCEL;

				mgr.notify(HELLO_ID,note);

			}

		}

	}

}
