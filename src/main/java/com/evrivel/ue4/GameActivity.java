/*
 * Builds a full-screen layout of the engine's SurfaceView with a hidden text field over it, and
 * passes each lifecycle step to an ActivityController and purchase results to a
 * GooglePlayStoreHelper. The AndroidThunkJava_ methods hand their work to the UI thread with
 * runOnUiThread. The keyboard thunks report back through the native methods. The static activity
 * field lets other classes, such as MessageBox01, reach the current instance; it is set in
 * onCreate, so Get returns null before that.
 */
package com.evrivel.ue4;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

/**
 * The launcher activity that hosts the engine's surface and answers its thunks.
 */
public class GameActivity extends Activity implements IntentSenderLauncher {
	public static TaggedLogger Log = new TaggedLogger("UE4");
	public static GameActivity activity;

	static {
		// Loaded when the class is first initialised, before any of its native methods can be
		// called.
		System.loadLibrary("UE4");
	}

	boolean keyboardActive = false;
	boolean keyboardShowing = false;
	SurfaceView mainView;
	FrameLayout mainLayout;
	Rect layoutRect = new Rect();
	VirtualKeyboardEditText virtualKeyboardInput;
	EditText dialogTextInput;
	VirtualKeyboardState keyboardDialogState = VirtualKeyboardState.None;
	ActivityController controller;
	GooglePlayStoreHelper storeHelper;

	public static GameActivity Get() {
		return activity;
	}

	public native void nativeVirtualKeyboardShown(int left, int top, int right, int bottom);

	public native void nativeVirtualKeyboardChanged(boolean shown);

	public native void nativeVirtualKeyboardResult(boolean update, String contents);

	public native void nativeVirtualKeyboardSendKey(int keyCode);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set first, so Get returns this instance to any code run from here on.
		activity = this;

		mainLayout = new FrameLayout(this);
		mainView = new SurfaceView(this);
		mainLayout.addView(mainView, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// Added after the surface, so a FrameLayout draws it on top; it spans the width and stays
		// GONE until the show thunk makes it visible.
		virtualKeyboardInput = new VirtualKeyboardEditText(this, this);
		virtualKeyboardInput.setVisibility(View.GONE);
		mainLayout.addView(virtualKeyboardInput, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		setContentView(mainLayout);
		// The global layout listener runs on every layout pass of the tree, such as when the soft
		// keyboard changes the window's visible area.
		mainLayout.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardLayoutListener(this));

		controller = new ActivityController(this);
		storeHelper = new GooglePlayStoreHelper(this, this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		controller.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each lifecycle callback calls super first and then moves the controller to the matching
		// state.
		controller.setActiveState();
	}

	@Override
	protected void onPause() {
		super.onPause();
		controller.setPausedState();
	}

	@Override
	protected void onStop() {
		super.onStop();
		controller.setStoppedState();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		controller.setDestroyState();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			// Posted, so the bars are restored on a later pass of the UI loop, not inside the
			// focus callback.
			mainLayout.post(new TransparentBarsRestorer(this));
		}
	}

	void restoreTransparentBars() {
		Window window = getWindow();
		// The platform applies the status and navigation bar colours below only when this flag is
		// set.
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.setStatusBarColor(Color.TRANSPARENT);
		window.setNavigationBarColor(Color.TRANSPARENT);
	}

	public void AndroidThunkJava_ShowVirtualKeyboardInput(final int inputType, final String hint, final String contents) {
		runOnUiThread(() -> {
			keyboardActive = true;
			keyboardShowing = true;
			virtualKeyboardInput.setInputType(inputType);
			virtualKeyboardInput.setHint(hint);
			// Emptied before the contents go in, so no text from an earlier request remains.
			virtualKeyboardInput.setText("");
			virtualKeyboardInput.append(contents);
			virtualKeyboardInput.setVisibility(View.VISIBLE);
			virtualKeyboardInput.requestFocus();
			// Focus is requested first because the input method attaches to the focused view.
			getInputMethodManager().showSoftInput(virtualKeyboardInput, 0);
			nativeVirtualKeyboardChanged(true);
		});
	}

	public void AndroidThunkJava_HideVirtualKeyboardInput() {
		runOnUiThread(() -> {
			keyboardActive = false;
			keyboardShowing = false;
			// The keyboard is hidden through the field's window token while the field is still
			// visible, then the field is hidden and loses focus.
			getInputMethodManager().hideSoftInputFromWindow(virtualKeyboardInput.getWindowToken(), 0);
			virtualKeyboardInput.setVisibility(View.GONE);
			virtualKeyboardInput.clearFocus();
			nativeVirtualKeyboardChanged(false);
		});
	}

	public void AndroidThunkJava_ShowVirtualKeyboardInputDialog(final int inputType, final String title, final String contents) {
		runOnUiThread(() -> {
			// A fresh field each time: the previous one still belongs to the previous dialog.
			dialogTextInput = new EditText(this);
			dialogTextInput.setInputType(inputType);
			dialogTextInput.setText(contents);
			new AlertDialog.Builder(this)
					.setTitle(title)
					.setView(dialogTextInput)
					.setPositiveButton(android.R.string.ok, new VirtualKeyboardConfirmListener(this))
					.setNegativeButton(android.R.string.cancel, new VirtualKeyboardCancelListener(this))
					.show();
			// Marked only after the dialog is shown, on the UI thread, where the dialog's
			// listeners also run.
			keyboardDialogState = VirtualKeyboardState.Keyboard;
		});
	}

	public void AndroidThunkJava_Vibrate(int durationMs) {
		// The vibrator is looked up on the calling thread and used by the task on the UI thread.
		runOnUiThread(new VibrationTask(this, durationMs, (Vibrator) getSystemService(VIBRATOR_SERVICE)));
	}

	private InputMethodManager getInputMethodManager() {
		return (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
	}

	@Override
	public void startIntentSender(PendingIntent pendingIntent, int requestCode) {
		try {
			// An empty fill-in intent and zero flags; the result comes back to onActivityResult
			// with this request code.
			startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
		} catch (IntentSender.SendIntentException e) {
			Log.error("Could not start intent sender: " + e.getMessage());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result is passed on; the helper ignores any request code but its own.
		storeHelper.onActivityResult(requestCode, resultCode, data);
	}
}
