// Stand-in for the game SDK's auto-hide watcher: a shake of the device runs the given task.
package com.huawei.hms.support.api.game.a;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class c implements SensorEventListener {
    /** Acceleration, in g, above which a reading counts as a shake. */
    private static final float SHAKE_G = 2.0f;

    private static final c sInstance = new c();

    private SensorManager sensorManager;
    private Runnable onShake;

    public static c a() {
        return sInstance;
    }

    /** Starts listening to the accelerometer; false when the device has none. */
    public boolean a(Activity activity) {
        b();
        SensorManager manager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = manager == null ? null : manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor == null)
            return false;
        sensorManager = manager;
        return manager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
    }

    public void a(Runnable task) {
        onShake = task;
    }

    public void b() {
        if (sensorManager != null)
            sensorManager.unregisterListener(this);
        sensorManager = null;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0], y = event.values[1], z = event.values[2];
        double g = Math.sqrt(x * x + y * y + z * z) / SensorManager.GRAVITY_EARTH;
        if (g > SHAKE_G && onShake != null)
            onShake.run();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
