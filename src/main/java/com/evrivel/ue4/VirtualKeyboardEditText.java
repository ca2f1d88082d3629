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
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		// Back on key down hides the input and forwards the key to native code. The event is
		// dispatched either way.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			activity.AndroidThunkJava_HideVirtualKeyboardInput();
			activity.nativeVirtualKeyboardSendKey(KeyEvent.KEYCODE_BACK);
		}
		return super.dispatchKeyEvent(event);
	}
	
	/**
	 * Appends the ControlCharacterFilter to the given filters when it is not
	 * already among them.
	 *
	 * @param filters an array of {@code InputFilter}s that are to be
	 *                    attached to this EditText.
	 */
	@Override
	public void setFilters(InputFilter[] filters) {
		boolean wasFound = false;
		// An empty array is passed through as is, clearing every filter. While filter is still
		// null, nothing is appended.
		if (filters.length != 0 && filter != null) {
			for(InputFilter el : filters) {
				if (el == filter) {
					wasFound = true;
					break;
				}
			}
			if (!wasFound)
			{
				// copyOf makes a new array, so the caller's array is left untouched.
				filters = Arrays.copyOf(filters, filters.length + 1);
				filters[filters.length - 1] = filter;
			}
		}
		super.setFilters(filters);
	}
	
}
