/*
 * initialize has an empty body, so calling it any number of times, in any order, changes nothing.
 */
package y3;

/**
 * One-time set-up hook the theme grid's adapter calls before loading thumbnails. The thumbnails are
 * loaded through Picasso's shared instance, which sets itself up on first use, so there is nothing
 * more to prepare.
 */
public class ThemeInitializer {
    public static void initialize() {
    }
}
