package com.bravator.dailywalktracker.host;

import android.app.Activity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/** A child activity's finish() goes to its group, as on a device; Robolectric's own drops it. */
@Implements(Activity.class)
public class ChildFinishingActivity extends ShadowActivity {

	@Implementation
	@Override
	protected void finish() {
		if (realActivity.getParent() != null)
			realActivity.getParent().finishFromChild(realActivity);
		super.finish();
	}
}
