/*
 * Pairs a theme key with whether it is loaded remotely by URL.
 */
package app.evdalix;

public class ThemeItem {

    String key;
    boolean remote;

    public ThemeItem(String key, boolean remote) {
        this.key = key;
        this.remote = remote;
    }
}
