package droid.photokeypad.myphotokeyboard;

/**
 * ShakeDetector calls onAcceleration for every event, shake or not, and onShake only when the
 * change passes its threshold.
 */
public interface ShakeListener {

    /**
     * Called if the acceleration is too hard, may be called multiple times
     *
     * @param force
     *        The force with which the accelerometer moved
     */
    public void onShake(float force);

    /** This is called for every accelerometer event.
     */
    public void onAcceleration(float x,float y,float z);
}
