/*
 * Binds to the store's billing service when built, asks it for a buy intent and launches that
 * through the IntentSenderLauncher. It then turns the activity result into a PurchaseCompleteTask
 * for a readable purchase, or one nativePurchaseComplete call with empty strings for any failure.
 * Consuming a token is posted to a dedicated HandlerThread. beginPurchase uses billingService, so
 * while that is null the call throws inside the try and returns false.
 */
package com.evrivel.ue4;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;

import com.android.vending.billing.IInAppBillingService;
import com.android.vending.billing.util.Purchase;

/**
 * In-app purchases through the store's billing service, version 3.
 */
public class GooglePlayStoreHelper {
	static final int PURCHASE_REQUEST_CODE = 1001;
	/**
	 * Indexed by response code, 0 to 8.
	 */
	private static final String[] RESPONSE_NAMES = { "OK", "USER_CANCELED", "SERVICE_UNAVAILABLE",
			"BILLING_UNAVAILABLE", "ITEM_UNAVAILABLE", "DEVELOPER_ERROR", "ERROR", "ITEM_ALREADY_OWNED",
			"ITEM_NOT_OWNED" };

	final TaggedLogger log = new TaggedLogger("GooglePlayStoreHelper");
	final Activity activity;
	private final IntentSenderLauncher launcher;
	IInAppBillingService billingService;
	boolean serviceConnected = false;
	private String developerPayload;
	// Consuming runs on this thread, off the UI thread.
	private final HandlerThread workerThread = new HandlerThread("proj:billing");
	private final Handler workerHandler;

	public GooglePlayStoreHelper(Activity activity, IntentSenderLauncher launcher) {
		this.activity = activity;
		this.launcher = launcher;
		// Started before its looper is read, since getLooper gives null for a thread that has not
		// started.
		workerThread.start();
		workerHandler = new Handler(workerThread.getLooper());

		Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		// Setting the package makes the intent explicit; recent Android versions refuse to bind
		// services with implicit intents.
		serviceIntent.setPackage("com.android.vending");
		activity.bindService(serviceIntent, new BillingServiceConnection(this), Context.BIND_AUTO_CREATE);
	}

	public native void nativePurchaseComplete(int responseCode, String developerPayload, String purchaseToken,
			String receiptData, String signature);

	public String translateResponseCode(int responseCode) {
		// For example, 7 gives "ITEM_ALREADY_OWNED", while 12 gives "UNKNOWN_RESPONSE_CODE_12".
		if (responseCode >= 0 && responseCode < RESPONSE_NAMES.length) {
			return RESPONSE_NAMES[responseCode];
		}
		return "UNKNOWN_RESPONSE_CODE_" + responseCode;
	}

	/**
	 * Starts the store's buy flow; its result comes back through onActivityResult.
	 */
	public boolean beginPurchase(String productId, String developerPayload) {
		try {
			// The first argument is the billing API version, and "inapp" asks for a one-time
			// product.
			Bundle buyIntentBundle = billingService.getBuyIntent(3, activity.getPackageName(), productId, "inapp",
					developerPayload);
			int response = buyIntentBundle.getInt("RESPONSE_CODE");
			if (response == 0) {
				// Kept only once a buy flow starts, since onActivityResult passes it on with the
				// purchase; a later purchase overwrites it.
				this.developerPayload = developerPayload;
				PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
				launcher.startIntentSender(pendingIntent, PURCHASE_REQUEST_CODE);
				return true;
			}
			log.debug("[GooglePlayStoreHelper] - getBuyIntent failed with error " + translateResponseCode(response));
		} catch (Exception e) {
			log.error("[GooglePlayStoreHelper] - beginPurchase failed. " + e.getMessage());
		}
		return false;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != PURCHASE_REQUEST_CODE) {
			return;
		}
		// Missing data counts as code 0 here, and resultCode decides the outcome. Canceled with no
		// data ends as 1 (USER_CANCELED). OK with no data throws on data below and ends as 6.
		int responseCode = data == null ? 0 : data.getIntExtra("RESPONSE_CODE", 0);
		if (resultCode == Activity.RESULT_OK && responseCode == 0) {
			try {
				Purchase purchase = new Purchase(data.getStringExtra("INAPP_PURCHASE_DATA"),
						data.getStringExtra("INAPP_DATA_SIGNATURE"));
				// Runs at once on the calling thread, and the return skips the failure report
				// below.
				new PurchaseCompleteTask(this, purchase, developerPayload).run();
				return;
			} catch (Exception e) {
				log.error("[GooglePlayStoreHelper] - Purchase data unreadable. " + e.getMessage());
				// 6 is ERROR in RESPONSE_NAMES.
				responseCode = 6;
			}
		} else if (responseCode == 0) {
			responseCode = 1;
		}
		log.debug("[GooglePlayStoreHelper] - Purchase failed with error " + translateResponseCode(responseCode));
		// A failure reaches the engine with the code and empty payload, token, receipt and
		// signature.
		nativePurchaseComplete(responseCode, "", "", "", "");
	}

	public void consumePurchase(String token) {
		// Runs on the worker thread, so the service call never blocks the UI thread.
		workerHandler.post(new ConsumeTokenTask(this, token));
	}
}
