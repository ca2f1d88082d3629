/*
 * Puts the message box's labels on its dialog once the dialog is shown. The first label goes on
 * the positive button and the second on the neutral one. Any further labels get new buttons added
 * to the same parent as the last of those. Every button is passed to setupButton with its index in
 * buttonTexts.
 */
package com.evrivel.ue4;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.Button;

/**
 * Extension of {@link android.content.DialogInterface.OnShowListener}
 * that adds buttons for {@link MessageBox01}
 */
class MessageBoxShowListener implements DialogInterface.OnShowListener 
{
	MessageBoxShowListener(MessageBox01 box)
	{
		this.box = box;
	}

	public void onShow(DialogInterface dialog)
	{
		Button lastButton = null;
		if (box.buttonTexts.size() >= 1)
		{
			lastButton = box.dialog.getButton(AlertDialog.BUTTON_POSITIVE);
			box.setupButton(lastButton, 0);
		}

		if (box.buttonTexts.size() >= 2)
		{
			lastButton = box.dialog.getButton(AlertDialog.BUTTON_NEUTRAL);
			box.setupButton(lastButton, 1);
		}

		if (lastButton != null)
		{
			ViewGroup group = (ViewGroup) lastButton.getParent();
			// Starts at 2 because indexes 0 and 1 are already on the dialog's own buttons; with
			// four labels, two new buttons are added, for indexes 2 and 3.
			for (int idx = 2; idx < box.buttonTexts.size(); idx++)
			{
				Button newButton = new Button(GameActivity.Get());
				newButton.setText(box.buttonTexts.get(idx));
				group.addView(newButton);
				box.setupButton(newButton, idx);
			}
		}
	}

	///============ Members ===============================

	private final MessageBox01 box;
}
