/*
 * Reports a finished purchase to native code with response code 0. It passes the developer
 * payload, the token, the signature, and the purchase's original JSON re-encoded as Base64.
 */
package com.evrivel.ue4;

import com.android.vending.billing.util.Base64;
import com.android.vending.billing.util.Purchase;

class PurchaseCompleteTask implements Runnable  {
	final GooglePlayStoreHelper helper;
	final Purchase purchase;
	final String developerPayload;

	PurchaseCompleteTask(GooglePlayStoreHelper helper, Purchase purchase,
		String developerPayload) { 
		this.helper = helper;
		this.purchase = purchase;
		this.developerPayload = developerPayload;
	}

	public void run() {
		// This value is the Base64 of the purchase JSON's bytes in the platform default charset;
		// it is not read from any key.
		String base64EncodedPublicKey = Base64.encode(purchase.getOriginalJson().getBytes());
		helper.nativePurchaseComplete(0, developerPayload,
			purchase.getToken(),
			base64EncodedPublicKey,
			purchase.getSignature());
	}
}
