package com.telbero.android.push;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.telbero.android.app12240.R;
import com.telbero.android.lib.push.PushMessageHandler;
import com.telbero.android.view.SGActivitySmartphone;
import com.telbero.android.view.SGActivityTablet;

/**
 * Runs each push intent on the IntentService worker thread. Only plain messages that carry a
 * "telbero" extra post a notification; error and deleted types are logged or ignored.
 */
public class GcmIntentService extends IntentService implements PushMessageHandler {

	/**
	 * TAG constant for debugging purposes
	 */
	private String TAG = this.getClass().getSimpleName();

	private NotificationManager notificationManager;

	private boolean tabletLayout;

	public GcmIntentService() {
		super("GcmIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Bundle extras = intent.getExtras();

		GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
		// The getMessageType() intent parameter must be the intent you received
		// in your BroadcastReceiver.
		String messageType = gcm.getMessageType(intent);

		// An empty extras bundle skips all handling, but the wake lock below is still released on
		// every path.
		if (!extras.isEmpty()) { // has effect of unparcelling Bundle
			/*
			 * Filter messages based on message type; any other message type is
			 * ignored.
			 */
			if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
				Log.e(TAG, "PushMessageType : Error");
			} else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {
				// nothing to do for deleted messages
			} else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
				// Tablet layout only on large screens of tablet apps
				int screenSize = getResources().getConfiguration().screenLayout
						& Configuration.SCREENLAYOUT_SIZE_MASK;

				// This is the same three-part test used by SGStartupPage and SGActivityMain, so a
				// tap opens the same activity class the launcher would. Keep them in step.
				tabletLayout = screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE
						&& Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB
						&& getResources().getBoolean(R.bool.isTabletApp);

				// get NotificationManager
				notificationManager = (NotificationManager) getSystemService(
						Context.NOTIFICATION_SERVICE);

				String notificationId = extras.getString("telbero");
				// Without an id nothing is shown. A missing title or text extra is passed on as
				// null.
				if (notificationId != null) {

					String title = extras.getString("title");
					String text = extras.getString("text");

					Bundle bundle = new Bundle();
					bundle.putString("telbero", notificationId);

					// based on layout size: start SGActivitySmartphone or
					// SGActivityTablet
					Intent startIntent = tabletLayout ? (new Intent(this,
							SGActivityTablet.class)) : (new Intent(this,
							SGActivitySmartphone.class));
					startIntent.putExtras(bundle);
					// CLEAR_TOP with SINGLE_TOP hands the intent to a running instance through
					// onNewIntent instead of stacking a second copy.
					startIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_SINGLE_TOP);

					// The request code and the notify id both come from the id's hash, so a
					// repeated push with the same id replaces the earlier notification.
					// FLAG_UPDATE_CURRENT refreshes the extras, and ONE_SHOT makes the intent
					// usable once.
					PendingIntent contentIntent = PendingIntent.getActivity(this,
							notificationId.hashCode(),
							startIntent,
							PendingIntent.FLAG_UPDATE_CURRENT
									| PendingIntent.FLAG_ONE_SHOT);

					NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(
							this)
							.setSmallIcon(R.drawable.telbero_icon)
							.setContentTitle(title)
							.setContentText(text)
							.setDefaults(Notification.DEFAULT_ALL)
							.setAutoCancel(true);

					notificationBuilder.setContentIntent(contentIntent);
					notificationManager.notify(notificationId, notificationId.hashCode(),
							notificationBuilder.build());

				} else {
					Log.w(TAG, "can not perform sendNotificationTest() => notificationId is null.");
				}
			}
		}
		// Release the wake lock provided by the WakefulBroadcastReceiver.
		GcmBroadcastReceiver.completeWakefulIntent(intent);
	}
}
