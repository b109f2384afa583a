/* Stand-in for the consent SDK the app calls as g2.* (not served on Maven Central): only the members
 * this app calls. Consent is granted: no form is needed and ads may be requested. */
package g2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/** The consent information. An update succeeds on the main looper and leaves consent granted. */
public final class c_2 {
    c_2() {
    }

    public void requestConsentInfoUpdate(Activity activity, d_2 params, final b_2 onSuccess, a_2 onFailure) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                onSuccess.a();
            }
        });
    }

    /** Ads may be requested: consent is granted. */
    public boolean canRequestAds() {
        return true;
    }

    public interface b_2 {
        void a();
    }

    public interface a_2 {
        void a(e_2 formError);
    }
}
