/*
 * Implemented by the dialog's host activity, which onCancel casts to this type.
 */
package com.telbero.android.lib.view.custom.dialog;

/**
 * The activity under ServerConfigDialog, told when Back is pressed in the dialog.
 */
public interface ServerConfigDialogListener {

	void onBackButtonPressed();
}
