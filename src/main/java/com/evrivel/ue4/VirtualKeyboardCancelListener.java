/*
 * Handles the keyboard dialog's cancel button. It reports the keyboard-showing flag to native
 * code, sends a cancelled result, resets the text to a single space, dismisses the dialog and
 * clears the dialog state.
 */
package com.evrivel.ue4;

import android.content.DialogInterface;

class VirtualKeyboardCancelListener implements DialogInterface.OnClickListener {
	final GameActivity activity;

	VirtualKeyboardCancelListener(GameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {

		activity.nativeVirtualKeyboardChanged(activity.keyboardShowing);

		// Cancel
		activity.nativeVirtualKeyboardResult(false, " ");
		activity.dialogTextInput.setText(" ");
		dialog.dismiss();
		activity.keyboardDialogState = VirtualKeyboardState.None;
	}

}
