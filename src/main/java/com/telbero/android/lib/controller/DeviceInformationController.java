/*
 * Sends device reports without waiting for them. Each one posts appIdentifier plus one field to
 * the server URL with a path appended. Values set through ServerConfigDialog are read on every
 * report and win over those given to configure.
 */
package com.telbero.android.lib.controller;

import android.content.Context;

import com.telbero.android.lib.view.custom.dialog.ServerConfigDialog;

/**
 * Reports to the API server with the app identifier: those set through ServerConfigDialog, else
 * the configured ones.
 */
public class DeviceInformationController {

	private static final DeviceInformationController instance = new DeviceInformationController();

	private String appIdentifier;

	private String apiUrl;

	public static DeviceInformationController getInstance(Context context) {
		return instance;
	}

	public void configure(String appIdentifier, String apiUrl) {
		this.appIdentifier = appIdentifier;
		this.apiUrl = apiUrl;
	}

	public void openPushNotification(String notificationId) {
		report("push/open", "notificationId", notificationId);
	}

	public void setAppVersion(String appVersion) {
		report("device", "appVersion", appVersion);
	}

	private void report(String path, String name, String value) {
		String server = ServerConfigDialog.getApiServerUrl();
		String identifier = ServerConfigDialog.getAppIdentifier();
		ErrorLogger.post((server != null ? server : apiUrl) + path,
				"appIdentifier", identifier != null ? identifier : appIdentifier, name, value);
	}
}
