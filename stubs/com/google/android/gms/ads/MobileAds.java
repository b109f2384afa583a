/* Stand-in for the Google Mobile Ads SDK (not served on Maven Central): only the members this app calls.
 * A load succeeds on the main looper with a plain placeholder; an empty ad unit id fails to load. */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    static RequestConfiguration requestConfiguration = new RequestConfiguration.Builder().build();

    /**
     * The SDK applies this to later requests; the stub's loaders never read it.
     */
    public static void setRequestConfiguration(RequestConfiguration configuration) {
        requestConfiguration = configuration;
    }

    /** Nothing to start: the placeholder ads need no setup. */
    public static void initialize(Context context) {
    }
}
