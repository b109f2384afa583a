/* Stand-in for Google's User Messaging Platform consent SDK (not served on Maven Central): only the
 * members this app calls. Consent is granted: no form is needed and ads may be requested. */
package com.google.android.ump;

/** Consent request parameters. */
public final class ConsentRequestParameters {
    final boolean underAgeOfConsent;

    ConsentRequestParameters(boolean underAgeOfConsent) {
        this.underAgeOfConsent = underAgeOfConsent;
    }

    public static final class Builder {
        private boolean underAgeOfConsent;

        public Builder setTagForUnderAgeOfConsent(boolean underAgeOfConsent) {
            this.underAgeOfConsent = underAgeOfConsent;
            return this;
        }

        public ConsentRequestParameters build() {
            return new ConsentRequestParameters(underAgeOfConsent);
        }
    }
}
