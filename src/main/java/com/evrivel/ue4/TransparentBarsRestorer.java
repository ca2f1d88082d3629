/*
 * Runnable that calls the activity's restoreTransparentBars, so the call can be posted to a
 * handler or delayed.
 */
package com.evrivel.ue4;

class TransparentBarsRestorer implements Runnable {
	final GameActivity activity;

	TransparentBarsRestorer(GameActivity activity) {
		this.activity = activity;
	}

	public void run() {
		activity.restoreTransparentBars();
	}
}
