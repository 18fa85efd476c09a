/*
 * Reports uncaught exceptions through one shared reporter. It remembers the default handler it
 * found, posts the stack trace to its report URL, and then passes the exception on to that
 * handler. getInstance does not set the default handler itself; the caller installs the instance
 * it returns.
 */
package com.telbero.android.lib.controller;

import android.content.Context;
import android.util.Log;

/**
 * Sends an uncaught exception's stack trace to the report URL, then hands the exception to the
 * handler that was the default before.
 */
public class CrashReporter implements Thread.UncaughtExceptionHandler {

	private static final CrashReporter instance = new CrashReporter();

	private Thread.UncaughtExceptionHandler previousHandler;

	private String reportUrl;

	/** Called again on every installation: the reporter never becomes its own previous handler. */
	public static synchronized CrashReporter getInstance(Context context) {
		if (Thread.getDefaultUncaughtExceptionHandler() != instance) {
			instance.previousHandler = Thread.getDefaultUncaughtExceptionHandler();
		}
		return instance;
	}

	public void setReportUrl(String reportUrl) {
		this.reportUrl = reportUrl;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		try {
			// join(3000) waits at most three seconds for the post thread, so a slow server holds
			// up the earlier handler no longer than that.
			ErrorLogger.post(reportUrl, "stackTrace", Log.getStackTraceString(ex)).join(3000);
		} catch (InterruptedException e) {
			// hand on unreported
		}
		if (previousHandler != null) {
			previousHandler.uncaughtException(thread, ex);
		}
	}
}
