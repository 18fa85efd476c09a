/*
 * Counts the app's started activities and calls the listener's onVersionRequested each time that
 * count leaves zero, which is each time the app comes to the foreground. Only the start and stop
 * callbacks change the count, and Android delivers both on the main thread.
 */
package com.telbero.android.lib.controller;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.telbero.android.lib.controller.Interface.LifecycleListener;

/**
 * Counts the app's started activities and tells its listener when the first one starts: the app
 * comes to the foreground.
 */
public class ActivityLifecycleHandler implements Application.ActivityLifecycleCallbacks {

	private final LifecycleListener listener;

	private int startedActivities;

	public ActivityLifecycleHandler(LifecycleListener listener) {
		this.listener = listener;
	}

	@Override
	public void onActivityStarted(Activity activity) {
		// The post-increment compares the old count, so only the step from 0 to 1 notifies; a
		// second activity starting (1 to 2) does not.
		if (startedActivities++ == 0) {
			listener.onVersionRequested();
		}
	}

	@Override
	public void onActivityStopped(Activity activity) {
		startedActivities--;
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

	@Override
	public void onActivityResumed(Activity activity) {}

	@Override
	public void onActivityPaused(Activity activity) {}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

	@Override
	public void onActivityDestroyed(Activity activity) {
		if (activity == listener) {
			activity.getApplication().unregisterActivityLifecycleCallbacks(this);
		}
	}
}
