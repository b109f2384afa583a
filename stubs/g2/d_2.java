/* Stand-in for the consent SDK the app calls as g2.* (not served on Maven Central): only the members
 * this app calls. Consent is granted: no form is needed and ads may be requested. */
package g2;

/** Consent request parameters. */
public final class d_2 {
    final boolean underAgeOfConsent;

    d_2(boolean underAgeOfConsent) {
        this.underAgeOfConsent = underAgeOfConsent;
    }

    public static final class a_2 {
        private boolean underAgeOfConsent;

        public a_2 b(boolean underAgeOfConsent) {
            this.underAgeOfConsent = underAgeOfConsent;
            return this;
        }

        public d_2 a() {
            return new d_2(underAgeOfConsent);
        }
    }
}
