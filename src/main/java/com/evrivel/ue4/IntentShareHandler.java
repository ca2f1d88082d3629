/*
 * Runs image-share requests on a dedicated background thread. The constructor starts the thread
 * and binds a Handler to its looper. shareImage queues a ShareImageTask there, so the caller does
 * not wait on the file copy.
 */
package com.evrivel.ue4;

import android.app.Activity;
import android.os.Handler;
import android.os.HandlerThread;

class IntentShareHandler extends LoggingBase {
	private HandlerThread workerThread = new HandlerThread("proj:intent");
	private Handler workerHandler;
	Activity activity;

	IntentShareHandler(Activity activity) {
		workerThread.start();
		workerHandler = new Handler(workerThread.getLooper());

		this.activity = activity;
	}

	public void shareImage(String imagePath) {
		workerHandler.post(new ShareImageTask(this, imagePath));
	}
}
