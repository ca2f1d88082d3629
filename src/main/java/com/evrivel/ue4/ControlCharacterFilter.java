package com.evrivel.ue4;

import android.text.InputFilter;
import android.text.Spanned;

class ControlCharacterFilter implements InputFilter {
	final VirtualKeyboardEditText editText;

	ControlCharacterFilter(VirtualKeyboardEditText editText) {
		this.editText = editText;
	}

	@Override
	public CharSequence filter(CharSequence alContent, int alStart, int alEnd,
			Spanned spanned, int spanStart, int spanEnd) {
		// One surrogate or other-symbol char drops the whole inserted range by returning empty.
		// Returning null accepts the source unchanged.
		for (int i = alStart; i < alEnd; i++) {
			char character = alContent.charAt(i);
			int charType = Character.getType(character);
			switch (charType) {
			case Character.SURROGATE:
			case Character.OTHER_SYMBOL:
				return "";
			}
		}
		return null;
	}

}
