/*
 * Debug dialog that edits the API server URL and app identifier used by
 * DeviceInformationController, and whether it shows again on start. The values in force live in
 * static fields that every report reads. The dialog also saves them as settings through the
 * hosting SGActivityAbstract. OK saves and then applies them; Back cancels and hands control to
 * the activity through ServerConfigDialogListener.
 */
package com.telbero.android.lib.view.custom.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.telbero.android.lib.view.SGActivityAbstract;

/**
 * Debug dialog for the API server URL and app identifier of the reports. OK stores and applies
 * them; Back goes to the activity.
 */
public class ServerConfigDialog extends DialogFragment {

	private static String apiServerUrl;

	private static String appIdentifier;

	/** An empty URL or identifier leaves the one in force. */
	public static void setApiServerUrl(Context context, String url) {
		// TextUtils.isEmpty treats null and "" alike, so neither clears a value once set: an
		// override can be replaced but not removed.
		if (!TextUtils.isEmpty(url)) {
			apiServerUrl = url;
		}
	}

	public static void setAppIdentifier(String identifier) {
		if (!TextUtils.isEmpty(identifier)) {
			appIdentifier = identifier;
		}
	}

	/** Null while none was set; the same for the identifier. */
	public static String getApiServerUrl() {
		return apiServerUrl;
	}

	public static String getAppIdentifier() {
		return appIdentifier;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// The host must be an SGActivityAbstract for the settings calls, and also a
		// ServerConfigDialogListener for onCancel.
		SGActivityAbstract activity = (SGActivityAbstract) getActivity();
		EditText url = new EditText(activity);
		EditText identifier = new EditText(activity);
		CheckBox showOnStart = new CheckBox(activity);
		url.setHint("API server URL");
		identifier.setHint("App identifier");
		showOnStart.setText("Show on start");
		LinearLayout view = new LinearLayout(activity);
		view.setOrientation(LinearLayout.VERTICAL);
		view.addView(url);
		view.addView(identifier);
		view.addView(showOnStart);
		url.setText(activity.getStringSetting("sg_api_server_url"));
		identifier.setText(activity.getStringSetting("sg_app_identifier"));
		// The setting defaults to 1, so the box stays checked until the user unchecks it and OK
		// stores "0".
		showOnStart.setChecked(activity.getIntSetting("show_server_config_dialog", 1) == 1);

		Dialog dialog = new AlertDialog.Builder(activity).setTitle("Server config").setView(view)
				.setPositiveButton("OK", (dialogInterface, which) -> {
					// An empty field is still saved as an empty setting, while the setters below
					// ignore it, so the value in force stays.
					activity.putSetting("sg_api_server_url", url.getText().toString());
					activity.putSetting("sg_app_identifier", identifier.getText().toString());
					activity.putSetting("show_server_config_dialog", showOnStart.isChecked() ? "1" : "0");
					setApiServerUrl(activity, url.getText().toString());
					setAppIdentifier(identifier.getText().toString());
				}).create();
		// only Back closes it without OK
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// OK dismisses the dialog without cancelling it, so this runs after a cancel such as Back
		// and never after OK.
		super.onCancel(dialog);
		((ServerConfigDialogListener) getActivity()).onBackButtonPressed();
	}
}
