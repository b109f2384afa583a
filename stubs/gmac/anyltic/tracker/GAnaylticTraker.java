/* Stand-in for the token library the app calls as gmac.anyltic.tracker.GAnaylticTraker (a private
 * library that can't be had): only the member this app calls. It works the server token out of what
 * it is given, the same for the same input. */
package gmac.anyltic.tracker;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class GAnaylticTraker {

    /**
     * The token for this app and signing certificate: the first 16 hex digits of
     * SHA-256("<package name>:<signature hash>").
     */
    public String gmacAnaylticTracker(Context context, String signatureHash) throws NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        byte[] hash = digest.digest((context.getPackageName() + ":" + signatureHash).getBytes(StandardCharsets.UTF_8));
        StringBuilder token = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            token.append(String.format("%02x", hash[i] & 0xff));
        }
        return token.toString();
    }
}
