/*
 * Opens a camera2 device asynchronously. Whenever the device is open and the size or frame range
 * changes, it replaces the capture session with a repeating preview that writes YUV_420_888 images
 * into a reader holding two images. refresh copies the latest image's planes into one direct
 * buffer for the engine. startPreview picks the first output size. If query runs before the device
 * opens, startSession does nothing and onOpened later starts the session with whatever size and
 * range were set by then. The open, session and repeating-request callbacks run on the main-looper
 * handler.
 */
package com.evrivel.ue4;

import android.app.Activity;
import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CaptureRequest;
import android.media.Image;
import android.media.ImageReader;
import android.util.Range;
import android.util.Size;

import java.nio.ByteBuffer;
import java.util.Collections;

/**
 * The camera through android.hardware.camera2, its frames read from an ImageReader.
 */
class CameraManagerAPI2 extends CameraManager {
	private CameraCharacteristics characteristics;
	private CameraDevice device;
	private CameraCaptureSession session;
	private ImageReader reader;
	private Size size;
	/**
	 * Null until the first query, so a session started before it sets no target frame range.
	 */
	private Range<Integer> fpsRange;

	CameraManagerAPI2(Activity activity) {
		super(activity);
	}

	@Override
	void startPreview(int resource) throws Exception {
		android.hardware.camera2.CameraManager system =
				(android.hardware.camera2.CameraManager) activity.getSystemService(Context.CAMERA_SERVICE);
		// resource indexes the camera id list; an index past its end throws, and open then returns
		// false.
		String id = system.getCameraIdList()[resource];
		characteristics = system.getCameraCharacteristics(id);
		// The default size until a query picks another.
		size = outputSizes()[0];
		system.openCamera(id, new CameraDevice.StateCallback() {
			@Override
			public void onOpened(CameraDevice camera) {
				device = camera;
				startSession();
			}

			@Override
			public void onDisconnected(CameraDevice camera) {
				camera.close();
			}

			@Override
			public void onError(CameraDevice camera, int error) {
				logger.logError("Camera error " + error);
				camera.close();
			}
		}, handler);
	}

	@Override
	int[] query(int w, int h, float fps) {
		size = nearestSize(outputSizes(), w, h);
		// camera2 reports these ranges in whole frames per second, so unlike the old API they need
		// no scaling.
		fpsRange = rangeHolding(characteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES), fps);
		// Rebuilds the session with the new size and range, or does nothing while the device is
		// still opening.
		startSession();
		return new int[] { size.getWidth(), size.getHeight(), fpsRange.clamp(Math.round(fps)) };
	}

	@Override
	void stop() {
		handler.removeCallbacks(refresher);
		closeSession();
		if (device != null) {
			device.close();
			device = null;
		}
	}

	@Override
	void refresh() {
		// reader is null between sessions; acquireLatestImage drops older queued images and gives
		// null when none is waiting.
		Image image = reader == null ? null : reader.acquireLatestImage();
		if (image != null) {
			int length = 0;
			// The first pass sums every plane's remaining bytes to size the buffer; the second
			// copies the planes one after another in getPlanes order.
			for (Image.Plane plane : image.getPlanes()) {
				length += plane.getBuffer().remaining();
			}
			ByteBuffer frame = ByteBuffer.allocateDirect(length);
			for (Image.Plane plane : image.getPlanes()) {
				frame.put(plane.getBuffer());
			}
			// flip sets the limit to the bytes written and the position to zero, so the engine
			// reads the whole frame from the start.
			frame.flip();
			nativeBridge.pushFrame(resource, image.getWidth(), image.getHeight(), frame);
			// Closing returns the image to the reader, which can hold only two at once.
			image.close();
		}
	}

	private Size[] outputSizes() {
		return characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)
				.getOutputSizes(ImageFormat.YUV_420_888);
	}

	/**
	 * (Re)starts the repeating preview into a reader of the current size, once the camera is open.
	 */
	private void startSession() {
		if (device == null) {
			return;
		}
		// The old session and reader go first, so only one reader is ever fed.
		closeSession();
		// A final local so the callback targets this reader even if a later call replaces the
		// field before configuration ends.
		final ImageReader target = ImageReader.newInstance(size.getWidth(), size.getHeight(), ImageFormat.YUV_420_888, 2);
		reader = target;
		try {
			device.createCaptureSession(Collections.singletonList(target.getSurface()),
					new CameraCaptureSession.StateCallback() {
				@Override
				public void onConfigured(CameraCaptureSession configured) {
					session = configured;
					try {
						CaptureRequest.Builder request = device.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
						request.addTarget(target.getSurface());
						if (fpsRange != null) {
							request.set(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, fpsRange);
						}
						// No capture callback: only the images in the reader are used.
						configured.setRepeatingRequest(request.build(), null, handler);
					} catch (Exception e) {
						logger.logException(e);
					}
				}

				@Override
				public void onConfigureFailed(CameraCaptureSession failed) {
					logger.logError("Camera session could not be configured");
				}
			}, handler);
		} catch (Exception e) {
			logger.logException(e);
		}
	}

	private void closeSession() {
		if (session != null) {
			session.close();
			session = null;
		}
		if (reader != null) {
			reader.close();
			reader = null;
		}
	}
}
