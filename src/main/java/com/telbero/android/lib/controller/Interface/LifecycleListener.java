/*
 * A single callback, made each time the started-activity count leaves zero.
 */
package com.telbero.android.lib.controller.Interface;

/**
 * Told by ActivityLifecycleHandler when the app comes to the foreground.
 */
public interface LifecycleListener {

	void onVersionRequested();
}
