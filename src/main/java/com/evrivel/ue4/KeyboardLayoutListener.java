/*
 * On each global layout pass while the keyboard is active, compares the window's visible frame
 * with the main layout's drawing rect to infer where the on-screen keyboard sits. It reports that
 * area to native code and then positions the text input view. A gap of more than 200 pixels at the
 * top or bottom is treated as the keyboard being shown.
 */
package com.evrivel.ue4;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final GameActivity activity;

	KeyboardLayoutListener(GameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGlobalLayout() {
		if (activity.keyboardActive)
		{
			Rect rect = new Rect();
			activity.mainView.getRootView().getWindowVisibleDisplayFrame(rect);
			activity.mainLayout.getDrawingRect(activity.layoutRect);
			// Each diff measures how far an edge of the visible frame has moved from the matching
			// layout edge. A nonzero diff marks that side as covered.
			int diffLeft = Math.abs(activity.layoutRect.left - rect.left);
			int diffTop = Math.abs(activity.layoutRect.top - rect.top);
			int diffRight = Math.abs(activity.layoutRect.right - rect.right);
			int diffBottom = Math.abs(activity.layoutRect.bottom - rect.bottom);
			Rect keyboardArea = new Rect();
			// Each edge of the keyboard area is taken from the opposite shrunken side. For a
			// 1080x1920 layout whose visible bottom is 1200, diffBottom is 720, so the area
			// becomes (0, 1200, 1080, 1920).
			keyboardArea.left = (diffRight > 0) ? rect.right : activity.layoutRect.left;
			keyboardArea.top = (diffBottom > 0) ? rect.bottom : activity.layoutRect.top;
			keyboardArea.right = (diffLeft > 0) ? rect.left : activity.layoutRect.right;
			keyboardArea.bottom = (diffTop > 0) ? rect.top : activity.layoutRect.bottom;

			// place the input view above the visible frame's bottom, or below its top if it does not fit
			int viewOffset = rect.bottom - activity.virtualKeyboardInput.getHeight();
			if (viewOffset < 0) {
				viewOffset = rect.top + activity.virtualKeyboardInput.getHeight();
			}

			// Only vertical shrinkage decides visibility. A change that alters only diffLeft or
			// diffRight never passes the 200 threshold.
			int keyboardMaxOffset = Math.max(diffBottom, diffTop);

			// The area is sent to native code on every pass, even when no keyboard is detected.
			activity.nativeVirtualKeyboardShown(keyboardArea.left,
											keyboardArea.top,
											keyboardArea.right,
											keyboardArea.bottom);

			if (keyboardMaxOffset > 200) { // keyboard visible?
				activity.virtualKeyboardInput.getLayoutParams().width = Math.abs(rect.right
														- rect.left);
				activity.virtualKeyboardInput.setX(diffLeft);
				activity.virtualKeyboardInput.setY(viewOffset);
				activity.virtualKeyboardInput.setVisibility(View.VISIBLE);
				activity.virtualKeyboardInput.requestFocus();
			} else if (activity.virtualKeyboardInput.getY() > 0) {
				activity.virtualKeyboardInput.setVisibility(View.GONE);
				activity.virtualKeyboardInput.setY(-1000);
			}
		}
	}
}
