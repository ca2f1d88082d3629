/*
 * Shows a three-button MessageBox01 over a launched GameActivity, then checks which dialog buttons
 * carry the labels and which index a press reports to the engine.
 */
package com.evrivel.ue4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MessageBoxTest {
	@Test
	public void threeButtonsShowAndTheThirdReportsIndexTwo() {
		GameActivity activity = GameStart.launch().get();
		MessageBox01 box = new MessageBox01("Save", "Save the game?");
		box.addButton("Yes");
		box.addButton("No");
		box.addButton("Later");
		box.show();
		// The main looper is idled so the dialog is showing before it is looked up.
		shadowOf(activity.getMainLooper()).idle();

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		Button yes = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
		assertEquals("Yes", yes.getText().toString());
		// The first label goes on the positive button and the second on the neutral one.
		assertEquals("No", dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());
		ViewGroup bar = (ViewGroup) yes.getParent();
		// The third label isn't checked on a standard button; it is found as the last child of the
		// bar that holds the positive button.
		Button later = (Button) bar.getChildAt(bar.getChildCount() - 1);
		assertEquals("Later", later.getText().toString());

		later.performClick();
		assertFalse(dialog.isShowing());
		// Pressing the third button dismisses the dialog and reports index 2, its zero-based place
		// in the order addButton was called.
		assertEquals("nativeButtonPressed(2)", Engine.calls.get(Engine.calls.size() - 1));
	}
}
