/*
 * Runnable that vibrates for the given number of milliseconds, or cancels any vibration when the
 * duration is below 1, such as 0 or a negative value.
 */
package com.evrivel.ue4;

import android.os.Vibrator;

class VibrationTask implements Runnable {
	final GameActivity activity;
	private int durationMs;
	private Vibrator vibrator;

	VibrationTask(GameActivity activity, int durationMs, Vibrator vibrator) {
		this.activity = activity;
		this.durationMs = durationMs;
		this.vibrator = vibrator;
	}

	public void run() {
		if (durationMs < 1) {
			vibrator.cancel();
		}
		else {
			vibrator.vibrate(durationMs);
		}
	}
}
