/*
 * Input filter that rejects a whole inserted range if any character in it is a surrogate or falls
 * in the other-symbol category.
 */
package com.evrivel.ue4;

import android.text.InputFilter;
import android.text.Spanned;

class ControlCharacterFilter implements InputFilter {
	final VirtualKeyboardEditText editText;

	ControlCharacterFilter(VirtualKeyboardEditText editText) {
		this.editText = editText;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end,
			Spanned spanned, int spanStart, int spanEnd) {
		for (int i = start; i < end; i++) {
			switch (Character.getType(source.charAt(i))) {
			case Character.SURROGATE:
			case Character.OTHER_SYMBOL:
				// Returning an empty string drops the entire insertion, so "a" followed by an
				// emoji inserts nothing. Returning null keeps the input unchanged.
				return "";
			}
		}
		return null;
	}

}
