package com.telbero.android.view;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;

import com.telbero.android.app12240.R;

/**
 * Launcher entry that only picks the phone or tablet activity and then finishes.
 */
public class SGStartupPage extends Activity {

	@Override
	public void onCreate(Bundle savedState){
		super.onCreate(savedState);
		
		// Get the screen size from passed by Resources Configuration
		int screenSize = getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK;

		// All three must hold for the tablet activity: large screen, API 11+, and the isTabletApp
		// resource. Otherwise the phone activity opens.
		Intent intent = ((screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE
				&& Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && getResources()
				.getBoolean(R.bool.isTabletApp)) ? (new Intent(getBaseContext(),
				SGActivityTablet.class)) : (new Intent(getBaseContext(),
				SGActivitySmartphone.class)));

		launchActivity(intent, null);
	}

	/**
	 * Starts the next activity and finishes this one.
	 * 
	 * @param nextActivityIntent
	 *            Passed in the intent of the next activity
	 * @param prefsInstance
	 *            not used
	 */
	private void launchActivity(Intent nextActivityIntent,
			Bundle prefsInstance) {
		// If the next activity intent is not null, start and close current
		// activity
		if (nextActivityIntent != null) {
			startActivityForResult(nextActivityIntent, 0);
			// Finishing right away keeps this page out of the back stack, so Back from the main
			// activity does not return here.
			finish();
		}
	}
}
