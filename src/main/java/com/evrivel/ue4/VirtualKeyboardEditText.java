package com.evrivel.ue4;

import android.content.Context;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import java.util.Arrays;

public class VirtualKeyboardEditText extends EditText {
	private ControlCharacterFilter filter;
	final GameActivity activity;

	public VirtualKeyboardEditText(
			GameActivity activity,
			Context context
	) {
		super(context);

		this.activity = activity;

		installFilter();
	}
	
	/**
	 * A single filter instance is reused so setFilters can find it by identity.
	 */
	private void installFilter()
	{
		if (filter == null) {
			// Rejects input that contains surrogate or symbol characters.
			filter = new ControlCharacterFilter(this);
		}

		setFilters(new InputFilter[]{ filter });
	}
	
	@Override
	public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
		// Wraps the default connection so key events for digits, delete and enter go through
		// VirtualKeyboardInputConnection.
		return new VirtualKeyboardInputConnection(this, super.onCreateInputConnection(outAttrs), true, this);
	}
	
	@Override
	public boolean onKeyPreIme(int p_altKeyCode, KeyEvent p_altMsg) {
		// Back on key down hides the input and forwards the key to native code. The event is
		// dispatched either way.
		if (p_altKeyCode == KeyEvent.KEYCODE_BACK
				&& p_altMsg.getAction() == KeyEvent.ACTION_DOWN) {
			activity.AndroidThunkJava_HideVirtualKeyboardInput();
			activity.nativeVirtualKeyboardSendKey(KeyEvent.KEYCODE_BACK);
		}
		return super.dispatchKeyEvent(p_altMsg);
	}
	
	/**
	 * Appends the ControlCharacterFilter to the given filters when it is not
	 * already among them.
	 *
	 * @param p_alFilters an array of {@code InputFilter}s that are to be
	 *                    attached to this EditText.
	 */
	@Override
	public void setFilters(InputFilter[] p_alFilters) {
		boolean wasFound = false;
		// An empty array is passed through as is, clearing every filter. While filter is still
		// null, nothing is appended.
		if (p_alFilters.length != 0 && filter != null) {
			for(InputFilter el : p_alFilters) {
				if (el == filter) {
					wasFound = true;
					break;
				}
			}
			if (!wasFound)
			{
				// copyOf makes a new array, so the caller's array is left untouched.
				p_alFilters = Arrays.copyOf(p_alFilters, p_alFilters.length + 1);
				p_alFilters[p_alFilters.length - 1] = filter;
			}
		}
		super.setFilters(p_alFilters);
	}
	
}
