/* Stand-in for the consent SDK the app calls as g2.* (not served on Maven Central): only the members
 * this app calls. Consent is granted: no form is needed and ads may be requested. */
package g2;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** The entry point: the consent information, and the form shown only when it is required. */
public final class f_2 {
    private static c_2 information;

    public static synchronized c_2 a(Context context) {
        if (information == null) information = new c_2();
        return information;
    }

    /** Consent is granted, so no form is required: the listener hears at once, without an error. */
    public static void b(Activity activity, final b_2 listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.a(null);
            }
        });
    }
}
