/*
 * Chooses a directory for cached images and maps each URL to a file in it.
 */
package app.evdalix;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class ImageFileCache {
    public static String prefix = "";
    private File cacheDir;

    /**
     * Uses DCIM/LazyList when external storage is mounted, otherwise the app's cache directory,
     * and creates the directory when it is absent.
     */
    public ImageFileCache(Context context) {
        // Find the dir to save cached images
        if (android.os.Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED))
            cacheDir = new File(
                    android.os.Environment
                            .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                    "LazyList");
        else
            cacheDir = context.getCacheDir();
        if (!cacheDir.exists())
            cacheDir.mkdirs();
    }

    public File cacheFileFor(String url) {
        // The file name is the URL's decimal hash code, which may be negative, so URLs with equal
        // hash codes share one file.
        String filename = String.valueOf(url.hashCode());

        return new File(cacheDir, filename);

    }

}
