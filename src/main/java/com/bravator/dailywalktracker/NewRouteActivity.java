/*
 * Runs a walk or run tracking screen: the user picks walk or run, Start launches a timer service
 * and a location service, and Finish offers Save or Discard for the session. Session state lives
 * in static fields here and in Global and LocationService, so the totals, the path string and the
 * photo list outlive the activity being recreated. Broadcasts with the update-progress action
 * reach updateUI through a receiver that start, resume and Play register, and that pause, Pause
 * and reset remove. Saving resets the screen first, then an AsyncTask writes a Route built from
 * those statics to the Database.
 */
package com.bravator.dailywalktracker;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.LatLng;
import com.bravator.bean.LocationBean;
import com.bravator.bean.Route;
import com.bravator.dailywalktracker.utils.MarshMallowPermission;
import com.bravator.database.Database;
import com.bravator.iphone.menu.CustomMenu;
import com.bravator.lib.ErrorDialogFragment;
import com.bravator.lib.MobyiUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;

/**
 * Also takes GoogleApiClient connection callbacks; only onConnected acts, centering the map on the
 * last known location.
 */
public class NewRouteActivity extends FragmentActivity implements GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener {

	/**
	 * Request codes matched in onActivityResult; CameraActivity starts the capture with
	 * PICK_FROM_CAMERA.
	 */
	private static final int CROP_FROM_CAMERA = 2;
	private static final int PICK_FROM_CAMERA = 1888;

	private GoogleApiClient mGoogleApiClient;
	private LocationRequest mLocationRequest;

	LinearLayout parent_view,ll_chronometer, all_equations;
	public static TextView tvWeight, tvdistance, tvavg_pace, tvcur_pace, tvcal_burned,
			tvsessionTime;
	ImageView ivRun, ivWalk, ivPlay, ivStart, camera, plus;
	SupportMapFragment mapFragment;
	/**
	 * Millisecond offset taken off the clock when a fresh session starts; at "0" the timer base is
	 * the current time.
	 */
	private String seconds = "0";
	/**
	 * imageName holds the file name of the photo being captured, so a cancelled capture can remove
	 * it again from Global.imagnameurl.
	 */
	public static String weight, imageName = "";
	public static String weiType = "", distType = "";
	/**
	 * mUri and file point at the same capture target; onActivityResult reads the image through
	 * mUri and writes it back to file.
	 */
	private Uri mUri;
	/**
	 * Read from preferences in each onResume; when true, a resumed session only gets its receiver
	 * back and the services are not restarted.
	 */
	private Boolean backTracking;
	File file;

	private Context mContext;
	Route route;
	HashMap<Integer, String> menuItems = new HashMap<Integer, String>();
	/**
	 * Refreshed in each onResume that gets past the permission check; startClick refuses to start
	 * while it is false.
	 */
	private Boolean isGpsOn = false;
	ProgressDialog dialog;
	/**
	 * Play services status from the last onResume; the Start button shows an error dialog instead
	 * of starting unless it is SUCCESS.
	 */
	int resultCode;
	LocationBean loc;

	/**
	 * Session timestamps in the form returned by getDateAndTime; startDate holds only the date
	 * part, copied from CurDate.
	 */
	public static String startDate, startTime, endTime;
	public static String CurDate;
	/**
	 * Zeroed at each start and after each save; dbDistance and calBurned go into the saved route
	 * after rounding through Global.decim.
	 */
	public static double distance, dbDistance, calBurned;
	/**
	 * type is stored on the saved route; WalkType holds the matching MobyiUtils constant. Both
	 * default to walking.
	 */
	public static String type = "Walk";
	public static String WalkType = "walking";
	/**
	 * Set when the map fragment reports ready in onResume; until then onConnected's camera move
	 * fails inside its catch.
	 */
	public static GoogleMap mMap;
	/**
	 * Copy of LocationService.Mypath taken in SaveData before the services are stopped.
	 */
	String mypath;
	String[] CurrentPace;
	Global global;
	String finalSplit[];

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// setContentView calls onContentChanged, which binds every view field, so parent_view and
		// the buttons are set before applyFont and the listeners below use them.
		setContentView(R.layout.activity_main_screen);
		System.out.println("onCreate...");
		mContext = this;
		dialog = new ProgressDialog(this);
		global = new Global(mContext);
		global.applyFont(mContext, parent_view);
		mGoogleApiClient = new GoogleApiClient.Builder(this)
				.addApi(LocationServices.API)
				.addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this).build();
		// This second client, which adds the app indexing API, replaces the first and is the one
		// onStart connects.
		mGoogleApiClient = new GoogleApiClient.Builder(this)
				.addApi(LocationServices.API)
				.addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this)
				.addApi(AppIndex.API).build();

		// If camera or fine location permission is missing, the app's system settings page opens
		// so the user can grant them there.
		if((! new MarshMallowPermission(this).checkPermissionForCamera()) || (! checkPermission())) {
			startInstalledAppDetailsActivity(this);
			Toast.makeText(getApplicationContext(), "Please Provide Permissions", Toast.LENGTH_SHORT).show();
		}
		// //CLICKS// //
		ivRun.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Run and Walk swap their active images and set both type fields; Start disables
				// the two buttons until Finish is pressed.
				ivRun.setImageResource(R.drawable.run_btn_active);
				ivWalk.setImageResource(R.drawable.walk_btn);
				WalkType = MobyiUtils.RUNNING;
				type = MobyiUtils.RUN;
			}
		});

		ivWalk.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ivWalk.setImageResource(R.drawable.walk_btn_active);
				ivRun.setImageResource(R.drawable.run_btn);
				WalkType = MobyiUtils.WALKING;
				type = MobyiUtils.WALK;
			}
		});

		// // BUTTON CLICK // //
		ivStart.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// The first press starts a session; the next press, while Global.FlagStartFinish
				// is true, stamps endTime, enables the type buttons again and opens the
				// Save/Discard menu.
				if (resultCode == ConnectionResult.SUCCESS) {
					if (!Global.FlagStartFinish) {
						ivRun.setClickable(false);
						ivWalk.setClickable(false);
						startClick();
					} else {
						ivRun.setClickable(true);
						ivWalk.setClickable(true);
						endTime = getDateAndTime();
						onCreateOptionsMenu();
					}
				} else {
					Dialog errorDialog = GooglePlayServicesUtil
							.getErrorDialog(resultCode, NewRouteActivity.this,
									0);

					if (errorDialog != null) {

						ErrorDialogFragment errorFragment = new ErrorDialogFragment();

						errorFragment.setDialog(errorDialog);

						errorFragment.show(getSupportFragmentManager(),
								getString(R.string.app_name));
					}
				}

			}
		});
		//
		// // CLICK TO PLAY PAUSE BUTTON
		ivPlay.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Global.isPause is set only while a session is started, so Play/Pause just shows
				// a hint before Start.
				if (!Global.isPause) {
					MobyiUtils.Toast(mContext, "Please Start Timer");
				} else {
					// Pausing stops the clock runnable and both services and drops the receiver.
					// Resuming moves Global.startTime back by Global.elapsedTimeActi, e.g. 90000
					// ms elapsed at time T gives a base of T - 90000, so the clock continues from
					// where it stopped, and the time service gets that elapsed value as "stage".
					if (!Global.FlagPlauseResume) {
						ivPlay.setImageResource(R.drawable.pause);
						Global.FlagPlauseResume = true;
						Global.mHandler.removeCallbacks(Global.startTimer);
						mContext.stopService(new Intent(mContext,
								TimeService.class));
						mContext.stopService(new Intent(mContext,
								LocationService.class));
						unregisterClock();
					} else {
						ivPlay.setImageResource(R.drawable.play);
						Global.FlagPlauseResume = false;
						Global.startTime = System.currentTimeMillis()
								- Global.elapsedTimeActi;
						Global.mHandler.removeCallbacks(Global.startTimer);
						Global.mHandler.postDelayed(Global.startTimer, 0);

						Intent startTimer = new Intent(mContext,
								TimeService.class);
						startTimer.putExtra("stage",
								"" + Global.elapsedTimeActi);
						mContext.startService(startTimer);
						registerReceiver(broadcastReceiver, new IntentFilter(
								"com.mobyi.tracking.updateprogress"));
						Intent startLocation = new Intent(mContext,
								LocationService.class);
						mContext.startService(startLocation);
					}
				}
			}

		});
		// Opens the manual route entry screen; the button is hidden while a session runs and shown
		// again on reset.
		plus.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent my = new Intent(mContext, AddManuallyRoute.class);
				startActivity(my);
			}
		});

		//
		// // CAMERA CLICK
		camera.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Below Android M permissions come with the install, so capture starts directly.
				if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
					CameraActivity();
				}
				else
				{

					if(new MarshMallowPermission(NewRouteActivity.this).checkPermissionForCamera()){
						CameraActivity();
					}
					else {
						startInstalledAppDetailsActivity(NewRouteActivity.this);
						Toast.makeText(getApplicationContext(),"Please Provide Permissions",Toast.LENGTH_LONG).show();
					}
				}
			}
		});
		//
		String dir_fav = Global.path;
		// mkdir creates only the last directory level, so the parent of Global.path must already
		// exist.
		File dirNew = new File(dir_fav);
		if (!dirNew.exists()) {
			dirNew.mkdir();
		}

	}

	/**
	 * Opens the system details page for this app's own package, where the user can change its
	 * permissions.
	 */
	public void startInstalledAppDetailsActivity(final Activity context) {
		final Intent i = new Intent();
		i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		i.setData(Uri.fromParts("package", getPackageName(), null));
		startActivity(i);
	}



	/**
	 * Names the file from the current millis plus a random 0 to 9999, e.g. millis 123456 and rand
	 * 42 give "Walk12345642.jpg". The name is added with a trailing comma to Global.imagnameurl
	 * before the result is known; a cancelled capture removes it again.
	 */
	private void CameraActivity() {
		String dir_fav = Global.path;
		File dirNew = new File(dir_fav);
		if (!dirNew.exists()) {
			dirNew.mkdir();
		}

		Random r = new Random();
		int rand = r.nextInt(10000);

		imageName = "Walk" + System.currentTimeMillis() + rand + ".jpg";
		Global.imagnameurl = Global.imagnameurl + imageName + ",";
		file = new File(dirNew, imageName);

		// Any earlier file with that name is removed so the camera writes a fresh one.
		if (file.exists())
			file.delete();
		Intent intent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		// EXTRA_OUTPUT makes the camera write the full-size image to this file.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		mUri = Uri.fromFile(file);
		startActivityForResult(intent, PICK_FROM_CAMERA);

	}

	/******************************* Get date and time ************************************/
	protected String getDateAndTime() {

		// *** DATE & TIME SEPARATE *** //
		Date d = new Date();
		// Formats the 24-hour clock with an AM/PM marker, then turns hours above 12 into 12-hour
		// form: "15:04:09 PM" gives "3:04:09 PM", and parsing drops a leading zero, so "09:05:00
		// AM" gives "9:05:00 AM".
		CharSequence s = new SimpleDateFormat("HH:mm:ss a").format(d);

		System.out.println("Ftime:" + s);
		String dateAndTime = s.toString();

		String FinalTime = "";
		String DateAndTime[] = dateAndTime.split(" ");
		// Index 1 after splitting on the space is the AM/PM marker.
		String amPm = DateAndTime[1];
		int Hrs = Integer.parseInt(DateAndTime[0].split(":")[0]);
		if (Hrs > 12)
			Hrs = Hrs - 12;
		else
			Hrs = Integer.parseInt(DateAndTime[0].split(":")[0]);

		String Min = DateAndTime[0].split(":")[1];
		String Sec = DateAndTime[0].split(":")[2];

		FinalTime = Hrs + ":" + Min + ":" + Sec + " " + amPm;

		// *** DATE *** //
		final Calendar c = Calendar.getInstance();
		int mYear = c.get(Calendar.YEAR);
		int mMonth = c.get(Calendar.MONTH) + 1;
		int mDay = c.get(Calendar.DAY_OF_MONTH);
		// Builds CurDate as year-month-day with month and day padded to two digits, e.g. year Y,
		// month 3, day 7 gives "Y-03-07". The static is overwritten on every call, and startClick
		// reads it right after.
		CurDate = mYear + "-";
		if (mMonth < 10)
			CurDate = CurDate + "0" + mMonth + "-";
		else
			CurDate = CurDate + mMonth + "-";
		if (mDay < 10)
			CurDate = CurDate + "0" + mDay;
		else
			CurDate = CurDate + mDay;

		System.out.println("curDate:" + CurDate);
		// Returns date and time joined by ", ", e.g. "Y-03-07, 3:04:09 PM".
		return CurDate + ", " + FinalTime;
	}

	/******************************* Receive images... ************************************/
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		System.out.println("<<on Activity result..>>Request Code:"
				+ requestCode);

		switch (requestCode) {

		case PICK_FROM_CAMERA:
			System.out.println("<<pick from camera..>>");
			// A cancelled shot leaves no photo, so its name leaves the icon list.
			if (resultCode != RESULT_OK) {
				Global.imagnameurl = Global.imagnameurl.replace(imageName + ",", "");
				break;
			}
			// On success the image the camera wrote is decoded and written back over the same file
			// as JPEG at quality 90; an IOException is printed and the method goes on.
			getContentResolver().notifyChange(mUri, null);
			ContentResolver cr = getContentResolver();
			Bitmap bitmap = null;
			try {
				bitmap = MediaStore.Images.Media
						.getBitmap(cr, mUri);
				FileOutputStream out = new FileOutputStream(file);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
				out.flush();
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			break;

		case CROP_FROM_CAMERA:

			// Takes the bitmap from the result's "data" extra and writes it over the current file
			// as JPEG at quality 90.
			Bundle extras = data.getExtras();
			if (extras != null) {
				Bitmap photo = extras.getParcelable("data");

				try {

					FileOutputStream out = new FileOutputStream(file);
					photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
					out.flush();
					out.close();
					break;

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/******************************* Start Button Clicks ************************************/
	public void startClick() {
		// Starts only when GPS was on at the last onResume and no session is already running.
		if (isGpsOn) {
			if (!Global.FlagStartFinish) {

				// The button turns into Finish, Play/Pause becomes active through Global.isPause,
				// and the camera replaces the plus button for the session.
				ivStart.setImageResource(R.drawable.finish);
				Global.isPause = true;

				camera.setVisibility(View.VISIBLE);
				plus.setVisibility(View.GONE);
				Global.FlagStartFinish = true;

				// All session totals, the path and the photo list are cleared before the new start
				// time is taken.
				startTime = "";
				startDate = "";
				endTime = "";
				Global.imagnameurl = "";
				distance = 0.0;
				dbDistance = 0.0;
				LocationService.avgPace = "";
				LocationService.Mypath = "";
				calBurned = 0;
				// Stamps the start and copies the date part that getDateAndTime left in CurDate.
				startTime = getDateAndTime();
				startDate = CurDate;
				System.out.println("Start Time:" + startTime);
				// With seconds at "0" the clock base is the current time.
				Global.startTime = System.currentTimeMillis()
						- Integer.parseInt(seconds);
				Global.mHandler.removeCallbacks(Global.startTimer);
				Global.mHandler.postDelayed(Global.startTimer, 0);
				Intent startTimer = new Intent(mContext, TimeService.class);
				// Stage "0" starts the time service from zero; the receiver is registered so its
				// broadcasts reach updateUI.
				startTimer.putExtra("stage", "0");
				mContext.startService(startTimer);
				registerReceiver(broadcastReceiver, new IntentFilter(
						"com.mobyi.tracking.updateprogress"));

				Intent startLocation = new Intent(mContext,
						LocationService.class);
				mContext.startService(startLocation);

			}
		} else {
			// With GPS off at the last resume, only an alert is shown and no session starts.
			Global.alertbox(mContext, "Gps Status!!", "Your GPS is: OFF");
		}

	}

	/******************************* Save / Discard menu ************************************/
	public boolean onCreateOptionsMenu() {
		// Keys are the values handed back to the listener: 0 saves, 2 discards. The map is a
		// field, so each Finish press puts the same two entries.
		menuItems.put(0, "Save");
		menuItems.put(2, "Discard");

		CustomMenu.show(NewRouteActivity.this, menuItems,
				new CustomMenu.OnMenuItemSelectedListener() {

					@Override
					public void MenuItemSelectedEvent(Integer selection) {

						switch (selection) {
						case 0:
							SaveData();
							break;
						case 1:
							SaveData();

							try {
								LinearLayout ll = (LinearLayout) findViewById(R.id.ll_subMain);
								ll.setDrawingCacheEnabled(true);
								Bitmap bmp = Bitmap.createBitmap(ll
										.getDrawingCache());
								ByteArrayOutputStream bos = new ByteArrayOutputStream();
								bmp.compress(Bitmap.CompressFormat.PNG, 100, bos);
								bos.toByteArray();

							} catch (Exception e) {
							}

							break;

						case 2:
							// Discard resets the screen without writing anything; the session
							// statics stay until the next start clears them.
							CustomMenu.hide();
							setDefaultValWhenSaved();

							break;
						}

					}
				});

		return true;
	}

	/*************************** Calls AsyncTask on SAVE *****************************/
	protected void SaveData() {
		// The path is copied before setDefaultValWhenSaved stops LocationService; the save task
		// reads the other statics later, in onPostExecute.
		mypath = LocationService.Mypath;
		String avgPac = LocationService.avgPace;
		setDefaultValWhenSaved();
		new saveAsync().execute();
	}

	/*************************** Sets default values on Save *****************************/
	public void setDefaultValWhenSaved() {

		// Returns every session flag to idle: not started, not paused, clock runnable removed,
		// receiver dropped, both services stopped.
		Global.FlagStartFinish = false;
		Global.mHandler.removeCallbacks(Global.startTimer);
		ivStart.setImageResource(R.drawable.start);
		ivPlay.setImageResource(R.drawable.play);
		Global.isPause = false;
		Global.FlagPlauseResume = false;
		unregisterClock();
		camera.setVisibility(View.GONE);
		plus.setVisibility(View.VISIBLE);
		mContext.stopService(new Intent(mContext, TimeService.class));
		mContext.stopService(new Intent(mContext, LocationService.class));
		// Clears the stored current pace in the same "prefrences" file that onResume reads.
		SharedPreferences preferences = mContext.getSharedPreferences("prefrences", MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("CurrPaceInCalc", "");
		editor.commit();

		tvdistance.setText("0:00");
		tvavg_pace.setText("00:00:00");
		tvcal_burned.setText("0:00");
		tvcur_pace.setText("00:00:00");
		LocationService.lastUpdatedTime = "00:00:00";

		// The session time label is cleared after a one-second delay instead of at once.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				tvsessionTime.setText("00:00:00");
			}
		}, 1000);

	}


	@Override
	public void onBackPressed() {
		// Hides the custom Save/Discard menu so it is not left open when the screen goes back.
		CustomMenu.hide();
		super.onBackPressed();
	}

	@Override
	public void onContentChanged() {
		super.onContentChanged();
		// Called during setContentView, so all view fields are bound before onCreate reaches its
		// listeners.
		parent_view = (LinearLayout) findViewById(R.id.main_layout);
		ll_chronometer = (LinearLayout) findViewById(R.id.ll_chronometer);
		all_equations = (LinearLayout) findViewById(R.id.ll_equations);
		ivRun = (ImageView) findViewById(R.id.iv_runBtn);
		ivWalk = (ImageView) findViewById(R.id.iv_walkBtn);
		ivPlay = (ImageView) findViewById(R.id.iv_playBtn);
		ivStart = (ImageView) findViewById(R.id.iv_startBtn);
		tvsessionTime = (TextView) findViewById(R.id.chronometer11);
		plus = (ImageView) findViewById(R.id.plusBtn);
		camera = (ImageView) findViewById(R.id.cameraBtn);
		//
		tvWeight = (TextView) findViewById(R.id.my_weight_display);
		tvdistance = (TextView) findViewById(R.id.my_dis_distance);
		tvavg_pace = (TextView) findViewById(R.id.my_dis_avg_pace);
		tvcur_pace = (TextView) findViewById(R.id.my_dis_cur_pace);
		tvcal_burned = (TextView) findViewById(R.id.my_dis_cal_burned);

	}

	@Override
	protected void onPause() {
		super.onPause();
		System.out.println("OnPause()");
		// Dismisses the save progress dialog so it is not left showing on a paused activity.
		if (dialog.isShowing()) {
			dialog.dismiss();

		}
		// onResume registers it again while a session runs.
		unregisterClock();
	}

	/** The clock receiver is registered only while a running, unpaused session is on screen. */
	private void unregisterClock() {
		try {
			// Android throws IllegalArgumentException for a receiver that is not registered;
			// catching it lets pause, Pause and reset all call this without tracking whether it
			// was registered.
			unregisterReceiver(broadcastReceiver);
		} catch (IllegalArgumentException e) {
			// not registered, e.g. GPS was off when the screen resumed
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		System.out.println("In RESUME....");
		mapFragment = (SupportMapFragment) getSupportFragmentManager()
				.findFragmentById(R.id.my_map);
		// Checked on every resume; the Start button and the session restart below both depend on
		// this value.
		resultCode = global.isGooglePlayServicesIsInstalled(mContext);

		if (resultCode == ConnectionResult.SUCCESS) {
			// Map setup runs when the map is ready; without a location permission it keeps the
			// normal map and compass but gets no my-location layer or zoom controls.
			mapFragment.getMapAsync(new OnMapReadyCallback() {
				@Override
				public void onMapReady(GoogleMap googleMap) {
					mMap = googleMap;
					mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

					UiSettings settings = mMap.getUiSettings();
					settings.setCompassEnabled(true);

					if (ActivityCompat.checkSelfPermission(NewRouteActivity.this, android.Manifest.permission.ACCESS_FINE_LOCATION)
							!= PackageManager.PERMISSION_GRANTED
							&& ActivityCompat.checkSelfPermission(NewRouteActivity.this, android.Manifest.permission.ACCESS_COARSE_LOCATION)
							!= PackageManager.PERMISSION_GRANTED) {
						return;
					}
					mMap.setMyLocationEnabled(true);
					mMap.getUiSettings().setZoomControlsEnabled(true);
				}
			});
			// Without location permission onResume returns here, so the weight, distance labels,
			// GPS check and session restart below are all skipped.
			if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION)
					!= PackageManager.PERMISSION_GRANTED
					&& ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION)
					!= PackageManager.PERMISSION_GRANTED) {
				return;
			}
		} else {
			MobyiUtils.Toast(mContext, "Please First install Google Maps");
		}

		NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// Removes the notification with id 1 whenever the screen comes back.
		mNotificationManager.cancel(1);

		// // GETTING WEIGHT ///
		SharedPreferences loginPreferences = mContext
				.getSharedPreferences("prefrences", MODE_PRIVATE);
		backTracking = loginPreferences.getBoolean(
				MobyiUtils.SHARED_BACKTRACK, false);
		boolean isCheck = loginPreferences.getBoolean(
				MobyiUtils.SHARED_TOGGLEISCHECK, false);
		weiType = loginPreferences.getString(MobyiUtils.SHARED_WEIGHT_TYPE, "");

		weight = loginPreferences.getString(MobyiUtils.WEIGHT, "");
		// // GETTING DISTANCE TYPE
		SharedPreferences pref = getSharedPreferences("pref", MODE_PRIVATE);
		
		// The distance unit is also copied to the "pref" file under "dis_main".
		distType = Global.getDistanceTypePrefrences(mContext);
		SharedPreferences.Editor edit = pref.edit();
		edit.putString("dis_main", distType);
		edit.commit();

		// strip leading zeros from the stored weight
		if (weight.length() != 0) {
			// Strips leading zeros from the stored weight: "070" becomes "70" and "000" becomes
			// "".
			while (weight.length() > 0 && weight.charAt(0) == '0') {
				weight = weight.substring(1);
			}
		}
		tvWeight.setText(weight + " " + weiType);
		
		// //// GET WEIGHT ////////
		SharedPreferences preferences1 = mContext.getSharedPreferences(
				"prefrences", MODE_PRIVATE);
		String weight1 = preferences1.getString("weight",
				"0");
		String weitType = preferences1.getString(
				MobyiUtils.SHARED_WEIGHT_TYPE, "0");
		// Shows the weight label again from the "weight" key and weight type in the same file,
		// replacing the text set above.
		tvWeight.setText(MobyiUtils.WEIGHT + ":" + weight1 + weitType);
		String notificationvalue = preferences1.getString(
				"notificationvalue1", "0");
		System.out.println("notification value:" + notificationvalue);

		String distancetype = preferences1.getString(
				"distancetype", "0");
		// /// GET DISTANCE
		tvdistance.setText(loginPreferences.getString(
				"DistanceInCalc", "0:00")
				+ " " + distType);
		tvavg_pace.setText(loginPreferences.getString(
				"AvgPaceInCalc", "00:00:00"));
		tvcal_burned.setText(loginPreferences.getString(
				"CalBurnedInCalc", "0:00"));
		tvcur_pace.setText("00:00:00");

		// GPS state is read fresh here; startClick uses this value until the next resume.
		isGpsOn = global.displayGpsStatus(mContext);
		if (isGpsOn) {
			if (resultCode == ConnectionResult.SUCCESS
					&& Global.FlagStartFinish == true) {
				// Without back tracking, the timer base is moved back by the elapsed time and both
				// services are restarted with that time as "stage". With back tracking, only the
				// receiver is registered again and the services are not restarted here. A paused
				// session restarts nothing until Play.
				if (!backTracking && !Global.FlagPlauseResume) {
					Global.startTime = System.currentTimeMillis()
							- Global.elapsedTimeActi;
					Global.mHandler.removeCallbacks(Global.startTimer);
					Global.mHandler.postDelayed(Global.startTimer, 0);

					Intent startTimer = new Intent(mContext, TimeService.class);
					startTimer.putExtra("stage", "" + Global.elapsedTimeActi);
					mContext.startService(startTimer);
					registerReceiver(broadcastReceiver, new IntentFilter(
							"com.mobyi.tracking.updateprogress"));
					Intent startLocation = new Intent(mContext,
							LocationService.class);
					mContext.startService(startLocation);
				} else if (!Global.FlagPlauseResume) {
					registerReceiver(broadcastReceiver, new IntentFilter(
							"com.mobyi.tracking.updateprogress"));
				}
				// A running session shows Finish whether or not the services were restarted above.
				ivStart.setImageResource(R.drawable.finish);
			}
		} else {
			Global.alertbox(mContext, "Gps Status!!", "Your GPS is: OFF");
		}
		// A paused session gets no clock broadcasts, so its label shows Global.finalTime instead.
		if (!Global.FlagPlauseResume) {
			ivPlay.setImageResource(R.drawable.play);
		} else {
			ivPlay.setImageResource(R.drawable.pause);
			tvsessionTime.setText(Global.finalTime + "");
		}
	}

	protected void updateUI(Intent intent) {
		// Keeps the broadcast's "time" extra in LocationService.lastUpdatedTime as well as on the
		// label, and refreshes CurrentPace from Global.
		LocationService.lastUpdatedTime = intent.getStringExtra("time");
		tvsessionTime.setText(LocationService.lastUpdatedTime);
		CurrentPace = global.getCurrentPace(mContext);
	}

	/******************************* ASYNCK TASK ************************************/
	class saveAsync extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			// Shown until onPostExecute, or until onPause dismisses it.
			dialog.setMessage("Please Wait...");
			dialog.show();
		}

		@Override
		protected void onPostExecute(Void result) {
			Log.i("result", "" + result);

			// The route is built on the main thread from the static session values, with the
			// duration taken from the session time label.
			route = new Route();
			route.setName("New Route");
			route.setType(type);
			route.setDate(startDate);
			route.setStartTime(startTime);
			route.setEndTime(endTime);
			route.setRoute(mypath);
			route.setIcon(Global.imagnameurl);
			route.settimeDuration(tvsessionTime.getText().toString());
			// Distance and calories are formatted with Global.decim and parsed back, so the stored
			// values carry that pattern's rounding.
			route.setDistance(Double.parseDouble(Global.decim.format(dbDistance)));
			route.setDistance_type(distType);
			route.set_is_manually(false);
			route.setAvgpace(LocationService.avgPace);
			route.setCalory(Double.parseDouble(Global.decim.format(calBurned)));

			// Writes the route on the main thread, then closes the database.
			Database db = new Database(mContext);
			db.addRoute(route);
			db.close();

			// Resets the statics and the stored calculation bar so the next session starts from
			// zero.
			LocationService.avgPace = "00:00:00";
			calBurned = 0;
			distance = 0.0;
			dbDistance = 0.0;

			global.setCalculationbar(mContext, "0.00", "00:00:00", "0:00");

			if (dialog.isShowing()) {
				dialog.dismiss();
			}

		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// Work is posted to the main looper, so the path parsing and mMap.clear run on the
				// UI thread; this try only covers the posting, not errors inside run.
				Handler handler = new Handler(Looper.getMainLooper());
				handler.post(new Runnable() {

					@Override
					public void run() {
						String Pts = mypath;
						ArrayList<LocationBean> list = new ArrayList<LocationBean>();
						// Each "/"-separated point is "lat,lng", e.g. "12.5,77.6/12.6,77.7" gives
						// two beans and "" none; field 0 is latitude and any later field overwrites
						// longitude.
						String[] tempPts = Pts.length() == 0 ? new String[0] : Pts.split("/");
						for (int i = 0; i < tempPts.length; i++) {
							System.out.println("Object size:"
									+ tempPts.length);
							finalSplit = tempPts[i].split(",");
							loc = new LocationBean();
							for (int j = 0; j < finalSplit.length; j++) {
								if (j == 0)
									loc.setLati(Double
											.parseDouble(finalSplit[j]));
								else
									loc.setLongi(Double
											.parseDouble(finalSplit[j]));
							}
							list.add(loc);
						}
						 // Clears markers and lines from the map once the route has been saved.
						 mMap.clear();
					}
				});

			} catch (Exception e) {
				System.out.println("EXCEPTION:" + e.toString());
			}

			return null;

		}

	}

	@Override
	public void onStart() {
		super.onStart();
		// Connects here and disconnects in onStop, so the client only runs while the screen is
		// visible.
		mGoogleApiClient.connect();

	}

	@Override
	public void onStop() {
		super.onStop();
		mGoogleApiClient.disconnect();

	}

	/**
	 * Hands every update-progress broadcast to updateUI while registered.
	 */
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			updateUI(intent);
		}
	};

	@Override
	public void onConnected(Bundle arg0) {
		mLocationRequest = LocationRequest.create();
		mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
		// Asks for high accuracy with a one-second interval.
		mLocationRequest.setInterval(1000);

		if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION)
				!= PackageManager.PERMISSION_GRANTED
				&& ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION)
				!= PackageManager.PERMISSION_GRANTED) {
			return;
		}
		// Centers the map at zoom 16 on the last known fix; with no fix nothing moves, and a map
		// not yet ready is caught silently.
		Location mCurrentLocation = LocationServices.FusedLocationApi
				.getLastLocation(mGoogleApiClient);
		if (mCurrentLocation != null) {

			try {
				mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(
						mCurrentLocation.getLatitude(), mCurrentLocation
								.getLongitude()), 16));
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void onConnectionFailed(ConnectionResult arg0) {
	}

	@Override
	public void onConnectionSuspended(int arg0) {

	}

	private boolean checkPermission() {
		// Checks fine location only; camera permission is checked separately through
		// MarshMallowPermission.
		int result1 = ContextCompat.checkSelfPermission(NewRouteActivity.this, android.Manifest.permission.ACCESS_FINE_LOCATION);

		return result1 == PackageManager.PERMISSION_GRANTED ;
	}
}
