/* Stand-in for the Google Mobile Ads SDK (not served on Maven Central): only the members this app calls.
 * A load succeeds on the main looper with a plain placeholder; an empty ad unit id fails to load. */
package com.google.android.gms.ads;

public class AdError {
    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "AdError " + code + ": " + message;
    }
}
