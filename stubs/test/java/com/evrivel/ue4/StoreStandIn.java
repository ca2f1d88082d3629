// Stand-in for the store's billing service, which is not rebuilt here. It answers unpaid: it owns
// nothing and completes no purchase; only a test's own call marks a token owned.
package com.evrivel.ue4;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.vending.billing.IInAppBillingService;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class StoreStandIn extends IInAppBillingService.Stub {
	private final Context context;
	private final Set<String> ownedTokens = Collections.synchronizedSet(new HashSet<>());

	public StoreStandIn(Context context) {
		this.context = context;
	}

	/** For tests only: the store now holds a purchase under this token. */
	public void markOwned(String token) {
		ownedTokens.add(token);
	}

	@Override
	public int isBillingSupported(int apiVersion, String packageName, String type) {
		return apiVersion == 3 && "inapp".equals(type) ? 0 : 3;
	}

	@Override
	public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
		Intent buy = new Intent("com.android.vending.billing.PURCHASE").putExtra("sku", sku);
		Bundle result = new Bundle();
		result.putInt("RESPONSE_CODE", 0);
		result.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, buy, PendingIntent.FLAG_IMMUTABLE));
		return result;
	}

	@Override
	public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
		return ownedTokens.remove(purchaseToken) ? 0 : 8;
	}
}
