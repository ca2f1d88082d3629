/*
 * Exercises GooglePlayStoreHelper against the StoreStandIn that GameStart.launch binds as the
 * billing service: the connection, purchase results delivered through onActivityResult,
 * consumption on a worker thread, and response code names. Results are fed in with
 * callOnActivityResult and read back as the last nativePurchaseComplete string the Engine shadow
 * recorded. Log checks search the GooglePlayStoreHelper tag for an exact message.
 */
package com.evrivel.ue4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.util.Base64;

@RunWith(RobolectricTestRunner.class)
public class StoreTest {
	private static boolean logged(String message) {
		return ShadowLog.getLogsForTag("GooglePlayStoreHelper").stream().anyMatch(log -> log.msg.equals(message));
	}

	private static String lastCall() {
		return Engine.calls.get(Engine.calls.size() - 1);
	}

	@Test
	public void connectPurchaseConsume() {
		GameActivity activity = GameStart.launch().get();
		GooglePlayStoreHelper store = activity.storeHelper;
		assertTrue(store.serviceConnected);
		// The bound service answers isBillingSupported with 0 for version 3 and "inapp", which the
		// helper logs as supported for this package.
		assertTrue(logged("In-app billing version 3 supported for com.evrivel.ue4"));

		assertTrue(store.beginPurchase("gems", "payload-1"));
		// beginPurchase starts an IntentSender for result, and its request code is the one the
		// answer below must carry.
		ShadowActivity.IntentSenderRequest request = shadowOf(activity).getLastIntentSenderRequest();
		assertEquals(GooglePlayStoreHelper.PURCHASE_REQUEST_CODE, request.requestCode);
		// The store's answer comes from this test alone.
		String json = "{\"productId\":\"gems\",\"purchaseToken\":\"tok-1\"}";
		shadowOf(activity).callOnActivityResult(request.requestCode, Activity.RESULT_OK, new Intent()
				.putExtra("RESPONSE_CODE", 0)
				.putExtra("INAPP_PURCHASE_DATA", json)
				.putExtra("INAPP_DATA_SIGNATURE", "sig-1"));
		// The engine gets response 0, the payload given to beginPurchase, the token read from the
		// JSON, the JSON Base64-encoded, and the signature.
		assertEquals("nativePurchaseComplete(0, payload-1, tok-1, "
				+ Base64.getEncoder().encodeToString(json.getBytes()) + ", sig-1)", lastCall());

		assertTrue(store.beginPurchase("gems", "payload-2"));
		shadowOf(activity).callOnActivityResult(request.requestCode, Activity.RESULT_CANCELED, null);
		// A cancelled result with no data reports 1, named USER_CANCELED below, with an empty
		// string in every other field.
		assertEquals("nativePurchaseComplete(1, , , , )", lastCall());

		store.consumePurchase("tok-unknown");
		// Consuming runs on a worker looper, so idleWorkers must run before the log is checked.
		GameStart.idleWorkers();
		// The bound service returns 8 for a token it doesn't own, and translateResponseCode names
		// 8 ITEM_NOT_OWNED.
		assertTrue(logged("[GooglePlayStoreHelper] - ConsumePurchase failed with error ITEM_NOT_OWNED"));
		// After markOwned, the next consume of tok-1 gets 0 from the service and logs success.
		GameStart.store.markOwned("tok-1");
		store.consumePurchase("tok-1");
		GameStart.idleWorkers();
		assertTrue(logged("[GooglePlayStoreHelper] - ConsumePurchase success"));
	}

	@Test
	public void failedResultsAndResponseNames() {
		GameActivity activity = GameStart.launch().get();
		GooglePlayStoreHelper store = activity.storeHelper;
		// A result the store marks failed, or purchase data that can't be read, reaches the engine as a failure.
		shadowOf(activity).callOnActivityResult(GooglePlayStoreHelper.PURCHASE_REQUEST_CODE, Activity.RESULT_OK,
				new Intent().putExtra("RESPONSE_CODE", 7));
		// The RESPONSE_CODE extra of 7 is passed on even though the activity result is RESULT_OK.
		assertEquals("nativePurchaseComplete(7, , , , )", lastCall());
		shadowOf(activity).callOnActivityResult(GooglePlayStoreHelper.PURCHASE_REQUEST_CODE, Activity.RESULT_OK,
				new Intent().putExtra("INAPP_PURCHASE_DATA", "not json"));
		// Purchase data that isn't JSON reports 6, with empty fields.
		assertEquals("nativePurchaseComplete(6, , , , )", lastCall());
		// Another request's result is not the store's.
		int received = Engine.calls.size();
		shadowOf(activity).callOnActivityResult(1, Activity.RESULT_CANCELED, null);
		assertEquals(received, Engine.calls.size());

		assertEquals("OK", store.translateResponseCode(0));
		assertEquals("USER_CANCELED", store.translateResponseCode(1));
		assertEquals("ITEM_NOT_OWNED", store.translateResponseCode(8));
		// A code without a name becomes UNKNOWN_RESPONSE_CODE_ followed by the number: 9 gives
		// UNKNOWN_RESPONSE_CODE_9.
		assertEquals("UNKNOWN_RESPONSE_CODE_9", store.translateResponseCode(9));
	}
}
