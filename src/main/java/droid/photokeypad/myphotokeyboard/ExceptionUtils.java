/*
 * Wraps a throwable in an IOException whose message appends the cause's message in brackets and
 * that keeps the cause's stack trace.
 */
package droid.photokeypad.myphotokeyboard;

import java.io.IOException;

public class ExceptionUtils {
    public static IOException wrapWithMessage(String message, Throwable cause) {
        IOException exception = new IOException(message + " [" + cause.getMessage() + "]");
        exception.setStackTrace(cause.getStackTrace());

        exception.initCause(cause);

        return exception;
    }
}
