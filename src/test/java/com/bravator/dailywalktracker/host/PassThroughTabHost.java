package com.bravator.dailywalktracker.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/** Lets the real TabHost run: Robolectric's own shadow drops tab indicators and intent tabs. */
@Implements(TabHost.class)
public class PassThroughTabHost extends ShadowViewGroup {
}
