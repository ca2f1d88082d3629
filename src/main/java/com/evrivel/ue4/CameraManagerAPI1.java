/*
 * Runs a preview of the old Camera API into a SurfaceTexture and keeps only the newest preview
 * buffer, which refresh hands to the engine. query changes size and frame rate by stopping the
 * preview, applying parameters and starting it again. stop undoes startPreview. query, refresh and
 * stop all use camera, so startPreview must come first.
 */
package com.evrivel.ue4;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.util.Range;
import android.util.Size;

import java.nio.ByteBuffer;
import java.util.List;

/**
 * The camera through android.hardware.Camera.
 */
class CameraManagerAPI1 extends CameraManager {
	private Camera camera;
	private SurfaceTexture texture;
	/**
	 * Volatile so that a buffer stored by the preview callback is seen by refresh. refresh clears
	 * it, so each buffer goes to the engine at most once and nothing is pushed when no new frame
	 * came.
	 */
	private volatile byte[] newestFrame;

	CameraManagerAPI1(Activity activity) {
		super(activity);
	}

	@Override
	void startPreview(int resource) throws Exception {
		camera = Camera.open(resource);
		// A preview needs a target surface; this texture only serves as one and its image is never
		// read.
		texture = new SurfaceTexture(0);
		camera.setPreviewTexture(texture);
		camera.setPreviewCallback((data, previewCamera) -> newestFrame = data);
		camera.startPreview();
	}

	@Override
	int[] query(int w, int h, float fps) {
		Camera.Parameters parameters = camera.getParameters();
		List<Camera.Size> previewSizes = parameters.getSupportedPreviewSizes();
		Size[] sizes = new Size[previewSizes.size()];
		for (int i = 0; i < sizes.length; i++) {
			sizes[i] = new Size(previewSizes.get(i).width, previewSizes.get(i).height);
		}
		// This API counts frames per second in thousandths.
		List<int[]> fpsRanges = parameters.getSupportedPreviewFpsRange();
		@SuppressWarnings("unchecked")
		Range<Integer>[] ranges = new Range[fpsRanges.size()];
		for (int i = 0; i < ranges.length; i++) {
			// For example, [15000, 30000] becomes 15..30, and integer division drops any fraction.
			ranges[i] = new Range<>(fpsRanges.get(i)[0] / 1000, fpsRanges.get(i)[1] / 1000);
		}

		Size size = nearestSize(sizes, w, h);
		Range<Integer> range = rangeHolding(ranges, fps);
		parameters.setPreviewSize(size.getWidth(), size.getHeight());
		parameters.setPreviewFpsRange(range.getLower() * 1000, range.getUpper() * 1000);
		// The new parameters are set while the preview is stopped, then the preview restarts with
		// them.
		camera.stopPreview();
		camera.setParameters(parameters);
		camera.startPreview();
		// The rate returned is the request rounded and clamped into the chosen range: 24 in 15..30
		// stays 24, while 60 gives 30.
		return new int[] { size.getWidth(), size.getHeight(), range.clamp(Math.round(fps)) };
	}

	@Override
	void stop() {
		handler.removeCallbacks(refresher);
		camera.setPreviewCallback(null);
		camera.stopPreview();
		camera.release();
		camera = null;
		texture.release();
		newestFrame = null;
	}

	@Override
	void refresh() {
		// Read once into a local so the check and the push use the same buffer even if the
		// callback stores another meanwhile.
		byte[] frame = newestFrame;
		if (frame != null) {
			newestFrame = null;
			// The size comes from the current parameters, so frames are described with the size
			// the last query set.
			Camera.Size size = camera.getParameters().getPreviewSize();
			nativeBridge.pushFrame(resource, size.width, size.height, ByteBuffer.wrap(frame));
		}
	}
}
