package com.bravator.dailywalktracker.host;

import android.app.ActivityGroup;

import org.robolectric.annotation.Implements;

/** Lets the real ActivityGroup answer from its LocalActivityManager. */
@Implements(ActivityGroup.class)
public class PassThroughActivityGroup extends ChildFinishingActivity {
}
