/*
 * Logs to logcat and forwards entries to a remote URL. Its post method is the HTTP sender that
 * DeviceInformationController and CrashReporter also use. Each post runs on its own thread and
 * returns that thread, so callers may join it or ignore it. Send failures are fed back into log,
 * which can forward them to the log URL.
 */
package com.telbero.android.lib.controller;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Objects;

/**
 * Writes each entry to logcat and sends those at or above the log level to the log URL.
 */
public class ErrorLogger {

	private static final String TAG = "ErrorLogger";

	private static final ErrorLogger instance = new ErrorLogger();

	private String logUrl;

	private int logLevel;

	public static ErrorLogger getInstance(Context context) {
		return instance;
	}

	public void setLogUrl(String logUrl) {
		this.logUrl = logUrl;
	}

	/** A priority of android.util.Log, such as Log.ERROR. */
	public void setLogLevel(int logLevel) {
		this.logLevel = logLevel;
	}

	public void log(int level, String tag, String message) {
		Log.println(level, tag, message);
		// The level starts at 0, below every Android priority, so all entries are sent until it is
		// set. With Log.ERROR (6), a Log.WARN (5) entry goes only to logcat.
		if (level >= logLevel && logUrl != null) {
			post(logUrl, "level", String.valueOf(level), "tag", tag, "message", message);
		}
	}

	/** POSTs the fields (name, value...) form-encoded on a new thread; failures are logged. */
	static Thread post(String url, String... fields) {
		Thread thread = new Thread(() -> {
			try {
				Uri.Builder form = new Uri.Builder();
				for (int i = 0; i < fields.length; i += 2) {
					// Fields are read as name, value pairs, so their count must be even;
					// String.valueOf turns a null value into "null".
					form.appendQueryParameter(fields[i], String.valueOf(fields[i + 1]));
				}
				HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				try (OutputStream out = connection.getOutputStream()) {
					out.write(form.build().getEncodedQuery().getBytes("UTF-8"));
				}
				// Any status of 300 or above, redirects included, counts as a failure.
				if (connection.getResponseCode() >= 300) {
					throw new IOException("HTTP " + connection.getResponseCode());
				}
			} catch (IOException e) {
				// A failed log entry goes only to logcat, because passing it back to log could
				// fail the same way again and again.
				if (Objects.equals(url, instance.logUrl)) {
					Log.e(TAG, "can not send log entry: " + e);
				} else {
					instance.log(Log.ERROR, TAG, "can not send to " + url + ": " + e);
				}
			}
		});
		thread.start();
		return thread;
	}
}
