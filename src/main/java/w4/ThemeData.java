/*
 * Process-wide statics: previewImageUrls starts as an empty array, hostPackageName as null.
 */
package w4;

/**
 * What the theme preview screen loaded: the app that shows it and the pack's preview image URLs.
 */
public class ThemeData {
    public static String hostPackageName;
    public static String[] previewImageUrls = new String[0];
}
