// Stand-in for the store's purchase record (outside code that can't be had here).
package com.android.vending.billing.util;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
	private final String originalJson;
	private final String token;
	private final String signature;

	public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
		this.originalJson = jsonPurchaseInfo;
		this.token = new JSONObject(jsonPurchaseInfo).getString("purchaseToken");
		this.signature = signature;
	}

	public String getOriginalJson() {
		return originalJson;
	}

	public String getToken() {
		return token;
	}

	public String getSignature() {
		return signature;
	}
}
