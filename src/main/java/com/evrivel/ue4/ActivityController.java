/*
 * Wraps one Activity and routes calls to helper objects: native events and camera frames go to a
 * NativeBridge, camera work goes to a CameraManager chosen when the camera is opened, motion goes
 * to a MotionManager, and image sharing goes to an IntentShareHandler. It also records a lifecycle
 * state that callers read back as an integer. The camera manager starts null, so openCamera must
 * first be called with version 1 or 2. Until then, queryCameraSettings and stopCamera throw
 * NullPointerException.
 */
package com.evrivel.ue4;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

import java.nio.ByteBuffer;

public class ActivityController extends LoggingBase {
    private Activity activity;
    private ActivityState state;
    private NativeBridge nativeBridge;
    private CameraManager cameraManager;
    private MotionManager motionManager;
    private IntentShareHandler shareHandler;

    public ActivityController(Activity activity) {
        this.activity = activity;
        nativeBridge = new NativeBridge(this.activity);
        cameraManager = null;
        motionManager = new MotionManager(this.activity);
        shareHandler = new IntentShareHandler(this.activity);
        // A new controller counts as active until one of the set*State methods overwrites the
        // state.
        state = ActivityState.ACTIVE;
        logger.logDebug("Setting activity state to ACTIVE.");
    }

    public void onStart() {
    }

    public void setActiveState() {
        state = ActivityState.ACTIVE;
        logger.logDebug("Setting state to ACTIVE.");
    }

    public void setStoppedState() {
        state = ActivityState.STOPPED;
        logger.logDebug("Setting state to STOPPED.");
    }

    public void setPausedState() {
        state = ActivityState.PAUSED;
        logger.logDebug("Setting state to PAUSED.");
    }

    public void setDestroyState() {
        state = ActivityState.DESTROY;
        logger.logDebug("Setting state to DESTROY.");
    }

    /**
     * Returns the value field of the current ActivityState constant.
     */
    public int getStateValue() {
        return state.value;
    }

    public void sendEvent(int eventType, String message) {
        nativeBridge.sendEvent(eventType, message);
    }

    /**
     * Picks the camera implementation by API version, 1 or 2. Any other version logs and returns
     * false and leaves the earlier manager in place. Otherwise the result is whatever
     * open(resource) reports for the newly created manager.
     */
    public boolean openCamera(int version, int resource) {
        if (version == 1) {
            cameraManager = new CameraManagerAPI1(this.activity);
        } else if (version == 2) {
            cameraManager = new CameraManagerAPI2(this.activity);
        } else {
            logger.logDebug("Unknown camera API!");
            return false;
        }

        return cameraManager.open(resource);
    }

    /**
     * Delegates to the manager created by openCamera and throws NullPointerException if none was
     * ever created.
     */
    public int[] queryCameraSettings(int w, int h, float fps) {
        return cameraManager.query(w, h, fps);
    }

    public void stopCamera() {
        cameraManager.stop();
    }

    public void pushFrame(int device, int width, int height, ByteBuffer buffer) {
        nativeBridge.pushFrame(device, width, height, buffer);
    }

    public void stopMotion() {
        motionManager.stop();
    }

    /**
     * Reads the default display's rotation from the window service on each call, so it reflects
     * the current orientation.
     */
    public int getDisplayRotation() {
        return ((WindowManager) this.activity.getSystemService(
                Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
    }

    public void shareImage(String imagePath) {
        shareHandler.shareImage(imagePath);
    }
}
