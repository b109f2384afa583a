/* Stand-in for the consent SDK the app calls as g2.* (not served on Maven Central): only the members
 * this app calls. Consent is granted: no form is needed and ads may be requested. */
package g2;

/** A consent error: a code and a message. */
public final class e_2 {
    private final int code;
    private final String message;

    public e_2(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int a() {
        return code;
    }

    public String b() {
        return message;
    }
}
