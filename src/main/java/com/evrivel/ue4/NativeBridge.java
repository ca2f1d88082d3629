package com.evrivel.ue4;

import android.app.Activity;

import java.nio.ByteBuffer;

/**
 * The engine's entry points for events, camera frames and motion readings.
 */
public class NativeBridge {
	final Activity activity;

	public NativeBridge(Activity activity) {
		this.activity = activity;
	}

	public native void sendEvent(int eventType, String message);

	public native void pushFrame(int device, int width, int height, ByteBuffer buffer);

	public native void pushMotion(int sensorType, long timestamp, float[] values);
}
