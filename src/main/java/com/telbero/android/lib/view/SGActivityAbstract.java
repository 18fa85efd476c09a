/*
 * Base for the app's main activities. It holds the controllers and the layout containers that
 * subclasses bind, and it reads and writes settings through the content provider at the authority
 * given to configureApp. configureApp must run before any setting is read or written, because
 * every settings URI is built from that static authority.
 */
package com.telbero.android.lib.view;

import android.content.ContentValues;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.telbero.android.lib.controller.DeviceInformationController;
import com.telbero.android.lib.controller.ErrorLogger;
import com.telbero.android.lib.view.custom.container.SGPushOverlayContainer;
import com.telbero.android.lib.view.custom.container.SGSplashScreenContainer;

/**
 * Base of the main activities: the lib's values, the layout's containers and the settings, which
 * the app's content provider keeps.
 */
public abstract class SGActivityAbstract extends FragmentActivity {

	protected String TAG = this.getClass().getSimpleName();

	protected Thread.UncaughtExceptionHandler uncaughtExceptionHandler;
	protected ErrorLogger errorLogger;
	protected DeviceInformationController deviceInformationController;

	protected FrameLayout mainContentContainer;
	protected FrameLayout navigationBarContainer;
	protected FrameLayout menuBarContainer;
	protected ViewGroup navigationBarAndContentContainer;
	protected SGSplashScreenContainer splashScreenContainer;
	protected SGPushOverlayContainer pushOverlayContainer;

	/**
	 * Static, so it is shared by every activity and survives recreation; it is null until
	 * configureApp runs.
	 */
	private static String settingsAuthority;

	/** Keeps the settings authority, and the app identifier and API URL of the reports. */
	protected void configureApp(String appKey, String authority, String libVersion, boolean isSinglePublicApp,
			boolean isTabletLayout, String appIdentifier, String apiUrl) {
		settingsAuthority = authority;
		deviceInformationController = DeviceInformationController.getInstance(this);
		deviceInformationController.configure(appIdentifier, apiUrl);
	}

	protected boolean isDebugMode() {
		return (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}

	public static boolean isSdkVersionAtLeast(int version) {
		return Build.VERSION.SDK_INT >= version;
	}

	public int getIntSetting(String key, int defaultValue) {
		String value = getStringSetting(key);
		// Settings are stored as text, so a stored "0" gives 0. A missing key gives the default; a
		// non-numeric value throws NumberFormatException.
		return value != null ? Integer.parseInt(value) : defaultValue;
	}

	@Nullable
	public String getStringSetting(String key) {
		try (Cursor cursor = getContentResolver().query(settingUri(key), null, null, null, null)) {
			// The provider returns an empty cursor for a missing key, so moveToFirst fails and
			// null comes back; try-with-resources closes the cursor either way.
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		}
	}

	public void putSetting(String key, String value) {
		ContentValues values = new ContentValues();
		values.put("value", value);
		// Writes go through insert only, because the provider's update and delete change nothing.
		getContentResolver().insert(settingUri(key), values);
	}

	private static Uri settingUri(String key) {
		return Uri.parse("content://" + settingsAuthority + "/" + key);
	}
}
