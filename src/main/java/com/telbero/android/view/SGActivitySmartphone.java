/*
 * Builds the phone layout on top of the configuration done by SGActivityMain.onCreate, which must
 * run first. It binds the inherited container fields to this layout, checks the launching intent
 * for a push notification, registers a lifecycle handler and then reports the app version.
 */
package com.telbero.android.view;

import android.os.Bundle;

import com.telbero.android.app12240.R;
import com.telbero.android.lib.controller.ActivityLifecycleHandler;
import com.telbero.android.lib.controller.Interface.LifecycleListener;
import com.telbero.android.lib.view.custom.dialog.ServerConfigDialog;

public class SGActivitySmartphone extends SGActivityMain implements LifecycleListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// set content view for layout
		setContentView(R.layout.a_smartphone_main_layout);

		// These lookups need setContentView above to have run; each fills an inherited container
		// field.
		mainContentContainer = findViewById(R.id.flMainContentSmartphone);

		navigationBarContainer = findViewById(R.id.flNavigationBarSmartphone);
		menuBarContainer = findViewById(R.id.flMenuBarSmartphone);
		
		navigationBarAndContentContainer = this.findViewById(R.id.navigationBarAndContentContainerSmartphone);

		splashScreenContainer = findViewById(R.id.sgSplashScreenContainerSmartphone);
		
		pushOverlayContainer = findViewById(R.id.sgPushOverlayContainerSmartphone);
		
		/*
         * check for a push notification
         */
        checkPushMessage();
		
		// Registered on the Application, for every activity, until this one is destroyed.
		getApplication().registerActivityLifecycleCallbacks(new ActivityLifecycleHandler(this));
		
		if (isDebugMode()) {
			// In debug mode the dialog appears only on a fresh start, not after recreation, while
			// the setting is 1 (its default); the return then skips the stored server settings and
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
