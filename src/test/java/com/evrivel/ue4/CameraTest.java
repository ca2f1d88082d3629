/*
 * Robolectric tests that launch the game activity through GameStart and drive its
 * ActivityController's camera calls. They check the chosen manager's private fields by reflection
 * and what reached the engine through Engine.calls. Time passes only by idling the main looper,
 * which runs the refresher and the camera callbacks.
 */
package com.evrivel.ue4;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.hardware.camera2.CameraCharacteristics;
import android.os.Looper;
import android.util.Range;
import android.util.Size;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.StreamConfigurationMapBuilder;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CameraTest {
	/**
	 * Advances the main looper's clock, running every post due within that time.
	 */
	private static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	@Test
	public void cameraApi1FramesReachTheEngineUntilStopped() {
		ActivityController controller = GameStart.launch().get().controller;
		// The first argument picks the camera API version, 1 or 2, and the second the camera
		// index.
		assertTrue(controller.openCamera(1, 0));
		int[] settings = controller.queryCameraSettings(600, 500, 24);
		// The shadow camera's offered sizes and ranges must yield 640x480 and 24 fps for a 600x500
		// request at 24.
		assertArrayEquals(new int[] { 640, 480, 24 }, settings);
		CameraManager manager = ReflectionHelpers.getField(controller, "cameraManager");
		Camera camera = ReflectionHelpers.getField(manager, "camera");
		assertEquals(settings[0], camera.getParameters().getPreviewSize().width);

		// A four-byte fake preview frame; after a second of idle time the refresher has pushed it.
		shadowOf(camera).invokePreviewCallback(new byte[] { 1, 2, 3, 4 });
		idleFor(1000);
		// The frame carries camera index 0, the queried size and its byte count.
		assertEquals("pushFrame(0, " + settings[0] + ", " + settings[1] + ", 4 bytes)",
				Engine.calls.get(Engine.calls.size() - 1));

		controller.stopCamera();
		assertTrue(shadowOf(camera).isReleased());
		int received = Engine.calls.size();
		// Three more idle seconds bring no new engine call, so stop removed the refresher.
		idleFor(3000);
		assertEquals(received, Engine.calls.size());

		// An unknown version keeps the previous manager.
		assertFalse(controller.openCamera(3, 0));
		assertSame(manager, ReflectionHelpers.getField(controller, "cameraManager"));
	}

	@Test
	public void cameraApi2OpensQueriesAndStops() throws Exception {
		GameActivity activity = GameStart.launch().get();
		CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
		// For a 1200x700 request, 1280x720 differs by 80 plus 20, which is 100, against 560 plus
		// 220, which is 780, for 640x480.
		shadowOf(characteristics).set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP,
				StreamConfigurationMapBuilder.newBuilder()
						.addOutputSize(ImageFormat.YUV_420_888, new Size(640, 480))
						.addOutputSize(ImageFormat.YUV_420_888, new Size(1280, 720)).build());
		@SuppressWarnings("unchecked")
		Range<Integer>[] ranges = new Range[] { new Range<>(15, 15), new Range<>(10, 30), new Range<>(24, 30) };
		// For 25 fps, 15..15 is 10 away, while 10..30 and 24..30 both hold it; 24..30 is narrower,
		// so it wins, and 25 clamped into it stays 25.
		shadowOf(characteristics).set(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES, ranges);
		android.hardware.camera2.CameraManager system =
				(android.hardware.camera2.CameraManager) activity.getSystemService(Context.CAMERA_SERVICE);
		shadowOf(system).addCamera("0", characteristics);

		assertTrue(activity.controller.openCamera(2, 0));
		// Lets the posted open callback run, so the device is set before the query starts a
		// session.
		idleFor(10);
		assertArrayEquals(new int[] { 1280, 720, 25 }, activity.controller.queryCameraSettings(1200, 700, 25));
		// Lets the session configure, which stores it in the manager's session field.
		idleFor(1000);
		CameraManager manager = ReflectionHelpers.getField(activity.controller, "cameraManager");
		assertNotNull(ReflectionHelpers.getField(manager, "session"));
		activity.controller.stopCamera();
		// stop closes the session and the device at once, with no looper idling needed.
		assertNull(ReflectionHelpers.getField(manager, "session"));
		assertNull(ReflectionHelpers.getField(manager, "device"));
	}
}
