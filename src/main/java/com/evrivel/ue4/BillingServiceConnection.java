/*
 * Binds the billing service to a GooglePlayStoreHelper. On connect it stores the service interface
 * on the helper, marks it connected, and asks whether in-app billing version 3 is supported for
 * this package, only logging the answer. On disconnect it clears both fields. Tasks such as
 * ConsumeTokenTask read the helper's billingService, so they depend on this connection being live.
 */
package com.evrivel.ue4;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;

class BillingServiceConnection implements ServiceConnection {
	final GooglePlayStoreHelper helper;

	BillingServiceConnection(GooglePlayStoreHelper helper) {
		this.helper = helper;
	}

	// Called when the service is connected
	public void onServiceConnected(ComponentName name, IBinder service) {
		helper.log.debug("[GooglePlayStoreHelper] - ServiceConnection::onServiceConnected");

		// Both fields are set before the support check, so the helper stays marked connected even
		// if that remote call throws.
		helper.billingService = IInAppBillingService.Stub.asInterface(service);
		helper.serviceConnected = true;

		try {
			helper.log.debug("Checking for in-app billing 3 support.");

			// check for in-app billing v3 support
			int response = helper.billingService.isBillingSupported(3, helper.activity.getPackageName(), "inapp");
			// A response of 0 means supported. Any other code is only logged and does not undo the
			// connected flag.
			if (response != 0) {
				helper.log.debug("In-app billing version 3 NOT supported for " + helper.activity.getPackageName() +" error "+ response);
			}
			else {
				helper.log.debug("In-app billing version 3 supported for " + 
						helper.activity.getPackageName());
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	// Called when the service is disconnected
	public void onServiceDisconnected(ComponentName name) {
		helper.log.debug("[GooglePlayStoreHelper] - ServiceConnection::onServiceDisconnected");
		helper.billingService = null;
		helper.serviceConnected = false;
	}

}
