/*
 * Drives GameActivity under Robolectric and checks what reaches the engine through the call
 * strings the Engine shadow records. Most tests start from GameStart.launch, which clears
 * Engine.calls and binds a billing service before taking a fresh activity to resumed, so one
 * test's calls don't carry into the next. Assertions search Engine.calls or read its last entries.
 * The tests cover lifecycle state, events, sensor readings, display rotation, image sharing,
 * vibration and bar colors; the last test covers TaggedLogger.
 */
package com.evrivel.ue4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Vibrator;
import android.view.Surface;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
	@Test
	public void lifecycleReachesTheControllersState() {
		org.robolectric.android.controller.ActivityController<GameActivity> game = GameStart.launch();
		GameActivity activity = game.get();
		assertEquals(activity, GameActivity.Get());
		// setup() has already run create, start and resume, so the controller reports ACTIVE
		// straight after launch.
		assertEquals(ActivityState.ACTIVE.value, activity.controller.getStateValue());
		game.pause();
		assertEquals(ActivityState.PAUSED.value, activity.controller.getStateValue());
		game.stop();
		assertEquals(ActivityState.STOPPED.value, activity.controller.getStateValue());
		// A stopped activity comes back through start and then resume; only the state after resume
		// is checked.
		game.start().resume();
		assertEquals(ActivityState.ACTIVE.value, activity.controller.getStateValue());
		game.pause().stop().destroy();
		assertEquals(ActivityState.DESTROY.value, activity.controller.getStateValue());
	}

	@Test
	public void eventsReachTheEngine() {
		// The Engine shadow joins the arguments with a comma and a space and leaves strings
		// unquoted, so this call is kept as "sendEvent(7, level done)".
		GameStart.launch().get().controller.sendEvent(7, "level done");
		assertTrue(Engine.calls.contains("sendEvent(7, level done)"));
	}

	@Test
	public void motionReadingsReachTheEngineUntilStopped() {
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		// The accelerometer is added to the shadow SensorManager before launch, so it is already
		// present when the activity starts.
		shadowOf(sensors).addSensor(accelerometer);
		GameActivity activity = GameStart.launch().get();

		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
				.setTimestamp(5).setValues(new float[] { 0f, 9.5f, 1f }).build());
		// Sensor.TYPE_ACCELEROMETER is 1, so the call carries type 1, timestamp 5, and the values
		// as Arrays.toString prints them.
		assertEquals("pushMotion(1, 5, [0.0, 9.5, 1.0])", Engine.calls.get(Engine.calls.size() - 1));

		activity.controller.stopMotion();
		// The count taken before the second event must be unchanged after it, which shows that
		// stopMotion stopped further pushMotion calls.
		int received = Engine.calls.size();
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
				.setTimestamp(6).setValues(new float[] { 0f, 0f, 0f }).build());
		assertEquals(received, Engine.calls.size());
	}

	@Test
	public void displayRotationComesFromTheDefaultDisplay() {
		GameActivity activity = GameStart.launch().get();
		// The rotation changes only after launch, so the ROTATION_90 result shows the value is
		// read when asked for, not at start-up.
		shadowOf(((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay())
				.setRotation(Surface.ROTATION_90);
		assertEquals(Surface.ROTATION_90, activity.controller.getDisplayRotation());
	}

	@Test
	public void shareImageOffersTheCopyThroughTheFileProvider() throws Exception {
		GameActivity activity = GameStart.launch().get();
		File image = new File(activity.getCacheDir(), "shot.png");
		try (FileOutputStream out = new FileOutputStream(image)) {
			// Three bytes give a known length to check the copy against.
			out.write(new byte[] { 1, 2, 3 });
		}
		activity.controller.shareImage(image.getPath());
		// Sharing work is queued on a worker looper, so the chooser is started only once
		// idleWorkers runs it.
		GameStart.idleWorkers();

		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		// The stream is named shared/screenshot.png under the file provider's authority, whatever
		// the source file was called (here shot.png).
		assertEquals(Uri.parse("content://com.example.game.IntentManager.fileprovider/shared/screenshot.png"),
				send.getParcelableExtra(Intent.EXTRA_STREAM));
		// A length of 3 shows that the source bytes were copied into files/shared/screenshot.png.
		assertEquals(3, new File(activity.getFilesDir(), "shared/screenshot.png").length());

		// A missing file is only logged.
		activity.controller.shareImage(new File(activity.getCacheDir(), "missing.png").getPath());
		GameStart.idleWorkers();
		// getNextStartedActivity already took the chooser off the queue above, so null here means
		// the missing file started nothing.
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertTrue(ShadowLog.getLogsForTag("LogProject").stream()
				.anyMatch(log -> log.msg.equals("Java: Failed to launch intent!")));
	}

	@Test
	public void vibrateAndCancel() {
		GameActivity activity = GameStart.launch().get();
		Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
		activity.AndroidThunkJava_Vibrate(300);
		// A positive duration vibrates for that many milliseconds: 300 here.
		assertTrue(shadowOf(vibrator).isVibrating());
		assertEquals(300, shadowOf(vibrator).getMilliseconds());
		// A duration of 0 cancels the vibration instead of starting one.
		activity.AndroidThunkJava_Vibrate(0);
		assertFalse(shadowOf(vibrator).isVibrating());
		assertTrue(shadowOf(vibrator).isCancelled());
	}

	@Test
	public void regainedFocusMakesTheBarsTransparent() {
		GameActivity activity = GameStart.launch().get();
		// The status bar is not yet transparent at this point, so the later check shows that the
		// focus change made it so.
		assertNotEquals(Color.TRANSPARENT, activity.getWindow().getStatusBarColor());
		activity.onWindowFocusChanged(true);
		// The main looper is idled so any work the focus change posted has run.
		shadowOf(activity.getMainLooper()).idle();
		assertEquals(Color.TRANSPARENT, activity.getWindow().getStatusBarColor());
		assertEquals(Color.TRANSPARENT, activity.getWindow().getNavigationBarColor());
	}

	@Test
	public void taggedLoggingStopsWhenDisabled() {
		TaggedLogger logger = new TaggedLogger("TaggedTest");
		logger.warn("before");
		// disableLogging acts on a static flag, so it silences every TaggedLogger, not just this
		// one.
		TaggedLogger.disableLogging();
		try {
			logger.error("after");
			// Only the warn made before disabling was logged; the error made after it was dropped.
			assertEquals(1, ShadowLog.getLogsForTag("TaggedTest").size());
			assertEquals("before", ShadowLog.getLogsForTag("TaggedTest").get(0).msg);
		} finally {
			// The static "enabled" field is set back by reflection so that later tests in the same
			// JVM still log.
			ReflectionHelpers.setStaticField(TaggedLogger.class, "enabled", true);
		}
	}
}
