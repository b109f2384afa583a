/*
 * Detects shakes from the accelerometer using static state and a single shared
 * SensorEventListener. hasAccelerometer must be called first, because it stores the Context that
 * start uses. start registers the listener at game rate and stores the ShakeListener, and stop
 * unregisters it. Every event reports raw acceleration. An event also reports a shake when the
 * summed axis change since the last sample exceeds threshold, at most once per minShakeInterval.
 */
package droid.photokeypad.myphotokeyboard;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.List;

public class ShakeDetector {
    private static float threshold = 15.0f;
    private static int minShakeInterval = 200;

    private static Sensor accelerometer;
    private static ShakeListener listener;
    private static SensorManager sensorManager;
    private static boolean running = false;
    private static Context context = null;
    private static Boolean hasSensor = null;

    /**
     * Its fields survive stop and start, so after a restart the first event is compared with the
     * last sample taken before stop.
     */
    private static SensorEventListener sensorListener = new SensorEventListener() {
        private long lastEventTime = 0;
        private long timeDelta = 0;
        private long lastSampleTime = 0;
        private long lastShakeTime = 0;
        private float currentX = 0;
        private float currentY = 0;
        private float currentZ = 0;
        private float lastX = 0;
        private float lastY = 0;
        private float lastZ = 0;
        private float shakeDelta = 0;

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) { }

        public void onSensorChanged(SensorEvent event) {
            this.lastEventTime = event.timestamp;
            this.currentX = event.values[0];
            this.currentY = event.values[1];
            this.currentZ = event.values[2];

            // The first event only seeds the baseline, so it never counts as a shake.
            if (this.lastSampleTime == 0) {
                this.lastSampleTime = this.lastEventTime;
                this.lastShakeTime = this.lastEventTime;
                this.lastX = this.currentX;
                this.lastY = this.currentY;
                this.lastZ = this.currentZ;
            } else {
                this.timeDelta = this.lastEventTime - this.lastSampleTime;
                // An event with the same or an earlier timestamp skips shake detection and does
                // not move the baseline, though onAcceleration still receives it.
                if (this.timeDelta > 0) {
                    // Compares the sums of the axes, not each axis. Example: previous (0, 0, 9.8)
                    // and current (10, 5, 12) give |27 - 9.8| = 17.2, above 15, so it counts. A
                    // change of +10 on x and -10 on y sums to 0 and does not count.
                    this.shakeDelta = Math.abs(
                            this.currentX + this.currentY + this.currentZ
                            - this.lastX - this.lastY - this.lastZ);

                    if (Float.compare(this.shakeDelta, threshold) > 0) {
                        // SensorEvent timestamps are in nanoseconds; minShakeInterval is in
                        // milliseconds. lastShakeTime moves forward on every over-threshold event,
                        // even a suppressed one.
                        if ((this.lastEventTime - this.lastShakeTime) >= minShakeInterval * 1000000L) {
                            listener.onShake(this.shakeDelta);
                        }

                        this.lastShakeTime = this.lastEventTime;
                    }

                    this.lastX = this.currentX;
                    this.lastY = this.currentY;
                    this.lastZ = this.currentZ;
                    this.lastSampleTime = this.lastEventTime;
                }
            }

            listener.onAcceleration(this.currentX, this.currentY, this.currentZ);
        }
    };

    public static boolean isRunning() {
        return running;
    }

    public static boolean hasAccelerometer(Context context) {
        ShakeDetector.context = context;

        // The result is cached after the first call, so later contexts are stored but do not
        // trigger a new sensor lookup. A null context on the first call caches false.
        if (hasSensor == null) {
            if (context != null) {
                sensorManager = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
                hasSensor = sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER).size() > 0;
            } else {
                hasSensor = Boolean.FALSE;
            }
        }

        return hasSensor;
    }

    public static void start(ShakeListener listener) {
        sensorManager= (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        List<Sensor> sensors = sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);
        // With no accelerometer nothing is registered, running keeps its old value and the
        // listener is not stored.
        if (sensors.size() > 0) {
            accelerometer = sensors.get(0);
            running = sensorManager.registerListener(sensorListener, accelerometer, SensorManager.SENSOR_DELAY_GAME);
            ShakeDetector.listener = listener;
        }
    }

    public static void stop() {
        running = false;

        try {
            if (sensorManager != null && sensorListener != null) {
                sensorManager.unregisterListener(sensorListener);
            }
        } catch (Exception e) {

        }
    }
}
