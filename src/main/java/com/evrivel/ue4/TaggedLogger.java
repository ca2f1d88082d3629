/*
 * Logs debug, warning and error messages under a per-instance tag. disableLogging clears shared
 * static flags, so it silences every instance at once, and no method here turns logging back on.
 */
package com.evrivel.ue4;

import android.util.Log;

public class TaggedLogger {
	private static boolean enabled = true;
	private static boolean tracingEnabled = true;
	private String tag;
	
	public TaggedLogger(
		String tag
	) {
		this.tag = tag;
	}
	
	public static void disableLogging() {
		enabled = false;
		tracingEnabled = false;
	}
  
	public void debug(String message) {
		if (enabled) {
			// Do debug logging
			Log.d(tag, message);
		}
	}

	public void warn(String message) {
		if (enabled) {
			// Do warning logging
			Log.w(tag, message);
		}
	}
  
	public void error(String message) {
		if (enabled) {
			// Do error logging
			Log.e(tag, message);
		}
	}
}
