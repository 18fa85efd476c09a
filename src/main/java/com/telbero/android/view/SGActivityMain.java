/*
 * Sets up crash and error reporting and the app configuration for the smartphone and tablet
 * activities that extend this class, and turns push notification intents into openPushNotification
 * calls. Subclasses call checkPushMessage for the launching intent, and onNewIntent does the same
 * for intents sent to a running instance; a static id keeps the same notification from being
 * opened twice.
 */
package com.telbero.android.view;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.telbero.android.app12240.R;
import com.telbero.android.controller.provider.SGClientContentProvider;
import com.telbero.android.lib.controller.CrashReporter;
import com.telbero.android.lib.controller.DeviceInformationController;
import com.telbero.android.lib.controller.ErrorLogger;
import com.telbero.android.lib.view.SGActivityAbstract;
import com.telbero.android.lib.view.custom.dialog.ServerConfigDialogListener;
import com.telbero.android.listener.VersionRequestListener;

public class SGActivityMain extends SGActivityAbstract implements VersionRequestListener, ServerConfigDialogListener {

	/**
	 * Static, so it is shared by both subclasses and kept when an activity is recreated in the
	 * same process; null until the first notification is opened.
	 */
	private static String lastOpenedNotificationId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The crash reporter only becomes the default uncaught handler outside debug mode, while
		// the error logger below is set up in both modes.
		if (!isDebugMode()) {
			// Set the special Uncaught EH
			uncaughtExceptionHandler = CrashReporter.getInstance(this);
			CrashReporter crashReporter = (CrashReporter) uncaughtExceptionHandler;
			crashReporter.setReportUrl("https://api.shop-platform.example/applog/crash");
			Thread.setDefaultUncaughtExceptionHandler(crashReporter);
		}
		errorLogger = ErrorLogger.getInstance(this);
		errorLogger.setLogUrl("https://api.shop-platform.example/applog/error");
		errorLogger.setLogLevel(Log.ERROR);

		// All three must hold: a large or bigger screen, at least Honeycomb, and isTabletApp true;
		// a large screen with isTabletApp false still gets the phone layout.
		boolean isTabletLayout = ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE
				&& SGActivityAbstract.isSdkVersionAtLeast(Build.VERSION_CODES.HONEYCOMB) && getResources()
				.getBoolean(R.bool.isTabletApp));

		boolean isSinglePublicApp = getResources().getBoolean(R.bool.debug);
		
		String appIdentifier = getResources().getString(R.string.appIdentifier);
		String apiUrl = getResources().getString(R.string.apiUrl);

		// Called before super.onCreate, so these values are already set when the base class
		// onCreate runs.
		configureApp("testTesttest", SGClientContentProvider.getAuthority(), "1.1.5",
				isSinglePublicApp, isTabletLayout, appIdentifier, apiUrl);

		super.onCreate(savedInstanceState);
	}
	
	/**
	 * Returns true only when the intent carries a "telbero" id different from the last one opened;
	 * that id is then stored and passed on. Example: id 42 opened, then 42 delivered again, gives
	 * false the second time and no call. No extras gives false without a log.
	 */
	protected final boolean checkPushMessage() {
        boolean isPushNotificationOpened = false;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String notificationId = bundle.getString("telbero");
            if (notificationId != null) {
	            if(lastOpenedNotificationId != null && notificationId.equals(lastOpenedNotificationId)){
	                // notification was already opened
	            }else{
	            	if (isDebugMode()) {
						Toast.makeText(this, "checkPushMessage => open push notification with notificationId: " + notificationId, Toast.LENGTH_LONG).show();
	                }
		            lastOpenedNotificationId = notificationId;
		            deviceInformationController.openPushNotification(notificationId);
		            isPushNotificationOpened = true;
	            }
        	} else {
        		// notificationId is always null in this branch.
        		Log.w(TAG, "checkPushMessage => no notification found with id: " + notificationId);
        	}
        }
        return isPushNotificationOpened;
    }
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	protected final void updateAppVersion() {
		PackageInfo pi = null;
		try {
			// If the lookup fails, pi stays null and the version is set to null rather than
			// aborting.
			pi = getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// Fetched here when still null, so the version can be set before anything else has filled
		// the field.
		if (deviceInformationController == null) {
			deviceInformationController = DeviceInformationController.getInstance(this);
		}
		if (deviceInformationController != null) {
	    	deviceInformationController.setAppVersion(pi != null ? pi.versionName : null);
		}
	}

	@Override
    public final void onVersionRequested() {
        updateAppVersion();
    }
	
	@Override
	public final void onBackButtonPressed() {
	    onBackPressed();
	}
	
	/**
	 * Called when a new intent is sent to your activity. Allows Activity to process the new intent.
	 */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Must come before checkPushMessage, which reads getIntent(); otherwise the old launching
        // intent would be checked again. The CLEAR_TOP and SINGLE_TOP flags set by
        // GcmIntentService can deliver a notification here instead of starting a new instance.
        this.setIntent(intent);
        
        /*
         * check for a new push notification
         */
        checkPushMessage();
    }
}
