/*
 * Hosts the app's four main screens as tabs, switching each tab's icon between its plain and
 * active drawable as the selection changes. onCreate loads a banner ad, starts an app promoter,
 * colours the status bar and may fetch a promotional advert over HTTP. It then sets first-run and
 * unit preferences and builds the tabs. The nested HttpAsyncTask downloads JSON in the background
 * and, when its error field is "0", offers the advertised link in a dialog. If background tracking
 * is off, onPause stops the timer and both tracking services whenever the activity leaves the
 * foreground.
 */
package com.bravator.dailywalktracker;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.example.apppromoters.AppPromoters;
import com.bravator.dailywalktracker.utils.AdMobUtils;
import com.bravator.database.Database;
import com.bravator.lib.MobyiUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends TabActivity{
	 TabHost tabHost;
	 TextView title;
	 ImageView image;
	 SharedPreferences sharedPref;
	 Context mContext;
	 /**
	  * The database is opened and closed within onCreate.
	  */
	 Database database;
		private AdMobUtils ad;
	@Override
	public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	requestWindowFeature(Window.FEATURE_NO_TITLE);
	setContentView(R.layout.activity_main);
	
	database = new Database(this.getApplicationContext());
	mContext=this;
	
	ad = new AdMobUtils(this);
	ad.loadBanner();
	
	new AppPromoters(MainActivity.this, getPackageName(), 10);
	
	setStatusBar("#00858F");
	
	// The advert request runs only when the launching intent carries a "fromintent" extra and a
	// network connection is reported.
	if(getIntent().hasExtra("fromintent") && MobyiUtils.isNetworkConnection(getApplicationContext()))
		new HttpAsyncTask().execute();
	
	sharedPref=mContext.getSharedPreferences("prefrences", MODE_PRIVATE);
	// A missing "firstrun" key reads as false, so this block runs once and turns on the toggle and
	// background-tracking defaults.
	boolean firstrun=sharedPref.getBoolean("firstrun", false);
	if(!firstrun){
		SharedPreferences.Editor editor=sharedPref.edit();
		editor.putBoolean("firstrun", true);
		editor.putBoolean(MobyiUtils.SHARED_TOGGLEISCHECK, true);
		editor.putBoolean(MobyiUtils.SHARED_BACKTRACK, true);
		editor.commit();
	}
	Global.settingAllPrefrences(mContext);
	// Stored plain-text unit names are rewritten to the MobyiUtils constants, and any other value,
	// including a missing one, is left unchanged. This runs after Global.settingAllPrefrences, so
	// that call sees the values as they were stored.
	if(sharedPref.getString(MobyiUtils.SHARED_WEIGHT_TYPE,"").equals("lbs"))
	{
		SharedPreferences.Editor editor=sharedPref.edit();
		editor.putString(MobyiUtils.SHARED_WEIGHT_TYPE, MobyiUtils.LBS);
		editor.commit();
	}
	else if(sharedPref.getString(MobyiUtils.SHARED_WEIGHT_TYPE,"").equals("kilo gram"))
	{
		SharedPreferences.Editor editor=sharedPref.edit();
		editor.putString(MobyiUtils.SHARED_WEIGHT_TYPE,MobyiUtils.KG);
		editor.commit();
	}
	if(sharedPref.getString(MobyiUtils.SHARED_DISATNCE_TYPE,"").equals("mile"))
	{
		SharedPreferences.Editor editor=sharedPref.edit();
		editor.putString(MobyiUtils.SHARED_DISATNCE_TYPE,MobyiUtils.MILE);
		editor.commit();
	}
	else if(sharedPref.getString(MobyiUtils.SHARED_DISATNCE_TYPE,"").equals("kilo meter"))
	{
		SharedPreferences.Editor editor=sharedPref.edit();
		editor.putString(MobyiUtils.SHARED_DISATNCE_TYPE,MobyiUtils.KM);
		editor.commit();
	}
	// Writes "1" under "notificationvalue" on every creation, replacing any earlier value.
	SharedPreferences.Editor editor=sharedPref.edit();
	editor.putString("notificationvalue","1");
	editor.commit();
	
	setTabs();
	database.close();
}

/**
 * The order here fixes the tab indices 0 to 3 that the change listener in addTab relies on.
 */
public void setTabs() {
	addTab("New Route", getResources().getDrawable(R.drawable.new_route), NewRouteActivity.class);
	addTab("Calendar", getResources().getDrawable(R.drawable.calender), CalendarGroupActivity.class);
	addTab("My Routes", getResources().getDrawable(R.drawable.my_route), MyRouteGroupActivity.class);
	addTab("Settings", getResources().getDrawable(R.drawable.setting), MySettingActivity.class);
}


@Override
public void onBackPressed() { 
 super.onBackPressed();
   
}


/**
 * Builds one tab from a custom indicator layout and an intent for the activity class c. Every call
 * also reapplies the active icon to tab 0 and replaces the change listener, so the listener left
 * in place comes from the last call. All the copies behave the same.
 */
public void addTab(final String labelId, final Drawable drawable, final Class<?> c){
    tabHost = getTabHost();  
    Intent intent = new Intent(this, c);
    TabHost.TabSpec spec = tabHost.newTabSpec("tab" + labelId);   
    View tabIndicator = LayoutInflater.from(this).inflate(R.layout.tab_indicator, getTabWidget(), false);
    Global.applyFont(mContext, tabIndicator);
    title = (TextView) tabIndicator.findViewById(R.id.tab_title);
    image = (ImageView) tabIndicator.findViewById(R.id.tab_icon);
    
    title.setText(labelId);
    title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
    image.setImageDrawable(drawable);
    
    spec.setIndicator(tabIndicator);
    spec.setContent(intent);
    tabHost.addTab(spec);
    
    // Tab 0 starts selected, so its icon gets the active drawable.
    ImageView view = (ImageView) tabHost.getTabWidget().getChildTabViewAt(0).findViewById(R.id.tab_icon);
    view.setImageResource(R.drawable.new_route_active);
    
    tabHost.getTabWidget().setShowDividers(LinearLayout.SHOW_DIVIDER_NONE);
    
    // The listener looks up children 0 to 3, so all four tabs must exist before any tab change. A
    // selected index outside 0 to 3 changes nothing.
    tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
		@Override
		public void onTabChanged(String labelid) {
			// Each branch gives the selected tab its active icon and resets the other three to
			// their plain ones.
			if(tabHost.getCurrentTab() == 0){
			    ImageView view = (ImageView) tabHost.getTabWidget().getChildTabViewAt(0).findViewById(R.id.tab_icon);
			    ImageView view1 = (ImageView) tabHost.getTabWidget().getChildTabViewAt(1).findViewById(R.id.tab_icon);
			    ImageView view2 = (ImageView) tabHost.getTabWidget().getChildTabViewAt(2).findViewById(R.id.tab_icon);
			    ImageView view3 = (ImageView) tabHost.getTabWidget().getChildTabViewAt(3).findViewById(R.id.tab_icon);
			    
			    view.setImageResource(R.drawable.new_route_active);
			    view1.setImageResource(R.drawable.calender);
			    view2.setImageResource(R.drawable.my_route);
			    view3.setImageResource(R.drawable.setting);
			    
			}else if(tabHost.getCurrentTab() == 1){
				ImageView view = (ImageView) tabHost.getTabWidget().getChildTabViewAt(0).findViewById(R.id.tab_icon);
			    ImageView view1 = (ImageView) tabHost.getTabWidget().getChildTabViewAt(1).findViewById(R.id.tab_icon);
			    ImageView view2 = (ImageView) tabHost.getTabWidget().getChildTabViewAt(2).findViewById(R.id.tab_icon);
			    ImageView view3 = (ImageView) tabHost.getTabWidget().getChildTabViewAt(3).findViewById(R.id.tab_icon);
			    
			    view.setImageResource(R.drawable.new_route);
			    view1.setImageResource(R.drawable.calender_active);
			    view2.setImageResource(R.drawable.my_route);
			    view3.setImageResource(R.drawable.setting);
			    
			}else if(tabHost.getCurrentTab() == 2){
				ImageView view = (ImageView) tabHost.getTabWidget().getChildTabViewAt(0).findViewById(R.id.tab_icon);
			    ImageView view1 = (ImageView) tabHost.getTabWidget().getChildTabViewAt(1).findViewById(R.id.tab_icon);
			    ImageView view2 = (ImageView) tabHost.getTabWidget().getChildTabViewAt(2).findViewById(R.id.tab_icon);
			    ImageView view3 = (ImageView) tabHost.getTabWidget().getChildTabViewAt(3).findViewById(R.id.tab_icon);
			    
			    view.setImageResource(R.drawable.new_route);
			    view1.setImageResource(R.drawable.calender);
			    view2.setImageResource(R.drawable.my_route_active);
			    view3.setImageResource(R.drawable.setting);
			    
			}else if(tabHost.getCurrentTab() == 3){
				ImageView view = (ImageView) tabHost.getTabWidget().getChildTabViewAt(0).findViewById(R.id.tab_icon);
			    ImageView view1 = (ImageView) tabHost.getTabWidget().getChildTabViewAt(1).findViewById(R.id.tab_icon);
			    ImageView view2 = (ImageView) tabHost.getTabWidget().getChildTabViewAt(2).findViewById(R.id.tab_icon);
			    ImageView view3 = (ImageView) tabHost.getTabWidget().getChildTabViewAt(3).findViewById(R.id.tab_icon);
			    
			    view.setImageResource(R.drawable.new_route);
			    view1.setImageResource(R.drawable.calender);
			    view2.setImageResource(R.drawable.my_route);
			    view3.setImageResource(R.drawable.setting_active);
			}
		}
	});
}

/**
 * An inner, non-static task, so it can reach MainActivity to build the dialog. The public fields
 * carry the advert from doInBackground to onPostExecute.
 */
class HttpAsyncTask extends AsyncTask<String, Void, String> {
	
	public String url;
	public String app_desc;
	public String appName;
	public String big_img;
	public String small_img;

    @Override
    protected String doInBackground(String... arg0) {
        StringBuilder  stringBuilder= new StringBuilder();
	  	HttpClient client = new DefaultHttpClient();
	  	// Only a 200 reply is read; any other status falls through to return an empty string.
	  	HttpGet httpGet = new HttpGet(MobyiUtils.WEB_URL);
	  	try{
	  		HttpResponse response = client.execute(httpGet);
	  		StatusLine statusLine = response.getStatusLine();
	  		int statusCode = statusLine.getStatusCode();
	  		if(statusCode == 200)
	  		{
	  			HttpEntity entity = response.getEntity();
	  			InputStream inputstream = entity.getContent();
	  			BufferedReader reader = new BufferedReader(new InputStreamReader(inputstream));
	  			String line;
	  			// readLine drops line breaks, so the whole body is joined into one line before
	  			// parsing.
	  			while((line = reader.readLine()) != null)
	  			{
	  				stringBuilder.append(line);
	  			}
	  			reader.close();
	  			String phn = "";
				try {
					JSONObject json = new JSONObject(stringBuilder.toString());
					// The task returns the "error" value. Only "0" fills appName, app_desc and
					// url, taken from the "Advertisement" object of the first "message" element. A
					// missing key or malformed body throws and yields an empty string.
					JSONArray jsonArray = json.getJSONArray("message");
					phn = json.getString("error");
					
					if(phn.equals("0")){
						JSONObject json1 = jsonArray.getJSONObject(0).getJSONObject("Advertisement");
						appName = json1.getString("app_name");
						System.out.println("App name:"+appName);
						app_desc = json1.getString("app_desc");
						url = json1.getString("url");
					}

					Log.e("Stringname", appName+"\n"+app_desc);
					return phn;
				} catch (Exception e) { 
					e.printStackTrace();
					return "";
				}
	  	}
	  	}catch(ClientProtocolException e){
	  		e.printStackTrace();
	  	}catch (IOException e2) {
	  		e2.printStackTrace();
	  	} catch(Exception e)
	  	{
	  		Log.e("Not Response", "Not");
	  		e.printStackTrace();
	  	} finally {
	  		// This runs on every path and shuts down the client's connection manager.
	  		client.getConnectionManager().shutdown();
	  	}
	  	return "";
    }

	
	 @Override
     protected void onPostExecute(String result) {
		 // Only "0" shows the dialog; an empty or any other result does nothing.
		 if(result.equals("0")){
			  System.out.println("Result:"+result);
			 AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
			 // The dialog is not cancelable, so back presses and outside taps do not close it; the
			 // key listener below handles back instead.
			 builder.setCancelable(false);
			 builder.setTitle(appName);
			 builder.setMessage(app_desc);
			 builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					startActivity(browserIntent);
					dialog.cancel();
				}
			});
			 builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			});
			final AlertDialog dialog = builder.create();
			 
			 // The dialog is not shown when the activity is already finishing.
			 if(!((Activity)mContext).isFinishing()){
				    dialog.show();
				}
			dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					// Back dismisses the dialog. Returning true for every key consumes all key
					// events while it is shown.
					if(keyCode == KeyEvent.KEYCODE_BACK){
						Log.e("sd", "sdasd");
						dialog.dismiss();
						}
					return true;
				}
			});
		 }
		 
	 }
	
	 @Override
	 protected void onPreExecute() {
	     super.onPreExecute();
	 }
}

void setStatusBar(String color)
{
    // The status bar colour can only be set on Lollipop or later; older versions keep the default.
    // color must be a string that Color.parseColor accepts, such as the "#00858F" passed from
    // onCreate, or it throws.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // clear FLAG_TRANSLUCENT_STATUS flag and change the color
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(Color.parseColor(color));
    }
}

@Override
protected void onPause() {
	super.onPause();
	// A missing key defaults to true, matching the first-run value, so tracking keeps running
	// unless the setting was turned off.
	boolean isOn = sharedPref.getBoolean(MobyiUtils.SHARED_BACKTRACK, true);
	if(!isOn)                               // when background tracking is off, stop both services
	{
		Global.mHandler.removeCallbacks(Global.startTimer);
		mContext.stopService(new Intent(mContext,TimeService.class));
		mContext.stopService(new Intent(mContext,LocationService.class));
	}
}

@Override
public void onStart()
{
  super.onStart();
}

@Override
public void onStop()
{
  super.onStop();
}
  
  
}
