/*
 * Runnable that consumes one purchase token through the helper's billing service using API version
 * 3. It logs success on response 0 and otherwise logs the translated response code.
 */
package com.evrivel.ue4;

class ConsumeTokenTask implements Runnable {
	final GooglePlayStoreHelper helper;
	final String token;

	ConsumeTokenTask(GooglePlayStoreHelper helper, String token) {
		this.helper = helper;
		this.token = token;
	}

	public void run() {
		try {
			helper.log.debug("[GooglePlayStoreHelper] - Consuming token: " + token);
			int consumeResponse = helper.billingService.consumePurchase(3, helper.activity.getPackageName(), token);
			if (consumeResponse == 0) {
				helper.log.debug("[GooglePlayStoreHelper] - ConsumePurchase success");
			} else {
				helper.log.debug("[GooglePlayStoreHelper] - ConsumePurchase failed with error "
						+ helper.translateResponseCode(consumeResponse));
			}
		} catch (Exception ex) {
			// Any exception is caught and logged, including one caused by a null billingService
			// after a disconnect, so no exception escapes to the runner.
			helper.log.debug("[GooglePlayStoreHelper] - ConsumePurchase failed. " + ex.getMessage());
		}
	}
}
