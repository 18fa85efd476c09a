/*
 * Robolectric tests of the app's start, push messages, reports and settings. A local HTTP server
 * records each request as path?body. The dialog's static overrides point every report at that
 * server with the identifier "shop", so tests can assert exact form bodies. Pushes run the real
 * receiver and service under Robolectric shadows.
 */
package com.telbero.android.lib.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;
import com.telbero.android.lib.controller.*;
import com.telbero.android.lib.view.custom.dialog.ServerConfigDialog;
import com.telbero.android.push.GcmIntentService;
import com.telbero.android.view.*;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;

/** Launch, push, reports and settings of the app; its reports go to a server on this machine. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final BlockingQueue<String> received = new LinkedBlockingQueue<>();
	private HttpServer server;
	private String url;

	@Before
	public void startServer() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// Recorded as, for example, "/device?appIdentifier=shop&appVersion=1.0", which matches
			// the form body that ErrorLogger.post writes.
			received.add(exchange.getRequestURI() + "?" + new String(exchange.getRequestBody().readAllBytes()));
			// 200 is below 300, so ErrorLogger counts the send as a success; -1 means no response
			// body.
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		server.start();
		url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		// Set before each test, because these static overrides decide where every device report
		// goes.
		ServerConfigDialog.setApiServerUrl(app, url);
		ServerConfigDialog.setAppIdentifier("shop");
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	/** The next request to path, as path?form, or null. */
	private String next(String path, long millis) throws InterruptedException {
		String request;
		// Requests for other paths are thrown away while waiting, and each poll restarts the
		// timeout. Null means nothing arrived within one wait.
		while ((request = received.poll(millis, TimeUnit.MILLISECONDS)) != null && !request.startsWith(path + "?")) {
		}
		return request;
	}

	/** Sends a GCM broadcast with the extras (name, value...); waits for the service. */
	private List<Notification> push(String... extras) throws InterruptedException {
		Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE");
		for (int i = 0; i < extras.length; i += 2) {
			intent.putExtra(extras[i], extras[i + 1]);
		}
		app.sendBroadcast(intent);
		// Runs the broadcast receiver; the shadow application records the service start instead of
		// running it.
		shadowOf(Looper.getMainLooper()).idle();
		// Builds the service from the recorded intent and runs one start command, with flags 0 and
		// start id 1.
		Robolectric.buildService(GcmIntentService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
		// Waits up to 500 × 10 ms = 5 s for the service to release the receiver's wake lock, then
		// requires that it is released.
		for (int i = 0; i < 500 && ShadowPowerManager.getLatestWakeLock().isHeld(); i++) {
			Thread.sleep(10);
		}
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		return shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
	}

	/** The launcher, and a push message's notification, open the activity, which binds its containers. */
	private void assertOpens(Class<? extends SGActivityMain> activity) throws InterruptedException {
		SGStartupPage startup = Robolectric.buildActivity(SGStartupPage.class).setup().get();
		Intent next = shadowOf(startup).getNextStartedActivity();
		assertEquals(activity.getName(), next.getComponent().getClassName());
		assertTrue(startup.isFinishing());
		SGActivityAbstract main = Robolectric.buildActivity(activity, next).setup().get();
		for (View container : new View[] { main.mainContentContainer, main.navigationBarContainer, main.menuBarContainer,
				main.navigationBarAndContentContainer, main.splashScreenContainer, main.pushOverlayContainer }) {
			assertNotNull(container);
		}
		// "telbero" carries the notification id, and the notification must reopen the same
		// activity with that id.
		List<Notification> notifications = push("telbero", "42", "title", "Sale", "text", "All shoes");
		assertEquals(1, notifications.size());
		assertEquals("Sale", notifications.get(0).extras.getCharSequence(Notification.EXTRA_TITLE));
		assertEquals("All shoes", notifications.get(0).extras.getCharSequence(Notification.EXTRA_TEXT));
		Intent opened = shadowOf(notifications.get(0).contentIntent).getSavedIntent();
		assertEquals(activity.getName(), opened.getComponent().getClassName());
		assertEquals("42", opened.getStringExtra("telbero"));
	}

	@Test
	public void launcherAndPushOpenPhoneScreen() throws Exception {
		assertOpens(SGActivitySmartphone.class);
	}

	@Test
	@Config(qualifiers = "large")
	public void launcherAndPushOpenTabletScreenOnLargeScreen() throws Exception {
		assertOpens(SGActivityTablet.class);
	}

	@Test
	public void pushOfSendErrorOrWithoutIdPostsNothing() throws Exception {
		// A send_error message and a message without a "telbero" id must both produce no
		// notification.
		assertTrue(push("message_type", "send_error", "telbero", "1", "title", "t").isEmpty());
		assertTrue(push("title", "no id").isEmpty());
	}

	@Test
	public void openedNotificationAndVersionAreReportedOnce() throws Exception {
		Intent intent = new Intent(app, SGActivitySmartphone.class).putExtra("telbero", "n1");
		var activity = Robolectric.buildActivity(SGActivitySmartphone.class, intent).setup();
		// next throws away other paths, so these two checks also require the open report to arrive
		// before the version report.
		assertEquals("/push/open?appIdentifier=shop&notificationId=n1", next("/push/open", 5000));
		assertEquals("/device?appIdentifier=shop&appVersion=1.0", next("/device", 5000));
		// Delivering the same intent again must not report the opening a second time.
		activity.newIntent(intent);
		assertNull(next("/push/open", 500));
		activity.recreate();
		// Recreating must report the version exactly twice more, with no third report within half
		// a second.
		assertNotNull(next("/device", 5000));
		assertNotNull(next("/device", 5000));
		assertNull(next("/device", 500));
	}

	@Test
	public void errorLogSendsFromItsLevelAndGetsFailedReports() throws Exception {
		ErrorLogger logger = ErrorLogger.getInstance(app);
		logger.setLogUrl(url + "log");
		logger.setLogLevel(Log.ERROR);
		// WARN (5) is below ERROR (6), so only the second entry reaches the log URL, sent as
		// level=6.
		logger.log(Log.WARN, "Shop", "below");
		logger.log(Log.ERROR, "Shop", "at");
		assertEquals("/log?level=6&tag=Shop&message=at", next("/log", 5000));
		assertNull(next("/log", 500));

		// Port 1 is expected to refuse the connection. The failed device report is then logged at
		// ERROR and forwarded to the log URL, percent-encoded.
		ServerConfigDialog.setApiServerUrl(app, "http://127.0.0.1:1/");
		DeviceInformationController.getInstance(app).setAppVersion("2.0");
		assertTrue(next("/log", 5000).contains("send%20to%20http%3A%2F%2F127.0.0.1%3A1%2Fdevice"));
	}

	@Test
	public void crashIsReportedThenHandedToEarlierHandler() throws Exception {
		BlockingQueue<Throwable> handed = new LinkedBlockingQueue<>();
		Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> handed.add(ex));
		// Two starts fetch the reporter twice; the check in getInstance must keep the earlier
		// lambda, not the reporter, as the previous handler.
		Robolectric.buildActivity(SGActivitySmartphone.class).setup();
		Robolectric.buildActivity(SGActivitySmartphone.class).setup();
		CrashReporter reporter = (CrashReporter) Thread.getDefaultUncaughtExceptionHandler();
		reporter.setReportUrl(url + "crash");
		RuntimeException crash = new RuntimeException("boom");
		reporter.uncaughtException(Thread.currentThread(), crash);
		assertTrue(next("/crash", 5000).startsWith("/crash?stackTrace=java.lang.RuntimeException%3A%20boom"));
		// poll needs no wait, because uncaughtException calls the earlier handler on this thread
		// before it returns.
		assertSame(crash, handed.poll());
	}

	@Test
	public void debugServerConfigDialog() throws Exception {
		// With this flag the app counts as debuggable, and the activity shows the server config
		// dialog at start.
		app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
		// Cleared so that the last assertion can check that a debug start installs no crash
		// reporter.
		Thread.setDefaultUncaughtExceptionHandler(null);
		SGActivitySmartphone activity = Robolectric.buildActivity(SGActivitySmartphone.class).setup().get();
		assertEquals("/device?appIdentifier=shop&appVersion=1.0", next("/device", 5000));
		// Back cancels the dialog, and the activity, as its listener, must then finish.
		ShadowDialog.getLatestDialog().onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());

		activity = Robolectric.buildActivity(SGActivitySmartphone.class).setup().get();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// The custom frame holds the dialog's LinearLayout, whose children are the URL field, the
		// identifier field and the checkbox, in that order.
		ViewGroup form = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0);
		((EditText) form.getChildAt(0)).setText(url + "ok/");
		((EditText) form.getChildAt(1)).setText("okId");
		((CheckBox) form.getChildAt(2)).setChecked(false);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		activity.onVersionRequested();
		assertEquals("/ok/device?appIdentifier=okId&appVersion=1.0", next("/ok/device", 5000));

		// the next start shows no dialog and applies the stored values
		ServerConfigDialog.setApiServerUrl(app, url);
		ServerConfigDialog.setAppIdentifier("shop");
		activity = Robolectric.buildActivity(SGActivitySmartphone.class).setup().get();
		assertNull(activity.getSupportFragmentManager().findFragmentByTag("SGServerConfigDialog"));
		assertEquals("/ok/device?appIdentifier=okId&appVersion=1.0", next("/ok/device", 5000));
		assertNull(Thread.getDefaultUncaughtExceptionHandler());
	}
}
