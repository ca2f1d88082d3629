/*
 * Callback contract for starting a PendingIntent's sender under a request code that the caller
 * chooses.
 */
package com.evrivel.ue4;

import android.app.PendingIntent;

public interface IntentSenderLauncher {
	public void startIntentSender(PendingIntent pendingIntent, int requestCode);
}
