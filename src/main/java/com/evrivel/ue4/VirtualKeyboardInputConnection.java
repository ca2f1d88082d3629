/*
 * Wraps the input connection of a VirtualKeyboardEditText and turns key presses into edits. Digit
 * and numpad keys insert their digit, and delete removes one character. Enter inserts a newline in
 * multi-line fields; in other fields it hides the keyboard and sends enter to native code. A
 * one-character backward delete from the IME is converted into delete key events so that it
 * follows the same path.
 */
package com.evrivel.ue4;

import android.text.InputType;
import android.view.KeyEvent;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

class VirtualKeyboardInputConnection extends InputConnectionWrapper {
	final VirtualKeyboardEditText owner;
	VirtualKeyboardEditText editText;

	/**
	 * With a selection, replaces it with source. With no selection, inserts source at the cursor,
	 * or, when source is empty, deletes the character before the cursor. Example: for "abc" with
	 * the cursor at 2, an empty source removes 'b' to give "ac"; selectionStart goes from 2 to 1
	 * and then to 0, so the cursor lands at 1.
	 */
	private void insertOrReplaceText(String source) {
		StringBuffer currentInput = new StringBuffer(editText.getText()
				.toString());

		int start = editText.getSelectionStart();
		int end = editText.getSelectionEnd();

		int selectionStart = Math.min(start, end);
		int selectionEnd = Math.max(start, end);

		if (selectionStart != selectionEnd) {
			// Text is selected, so replace it
			currentInput.replace(selectionStart, selectionEnd, source);
		} else if (source.length() > 0) {
			// No text is selected, so insert
			currentInput.insert(selectionStart, source);
		} else if (selectionStart > 0) {
			// Handle backspace
			selectionStart--;
			currentInput.replace(selectionStart, selectionStart + 1, "");
		}
		// Nothing was inserted, so the cursor must not advance
		if (source.length() == 0)
			selectionStart--;

		editText.getText().clear();
		editText.append(currentInput.toString());
		editText.setSelection(selectionStart + 1);
	}

	public VirtualKeyboardInputConnection(VirtualKeyboardEditText owner,
			InputConnection target, boolean mutable,
			VirtualKeyboardEditText editText) {
		super(target, mutable);
		this.owner = owner;
		this.editText = editText;
	}

	@Override
	public boolean deleteSurroundingText(int leftLength, int rightLength) {
		// Only a one-character backward delete is rerouted into delete key down and up events.
		// Wider deletions go to the wrapped connection.
		if (leftLength == 1 && rightLength == 0) {
			boolean down = this
					.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,
							KeyEvent.KEYCODE_DEL));
			return down && this.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP,
					KeyEvent.KEYCODE_DEL));
		} else {
			return super.deleteSurroundingText(leftLength, rightLength);
		}
	}

	@Override
	public boolean sendKeyEvent(KeyEvent keyEvent) {
		// Only key-down events act. Every event returns true, including key-up and unhandled keys,
		// so none of them reach the wrapped connection.
		if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
			if (keyEvent.getKeyCode() >= KeyEvent.KEYCODE_0
					&& keyEvent.getKeyCode() <= KeyEvent.KEYCODE_9)// NUMBERS
			{
				// Maps the keycode offset to an ASCII digit: KEYCODE_5 minus KEYCODE_0 is 5, and
				// adding 48 gives '5'.
				insertOrReplaceText(String.valueOf((char) (keyEvent
						.getKeyCode()
						- KeyEvent.KEYCODE_0 + 48)));
			} else if (keyEvent.getKeyCode() >= KeyEvent.KEYCODE_NUMPAD_0
					&& keyEvent.getKeyCode() <= KeyEvent.KEYCODE_NUMPAD_9) {
				insertOrReplaceText(String.valueOf((char) (keyEvent
						.getKeyCode()
						- KeyEvent.KEYCODE_NUMPAD_0 + 48)));
			} else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DEL) {
				insertOrReplaceText("");
			} else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
				// Multi-line fields keep enter as a newline. Single-line fields treat it as the
				// end of input.
				if ((owner.getInputType() & InputType.TYPE_TEXT_FLAG_MULTI_LINE) != 0) {
					insertOrReplaceText("\n");
				} else {
					// Hide the keyboard, and notify that we are done editing:
					owner.activity.AndroidThunkJava_HideVirtualKeyboardInput();
					owner.activity
							.nativeVirtualKeyboardSendKey(KeyEvent.KEYCODE_ENTER);
				}
			}
		}
		return true;
	}

}
