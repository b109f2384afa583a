/* Stand-in for the consent SDK the app calls as g2.* (not served on Maven Central): only the members
 * this app calls. Consent is granted: no form is needed and ads may be requested. */
package g2;

/** Called when the consent form is dismissed or was not needed; the error is null on success. */
public interface b_2 {
    void a(e_2 formError);
}
