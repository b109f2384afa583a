/*
 * Holds a context and a fixed pool of five worker threads. Constructing it also builds a
 * BitmapCache and an ImageFileCache, so the image cache directory exists afterwards.
 */
package app.evdalix;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Handler;
import android.widget.ImageView;

import java.util.Collections;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader {

    Context context;
    ExecutorService executor;

    public ImageLoader(Context context) {
        new BitmapCache();

        Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
        Handler handler = new Handler();
        ImageFileCache fileCache = new ImageFileCache(context);

        // At most five tasks run at once, and further submissions wait in the queue.
        executor = Executors.newFixedThreadPool(5);
        this.context = context;
        AssetManager assets = context.getAssets();
        PackageManager packageManager = context.getPackageManager();
    }

}
