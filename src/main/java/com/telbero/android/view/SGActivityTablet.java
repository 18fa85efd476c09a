/*
 * Builds the tablet layout after SGActivityMain.onCreate has configured the app, then follows the
 * same steps as the phone activity: bind inherited containers, check the launching intent for a
 * push notification, register a lifecycle handler and report the app version.
 */
package com.telbero.android.view;

import android.os.Bundle;

import com.telbero.android.app12240.R;
import com.telbero.android.lib.controller.ActivityLifecycleHandler;
import com.telbero.android.lib.controller.Interface.LifecycleListener;
import com.telbero.android.lib.view.custom.dialog.ServerConfigDialog;

public class SGActivityTablet extends SGActivityMain implements LifecycleListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// set content view for layout
		setContentView(R.layout.a_tablet_main_layout);

		// Valid only after setContentView; the tablet layout ids fill the same inherited fields as
		// on phones.
		mainContentContainer = findViewById(R.id.flMainContentTablet);

		navigationBarContainer = findViewById(R.id.flNavigationBarTablet);
		menuBarContainer = findViewById(R.id.flMenuBarTablet);
		
		navigationBarAndContentContainer = this.findViewById(R.id.navigationBarAndContentContainerTablet);

		splashScreenContainer = findViewById(R.id.sgSplashScreenContainerTablet);
		
		pushOverlayContainer = findViewById(R.id.sgPushOverlayContainerTablet);
		
		/*
         * check for a push notification
         */
        checkPushMessage();
		
		// Registered on the Application, for every activity, until this one is destroyed.
		getApplication().registerActivityLifecycleCallbacks(new ActivityLifecycleHandler(this));
		
		if (isDebugMode()) {
			// The dialog shows only when savedInstanceState is null and the setting is 1, which is
			// its default; returning then leaves the stored server settings unapplied and skips
			// updateAppVersion.
			if (getIntSetting("show_server_config_dialog", 1) == 1
					&& savedInstanceState == null) {
				ServerConfigDialog fragment = new ServerConfigDialog();
				fragment.show(getSupportFragmentManager(), "SGServerConfigDialog");
				return;
			}
			ServerConfigDialog.setApiServerUrl(this, getStringSetting("sg_api_server_url"));
			ServerConfigDialog.setAppIdentifier(getStringSetting("sg_app_identifier"));
		}
		
		/*
		 * update the app version in the controller
		 */
		updateAppVersion();
	}
}
