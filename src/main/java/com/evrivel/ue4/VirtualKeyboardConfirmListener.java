package com.evrivel.ue4;

import android.content.DialogInterface;

class VirtualKeyboardConfirmListener implements DialogInterface.OnClickListener {
	final GameActivity activity;

	VirtualKeyboardConfirmListener(GameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		// Confirm
		// The text is read before the field is reset to a single space, so the result carries what
		// was typed.
		activity.nativeVirtualKeyboardResult(true, activity.dialogTextInput.getText().toString());
		activity.dialogTextInput.setText(" ");
		dialog.dismiss();
		activity.keyboardDialogState = VirtualKeyboardState.None;
	}

}
