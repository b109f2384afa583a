/* Stand-in for the Google Mobile Ads SDK (not served on Maven Central): only the members this app calls.
 * A load succeeds on the main looper with a plain placeholder; an empty ad unit id fails to load. */
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

public class RequestConfiguration {
    public static final String MAX_AD_CONTENT_RATING_G = "G";
    public static final String MAX_AD_CONTENT_RATING_PG = "PG";
    public static final String MAX_AD_CONTENT_RATING_T = "T";
    public static final String MAX_AD_CONTENT_RATING_MA = "MA";

    private final List<String> testDeviceIds;
    private final String maxAdContentRating;

    /**
     * Stored only: the placeholder loads ignore the test device ids and the content rating, which
     * the SDK applies to every request.
     */
    RequestConfiguration(List<String> testDeviceIds, String maxAdContentRating) {
        this.testDeviceIds = testDeviceIds;
        this.maxAdContentRating = maxAdContentRating;
    }

    public static class Builder {
        private List<String> testDeviceIds = new ArrayList<>();
        private String maxAdContentRating = "";

        public Builder setTestDeviceIds(List<String> ids) {
            testDeviceIds = new ArrayList<>(ids);
            return this;
        }

        public Builder setMaxAdContentRating(String rating) {
            maxAdContentRating = rating;
            return this;
        }

        public RequestConfiguration build() {
            return new RequestConfiguration(testDeviceIds, maxAdContentRating);
        }
    }
}
