/*
 * Loads a thumbnail for one string key, also used as a package name, off the UI thread and sets it
 * on a weakly held ImageView. doInBackground first tries the in-memory bitmapCache. It then tries
 * a file that ImageFileCache locates for the key, decoded at reduced size. Last, it takes the
 * "album_icon" drawable from the installed package with that name, and only this last source is
 * stored back in bitmapCache. A null result leaves the view untouched.
 */
package app.download;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.widget.ImageView;

import app.evdalix.BitmapCache;
import app.evdalix.ImageFileCache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.ref.WeakReference;

public class ThumbnailLoader extends AsyncTask<String, Void, Bitmap> {
    Resources resources;
    PackageManager packageManager;
    /**
     * Weak, so a pending task does not keep a discarded view alive; onPostExecute skips the update
     * if the view was collected.
     */
    private final WeakReference<ImageView> imageViewRef;
    private String path = "";
    Context context;
    BitmapCache bitmapCache = new BitmapCache();
    ImageFileCache fileLocator;

    public ThumbnailLoader(Context context, ImageView imageView) {
        this.context = context;
        fileLocator = new ImageFileCache(context);
        packageManager = context.getPackageManager();
        imageViewRef = new WeakReference<>(imageView);
    }
    /**
     * Decodes in two passes: first the bounds only, to read the size, then the pixels with a
     * power-of-two inSampleSize. Returns null when the file is missing or unreadable, which sends
     * doInBackground on to the package fallback.
     */
    private Bitmap decodeSampledFile(File file) {

        try {

            //Decode image size
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            FileInputStream stream = new FileInputStream(file);

            BitmapFactory.decodeStream(stream, null, options);
            stream.close();

            //Find the correct scale value.
            int widthTemp = options.outWidth, heightTemp = options.outHeight;
            int scale = 1;
            // Halves while both halved sides stay at least 70. For example, 600x400 gives 300x200
            // and then 150x100, then stops before 75x50, so scale is 4. If bounds decoding failed,
            // the sizes are -1 and scale stays 1.
            while (true) {

                if (widthTemp / 2 < 70 || heightTemp / 2 < 70) {
                    break;
                } else {
                    widthTemp /= 2;
                    heightTemp /= 2;
                    scale *= 2;
                }
            }

            // Decode with inSampleSize
            BitmapFactory.Options options2 = new BitmapFactory.Options();
            options2.inSampleSize = scale;
            FileInputStream stream2 = new FileInputStream(file);
            Bitmap bmp = BitmapFactory.decodeStream(stream2, null, options2);
            stream2.close();
            return bmp;


        } catch (FileNotFoundException ignored) {
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    private Bitmap loadFromPackage(Resources pResources, String packageName, int width, int height) {

        try {
            // Overwrites the resources field with the other package's resources; a package that is
            // not installed yields null.
            resources = packageManager.getResourcesForApplication(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }

        // Returns 0 when the package has no such drawable; getDrawable then throws, and the catch
        // below returns null.
        int iconId = resources.getIdentifier("album_icon", "drawable", packageName);

        try {
            Drawable icon;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                icon = resources.getDrawable(iconId, context.getTheme());
            } else {
                icon = resources.getDrawable(iconId);
            }

            // The cast fails for drawables that are not BitmapDrawable, and that case also ends in
            // the catch.
            Bitmap bitmap = ((BitmapDrawable) icon).getBitmap();
            bitmapCache.put(packageName, bitmap);
            return bitmap;

        } catch (Throwable ex) {
            ex.printStackTrace();
            Log.d("main", "ex: " + ex);
            // On OutOfMemoryError the cache is emptied to free bitmaps; other errors are only
            // logged.
            if (ex instanceof OutOfMemoryError) {
                bitmapCache.clear();
            }
            return null;
        }
    }

    protected Bitmap doInBackground(String... pack) {
        path = pack[0];
        Bitmap bitmap = bitmapCache.get(path);
        if (bitmap != null) {
            Log.d("main", path + "   Load from cache");
            return bitmap;
        }

        // Bitmaps decoded from the file are returned without being put into bitmapCache.
        Bitmap bmp = decodeSampledFile(fileLocator.cacheFileFor(path));
        if (bmp != null) {
            Log.d("main", path + "   Load from filecache");
            return bmp;
        } else {
            return loadFromPackage(context.getResources(), path, 100, 100);
        }
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        if (imageViewRef != null && result != null) {
            final ImageView imageView = imageViewRef.get();
            if (imageView != null) {
                imageView.setImageBitmap(result);
            }
        }
    }
}
