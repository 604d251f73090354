/*
 * Settings screen that saves its choices in the private "prefrences" file: the notification and
 * back-tracking switches, the notification distance, the distance and weight units, and the
 * weight. setContentView triggers onContentChanged, which binds the views before onCreate wires
 * the click listeners and loads an interstitial ad. onResume then loads the stored values back
 * into the views, so changes saved by other screens appear here. Each dialog writes a pick to
 * preferences as soon as it is made. Weight entry goes through the AddWeight activity and
 * onActivityResult, and a back press shows the ad.
 */
package com.bravator.dailywalktracker;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import com.bravator.dailywalktracker.utils.AdMobUtils;
import com.bravator.lib.MobyiUtils;

public class MySettingActivity extends Activity implements View.OnClickListener
{

	Context mContext;
	LinearLayout parent_view, lay, layWeight;
	TextView distancetypeof, weight1, notificationdis, weighttypeof;
	CheckBox notification, BackTracking;
	String[] arrWType = {MobyiUtils.LBS, MobyiUtils.KG};
	String[] arrDType = {MobyiUtils.MILE, MobyiUtils.KM};
	/**
	 * fWeight and weiType are loaded from Global in onResume; disType is also reloaded after every
	 * onClick.
	 */
	String fWeight, weiType, disType, strWeight;
	/**
	 * Indexes preselected in the distance and weight unit dialogs. They start at 0 (Mile, Lbs),
	 * change on each pick and last only as long as this activity instance.
	 */
	int sel = 0,select = 0;
	NumberPicker wheelNoti;
	AdMobUtils ad;
	boolean notifica,backTracking;
	SharedPreferences preferences;

	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because requesting a window feature after content is
		// set throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// setContentView calls onContentChanged, which fills parent_view, notification and the
		// other view fields used below.
		setContentView(R.layout.activity_setting);
		
		mContext = this;
		preferences = mContext.getSharedPreferences("prefrences", MODE_PRIVATE);
		Global.applyFont(mContext, parent_view);
	
		notification.setOnClickListener(this);
		BackTracking.setOnClickListener(this);
		layWeight.setOnClickListener(this);
		
		// The interstitial is loaded here so it is ready when onBackPressed shows it; its
		// visibility flag stays false until then.
		ad = new AdMobUtils(this);
		ad.loadInterstitial();
		ad.setInterestitialVisibleJNI(false);
		
	}

	/**
	 * Binds every view field. It runs inside setContentView in onCreate, so the fields are set
	 * before any listener or onResume reads them.
	 */
	public void onContentChanged()
	{
		parent_view = (LinearLayout) findViewById(R.id.parent_view);
		notification = (CheckBox) findViewById(R.id.toggleNotification);
		BackTracking = (CheckBox) findViewById(R.id.toggleBackTracking);
		lay = (LinearLayout) findViewById(R.id.lvNotiType);
		layWeight 	= (LinearLayout) findViewById(R.id.line_Weight);
		weight1 = (TextView) findViewById(R.id.tvWeight1);
		notificationdis = (TextView) findViewById(R.id.notidis);
		distancetypeof = (TextView) findViewById(R.id.distanceoftype);
		weighttypeof = (TextView) findViewById(R.id.weighttype);
		
	}

	@Override
	public void onClick(View v)
	{
		SharedPreferences.Editor editor;
		// Each switch stores its new state under the key that onResume reads back; commit writes
		// synchronously before the handler returns.
		switch (v.getId())
		{
		
		case R.id.toggleNotification:
			editor = preferences.edit();
			// isChecked already reflects the state after this click; the notification distance
			// row, lay, is shown only while notifications are on.
			if (notification.isChecked())
			{
				lay.setVisibility(View.VISIBLE);
				editor.putBoolean("toggleisCheck", true);
			}
			else
			{
				lay.setVisibility(View.GONE);
				editor.putBoolean("toggleisCheck", false);
				
			}
			editor.commit();
			break;
		
		case R.id.line_Weight:
			// Request code 1 is the one onActivityResult checks before taking the picked weight.
			startActivityForResult(new Intent(mContext, AddWeight.class), 1);
			break;
			
		case R.id.toggleBackTracking:
			editor = preferences.edit();
			if (BackTracking.isChecked())
			{
				editor.putBoolean("backtrackisCheck", true);
			}
			else
			{
				editor.putBoolean("backtrackisCheck", false);
			}
			editor.commit();
			
			break;
			
		}
		// Runs after every click, whichever branch was taken.
		disType = Global.getDistanceTypePrefrences(mContext);
		
		
	}
	
	/**
	 * Shows a picker of indexes 0 to 9 labelled "00" to "09", preset from "notificationvalue1"
	 * (default "0") and saved only on Done.
	 */
	public void notoficationdistance(View v)
	{
		final Dialog d = new Dialog(MySettingActivity.this);
		d.setTitle("Add notifaction distance");
		d.setContentView(R.layout.notification_dialog);
		final Button bDone = (Button) d.findViewById(R.id.button1);
		Button bCancel 	 = (Button) d.findViewById(R.id.button2);
		wheelNoti = (NumberPicker) d.findViewById(R.id.numberPicker);
		String nValues[] = new String[]{"00","01","02","03","04","05","06","07","08","09"};
		wheelNoti.setMaxValue(nValues.length-1);
		wheelNoti.setMinValue(0);
		wheelNoti.setDisplayedValues(nValues);
		final SharedPreferences pre = mContext.getSharedPreferences("prefrences", MODE_PRIVATE);
		String notValue = pre.getString("notificationvalue1", "0");
		// parseInt accepts the stored zero-padded form, e.g. "07" gives 7.
		wheelNoti.setValue(Integer.parseInt(notValue));
		bDone.setOnClickListener(new View.OnClickListener()
		{
			
			// One editor is made when this listener is built, once per dialog, and reused for each
			// Done press.
			SharedPreferences.Editor editor = pre.edit();
			@Override
			public void onClick(View v)
			{
								
				// With the picker's 0 to 9 range, a value of 7 is shown as "07".
				if (wheelNoti.getValue() < 10)
				{
					notificationdis.setText("0" + wheelNoti.getValue());
					
				}
				else
				{
					notificationdis.setText(String.valueOf(wheelNoti.getValue()));
				}
				// Stored with the same leading zero, e.g. "07", which is read back as 7 the next
				// time the dialog opens; onResume shows the string unchanged.
				editor.putString("notificationvalue1", "0" + wheelNoti.getValue());
				editor.commit();
				System.out.println("value of noti" + wheelNoti.getValue());
				d.dismiss();
			}
		});
		
		bCancel.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{		
				d.dismiss();
			}
		});
		d.show();		
	}
		
	
	private void addweight()
	{
		final Dialog d = new Dialog(MySettingActivity.this);
		d.setTitle("Add weight");
		d.setContentView(R.layout.weight_dialog);
		final Button bDone = (Button) d.findViewById(R.id.button1);
		Button bCancel 	 = (Button) d.findViewById(R.id.button2);
		final NumberPicker np = (NumberPicker) d.findViewById(R.id.numberPicker);
		final NumberPicker np1 = (NumberPicker) d.findViewById(R.id.numberPicker1);
		
		np.setMaxValue(200);
		np.setMinValue(0);
		np.setWrapSelectorWheel(false);
		np1.setMaxValue(99);
		np1.setMinValue(0);
		np1.setWrapSelectorWheel(false);
		
		final SharedPreferences pre = mContext.getSharedPreferences("prefrences", MODE_PRIVATE);
		String lbs = pre.getString("weight", "0");
		String temp[] = lbs.split("\\.");
		np.setValue(Integer.parseInt(temp[0]));
		
		try
		{
			np1.setValue(Integer.parseInt(temp[1]));
		} catch (ArrayIndexOutOfBoundsException e)
		{
			
			e.printStackTrace();
		}
		
		bDone.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{	SharedPreferences.Editor editor = pre.edit();			
				if (np1.getValue() < 10)
				{
					weight1.setText(np.getValue()+".0" + np1.getValue());
					editor.putString("weight", np.getValue()+".0" + np1.getValue());
				}
				else
				{
					weight1.setText(np.getValue()+"." + np1.getValue());
					editor.putString("weight", np.getValue()+"." + np1.getValue());
				}
				editor.commit();
				d.dismiss();
			}
		});
		bCancel.setOnClickListener(new View.OnClickListener()
		{			
			@Override
			public void onClick(View v)
			{		
				d.dismiss();
			}
		});
		d.show();		
	}

	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		System.out.println("REQUEST CODE:"+requestCode);
		// Only the AddWeight request launched from onClick is handled, and a cancelled result
		// leaves the label as it was.
		if (requestCode == 1)
		{
			
		
			if (resultCode == RESULT_OK)
			{
				// The weight string arrives in the "value" extra; fWeight keeps it without
				// stripping.
				this.fWeight = data.getStringExtra("value");
				String weight = this.fWeight;
				// strip leading zeros for display only
				while (weight.length() > 0 && weight.charAt(0) == '0'){
					weight = weight.substring(1);
				}
				// E.g. "065.5" shows as "65.5". weiType is the unit loaded in the last onResume.
				// Because onResume follows this callback on return, it sets weight1 again from
				// Global's stored weight.
				weight1.setText(weight + " " + weiType);
			}
		}
	}

	private void setWeight(String weight, String weightType)
	{
		String value;
		SharedPreferences.Editor editor = preferences.edit();
		
		if (weightType.equals(arrWType[0]))
		{
			if (Float.parseFloat(weight) > 453.58)
			{
				value = Global.ConvertKGtoLBS(mContext, "453.58");				
				editor.putString(MobyiUtils.WEIGHT, value);
			}
			else
			{
				value = Global.ConvertKGtoLBS(mContext, weight);
				editor.putString(MobyiUtils.WEIGHT, value);
			}
		}
		else
		{
			value = Global.ConvertLBStoKG(mContext, weight);
			editor.putString(MobyiUtils.WEIGHT, value);
		}
		
		editor.commit();
		weight1.setText(value + " " + weightType);
	}
	
	
	
	/** Opens this app's store page */
	public void LikethisApp(View v) {
		// ACTION_VIEW on the web address lets the system choose which installed app handles the
		// store link.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.bravator.dailywalktracker"));
		mContext.startActivity(intent);
		// The slide animation applies only when called right after startActivity, as here.
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	public void PurchasePro(View v) {
		Toast.makeText(mContext, "Check this feature before upload", Toast.LENGTH_SHORT).show();
	}

	public void GetMoreApps(View v) {
		try {
			mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri
					.parse("https://play.google.com/store/apps/developer?id=ExampleStudio&hl=en")));
		} catch (ActivityNotFoundException anfe) {
			// No app opens the web link: the store app is asked instead.
			mContext.startActivity(new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("market://search?q=pub:ExampleStudio")));
		}
		// Runs after whichever of the two intents was started.
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	public void ShareThisApp(View v) {
		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		sendIntent.setType("text/plain");
		// The shared text ends with Global.URL; createChooser asks the user to pick the receiving
		// app each time instead of using a default.
		sendIntent.putExtra(Intent.EXTRA_TEXT, "Track your walks is the best way to maintain a walking schedules :- " + Global.URL);
		sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Check it out Daily Walk Tracker App! ");
		startActivity(Intent.createChooser(sendIntent, "Share with.."));
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	/**
	 * Runs on every return to this screen, including after AddWeight closes, so values saved
	 * elsewhere show up here.
	 */
	protected void onResume()
	{
		
		super.onResume();
		preferences = mContext.getSharedPreferences("prefrences", MODE_PRIVATE);
		disType 	= Global.getDistanceTypePrefrences(mContext);
		fWeight 	= Global.getWeightPrefrences(mContext);
		weiType 	= Global.getWeightTypePrefrences(mContext);
		System.out.println("dType:"+disType+"\t fWeight:"+fWeight+"\t WeightType:"+weiType);
		SharedPreferences pre = mContext.getSharedPreferences("prefrences", MODE_PRIVATE);
		String weight = pre.getString("weight", "0");
		String weightType = pre.getString("weighttype", "0");
		weight1.setText(weight+weightType);
		
		/** Reading the stored notification value */
		String noti = pre.getString("notificationvalue1", "01");		
		// The default "01" is shown until the notification dialog has saved a value.
		notificationdis.setText(noti);
		System.out.println("notification value onResumn:"+noti);
		
		// The units that the app computes with, as Global reads them.
		String distancetype = Global.getDistanceTypePrefrences(mContext);
		distancetypeof.setText(distancetype);

		String weighttype = Global.getWeightTypePrefrences(mContext);
		weighttypeof.setText(weighttype);
		
		// strip leading zeros for display only
		String shownWeight = fWeight;
		// Keeps one zero before the decimal point: "007.5" becomes "7.5", "0.5" stays "0.5", and
		// "000" stops at "0" because the length must exceed 1.
		while (shownWeight.length() > 1 && shownWeight.charAt(0) == '0' && shownWeight.charAt(1) != '.')
		{
			shownWeight = shownWeight.substring(1);
		}
		// This replaces the weight text set above from the raw "weight" and "weighttype" values.
		weight1.setText(shownWeight + " " + weiType);
		
		// Restores the switch and the row visibility the way onClick left them; a missing key
		// counts as off.
		notifica = pre.getBoolean("toggleisCheck", false);
		
		if (notifica == false)
		{
			notification.setChecked(false);
			lay.setVisibility(View.GONE);
		}
		else
		{
			notification.setChecked(true);
			lay.setVisibility(View.VISIBLE);
		}
		
		// Same restore for back-tracking, again defaulting to off.
		backTracking = pre.getBoolean("backtrackisCheck", false);
		
		if (backTracking == false)
		{
			BackTracking.setChecked(false);
		}
		else
		{
			BackTracking.setChecked(true);
		}
	}
    //showing single choice for distance
	
	public void distancetypeofwalk(View v) {
		
		showDialogforwalk(v);
		
	}
    
	/**
	 * Each tap saves the unit at once, so Done only closes the dialog, since AlertDialog buttons
	 * dismiss it by default.
	 */
	public void showDialogforwalk(View view) {
	
		final CharSequence[] items = { "Mile", "Km" };	 
		AlertDialog.Builder b = new AlertDialog.Builder(MySettingActivity.this);
		b.setTitle("Distance Type");
		b.setPositiveButton("Done", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				
			}
		});
		
		// sel preselects the last pick made in this activity instance rather than the stored unit,
		// so a new instance opens with Mile selected.
		b.setSingleChoiceItems(items, sel, new DialogInterface.OnClickListener() {
		// One editor per dialog, committed on each tap.
		SharedPreferences.Editor editor = preferences.edit();
			
			@Override
			public void onClick(DialogInterface dialog, int item) 
			{
				sel = item;			
				
				if ("Km".equals(items[item]))
				{
					distancetypeof.setText("Km");						
				}
	            else if ("Mile".equals(items[item]))
	            {
	            	distancetypeof.setText("Mile");
				}
	            // Saved under two keys, MobyiUtils.SHARED_DISATNCE_TYPE and "distancetype", so
	            // readers of either key see the new unit.
	            editor.putString(MobyiUtils.SHARED_DISATNCE_TYPE, items[item].toString());
				editor.putString("distancetype", items[item].toString());
				editor.commit();	            
			}
		});
		b.show();
		
	}
	
  // showing single choice for weight
	
	public void weighttype(View v) {
		showdialogfoeweight(v);
	}
	

	/**
	 * Works like the distance dialog, for Lbs or Kg, with select holding the preselected index.
	 */
	public void showdialogfoeweight(View view)
	{
		final CharSequence[] items = { "Lbs", "Kg" };
		AlertDialog.Builder b = new AlertDialog.Builder(MySettingActivity.this);	 
		b.setTitle("Weight Type");
		b.setPositiveButton("Done", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				
			}
		});
			b.setSingleChoiceItems(items, select, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int item) 
			{
			// A fresh editor is made on each tap.
			SharedPreferences.Editor editor = preferences.edit();
			select=item;
			
				if ("Lbs".equals(items[item]))
				{
					weighttypeof.setText("Lbs");
				}				
				
              else if ("Kg".equals(items[item]))
              {
            	  weighttypeof.setText("Kg");
				 
			}
               
              // "weighttype" is also the key read when the label is rebuilt below and in onResume.
              editor.putString(MobyiUtils.SHARED_WEIGHT_TYPE, items[item].toString());
				editor.putString("weighttype", items[item].toString());
				editor.commit();
				
				 String weight = preferences.getString("weight", "0");
					String weighttype = preferences.getString("weighttype", "0");
					// The raw stored weight gets the unit appended with no space and no
					// conversion, e.g. "150.05" and "Kg" give "150.05Kg".
					weight1.setText(weight+weighttype);
					
            
			}
		});
		b.show();
		
		
	}
	public void onBackPressed()
	{		
		// Shows the interstitial loaded in onCreate.
		ad.showAds();
		ad.setInterestitialVisibleJNI(true);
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
