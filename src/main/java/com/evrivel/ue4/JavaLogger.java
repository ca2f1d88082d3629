/*
 * Writes debug and error messages under one fixed log tag, each prefixed with "Java: ". Exceptions
 * are logged together with their stack trace.
 */
package com.evrivel.ue4;

import android.util.Log;

class JavaLogger {
	public void logException(Exception e) {
		Log.e("LogProject", "Java: ", e);
	}

	public void logDebug(String message) {
		Log.d("LogProject", "Java: " + message);
	}

	public void logError(String message) {
		Log.e("LogProject", "Java: " + message);
	}
}
