/*
 * Loads thumbnail bitmaps into ImageViews. displayImage records the url each view wants and serves
 * it from the memory cache when present; otherwise it queues a PhotosLoader on a fixed pool of
 * five threads. The loader decodes from the ImageFileCache file (scaled down) or else from the
 * named package's assets (full size), caches the result and posts a BitmapDisplayer to the
 * Handler. The imageViews map is checked before decoding, after decoding and on the UI thread, so
 * a recycled view only ever shows the bitmap for its latest url.
 */
package app.evdalix;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads bitmaps into ImageViews on a pool of five threads. It tries the file cache first, then the
 * assets of the package named in the constructor, and shows results through a Handler.
 */
public class ThemePackImageLoader {

    /**
     * Shared by the pool threads and the UI thread and keyed by url. A null result is not stored,
     * so a failed url is decoded again on its next displayImage.
     */
    BitmapCache memoryCache = new BitmapCache();
    Context context;
    /**
     * At most five decodes run at once; further requests wait in the pool's queue, which has no
     * size bound.
     */
    ExecutorService executor; 
    Handler handler = new Handler();//handler to display images in UI thread 
    Resources resources;
    PackageManager packageManager;
	/**
	 * Maps a url to a file through cacheFileFor; getBitmap tries that file before the package
	 * assets.
	 */
	ImageFileCache fileCache;
	 /**
	  * Holds the url each view was last asked to show. Background loads check it to drop results
	  * for views that have since been rebound. Weak keys let views be collected.
	  */
	 private Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());


	 public ThemePackImageLoader(Context context, String packageName){
	        fileCache = new ImageFileCache(context);
	        //Creates a thread pool that reuses a fixed number of threads
	        //to execute any number of background tasks

	        executor = Executors.newFixedThreadPool(5);
	        this.context = context;
	        context.getAssets();

	        packageManager = this.context.getPackageManager();
	        try {
	            // If packageName is not installed, resources stays null and the asset fallback in getBitmap
	            // throws, which is caught there.
	            resources =packageManager.getResourcesForApplication(packageName);
	        } catch (PackageManager.NameNotFoundException e) {
	            e.printStackTrace();
	        } 

	    }

	    /**
	     * Decodes f scaled down by a power of two. For example, 500x300 halves to 250x150 and then
	     * 125x75, scale 4. Returns null if the file is missing or unreadable.
	     */
	    private Bitmap decodeFile(File f) {
			final int imageMaxSize = 70;
	        try {           
	            //decode image size
	            BitmapFactory.Options o = new BitmapFactory.Options();
	            // First pass reads only the dimensions and allocates no pixels.
	            o.inJustDecodeBounds = true;
	            FileInputStream stream1 = new FileInputStream(f);
	            BitmapFactory.decodeStream(stream1, null, o);
	            stream1.close();
	            
	            //find the correct scale value. It should be the power of 2.
	            int width_tmp = o.outWidth, height_tmp = o.outHeight;
	            
	            // Halve only while both halved sides stay at 70 or more. The smaller side ends
	            // between 70 and 139 unless the source is already smaller.
	            int scale = 1;
	            // If the bounds pass could not read the file as an image, outWidth and outHeight
	            // are -1, the loop ends at once with scale 1, and the second decode returns null.
	            while (true) {
	                if (width_tmp / 2 < imageMaxSize 
	                		|| height_tmp / 2 < imageMaxSize) {
	                    break;
	                }
	                width_tmp /= 2;
	                height_tmp /= 2;
	                scale *= 2;
	            }

	            //decode with current scale values
	            BitmapFactory.Options o2 = new BitmapFactory.Options();
	            // Each step of scale halves both sides, so a scale of 4 needs about a sixteenth of
	            // the full image's pixel memory.
	            o2.inSampleSize = scale;
	            // The first stream has been consumed, so the file is opened again for the real
	            // decode.
	            FileInputStream stream2 = new FileInputStream(f);
	            Bitmap bitmap = BitmapFactory.decodeStream(stream2, null, o2);
	            stream2.close();

	            return bitmap;

	        } catch (FileNotFoundException e) {
	        	
	        } catch (IOException ex) {
	            ex.printStackTrace();
	            
	        }
	        return null;
	    }

		/**
		 * Runs on a pool thread. Any Throwable on the asset path, including a null resources or an
		 * OutOfMemoryError, ends in null.
		 */
		private Bitmap getBitmap(String url) {
	        //from file cache
	        File f = fileCache.cacheFileFor(url);
	        // A missing cache file ends in FileNotFoundException and null, so control falls
	        // through to the assets.
	        Bitmap b = decodeFile(f);
	        if(b != null)
	        return b;

	        //from the theme package's assets

	        try {
	        	// url doubles as an asset path in the theme package. This path decodes at full
	        	// size, unscaled.
	        	InputStream stream = resources.getAssets().open(url);
	        	// decodeStream gives null for data it cannot decode, and that null is returned as
	        	// it is.
	        	final Bitmap bitmap = BitmapFactory.decodeStream(stream);
	        	stream.close();
	        	return bitmap;

	        } catch (Throwable ex){
	           ex.printStackTrace();
	           Log.d("main", "ex: " + ex);
	           // Frees cached bitmaps after running out of memory. This call still returns null.
	           if(ex instanceof OutOfMemoryError)
	               memoryCache.clear();
	        }
	        return null;
	    }

	    /**
	     * Must be called on the UI thread, since it sets the view directly. If a view is bound to
	     * url A and then B, the map holds B, and the task still loading A drops its result.
	     */
	    public void displayImage(String url, ImageView imageView)
	    {
	        // Registered before the cache lookup so that the latest request for a reused view
	        // wins.
	        imageViews.put(imageView, url);
	        Bitmap bitmap = memoryCache.get(url);
	        // A memory hit shows the bitmap at once and queues nothing.
	        if(bitmap!=null)
	            imageView.setImageBitmap(bitmap);
	        else
	        {
	            queuePhoto(url, imageView);
	            // Clears the view while loading so a recycled view does not keep its old image.
	            imageView.setImageResource(0);
	        }
	    }
	    
	    private void queuePhoto(String url, ImageView imageView){
	        PhotoToLoad p = new PhotoToLoad(url, imageView);
	        // Every miss queues its own task, so two views asking for the same url each decode it.
	        executor.submit(new PhotosLoader(p));
	    }

	    //Task for the queue
	    private class PhotoToLoad {
	        public String url;
	        public ImageView imageView;

	        public PhotoToLoad(String u, ImageView i) {
	            url=u; 
	            imageView=i;
	        }
	    }

	    class PhotosLoader implements Runnable {

	        PhotoToLoad photoToLoad;

	        PhotosLoader(PhotoToLoad photoToLoad) {
	            this.photoToLoad=photoToLoad;
	        }

	        /**
	         * Errors are printed and the view keeps the blank image set by displayImage.
	         */
	        @Override
	        public void run() {
	                try{
	                // Skips the decode if the view was rebound before this task started.
	                if(isImageViewReused(photoToLoad))
	                    return;
	                Bitmap bmp = getBitmap(photoToLoad.url);
	                // Cached before the second check, so a result dropped for a rebound view still
	                // serves the next request for the same url.
	                memoryCache.put(photoToLoad.url, bmp);
	                // Checked again because the view may have been rebound during the slow decode.
	                if(isImageViewReused(photoToLoad))
	                    return;
	                BitmapDisplayer bd = new BitmapDisplayer(bmp, photoToLoad);
	                // Handler() binds to the looper of the thread that built this loader, so the
	                // loader must be created on the UI thread for views to be touched there.
	                handler.post(bd);
	            }catch(Throwable th){
	                th.printStackTrace();
	            }
	        }
	    }

	    class BitmapDisplayer implements Runnable{
	        Bitmap bitmap;
	        PhotoToLoad photoToLoad;

	        public BitmapDisplayer(Bitmap b, PhotoToLoad p){
	        	bitmap=b;
	        	photoToLoad=p;
	        }

	        @Override
	        public void run() {
	            // Checked once more on the UI thread, since the view may have been rebound after
	            // posting.
	            if(isImageViewReused(photoToLoad))
	                return; 
	            // A null bitmap clears the view instead of leaving a stale image.
	            if(bitmap!=null)
	                photoToLoad.imageView.setImageBitmap(bitmap);
	            else
	                photoToLoad.imageView.setImageResource(0);
	        }
	    }
	    
	    /**
	     * True when the view's latest url differs from this task's or when the view has no entry
	     * at all. The map is synchronized, so pool threads and the UI thread can both read it.
	     */
	    boolean isImageViewReused(PhotoToLoad photoToLoad)
	    {
	        String tag=imageViews.get(photoToLoad.imageView);
	        if(tag==null || !tag.equals(photoToLoad.url))
	            return true;
	        return false;
	    }

	}
