/*
 * Registers a shadow accelerometer, starts ShakeDetector with a listener that counts onShake
 * calls, and replays five timed readings through the shadow sensor manager. The detector is
 * stopped before the count is checked.
 */
package droid.photokeypad.myphotokeyboard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/** One shake reports once: events closer than minShakeInterval (ms) to the last shake are not new shakes. */
@RunWith(RobolectricTestRunner.class)
public class ShakeDetectorTest {
    /**
     * The listener counts into this field. JUnit builds a new instance for each test, so the count
     * starts at zero.
     */
    int shakes;

    @Test
    public void shakesCloserThanTheIntervalCountOnce() {
        Context context = RuntimeEnvironment.getApplication();
        SensorManager manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(manager).addSensor(sensor);
        ShakeDetector.hasAccelerometer(context);
        ShakeDetector.start(new ShakeListener() {
            public void onAcceleration(float x, float y, float z) {
            }

            public void onShake(float force) {
                shakes++;
            }
        });
        // Sensor event timestamps are in nanoseconds, so ms is one millisecond and each entry of
        // times below reads as milliseconds.
        long ms = 1000000L;
        float[][] values = {{0, 0, 9.8f}, {20, 0, 9.8f}, {0, 0, 9.8f}, {20, 0, 9.8f}, {0, 0, 9.8f}};
        // The 1320 and 1340 ms readings follow the 1300 ms one by 20 and 40 ms, the burst the
        // interval rule folds into one shake. The 1700 ms reading comes 400 ms after it.
        long[] times = {1000 * ms, 1300 * ms, 1320 * ms, 1340 * ms, 1700 * ms};
        for (int i = 0; i < values.length; i++) {
            shadowOf(manager).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor)
                    .setTimestamp(times[i]).setValues(values[i]).build());
        }
        ShakeDetector.stop();
        assertEquals(2, shakes);
    }
}
