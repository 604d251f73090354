package com.bravator.dailywalktracker.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;

/** Lets the real TabHost.TabSpec keep its indicator view and content intent. */
@Implements(TabHost.TabSpec.class)
public class PassThroughTabSpec {
}
