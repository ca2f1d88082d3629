// The start: launches GameActivity under Robolectric, the Android host, with the engine and store
// stand-ins, and prints what the engine stand-in receives. Run it with: mvn -q test -Dtest=GameStart
package com.evrivel.ue4;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class GameStart {
	static StoreStandIn store;

	/** Binds the store stand-in, then takes GameActivity through its start-up to resumed. */
	static org.robolectric.android.controller.ActivityController<GameActivity> launch() {
		Engine.calls.clear();
		Application application = RuntimeEnvironment.getApplication();
		store = new StoreStandIn(application);
		shadowOf(application).setComponentNameAndServiceForBindService(
				new ComponentName("com.android.vending", "InAppBillingService"), store);
		return Robolectric.buildActivity(GameActivity.class).setup();
	}

	/** Runs what the worker threads (sharing, consuming) have queued. */
	static void idleWorkers() {
		for (Looper looper : ShadowLooper.getAllLoopers()) {
			if (looper != Looper.getMainLooper()) {
				shadowOf(looper).idle();
			}
		}
	}

	@Test
	public void start() {
		org.robolectric.android.controller.ActivityController<GameActivity> game = launch();
		System.out.println("GameActivity started, state " + game.get().controller.getStateValue());
		game.get().controller.sendEvent(0, "started");
		game.pause().stop().destroy();
		System.out.println("GameActivity destroyed, state " + game.get().controller.getStateValue());
	}
}
