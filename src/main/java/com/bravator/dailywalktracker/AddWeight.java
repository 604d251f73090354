/*
 * Activity screen for picking a body weight on five digit wheels, three whole digits and two
 * decimals, and returning it to the caller. onCreate reads the unit from the "prefrences" file,
 * shows a banner ad and wires the save and cancel buttons; onResume splits the current weight into
 * digits and positions the wheels. Each wheel change goes through updateStatus, which keeps
 * wheelDigits and the text form lValue in step. Saving checks a per-unit minimum, caps kilograms
 * at 453.58, writes the value back to preferences and finishes with RESULT_OK, carrying the value
 * under "value".
 */
package com.bravator.dailywalktracker;

import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bravator.dailywalktracker.utils.AdMobUtils;
import com.bravator.lib.MobyiUtils;
import com.spinnerwheel.AbstractWheel;
import com.spinnerwheel.OnWheelChangedListener;
import com.spinnerwheel.adapters.ArrayWheelAdapter;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AddWeight extends ActivityGroup {
    private AdMobUtils ad;
    String weiType, weight;
    LinearLayout parent_view;
    ImageView save, cancel;
    SharedPreferences preferences;
    Context ctx;
    TextView et;
    String lValue = "";
    ArrayWheelAdapter<String> digitAdapter;
    /**
     * Current digit of each wheel, by position: hundreds, tens, units, tenths, hundredths.
     */
    int[] wheelDigits = {0, 0, 0, 0, 0};
    final AbstractWheel arrWheel[] = new AbstractWheel[5];
    /**
     * Shared by all five wheels; updateStatus tells them apart by view id.
     */
    OnWheelChangedListener listener = new OnWheelChangedListener() {
        public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
            updateStatus(newValue, wheel);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.enter_weight);
        setStatusBar("#00858F");

        ad=new AdMobUtils(AddWeight.this);
        ad.loadBanner();

        ctx = this;
        parent_view = (LinearLayout) findViewById(R.id.parent_view);
        Global.applyFont(ctx, parent_view);
        // The unit string read here decides which minimum and which cap apply on save; it defaults
        // to "".
        preferences = ctx.getSharedPreferences("prefrences", MODE_PRIVATE);
        weiType = preferences.getString(MobyiUtils.SHARED_WEIGHT_TYPE, "");
        weight = preferences.getString(MobyiUtils.WEIGHT, "");

        arrWheel[0] = (AbstractWheel) findViewById(R.id.first);
        arrWheel[1] = (AbstractWheel) findViewById(R.id.second);
        arrWheel[2] = (AbstractWheel) findViewById(R.id.third);
        arrWheel[3] = (AbstractWheel) findViewById(R.id.fourth);
        arrWheel[4] = (AbstractWheel) findViewById(R.id.fifth);

        // Each wheel shows 0 to 9, so an item index equals the digit it shows.
        String num[] = new String[]{"0", "1", "2", "3", "4", "5", "6", "7", "8", "9"};

        digitAdapter = new ArrayWheelAdapter<String>(this, num);
        digitAdapter.setItemResource(R.layout.wheel_text_centered);
        digitAdapter.setItemTextResource(R.id.text);
        et = (TextView) findViewById(R.id.et_addWeight);
        save = (ImageView) findViewById(R.id.btnSave);
        cancel = (ImageView) findViewById(R.id.btnCancel);

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // lValue is empty until a wheel change has run updateStatus, so a save with no
                // change shows the "Enter Weight" alert instead.
                if(lValue.length()!=0){
                    // integer part of the weight, taken from the first three wheels
                    StringBuilder tempWeight = new StringBuilder();
                    for (int i = 0; i <= 2; i++)
                        tempWeight.append(wheelDigits[i]);
                    // Example: wheels 0,1,9 give "019", which parses to 19.
                    int weightInt= Integer.parseInt(tempWeight.toString());
                    // In kilograms 19 is rejected as under 20; any other unit uses 45, so 44 is
                    // rejected and 45 passes.
                    if (weiType.equals(MobyiUtils.KG)) {
                        if (weightInt < 20) {
                            Toast.makeText(ctx, "set weight more then 20 kg", Toast.LENGTH_LONG).show();
                        } else {
                            RequireFulFill();
                        }
                    }
                    else {
                        if (weightInt < 45) {
                            Toast.makeText(ctx, "set weight more then 45 lbs", Toast.LENGTH_LONG).show();
                        } else {
                            RequireFulFill();
                        }
                    }
                }
                else {
                    Global.alertMessage("Enter Weight",AddWeight.this);
                }
            }

            private void RequireFulFill() {
                if (weiType.equals(MobyiUtils.KG)) {
                    // Only the kilogram branch is capped; other units save whatever the wheels
                    // show, up to 999.99.
                    float maxKg = 453.58f;
                    // True when lValue is above the limit; for example "460.00" is replaced by
                    // "453.58" before saving.
                    if (Float.compare(Float.parseFloat(lValue), maxKg) == 1) {
                        Toast.makeText(ctx, "You can't set more then 453.58 kg", Toast.LENGTH_LONG).show();
                        setVal("453.58");
                    } else {
                        System.out.println("Lvalue:" + lValue);
                        setVal(lValue);
                    }
                } else {
                    setVal(lValue);
                }
            }

            // Stores the value in preferences with a synchronous commit, then sets the result
            // intent and closes, so the caller sees the same string that was saved.
            private void setVal(String value) {
                System.out.println("setvalue method:" + value);
                Intent intent = new Intent();
                intent.putExtra("value", value);
                SharedPreferences.Editor edit = preferences.edit();
                edit.putString(MobyiUtils.WEIGHT, value);
                edit.commit();
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    void setStatusBar (String statusBarColore){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.parseColor(statusBarColore));
        }
    }
    @Override
    protected void onResume() {
        super.onResume();

        // Parsed as a double below, so a stored value that is not numeric throws
        // NumberFormatException.
        String weight = Global.getWeightPrefrences(ctx);
        System.out.println("original val:" + weight);

        List<Integer> digits = getDigits(Double.parseDouble(weight));

        // The listener is attached before the wheels are positioned, so any change event raised by
        // setCurrentItem goes through updateStatus.
        for (int i = 0; i < arrWheel.length; i++) {
            arrWheel[i].setViewAdapter(digitAdapter);
            arrWheel[i].addChangingListener(listener);
        }
        arrWheel[0].setCurrentItem(digits.get(0));
        arrWheel[1].setCurrentItem(digits.get(1));
        arrWheel[2].setCurrentItem(digits.get(2));
        arrWheel[3].setCurrentItem(digits.get(3));
        arrWheel[4].setCurrentItem(digits.get(4));
    }
    // splits the weight into its five digits (three before and two after the decimal point)
    private List<Integer> getDigits(Double weight) {
        String weightStr = new DecimalFormat("000.00", new DecimalFormatSymbols(Locale.US)).format(weight).replaceAll("\\.","");
        List<Integer> digits = new ArrayList<Integer>();
        for (char ch : weightStr.toCharArray()) {
            digits.add(Integer.parseInt(ch + ""));
        }
        return digits;
    }


    /**
     * Records the new digit for the wheel that moved, then rebuilds the whole string, so every
     * wheel change leaves lValue matching all five wheels.
     */
    private void updateStatus(int newValue, AbstractWheel wheel) {
        switch (wheel.getId()) {
            case R.id.third:
                wheelDigits[2] = newValue;
                break;
            case R.id.fourth:
                wheelDigits[3] = newValue;
                break;
            case R.id.fifth:
                wheelDigits[4] = newValue;
                break;
            case R.id.first:
                wheelDigits[0] = newValue;
                break;
            case R.id.second:
                wheelDigits[1] = newValue;
                break;
        }

        // Example: digits 0,7,2,5,0 give "072.50", shown with the unit after a space.
        lValue = "" + wheelDigits[0] + wheelDigits[1] + wheelDigits[2] + "." + wheelDigits[3] + wheelDigits[4];
        et.setText(lValue + " " + weiType);
    }


    /**
     * Both lifecycle hooks below only call the superclass.
     */
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }


}
