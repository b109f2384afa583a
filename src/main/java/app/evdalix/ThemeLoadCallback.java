package app.evdalix;

import java.util.ArrayList;

/**
 * Theme loading results; EvdaLixFragment leaves the first two empty.
 */
public interface ThemeLoadCallback {

    void onUrlsLoaded(String[] urls);

    void onConnectionChecked(boolean isConnected);

    void showThemes(ArrayList<FontInfo> themes);

}
