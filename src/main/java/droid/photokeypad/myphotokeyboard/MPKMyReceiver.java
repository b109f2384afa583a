/*
 * Starts MPKStartBootActivity with a "boot" extra whenever a broadcast arrives, then sets up the
 * shared image loader for the process.
 */
package droid.photokeypad.myphotokeyboard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public class MPKMyReceiver extends BroadcastReceiver {
	
	Context context;
	/**
	 * Configures the global ImageLoader: the newest requests are processed first (LIFO), disk
	 * cache files are named by the MD5 of the image URI, and the memory cache keeps only one size
	 * of each image.
	 */
	public static void initImageLoader(Context context) {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.threadPriority(3)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.build();
		ImageLoader.getInstance().init(config);
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;
		Intent myIntent = new Intent(context, MPKStartBootActivity.class);
		// A receiver's context is not an activity, so starting an activity from it needs
		// FLAG_ACTIVITY_NEW_TASK.
		myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		myIntent.putExtra("boot", true);
		context.startActivity(myIntent);
		initImageLoader(this.context);
	}

}
