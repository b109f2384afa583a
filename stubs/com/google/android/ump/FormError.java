/* Stand-in for Google's User Messaging Platform consent SDK (not served on Maven Central): only the
 * members this app calls. Consent is granted: no form is needed and ads may be requested. */
package com.google.android.ump;

/** A consent error: a code and a message. */
public final class FormError {
    private final int code;
    private final String message;

    public FormError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getErrorCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
