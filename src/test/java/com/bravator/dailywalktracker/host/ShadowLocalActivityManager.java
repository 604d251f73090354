/*
 * Robolectric sends LocalActivityManager calls here, and each child runs as an ActivityController
 * stepped through its lifecycle. The children and intents maps share their keys, currentId names
 * the shown child and resumed tracks whether that child is resumed. dispatchPause and
 * dispatchResume act only when resumed would change, so calling either of them twice does nothing.
 */
package com.bravator.dailywalktracker.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.Window;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.Map;

/**
 * The host's part of an activity group, as the system does it: children are built, given the
 * group as parent and resumed in place; one is resumed at a time, and pauses and resumes with
 * the group. The same id and intent bring
 * back the same child; FLAG_ACTIVITY_CLEAR_TOP or another intent build a new one.
 */
@Implements(LocalActivityManager.class)
public class ShadowLocalActivityManager {

	@RealObject
	LocalActivityManager realObject;

	private final Map<String, ActivityController<? extends Activity>> children = new HashMap<>();
	private final Map<String, Intent> intents = new HashMap<>();
	private String currentId;
	private boolean resumed;

	@Implementation
	protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
		ActivityController<? extends Activity> child = children.get(id);
		// Intent.filterEquals compares action, data, type, component and categories but not
		// extras, so an intent that differs only in its extras brings back the existing child.
		boolean same = child != null && intent.filterEquals(intents.get(id))
				&& (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) == 0;
		if (!id.equals(currentId))
			dispatchPause(false);
		if (!same) {
			if (child != null)
				destroy(id);
			Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class);
			child = Robolectric.buildActivity(cls, intent);
			// The parent is the group held in the real manager's private mParent field. With it
			// set, ChildFinishingActivity sends the child's finish() on to the group.
			shadowOf(child.get()).setParent((Activity) ReflectionHelpers.getField(realObject, "mParent"));
			children.put(id, child);
			intents.put(id, intent);
			child.create().start().postCreate(null);
		}
		currentId = id;
		dispatchResume();
		return child.get().getWindow();
	}

	private void destroy(String id) {
		if (id.equals(currentId)) {
			dispatchPause(true);
			currentId = null;
		}
		intents.remove(id);
		// If this is the current child, the branch above has just paused it. Any other child was
		// paused when it stopped being current, so stop() always comes after pause().
		children.remove(id).stop().destroy();
	}

	@Implementation
	protected void dispatchResume() {
		if (currentId != null && !resumed) {
			children.get(currentId).resume().postResume();
			resumed = true;
		}
	}

	@Implementation
	protected void dispatchPause(boolean finishing) {
		if (currentId != null && resumed) {
			children.get(currentId).pause();
			resumed = false;
		}
	}

	@Implementation
	protected Window destroyActivity(String id, boolean finish) {
		ActivityController<? extends Activity> child = children.get(id);
		if (child == null)
			return null;
		destroy(id);
		return child.get().getWindow();
	}

	@Implementation
	protected Activity getActivity(String id) {
		ActivityController<? extends Activity> child = children.get(id);
		return child == null ? null : child.get();
	}

	@Implementation
	protected Activity getCurrentActivity() {
		return currentId == null ? null : children.get(currentId).get();
	}

	@Implementation
	protected String getCurrentId() {
		return currentId;
	}
}
