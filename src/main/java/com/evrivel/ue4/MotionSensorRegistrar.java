/*
 * When run, registers the motion manager as listener for each sensor type in its sensorTypes list,
 * using the game delay rate and the manager's context to reach the sensor service.
 */
package com.evrivel.ue4;

import android.hardware.Sensor;
import android.hardware.SensorManager;

/**
 * Registers the motion sensors.
 */
class MotionSensorRegistrar implements Runnable
{
    MotionSensorRegistrar(MotionManager manager)
    {
        this.manager = manager;
    }

    public void run()
    {
        SensorManager sensorMgr = (SensorManager) manager.context.getSystemService(GameActivity.SENSOR_SERVICE);
        for (int sensorType : manager.sensorTypes)
        {
            Sensor sensor = sensorMgr.getDefaultSensor(sensorType);
            // Sensor types the device lacks give null from getDefaultSensor and are skipped
            // without registering.
            if (sensor != null)
            {
                sensorMgr.registerListener(manager, sensor, SensorManager.SENSOR_DELAY_GAME);
            }
        }
    }

    /// ===== Members ========================

    private final MotionManager manager;
}
