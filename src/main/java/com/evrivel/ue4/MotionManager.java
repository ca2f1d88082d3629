/*
 * Registers itself for motion sensors through a MotionSensorRegistrar posted to the main looper.
 * It forwards each reading's sensor type, timestamp and values array to the engine as they arrive,
 * and ignores accuracy changes. stop unregisters it from every sensor in one call.
 */
package com.evrivel.ue4;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;

/**
 * Hands the motion sensors' readings to the engine.
 */
class MotionManager implements SensorEventListener
{
    MotionManager(Activity activity)
    {
        this.context = activity;
        this.nativeBridge = new NativeBridge(activity);
        // Registration runs later on the main thread, not inside the constructor.
        new Handler(Looper.getMainLooper()).post(new MotionSensorRegistrar(this));
    }

    public void onSensorChanged(SensorEvent event)
    {
        // The timestamp is the event's own, in nanoseconds.
        nativeBridge.pushMotion(event.sensor.getType(), event.timestamp, event.values);
    }

    public void onAccuracyChanged(Sensor sensor, int accuracy)
    {
    }

    public void stop()
    {
        ((SensorManager) context.getSystemService(Context.SENSOR_SERVICE)).unregisterListener(this);
    }

    /// ===== Members ========================

    final Context context;
    final int[] sensorTypes = {
        Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_GYROSCOPE, Sensor.TYPE_GRAVITY, Sensor.TYPE_ROTATION_VECTOR
    };
    private final NativeBridge nativeBridge;
}
