/*
 * One callback, with the same signature as LifecycleListener's, so one method can serve both.
 */
package com.telbero.android.listener;

/**
 * Asked for the app version, which it hands on to the controller.
 */
public interface VersionRequestListener {

	void onVersionRequested();
}
