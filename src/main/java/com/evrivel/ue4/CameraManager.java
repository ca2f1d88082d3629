package com.evrivel.ue4;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Range;
import android.util.Size;

/**
 * A camera whose preview frames reach the engine, once a second, through PeriodicRefresher.
 * resource is the camera's index.
 */
abstract class CameraManager extends LoggingBase {
	final Handler handler = new Handler(Looper.getMainLooper());
	final PeriodicRefresher refresher = new PeriodicRefresher(this);
	final NativeBridge nativeBridge;
	final Activity activity;
	int resource;

	CameraManager(Activity activity) {
		this.activity = activity;
		nativeBridge = new NativeBridge(activity);
	}

	/**
	 * Starts the camera's preview and the refresher; false, and logged, when the camera fails.
	 */
	boolean open(int resource) {
		try {
			startPreview(resource);
			this.resource = resource;
			handler.post(refresher);
			return true;
		} catch (Exception e) {
			logger.logException(e);
			return false;
		}
	}

	abstract void startPreview(int resource) throws Exception;

	abstract int[] query(int w, int h, float fps);

	abstract void stop();

	abstract void refresh();

	/**
	 * The size whose width and height together differ least from w x h.
	 */
	static Size nearestSize(Size[] sizes, int w, int h) {
		Size best = sizes[0];
		for (Size size : sizes) {
			if (Math.abs(size.getWidth() - w) + Math.abs(size.getHeight() - h)
					< Math.abs(best.getWidth() - w) + Math.abs(best.getHeight() - h)) {
				best = size;
			}
		}
		return best;
	}

	/**
	 * The narrowest range that holds fps, or the one nearest it when none does.
	 */
	static Range<Integer> rangeHolding(Range<Integer>[] ranges, float fps) {
		Range<Integer> best = ranges[0];
		for (Range<Integer> range : ranges) {
			if (distance(range, fps) < distance(best, fps) || (distance(range, fps) == distance(best, fps)
					&& range.getUpper() - range.getLower() < best.getUpper() - best.getLower())) {
				best = range;
			}
		}
		return best;
	}

	private static float distance(Range<Integer> range, float fps) {
		return Math.max(0, Math.max(range.getLower() - fps, fps - range.getUpper()));
	}
}
