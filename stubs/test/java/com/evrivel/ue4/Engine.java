// Stand-in for the native engine, the host that drives this Java layer through JNI and is not rebuilt here:
// Robolectric shadows of every native method of com.evrivel.ue4. Each call is printed and kept for tests.
package com.evrivel.ue4;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Under Robolectric, these shadows take the place of methods of GameActivity, NativeBridge,
 * MessageBox01, WebViewControl and GooglePlayStoreHelper; NativeBridge declares its methods
 * native, so they would call into loaded native code, but each shadow reaches no native code and
 * only prints the call and appends it to calls as name(arguments).
 */
public class Engine {
	/** What the engine received, one "name(arguments)" a call. */
	public static final List<String> calls = Collections.synchronizedList(new ArrayList<>());

	static void receive(String name, Object... arguments) {
		StringBuilder call = new StringBuilder(name).append('(');
		for (int i = 0; i < arguments.length; i++) {
			Object argument = arguments[i];
			call.append(i > 0 ? ", " : "").append(argument instanceof float[] ? Arrays.toString((float[]) argument)
					: argument instanceof ByteBuffer ? ((ByteBuffer) argument).remaining() + " bytes" : argument);
		}
		String received = call.append(')').toString();
		System.out.println("engine <- " + received);
		calls.add(received);
	}

	@Implements(GameActivity.class)
	public static class GameActivityShadow extends ShadowActivity {
		@Implementation
		protected void nativeVirtualKeyboardShown(int left, int top, int right, int bottom) {
			receive("nativeVirtualKeyboardShown", left, top, right, bottom);
		}

		@Implementation
		protected void nativeVirtualKeyboardChanged(boolean shown) {
			receive("nativeVirtualKeyboardChanged", shown);
		}

		@Implementation
		protected void nativeVirtualKeyboardResult(boolean update, String contents) {
			receive("nativeVirtualKeyboardResult", update, contents);
		}

		@Implementation
		protected void nativeVirtualKeyboardSendKey(int keyCode) {
			receive("nativeVirtualKeyboardSendKey", keyCode);
		}
	}

	@Implements(NativeBridge.class)
	public static class NativeBridgeShadow {
		@Implementation
		protected void sendEvent(int eventType, String message) {
			receive("sendEvent", eventType, message);
		}

		@Implementation
		protected void pushFrame(int device, int width, int height, ByteBuffer buffer) {
			receive("pushFrame", device, width, height, buffer);
		}

		@Implementation
		protected void pushMotion(int sensorType, long timestamp, float[] values) {
			receive("pushMotion", sensorType, timestamp, values);
		}
	}

	@Implements(MessageBox01.class)
	public static class MessageBoxShadow {
		@Implementation
		protected void nativeButtonPressed(int index) {
			receive("nativeButtonPressed", index);
		}
	}

	@Implements(WebViewControl.class)
	public static class WebViewControlShadow {
		@Implementation
		protected void nativeOnMessage(String message) {
			receive("nativeOnMessage", message);
		}

		@Implementation
		protected void nativeOnPageFinished(String url) {
			receive("nativeOnPageFinished", url);
		}

		@Implementation
		protected void nativeOnReceivedTitle(String title) {
			receive("nativeOnReceivedTitle", title);
		}
	}

	@Implements(GooglePlayStoreHelper.class)
	public static class StoreHelperShadow {
		@Implementation
		protected void nativePurchaseComplete(int responseCode, String developerPayload, String purchaseToken,
				String receiptData, String signature) {
			receive("nativePurchaseComplete", responseCode, developerPayload, purchaseToken, receiptData, signature);
		}
	}
}
