/*
 * Lets the user enter a walk or run by hand (origin, destination, start and end times, jog type
 * and average pace), fetches that route from the Google Directions web service and saves it as a
 * Route in the local Database. Dialogs and SetValueActivity results fill the text views and the
 * shared routeBean as the user goes. onClick checks that no view still shows its placeholder,
 * computes the duration and starts DownloadTask, which hands the JSON to ParserTask for distance,
 * path points, calories and storage. The ProgressDialog opened by DownloadTask is dismissed only
 * in ParserTask.onPostExecute, so the two tasks must run in that order.
 */
package com.bravator.dailywalktracker;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.bravator.bean.LocationBean;
import com.bravator.bean.Route;
import com.bravator.dailywalktracker.utils.AdMobUtils;
import com.bravator.database.Database;
import com.bravator.lib.MobyiUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddManuallyRoute extends Activity implements View.OnClickListener {

	Context mContext;
	/**
	 * Built up field by field by the dialogs and listeners below and written to the Database at
	 * the end of ParserTask; it is created once per activity in onCreate.
	 */
	Route routeBean;
	ImageView back, addRoute;
	/**
	 * Initial values for the start (plain) and end (suffix 1) picker dialogs, refreshed from the
	 * current clock just before each date dialog is shown.
	 */
	private int year, year1;
	private int month, month1;
	private int day,day1;
	private int hour, minute,hour1,minute1;
	/**
	 * Ids passed to showDialog and dispatched in onCreateDialog; each date id leads to its
	 * matching time id once a date is set.
	 */
	static final int TIME_DIALOG_ID = 1111;
	static final int TIME_DIALOG_ID1 = 2222;
	private static final int DATE_DIALOG_ID = 0;
	private static final int DATE_DIALOG_ID1 = 1;
	String fStartTime, fEndTime;
	/**
	 * Labels used by onClick for the "Please Enter" messages, indexed in the same order as the
	 * fields are checked.
	 */
	String[] value = { "Origin", "Destination", "Start time", "End Time",
			"Jog Type", "Avg. Pace" };
	LinearLayout ldestination,lavgPace,lorigin,lstartTime,lendTime;
	double calBurned;
	TextView tvavgPace, tvdestination, tvorigin,tvstartTime,tvendTime,tvjogType;
	
	
	String Weight, WeightType, DistanceType;
	String RouteType;
	Global global;
	AdMobUtils ad;
	LinearLayout parent_view;
	ProgressDialog pd;
	double distanceinMile;
	String routeString = "";

	// Variables fetched from Parser
	String origin_txt, destination_txt;
	LocationBean loc;
	ArrayList<LocationBean> arrLoc = new ArrayList<LocationBean>();
	Date d1 = null;
	Date d2 = null;
	String StartTime, EndTime;
	/**
	 * Parses the ActualDate/ActualTime pairs in setTimeDuration; the pattern is 24-hour, matching
	 * what the time listeners write.
	 */
	java.text.SimpleDateFormat format = new java.text.SimpleDateFormat(
			"yyyy/MM/dd HH:mm");
	long diff; // in milisecond

	/**
	 * Indexed by selected, so its order must match the Walk/Run order of the jog type dialog.
	 */
	String[] arrJogType = {MobyiUtils.WALK,MobyiUtils.RUN};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.add_manual_route);
		setStatusBar("#00858F");
		
		ad = new AdMobUtils(this);
		mContext = this;
		global = new Global(mContext);
		routeBean = new Route();
		// Placeholder name; ParserTask replaces it with the origin and destination addresses
		// returned by the service.
		routeBean.setName("New Route");
		routeBean.setIcon("");

		back = (ImageView) findViewById(R.id.btnBack);
		parent_view = (LinearLayout) findViewById(R.id.parent_view);
		addRoute = (ImageView) findViewById(R.id.btnAddRoute);
		lorigin = (LinearLayout) findViewById(R.id.layout_origin);
		ldestination = (LinearLayout) findViewById(R.id.layout_destination);
		lstartTime = (LinearLayout) findViewById(R.id.layout_startTime);
		lendTime = (LinearLayout) findViewById(R.id.layout_endTime);
		lavgPace = (LinearLayout) findViewById(R.id.layout_avgpace);
			
		tvorigin = (TextView) findViewById(R.id.tvorigin);
		tvdestination = (TextView) findViewById(R.id.tvdestination);
		tvstartTime = (TextView) findViewById(R.id.tvdstartTime);
		tvendTime = (TextView) findViewById(R.id.tvendTime);
		tvjogType = (TextView) findViewById(R.id.tvjogtype);
		tvavgPace = (TextView) findViewById(R.id.tvavgPace);

		Global.applyFont(mContext, parent_view);
		addRoute.setOnClickListener(this);

		// Seeds start and end with the current moment, so a duration can be computed even before
		// either picker is used.
		final Calendar c = Calendar.getInstance();
		// The format's ", " separator is what the split below relies on to get the date part and
		// the 12-hour time part with its AM/PM marker.
		String dateTime = new SimpleDateFormat("yyyy-MM-dd, hh:mm:ss a")
				.format(c.getTime());
		String parts[] = dateTime.split(", ");
		CurDate = parts[0];
		CurTime = parts[1];
		CurDate1 = parts[0];
		CurTime1 = parts[1];
		setDefaultDate(CurDate);
		setDefaultTime(CurTime);
		// Start and end share the same seeded values until a picker sets one of them.
		ActualDate1 = ActualDate;
		ActualTime1 = ActualTime;
	}
	/**
	 * Builds ActualTime from an "hh:mm:ss a" string split on the space and on the colons,
	 * appending to whatever ActualTime already holds; it relies on the field's "" initial value
	 * and on being called once, from onCreate.
	 */
	private void setDefaultTime(String time) {
		System.out.println("time:"+time);
		String[] dr = time.split(" ");
		String times[] = dr[0].split(":");
		int hr = Integer.parseInt(times[0]);
		int min = Integer.parseInt(times[1]);
		int sec = Integer.parseInt(times[2]);
		
		if(hr<10){
			ActualTime = ActualTime+"0"+times[0]+":";
		}else{
			ActualTime = ActualTime+times[0]+":";
		}
		
		if(min<10){
			ActualTime = ActualTime+"0"+times[1]+":";
		}else{
			ActualTime = ActualTime+times[1]+":";
		}
		if(sec<10){
			ActualTime = ActualTime+"0"+times[2]+" "+dr[1];
		}else{
			ActualTime = ActualTime+times[2]+" "+dr[1];
		}
	}

	/**
	 * Builds ActualDate in slash order from a "yyyy-MM-dd" string split on dashes, so it can be
	 * parsed by format in setDefaultDate's caller chain via setTimeDuration.
	 */
	private void setDefaultDate(String Date) {
		String[] dr = Date.split("-");
		int month = Integer.parseInt(dr[1]);
		int day = Integer.parseInt(dr[2]);
		
		ActualDate = dr[0]+"/";
		if(month<10){
			ActualDate = ActualDate+"0"+dr[1]+"/";
		}else{
			ActualDate = ActualDate+dr[1]+"/";
		}
		if(day<10){
			ActualDate = ActualDate+"0"+dr[2];
		}else{
			ActualDate = ActualDate+dr[2];
		}
		
	}


	/**
	 * Click handler for the row layouts; origin and destination go to SetValueActivity with
	 * request codes 0 and 1, which onActivityResult uses to route the returned text, while the
	 * other rows open dialogs here.
	 */
	public void LayoutClick(View v) {
		Intent i = new Intent(this, SetValueActivity.class);
		
		switch (v.getId()) {
		case R.id.layout_avgpace:
			showDialogalertforavg();
			break;

		case R.id.layout_destination:
			i.putExtra("data", "Destination");
			startActivityForResult(i, 1);
			break;

		case R.id.layout_endTime:
			showDatePickerDialogforendtime(v);
			break;
		case R.id.layout_jogType:
			showDialogforjog(v);
			break;
		case R.id.layout_origin:
			i.putExtra("data", "Origin");
			startActivityForResult(i, 0);
			break;
		case R.id.layout_startTime:
			showDatePickerDialog(v);
			break;
		}
	}

	/**
	 * Status bar colouring needs API 21; older devices keep the default bar.
	 */
	void setStatusBar(String color) {
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.setStatusBarColor(Color.parseColor(color));

		}
	}

	public void BackClick(View v) {
		finish();
	}
	
	/**
	 * Index of the chosen jog type, shared by the dialog (as its checked item) and onResume (to
	 * restore the text and routeBean type).
	 */
	private int selected=0;
	
	public void showDialogforjog(View v) {
		final CharSequence[] items = {"Walk","Run"};
		  
	    AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    builder.setTitle("Jog Type");
	    builder.setPositiveButton("Done", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
	    // Choosing an item updates the text view, routeBean and RouteType at once; the Done button
	    // only closes the dialog.
	    builder.setSingleChoiceItems(items, selected, new DialogInterface.OnClickListener() {
	    	
	        public void onClick(DialogInterface dialog, int item) {
	        	selected=item;
	        	if("Walk".equals(items[item]))
				{
					tvjogType.setText("Walk");
				}
				 else if("Run".equals(items[item]))
						{
							tvjogType.setText("Run");
						}
	        	
	        	routeBean.setType(tvjogType.getText().toString());
	        	RouteType = tvjogType.getText().toString();
	            
	        }
	        
	    });
	    AlertDialog alert = builder.create();
	    alert.show();
	}

	/**
	 * Shows two pickers for a pace of minutes and seconds and writes it as zero-padded "mm:ss" to
	 * both the text view and routeBean; Cancel leaves both unchanged.
	 */
	private void showDialogalertforavg() {
		final Dialog dialog = new Dialog(this);
		dialog.setTitle("Add Avg.Pace");
		dialog.setContentView(R.layout.dialog);
		Button okButton = (Button) dialog.findViewById(R.id.button1);
		Button cancelButton = (Button) dialog.findViewById(R.id.button2);
		final NumberPicker secondPicker = (NumberPicker) dialog
				.findViewById(R.id.numberPicker1);
		final NumberPicker minutePicker = (NumberPicker) dialog
				.findViewById(R.id.numberPicker2);
		secondPicker.setMaxValue(59);
		secondPicker.setMinValue(0);
		secondPicker.setWrapSelectorWheel(false);
		
		
		// Display labels for the minute picker's values 0 to 10, so its value equals the number of
		// minutes shown.
		String[] nums = { "00", "01", "02", "03", "04", "05", "06", "07",
				"08", "09", "10" };
		minutePicker.setMaxValue(nums.length-1);
		minutePicker.setMinValue(0);
		minutePicker.setDisplayedValues(nums);

		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The branches pad each part below 10 with a leading zero: minute 5 and second 7
				// give "05:07", 5 and 30 give "05:30", and 10 and 7 reach the last branch to give
				// "10:07".
				if (minutePicker.getValue() < 10 && secondPicker.getValue() < 10)
				{
					tvavgPace.setText("0"+minutePicker.getValue() + ":0"+secondPicker.getValue());
					routeBean.setAvgpace("0"+minutePicker.getValue() + ":0" + secondPicker.getValue());
				}
				else 
				if (secondPicker.getValue() >= 10 && minutePicker.getValue() < 10)
				{
					tvavgPace.setText("0"+minutePicker.getValue() + ":"+secondPicker.getValue());
					routeBean.setAvgpace("0"+minutePicker.getValue() + ":"+secondPicker.getValue());
				}
				else
				{
					tvavgPace.setText(minutePicker.getValue() + (secondPicker.getValue() < 10 ? ":0" : ":")+secondPicker.getValue());
					routeBean.setAvgpace(minutePicker.getValue() + (secondPicker.getValue() < 10 ? ":0" : ":")+secondPicker.getValue());
				}
				dialog.dismiss();

			}
		});
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}
		});
		dialog.show();
	}

	/**
	 * Resets the start picker's initial values to now before showing it; the date listener then
	 * chains to the time dialog.
	 */
	public void showDatePickerDialog(View v) {
		final Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);
		hour = c.get(Calendar.HOUR_OF_DAY);
		minute = c.get(Calendar.MINUTE);
		showDialog(DATE_DIALOG_ID);
		

	}
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DATE_DIALOG_ID:
			return new DatePickerDialog(this, dateSetListener, year, month, day);
		case DATE_DIALOG_ID1:
			return new DatePickerDialog(this, dateSetListener1, year1, month1, day1);
		case TIME_DIALOG_ID:
			return new TimePickerDialog(this, timePickerListener, hour, minute,
					false);
		case TIME_DIALOG_ID1:
			return new TimePickerDialog(this, timePickerListener1, hour1, minute1,
					false);
		}
		return null;
	}
	/**
	 * Keeps two forms of the chosen start date: CurDate "yyyy-MM-dd" for display and routeBean,
	 * and ActualDate "yyyy/MM/dd" for parsing. monthOfYear is zero-based, so March (2) becomes
	 * "03".
	 */
	private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			CurDate=year+"-";
			monthOfYear = monthOfYear + 1;
			ActualDate = year+"/";
			if(monthOfYear<10){
				ActualDate = ActualDate+"0"+monthOfYear+"/";
				CurDate = CurDate+"0"+monthOfYear+"-";
			}else{
				ActualDate = ActualDate+monthOfYear+"/";
				CurDate = CurDate+monthOfYear+"-";
			}
			if(dayOfMonth<10){
				ActualDate = ActualDate+"0"+dayOfMonth;
				CurDate = CurDate+"0"+dayOfMonth;
			}else{
				ActualDate = ActualDate+dayOfMonth;
				CurDate = CurDate+dayOfMonth;
			}
			
			showDialog(TIME_DIALOG_ID);
		}
	};
	
	String CurDate="",CurTime="",ActualTime="",CurDate1="",CurTime1="",ActualTime1="";
	String ActualDate,timVal,ActualDate1,timVal1;
	/**
	 * Keeps two forms of the start time: ActualTime in 24-hour "H:mm" for parsing, and CurTime in
	 * 12-hour "h:mm:00 AM/PM" for display. For 21:05 these are "21:05" and "9:05:00 PM"; hour 0
	 * shows as 12 AM and hour 12 stays 12 PM.
	 */
	private TimePickerDialog.OnTimeSetListener timePickerListener = new TimePickerDialog.OnTimeSetListener() {
		public void onTimeSet(TimePicker view, int selectedHour, int selectedMinute) {

			ActualTime = selectedHour+":";
			// AM/PM is decided from the 24-hour value before the hour is converted below.
			if (selectedHour >= 12) {
				timVal = "PM";
			} else {
				timVal = "AM";
			}

			if (selectedHour == 0) {
				selectedHour = 12;
			} else if ((selectedHour > 0) & (selectedHour > 12))
				selectedHour = selectedHour - 12;

			if (selectedMinute < 10)
			{
				CurTime= selectedHour + ":"
				+ "0" + selectedMinute + ":00 " +  timVal;
				ActualTime = ActualTime+"0"+selectedMinute;
				updateUI();
			}
			else
			{
				CurTime= selectedHour + ":"
				+ selectedMinute + ":00 " + timVal;
				ActualTime = ActualTime+selectedMinute;
				updateUI();
				
			}
		}

		// The start time shown, saved as the route's start, and the route's date all come from the
		// start date and time; the end side sets no date.
		private void updateUI() {

			tvstartTime.setText(CurDate+", "+CurTime);
			routeBean.setDate(CurDate);
			routeBean.setStartTime(CurDate+", "+CurTime);

		}

		};
		
		/**
		 * Same as the start date listener, but writes the end fields and chains to the end time
		 * dialog.
		 */
		private DatePickerDialog.OnDateSetListener dateSetListener1 = new DatePickerDialog.OnDateSetListener() {
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				CurDate1=year+"-";
				monthOfYear = monthOfYear + 1;
				ActualDate1 = year+"/";
				if(monthOfYear<10){
					ActualDate1 = ActualDate1+"0"+monthOfYear+"/";
					CurDate1 = CurDate1+"0"+monthOfYear+"-";
				}else{
					ActualDate1 = ActualDate1+monthOfYear+"/";
					CurDate1 = CurDate1+monthOfYear+"-";
				}
				if(dayOfMonth<10){
					ActualDate1 = ActualDate1+"0"+dayOfMonth;
					CurDate1 = CurDate1+"0"+dayOfMonth;
				}else{
					ActualDate1 = ActualDate1+dayOfMonth;
					CurDate1 = CurDate1+dayOfMonth;
				}
				
				showDialog(TIME_DIALOG_ID1);
			}
		};
		
		
		/**
		 * Same conversion as the start time listener, writing ActualTime1, CurTime1 and timVal1
		 * for the end time.
		 */
		private TimePickerDialog.OnTimeSetListener timePickerListener1 = new TimePickerDialog.OnTimeSetListener() {
			public void onTimeSet(TimePicker view, int selectedHour, int selectedMinute) {

				ActualTime1 = selectedHour+":";
				if (selectedHour >= 12) {
					timVal1 = "PM";
				} else {
					timVal1 = "AM";
				}

				if (selectedHour == 0) {
					selectedHour = 12;
				} else if ((selectedHour > 0) & (selectedHour > 12))
					selectedHour = selectedHour - 12;

				if (selectedMinute < 10)
				{
					CurTime1= selectedHour + ":"
					+ "0" + selectedMinute + ":00 " +  timVal1;
					ActualTime1 = ActualTime1+"0"+selectedMinute;
					updateUI1();
				}
				else
				{
					CurTime1= selectedHour + ":"
					+ selectedMinute + ":00 " + timVal1;
					ActualTime1 = ActualTime1+selectedMinute;
					updateUI1();
					
				}
			}

			private void updateUI1() {

				tvendTime.setText(CurDate1+", "+CurTime1);
				routeBean.setEndTime(CurDate1+", "+CurTime1);
			}

			};
	/**
	 * Resets the end picker's initial values to now before showing it.
	 */
	public void showDatePickerDialogforendtime(View v) {
		final Calendar c = Calendar.getInstance();
		year1 = c.get(Calendar.YEAR);
		month1 = c.get(Calendar.MONTH);
		day1 = c.get(Calendar.DAY_OF_MONTH);
		hour1 = c.get(Calendar.HOUR_OF_DAY);
		minute1 = c.get(Calendar.MINUTE);
		showDialog(DATE_DIALOG_ID1);
		

	}

	// AsyncTask to download url.
	private class DownloadTask extends AsyncTask<String, Void, String> {

		// Downloading data in non-ui thread

		@Override
		protected String doInBackground(String... url) {
			// For storing data from web service
			String data = "";
			// Any failure is only logged and "" is returned, which makes the JSON parse in
			// ParserTask throw and leads to the error message.
			try {
				// Fetching the data from web service
				data = downloadUrl(url[0]);
			} catch (Exception e) {
				Log.d("Background Task", e.toString());
			}
			return data;
		}

		@Override // before executing doInBackground()
		protected void onPreExecute() {
			super.onPreExecute();
			// Held in a field because ParserTask, not this task, dismisses it.
			pd = new ProgressDialog(AddManuallyRoute.this);
			pd.setCancelable(false);
			pd.setMessage("Please wait...");
			pd.show();

		}

		// Executes in UI thread, after the execution of
		// doInBackground()
		@Override // Transfers the data to ParserTask - non UI Thread.
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			// Parsing runs as a second background task, started from the UI thread once the
			// download is done.
			ParserTask parserTask = new ParserTask();

			// Invokes the thread for parsing the JSON data
			parserTask.execute(new String[] { result });

		}
	}

	/** A class to parse the Google Directions result in JSON format */
	private class ParserTask extends  AsyncTask<String, Integer, List<List<HashMap<String, String>>>> {

		// Parsing the data in non-ui thread
		@Override
		protected List<List<HashMap<String, String>>> doInBackground(
				String... jsonData) {

			// Any JSON or cast failure inside the try jumps to the catch, which sets routes to
			// null so onPostExecute shows the error message.
			JSONObject jObject;
			List<List<HashMap<String, String>>> routes = null;

			try {
				jObject = new JSONObject(jsonData[0]);
				if (jObject == null) {
					Global.alertMessage("Enter valid Origin and Destination",
							AddManuallyRoute.this);
				}

				// Read before the status check, so a reply without a "routes" array ends in the
				// catch as well.
				JSONArray jRoutes = jObject.getJSONArray("routes");

				if (jObject.getString("status").toLowerCase().equals("ok")) {

					System.out.println("RESPONSE is Ok");

					for (int i = 0; i < jRoutes.length(); i++) {

						JSONArray jLegs = ((JSONObject) jRoutes.get(i))
								.getJSONArray("legs");

						for (int j = 0; j < jLegs.length(); j++) {

							// Each leg overwrites the address and distance fields, so the values
							// saved are those of the last leg read.
							origin_txt = (String) ((JSONObject) jLegs.get(j))
									.get("start_address");

							destination_txt = (String) ((JSONObject) jLegs
									.get(j)).get("end_address");

							// Value is in meter
							int distanceInMeter = (Integer) ((JSONObject) ((JSONObject) jLegs
									.get(j)).get("distance")).get("value");

							// The distance is taken from its value in metres: the text may be in
							// metres ("850 m") or kilometres ("5.3 km").
							double disKm = distanceInMeter / 1000.0;
							// For a leg of 850 m, disKm is 0.85 before conversion; the result in
							// miles is also kept in distanceinMile for the calorie step.
							distanceinMile = Global.ConvertKMtoMile(mContext,
									disKm);
							routeBean.setDistance(distanceinMile);
						}
					}

					routeBean.setName(origin_txt + "\n" + destination_txt);
					DirectionsJSONParser parser = new DirectionsJSONParser();
					// Starts parsing data
					routes = parser.parse(jObject);

					System.out.println("Routes Size:" + routes.size());
					// Traversing through all the routes
					for (int i = 0; i < routes.size(); i++) {

						// Each path is a list of points whose "lat" and "lng" strings are parsed
						// to doubles and collected in arrLoc in order.
						List<HashMap<String, String>> path = routes.get(i);

						for (int j = 0; j < path.size(); j++) {
							loc = new LocationBean();
							HashMap<String, String> point = path.get(j);
							double lat = Double
									.parseDouble(point.get("lat"));
							double lng = Double
									.parseDouble(point.get("lng"));

							System.out.println("lat:" + lat);
							System.out.println("longi:" + lng);

							loc.setLati(lat);
							loc.setLongi(lng);
							arrLoc.add(loc); // Storing values in arraylist
						}
					}
					System.out.println("ARR LOCATION SIZE:" + arrLoc.size());

					// Serialises every point as "lat,lng/" with no separator between entries, so
					// two points give for example "12.5,77.6/12.6,77.7/".
					for (int k = 0; k < arrLoc.size(); k++) {
						String temp = arrLoc.get(k).getLati() + ","
								+ arrLoc.get(k).getLongi() + "/";
						routeString = routeString + temp;

					}

					routeBean.setRoute(routeString);

					// RouteType is the jog type chosen last, in the dialog or by onResume.
					if (RouteType.equals(MobyiUtils.WALK)) {			
						// Distance is passed in miles with the MILE unit, and weight with its unit
						// from the preferences loaded in onResume.
						calBurned = Global.CalCaleryBurned(mContext,
								MobyiUtils.WALKING, WeightType, Weight,
								MobyiUtils.MILE, distanceinMile);
					} else if (RouteType.equals(MobyiUtils.RUN)) {
						calBurned = Global.CalCaleryBurned(mContext,
								MobyiUtils.RUNNING, WeightType, Weight,
								MobyiUtils.MILE, distanceinMile);

					}
					routeBean.setCalory(calBurned);
					// The route is saved here on the background thread, before onPostExecute
					// reports success.
					Database db = new Database(mContext);
					db.addRoute(routeBean);
					db.close();

				} else {
					Global.alertMessage(
							"Please Enter valid origin and destination",
							AddManuallyRoute.this);
					routes = null;
				}

			} catch (Exception e) {
				e.printStackTrace();
				routes = null;
			}

			return routes;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		// Executes in UI thread, after the parsing process
		@Override
		protected void onPostExecute(List<List<HashMap<String, String>>> result) {

			// Closes the dialog opened in DownloadTask.onPreExecute; success then closes the
			// screen, while failure keeps it open for correction.
			pd.dismiss();
			if (result == null) {
				Global.alertMessage("Please Enter valid origin and destination",
						AddManuallyRoute.this);

			} else {

				Global.alertMessage("Succefully Added", AddManuallyRoute.this);
				finish();
			}

		}

	}

	/** A method to download json data from url */
	private String downloadUrl(String strUrl) throws IOException {
		// Returned unchanged as "" if anything in the try fails, because data is set only after
		// the whole body has been read.
		String data = "";
		InputStream iStream = null;
		HttpURLConnection urlConnection = null;
		try {
			URL url = new URL(strUrl);

			// Creating an http connection to communicate with url
			urlConnection = (HttpURLConnection) url.openConnection();

			// Connecting to url
			urlConnection.connect();

			// Reading data from url
			iStream = urlConnection.getInputStream();

			BufferedReader br = new BufferedReader(new InputStreamReader(
					iStream));

			StringBuffer sb = new StringBuffer();

			String line = "";
			// Lines are joined without newlines, which is harmless for JSON.
			while ((line = br.readLine()) != null) {
				sb.append(line);
			}

			data = sb.toString();

			br.close();

		} catch (Exception e) {
			Log.d(" while downloading url", e.toString());
		} finally {
			if (iStream != null)
				iStream.close();
			urlConnection.disconnect();
		}
		return data;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		System.out.println("REQUEST CODE:" + requestCode);
		String value = null;

		if (resultCode == RESULT_OK) {
			// Only a RESULT_OK reply is read; cancelling SetValueActivity leaves the fields as
			// they were.
			value = data.getStringExtra("value");

			switch (requestCode) {
			case 0:
				System.out.println("RESULT:" + value);
				tvorigin.setText(value);
				break;

			case 1:
				tvdestination.setText(value);
				break;

			// Code 5 also stores the pace in routeBean, unlike origin and destination, which are
			// read from the text views in onClick.
			case 5:
				tvavgPace.setText(value);
				routeBean.setAvgpace(value);
				break;
		}

		}

	}

	public void onClick(View v) {
		// Each field counts as unset while its view still shows the placeholder text; the first
		// unset one, in the order of value, is the one reported.
		if (tvorigin.getText().toString().equals("Add Origin"))
			Global.alertMessage("Please Enter " + value[0], AddManuallyRoute.this);
		else if (tvdestination.getText().toString().equals("Add Destination"))
			Global.alertMessage("Please Enter " + value[1], AddManuallyRoute.this);
		else if (tvstartTime.getText().toString().equals("Add Start Time"))
			Global.alertMessage("Please Enter " + value[2], AddManuallyRoute.this);
		else if (tvendTime.getText().toString().equals("Add End Time"))
			Global.alertMessage("Please Enter " + value[3], AddManuallyRoute.this);
		else if (tvjogType.getText().toString().equals("Add Jog Type"))
			Global.alertMessage("Please Enter " + value[4], AddManuallyRoute.this);
		else if (tvavgPace.getText().toString().equals("Add Avg. Pace"))
			Global.alertMessage("Please Enter " + value[5], AddManuallyRoute.this);
		else {
			
			// The duration is checked before any request, so a failed check shows its own alert
			// and nothing is downloaded.
			if(MobyiUtils.isNetworkConnection(mContext))
			{
				if(setTimeDuration())
				{
					String origin = tvorigin.getText().toString();
					String destination = tvdestination.getText().toString();
					
					// Runs of whitespace in both places become one space before URL encoding.
					origin = origin.replaceAll("\\s+", " ");
					destination = destination.replaceAll("\\s+", " ");
					
					
					// Origin and destination are sent as typed text; the service resolves them to
					// addresses and coordinates.
					String url = getDirectionsUrl(origin, destination);
					System.out.println("value of origin:"+origin+"\n"+destination);
					DownloadTask downloadTask = new DownloadTask();

					// Start downloading json data from Google Directions API            
					downloadTask.execute(url);
				}
			
			}
			else
			{
				Global.alertMessage("Internet Connection is not Available", AddManuallyRoute.this);
			}
			}

		

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Weight, weight type and distance type are read on every resume, so changes made
		// elsewhere in preferences reach the calorie step.
		Weight = Global.getWeightPrefrences(mContext);
		WeightType = Global.getWeightTypePrefrences(mContext);
		DistanceType = Global.getDistanceTypePrefrences(mContext);
		// Shows the jog type last chosen in the dialog, the first entry until one is chosen.
		tvjogType.setText(arrJogType[selected]);
		RouteType = arrJogType[selected];
		routeBean.setType(arrJogType[selected]);
		
	}
	// function for calculating Time Diffrence
	private Boolean setTimeDuration() {
	
		
		 // Joins the date and time fields written by onCreate or the pickers into strings for
		 // format.
		 fStartTime = ActualDate+" "+ActualTime;
		

		 fEndTime = ActualDate1+" "+ActualTime1;
		 
		 System.out.println("In setTimeDurationS:"+fStartTime+"E:"+fEndTime);
	

		try {

			 d1 = format.parse(fStartTime);
			 d2 = format.parse(fEndTime);

			// in milliseconds
			diff = d2.getTime() - d1.getTime();
			System.out.println("DATE DIFF:"+diff);
			
			// End before start is rejected with an alert; equal times pass and give "00:00:00".
			if(diff<0){
					Global.alertMessage("Endtime is bigger then StartTime", this);
					
					return false;
				}else{

				System.out.println("Else");
					// Days are folded into the hour count: 90 minutes gives 0 days, 1 hour, 30
					// minutes, so "01:30:00"; 26 hours 5 minutes gives 1 day and 2 hours, hour 26,
					// so "26:05:00".
					long diffMinutes = diff / (60 * 1000) % 60;
					long diffHours = diff / (60 * 60 * 1000) % 24;
					long diffDays = diff / (24 * 60 * 60 * 1000);
		
					long hour = diffHours + diffDays * 24;
					
					String h = hour < 10 ? "0" + hour : "" + hour;
					String m = diffMinutes < 10 ? "0" + diffMinutes : ""
							+ diffMinutes;
			
					String time = h + ":" + m + ":00";
					routeBean.settimeDuration(time);
			
					return true;
				}

		} catch (Exception e) {
			// Reached when either string fails to parse; false makes onClick start no download.
			Global.alertMessage("Something wrong with Date and Time.", this);
		}

		return false;
	}
	/**
	 * Builds a Directions request for walking with a single route; URL encoding turns "Park
	 * Street" into "Park+Street".
	 */
	private String getDirectionsUrl(String origin, String dest) {

		try {
			origin = URLEncoder.encode(origin, "UTF-8");
			dest = URLEncoder.encode(dest, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is always available
		}

		// Origin of route

		String str_origin = "?origin=";
		// Destination of route

		String str_dest = "&destination=" + dest;

		// Sensor disabled
		String sensor = "&sensor=false";
		String mode = "&mode=walking";
		String alter = "&alternatives=false";

		// Building the parameters to the web service
		String parameters = str_origin + origin + str_dest + sensor + mode
				+ alter;

		// Output format
		String output = "json";

		// Building the url to the web service
		String url = "http://maps.googleapis.com/maps/api/directions/"
				+ output + parameters;

		return url;
	}

	/**
	 * Layout click handler that closes the screen without saving, as BackClick does.
	 */
	public void BackButtonPress(View v)
	{
		finish();
		
	}
	
	@Override
	public void onBackPressed() 
	{
		super.onBackPressed();
	
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
