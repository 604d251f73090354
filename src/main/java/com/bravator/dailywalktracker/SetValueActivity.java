/*
 * Lets the user type a place with suggestions, for the caller that started this screen for a
 * result. The "data" extra becomes the title, and PlacesAutoCompleteAdapter fills the dropdown.
 * Picking a suggestion, or pressing Done, returns the field's text as the "value" extra with
 * RESULT_OK.
 */
package com.bravator.dailywalktracker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

/**
 * Asks for a place ("data" names which, Origin or Destination) with suggestions from the places
 * service, and returns the text as "value".
 */
public class SetValueActivity extends Activity {

	AutoCompleteTextView place;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_set_value);
		Global.applyFont(this, findViewById(R.id.parent_view));
		((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("data"));
		place = (AutoCompleteTextView) findViewById(R.id.auto_place);
		place.setAdapter(new PlacesAutoCompleteAdapter(this, android.R.layout.simple_dropdown_item_1line));
		// A pick returns at once; the view has already replaced the text with the chosen
		// suggestion, so DoneClick sends that suggestion.
		place.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				DoneClick(view);
			}
		});
	}

	/**
	 * Also bound as a click handler, so it must stay public and take a View.
	 */
	public void DoneClick(View v) {
		Intent data = new Intent();
		// Sends whatever text is in the field, even if it is empty or typed without picking a
		// suggestion.
		data.putExtra("value", place.getText().toString());
		setResult(RESULT_OK, data);
		finish();
	}
}
