/*
 * Tests two keyboard paths of GameActivity. One is the in-game VirtualKeyboardEditText, which
 * edits its own text from key events and tells the engine about visibility and keys. The other is
 * the input dialog, which hands back the typed text on confirm or cancel. Key events go in through
 * the InputConnection the field creates, as an input method would send them. Results are read from
 * the field's text and selection and from the last entries of Engine.calls.
 */
package com.evrivel.ue4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Rect;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VirtualKeyboardTest {
	private static KeyEvent down(int keyCode) {
		// Only down events are sent, so every edit below happens on the press alone.
		return new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);
	}

	private static void idle() {
		// Runs what has been posted to the current activity's main looper.
		shadowOf(GameActivity.Get().getMainLooper()).idle();
	}

	@Test
	public void inGameTextInput() {
		GameActivity activity = GameStart.launch().get();
		VirtualKeyboardEditText input = activity.virtualKeyboardInput;
		activity.AndroidThunkJava_ShowVirtualKeyboardInput(InputType.TYPE_CLASS_TEXT, "name", "ab");
		assertEquals(View.VISIBLE, input.getVisibility());
		assertTrue(input.isFocused());
		// Showing the field makes it visible and focused, and tells the engine the keyboard is now
		// shown.
		assertTrue(Engine.calls.contains("nativeVirtualKeyboardChanged(true)"));

		InputConnection connection = input.onCreateInputConnection(new EditorInfo());
		input.setSelection(1);
		connection.sendKeyEvent(down(KeyEvent.KEYCODE_5));
		connection.sendKeyEvent(down(KeyEvent.KEYCODE_NUMPAD_7));
		// With the caret after "a" in "ab", KEYCODE_5 and KEYCODE_NUMPAD_7 each insert their digit
		// at the caret: first "a5b", then "a57b", leaving the caret at 3.
		assertEquals("a57b", input.getText().toString());
		assertEquals(3, input.getSelectionStart());
		connection.deleteSurroundingText(1, 0);
		assertEquals("a5b", input.getText().toString());
		// deleteSurroundingText(1, 0) removes the one character before the caret, the 7, leaving
		// "a5b" with the caret at 2.
		assertEquals(2, input.getSelectionStart());

		input.getText().append("\u263A");
		// A smiley appended straight to the text is dropped by the field's filters, even though it
		// didn't come from a key event.
		assertEquals("a5b", input.getText().toString());

		// The visible frame ends 600 pixels above the layout's bottom: the keyboard is up.
		Rect visible = new Rect();
		input.getWindowVisibleDisplayFrame(visible);
		// The layout is made 600 pixels taller than the visible frame, so the gap reads as a
		// keyboard.
		activity.mainLayout.layout(0, 0, visible.right, visible.bottom + 600);
		// Dispatching the global layout runs the layout listeners, as a real layout pass would.
		activity.mainLayout.getViewTreeObserver().dispatchOnGlobalLayout();
		// The engine gets the keyboard rectangle: left 0, from the frame's bottom to the layout's
		// bottom, across the frame's width. For example, a frame bottom of 1000 and right of 480
		// gives (0, 1000, 480, 1600).
		assertEquals("nativeVirtualKeyboardShown(0, " + visible.bottom + ", " + visible.right + ", "
				+ (visible.bottom + 600) + ")", Engine.calls.get(Engine.calls.size() - 1));
		// The field is moved to sit just above the keyboard: its top is the visible bottom minus
		// its own height.
		assertEquals(visible.bottom - input.getHeight(), input.getY(), 0f);

		connection.sendKeyEvent(down(KeyEvent.KEYCODE_ENTER));
		assertEquals(View.GONE, input.getVisibility());
		assertFalse(activity.keyboardActive);
		// Enter hides the field and clears keyboardActive, then sends the engine the hidden change
		// followed by key 66, KEYCODE_ENTER, in that order.
		assertEquals(Arrays.asList("nativeVirtualKeyboardChanged(false)", "nativeVirtualKeyboardSendKey(66)"),
				Engine.calls.subList(Engine.calls.size() - 2, Engine.calls.size()));

		activity.AndroidThunkJava_ShowVirtualKeyboardInput(InputType.TYPE_CLASS_TEXT, "name", "");
		input.onKeyPreIme(KeyEvent.KEYCODE_BACK, down(KeyEvent.KEYCODE_BACK));
		assertEquals(View.GONE, input.getVisibility());
		// Back, caught before the input method sees it, hides the field and sends key 4,
		// KEYCODE_BACK.
		assertEquals("nativeVirtualKeyboardSendKey(4)", Engine.calls.get(Engine.calls.size() - 1));
	}

	@Test
	public void inputDialogConfirmAndCancel() {
		GameActivity activity = GameStart.launch().get();
		activity.AndroidThunkJava_ShowVirtualKeyboardInputDialog(InputType.TYPE_CLASS_TEXT, "Name", "Bob");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(VirtualKeyboardState.Keyboard, activity.keyboardDialogState);
		// The dialog opens with the given text in dialogTextInput and keyboardDialogState set to
		// Keyboard.
		assertEquals("Bob", activity.dialogTextInput.getText().toString());
		activity.dialogTextInput.setText("Alice");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		// Confirming sends true with the edited text, Alice rather than Bob, and resets the state
		// to None.
		assertEquals("nativeVirtualKeyboardResult(true, Alice)", Engine.calls.get(Engine.calls.size() - 1));
		assertEquals(VirtualKeyboardState.None, activity.keyboardDialogState);
		assertFalse(dialog.isShowing());

		activity.AndroidThunkJava_ShowVirtualKeyboardInputDialog(InputType.TYPE_CLASS_TEXT, "Name", "");
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		// Cancelling sends the hidden change and then false; the two spaces after the comma mean
		// the contents passed were a single space.
		assertEquals(Arrays.asList("nativeVirtualKeyboardChanged(false)", "nativeVirtualKeyboardResult(false,  )"),
				Engine.calls.subList(Engine.calls.size() - 2, Engine.calls.size()));
		assertEquals(VirtualKeyboardState.None, activity.keyboardDialogState);
	}

	@Test
	public void editingAndFilterRules() {
		GameActivity activity = GameStart.launch().get();
		VirtualKeyboardEditText input = activity.virtualKeyboardInput;
		InputConnection connection = input.onCreateInputConnection(new EditorInfo());

		// A selection, even a reversed one, is replaced.
		input.setText("1234");
		Selection.setSelection(input.getText(), 3, 1);
		connection.sendKeyEvent(down(KeyEvent.KEYCODE_9));
		// Selection 3 to 1 covers "23", and the 9 replaces it, giving "194" with the caret after
		// the 9, at 2.
		assertEquals("194", input.getText().toString());
		assertEquals(2, input.getSelectionStart());

		// Backspace at the start changes nothing.
		input.setSelection(0);
		connection.sendKeyEvent(down(KeyEvent.KEYCODE_DEL));
		assertEquals("194", input.getText().toString());
		// The caret stays at 0 as well.
		assertEquals(0, input.getSelectionStart());

		// The control character filter is appended once, and kept once when given back.
		input.setFilters(new InputFilter[] { new InputFilter.LengthFilter(5) });
		List<InputFilter> filters = Arrays.asList(input.getFilters());
		assertEquals(2, filters.size());
		// The LengthFilter stays first, and the ControlCharacterFilter comes after it.
		assertTrue(filters.get(1) instanceof ControlCharacterFilter);
		input.setFilters(input.getFilters());
		assertEquals(2, input.getFilters().length);
	}
}
