package com.bravator.dailywalktracker.host;

import android.app.TabActivity;

import org.robolectric.annotation.Implements;

/** Lets the real TabActivity set its TabHost up with its LocalActivityManager. */
@Implements(TabActivity.class)
public class PassThroughTabActivity extends ChildFinishingActivity {
}
