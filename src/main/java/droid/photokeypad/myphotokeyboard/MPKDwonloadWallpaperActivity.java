/*
 * Shows a grid of keyboard background wallpapers gathered in three passes: images bundled under
 * the Wallpaper assets folder, files already saved in the cache folder, and thumbnails returned by
 * ThemeDataLoader. onCreate sets the shared cache path and starts LoadAssetsTask. Its completion
 * creates the adapter and starts LoadSdCardTask, which in turn starts LoadBackgroundTask, so the
 * adapter exists before either later pass calls setItems. Tapping a local item decodes its bitmap
 * into AppConfig2.backgroundBitmap and opens MPKSetWallActivity. Tapping any other item runs
 * DownloadWallpaperTask, which saves the file into the cache folder, marks the grid item
 * downloaded and counts the click toward full-screen ads chosen by the AllFull preference.
 */
package droid.photokeypad.myphotokeyboard;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import u4.EvdaLix;
import evdalix.WallpaperAdapter;
import app.evdalix.ImageFileCache;
import app.evdalix.ThemeDataLoader;

import com.github.lzyzsd.circleprogress.DonutProgress;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

@SuppressLint("NewApi")
public class MPKDwonloadWallpaperActivity extends AppCompatActivity {
	
	/**
	 * Preferences file named by AppConfig.PREFS_NAME; it holds the package prefix, the ad provider
	 * choice and the click counters read below.
	 */
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	
	GridView gridView;
	ArrayList<EvdaLix> wallpapers;
	WallpaperAdapter adapter ;
	AdManager adManager;
	
	/**
	 * Builds one entry per file in AppConfig2.cachePath, tagged with source "SD". If the folder
	 * cannot be listed, listFiles returns null, the loop throws, and the catch returns the empty
	 * list, so callers never get null.
	 */
	public static ArrayList<EvdaLix> listSdCardWallpapers(){
		ArrayList<EvdaLix> result = new ArrayList<EvdaLix>();
		 
		try {
			File targetDirectory = new File(AppConfig2.cachePath);
			File[] files = targetDirectory.listFiles();
			for(int i=0;i<files.length;i++){
				result.add(new EvdaLix(files[i].getAbsolutePath(), "file://"+files[i].getAbsolutePath(), files[i].getName(), true, false, "SD"));
			}
        } catch (Exception e) { }
		
		return result;
	}
	
	//Loads Assets Bitmap
	private Bitmap loadAssetBitmap(Context context, String name) {
		// Returns null when the asset cannot be opened or decoded, which makes the click handler
		// skip opening the set-wallpaper screen.
		AssetManager assetManager = context.getAssets();
		Bitmap bitmap = null;
		try {
			bitmap = BitmapFactory.decodeStream(assetManager.open(name));
		} catch (IOException e) {
		}
 
		return bitmap;
	}
	
	/**
	 * Runs on the LoadAssetsTask worker thread and appends to the wallpapers list before the
	 * adapter is created in onPostExecute. An unreadable assets folder only prints the trace and
	 * leaves the list without asset entries.
	 */
	private void loadAssetWallpapers(){
		try {
	         String[] files = getApplicationContext().getAssets().list("Wallpaper");
	         for (String file : files){
	        	 EvdaLix wallpaper = new EvdaLix(null, file, file, true, true, "ASSET");
	        	 wallpapers.add(wallpaper);
	         }
	     } catch (IOException e) {
	         e.printStackTrace();
	     }
	}
	
	/**
	 * The fileName is appended straight to cachePath, so it relies on the trailing slash set in
	 * onCreate; any exception while decoding yields null.
	 */
	private Bitmap decodeWallpaperFile(String fileName){
		try{
			BitmapFactory.Options options = new BitmapFactory.Options();
			return BitmapFactory.decodeFile(AppConfig2.cachePath + fileName, options);
		}catch(Exception e){ return null; }
	}
	
	
	//Ad Support Part
	private void loadAdForProvider() {
		// The three checks are independent ifs: "ad-adx" prepares both providers, and any other
		// value, including the "blank" default, prepares none.
		if (prefs.getString("AllFull", "blank").equals("admob")){
			adManager.prepareFullAd(this, this);
		} if (prefs.getString("AllFull", "blank").equals("adx")){
			adManager.prepareAdxFullAd(this, this);
		} if (prefs.getString("AllFull", "blank").equals("ad-adx")){
			adManager.prepareFullAd(this, this);
			adManager.prepareAdxFullAd(this, this);
		}
	}
	
	/**
	 * Shows an ad when the stored click total is a multiple of ClickCount, checked before the
	 * total is incremented. With the default ClickCount of 2, totals 0, 2 and 4 show an ad and
	 * totals 1 and 3 do not, so the first successful download already shows one.
	 */
	private void countClickAndShowAd(){
		if (prefs.getInt("TotalClick", 0) % prefs.getInt("ClickCount", 2) == 0)
		{
			loadAdForProvider();
			showFullScreenAd();
		}
		prefsEditor.putInt("TotalClick", prefs.getInt("TotalClick", 0)+1);
		prefsEditor.commit();
		prefsEditor.apply();
	}
	

	 
	/**
	 * Runs on the LoadBackgroundTask worker thread and depends on ImageFileCache.prefix having
	 * been set in onCreate.
	 */
	public ArrayList<EvdaLix> loadBackgroundThumbs(){
		return new ThemeDataLoader().loadOnlineThemes(getApplicationContext(), ImageFileCache.prefix  , "BgThumb");
	}
	
	/**
	 * For "ad-adx" the AllFullAds flag alternates the provider. It starts true, so the first call
	 * runs scheduleFullRetry and stores false, and the next runs scheduleAdxRetry and stores true
	 * again.
	 */
	public void showFullScreenAd() {
    	if (prefs.getString("AllFull", "blank").equals("admob")) {
    		adManager.scheduleFullRetry();
    	} else if (prefs.getString("AllFull", "blank").equals("adx")) {
    		adManager.scheduleAdxRetry();
    	} else if (prefs.getString("AllFull", "blank").equals("ad-adx")) {
	    		if (prefs.getBoolean("AllFullAds", true)) {
	    			adManager.scheduleFullRetry();
	    			prefsEditor.putBoolean("AllFullAds", false);
	    			prefsEditor.commit();
	    			prefsEditor.apply();
				} else {
					adManager.scheduleAdxRetry();
					prefsEditor.putBoolean("AllFullAds", true);
					prefsEditor.commit();
	    			prefsEditor.apply();
				}
    	}
    }
	
	@Override
	public void onBackPressed() {
	  super.onBackPressed();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Keeps the screen on while this activity is visible, including during downloads.
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			setContentView(R.layout.sactivity_wallpaper_download);
			
			prefs = getSharedPreferences(AppConfig.PREFS_NAME, Context.MODE_PRIVATE);
			prefsEditor = prefs.edit();
			adManager = new AdManager(getApplicationContext());
			
			try{
				// An empty or unreadable prefix closes the activity through onBackPressed, though
				// the rest of onCreate still runs in this call.
				ImageFileCache.prefix = prefs.getString("getPackagenamee", "");
			    AppConfig.initConfig();
			    if ("".equals(ImageFileCache.prefix)){
			    	this.onBackPressed();
			    }
		    }catch(Exception e){
		    	this.onBackPressed();
		    }
			
		    AppConfig2.initKeyboardOffset(this);
		    
			wallpapers = new ArrayList<EvdaLix>();
		    gridView = (GridView) findViewById(R.id.grid);
		    
		   
		    
		    // The cache folder sits under the public DCIM directory when external storage is
		    // mounted, otherwise under the app's internal files directory. Both paths end with a
		    // slash that later string joins depend on.
		    if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
		    	AppConfig2.cachePath = Environment.getExternalStoragePublicDirectory
		                (Environment.DIRECTORY_DCIM).getAbsolutePath()  +"/Android/data/"+ getPackageName()+"/Images/Backgrounds/";
		    } else {
		        AppConfig2.cachePath = getFilesDir().getAbsolutePath() +"/Android/data/"+ getPackageName()+"/Images/Backgrounds/";
		    }
		    
		    File cacheDir = new File(AppConfig2.cachePath);
	        // Created up front so listSdCardWallpapers and the downloads find an existing folder.
	        if (!cacheDir.exists()) {
	        	cacheDir.mkdirs();
	        }
		    
		    // On API 11 and above tasks run on the thread pool rather than the serial executor;
		    // the same pattern repeats for every task start below.
		    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		    	new LoadAssetsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		    else 
		    	new LoadAssetsTask().execute();
		    
		    ImageButton backButton = (ImageButton) findViewById(R.id.button1);
		    backButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onBackPressed();
					}
		    });
		    
	}
	
	 /**
	  * Downloads the wallpaper of the selected position into the
	  * cache folder and marks it as downloaded.
	  */
	public class DownloadWallpaperTask extends AsyncTask<Void, String, Boolean> {
		
		DonutProgress progressView;
		Dialog progressDialog;
		/**
		 * Set only once the target path passes the folder check, so the cleanup paths delete
		 * nothing outside saveDir.
		 */
		File downloadFile;
		String fileName;
		String saveDir;
		String url;
		int position;
		
		/**
		 * Set by onCancelled; onPostExecute then skips the dialog handling, the marking and the
		 * toasts.
		 */
		boolean cancelled = false;
		
		/**
		 * saveDir is captured from AppConfig2.cachePath at construction, so a later change to the
		 * shared path does not affect this download.
		 */
		public DownloadWallpaperTask(String url, String fileName, int position){
			this.fileName = fileName;
			this.saveDir = AppConfig2.cachePath;
			this.url = url;
			this.position = position;
		}
		
		@Override
		protected Boolean doInBackground(Void... params) {
			 InputStream input = null;
			 OutputStream output = null;
			 try {
			     URL downloadUrl = new URL(url);
			     File targetDirectory = new File(saveDir);
			     if (!targetDirectory.exists()) {
			        targetDirectory.mkdirs();
			     }
			            
			     URLConnection connection = downloadUrl.openConnection();
			     connection.connect();
			     // The reported length is the divisor of every progress update below.
			     int fileLength = connection.getContentLength();
			     Log.d("ANDRO_ASYNC", "Lenght of file: " + fileLength);
			     // The body is read through a second stream opened on the URL, not through the
			     // connected URLConnection.
			     input = new BufferedInputStream(downloadUrl.openStream());
			     
			     File path = new File(saveDir);
                 if (!path.exists()) {
                     path.mkdirs();
                 }
			     // Compares canonical paths, so a name such as "../x" that climbs out of the cache
			     // folder is refused before anything is written, and onPostExecute then reports a
			     // failure.
			     File candidate = new File(path + "/" + fileName);
			     String basePath = path.getCanonicalPath() + File.separator;
			     if (!candidate.getCanonicalPath().startsWith(basePath)) {
			    	 input.close();
			    	 return false;
			     }
			     downloadFile = candidate;
			     output = new FileOutputStream(downloadFile);
			     byte data[] = new byte[1024];
			     long total = 0;
			     int count;
			     while ((count = input.read(data)) != -1) {
			     	total += count;
			        // Percent done, computed in long before narrowing: 512 of 2048 bytes gives
			        // 51200 / 2048 = 25.
			        publishProgress("" + (int) ((total * 100) / fileLength));
			     	output.write(data, 0, count);
			    }

			    output.flush();
			    output.close();
			    input.close();

			 } catch (Exception e) {
				 try {
					 if (output != null) output.close();
					 if (input != null) input.close();
				 } catch (IOException ignored) { }
				 // A download that breaks partway removes its partly written file here, so the
				 // cache folder never lists it as a local wallpaper.
				 if (downloadFile != null) downloadFile.delete();
				 return false;
			 }
			 return true;
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			
			try{
				if(!cancelled){
					 if(progressDialog!=null){
						 if (progressDialog.isShowing()){
							 progressDialog.dismiss();
						 }
					 }
					
					//MarkView As Local
					if (!result) { Toast.makeText(getApplicationContext(), "Wallpaper download failed!", Toast.LENGTH_LONG).show(); return; }
					// The position captured at click time identifies the grid item to mark. Only a
					// successful, uncancelled download reaches this point, and only then does it
					// count toward the ad click total.
					adapter.markDownloaded(position);
					 
					countClickAndShowAd();
					 
					Toast.makeText(getApplicationContext(), "Wallpaper download successfully!", Toast.LENGTH_LONG).show();
				 }
			} catch (Exception e){
				e.printStackTrace();
			}
			 
		}
		
		@Override
		protected void onProgressUpdate(String... values) {
			super.onProgressUpdate(values);
			// Values arrive as strings from publishProgress and are parsed back into the
			// percentage.
			int progress = Integer.parseInt(values[0]);
			progressView.setProgress(progress);
		}
		
		@Override
		protected void onCancelled() {
			// Removes any partial file when the task is cancelled, matching the cleanup that the
			// failure path does in doInBackground.
			try{
				if(downloadFile != null)
					if(downloadFile.exists()){
						downloadFile.delete();
					}
			}catch(Exception ex){ }
			
			cancelled = true;
			super.onCancelled();
		}
		
		@Override
		protected void onPreExecute() {
			cancelled = false;
			
			/**
			 * Create progress dialog to show user progress
			 */
			progressDialog = new Dialog(MPKDwonloadWallpaperActivity.this, android.R.style.Theme_Translucent_NoTitleBar);
			// Not cancelable, so the back key cannot dismiss it while the download runs;
			// onPostExecute dismisses it.
			progressDialog.setCancelable(false);
			View downloadDialogView = getLayoutInflater().inflate(R.layout.sdict_loading_dialog, null);
			progressView = (DonutProgress) downloadDialogView.findViewById(R.id.donut_prog);
			
			progressDialog.setContentView(downloadDialogView);
		    progressDialog.show();
			
			super.onPreExecute();
		}
    }
	
	
	 
	/**
	 * First of three chained tasks: each onPostExecute starts the next, which keeps the adapter
	 * creation ahead of the setItems calls.
	 */
	private class LoadAssetsTask extends AsyncTask<Void, Void, Void> {
	 
		@Override
	    protected Void doInBackground(Void... params){
			loadAssetWallpapers();
			return (null);
	    }
	 
	    @Override
	    protected void onPostExecute(Void result) {
	        super.onPostExecute(result);
	        
	        // The null check keeps the adapter and the click listener from being set up twice.
	        if (adapter == null) {
	        	adapter = new WallpaperAdapter(getApplicationContext(), wallpapers);
	        	gridView.setAdapter(adapter);
	        	
	        	gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// Every read goes through the wallpapers list the adapter was built from,
						// so positions index that list.
						if(wallpapers.get(position).local){
							Bitmap bitmap = null;
							String fileName = wallpapers.get(position).location;
							// ASSET entries are read from the Wallpaper assets folder, and all
							// others from the cache folder.
							if(wallpapers.get(position).source.equals("ASSET"))
								bitmap = loadAssetBitmap(getApplicationContext(), "Wallpaper/"+fileName);
							else 
								bitmap = decodeWallpaperFile(fileName);
							AppConfig2.backgroundBitmap = bitmap;
							// A failed decode leaves the shared bitmap null and nothing is opened.
							if(AppConfig2.backgroundBitmap!=null){
								Intent intent = new Intent(getApplicationContext(), MPKSetWallActivity.class);
								startActivity(intent);
							}
						}else{
							// The item's fileName field is passed as the download URL and its
							// location as the saved file name.
							DownloadWallpaperTask wallpaperTask = new DownloadWallpaperTask(
															wallpapers.get(position).fileName,
															wallpapers.get(position).location,
															position);
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) 
								wallpaperTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
							else 
								wallpaperTask.execute();
						}
					}
	         	});
	      }
	      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) 
		     new LoadSdCardTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		  else 
		     new LoadSdCardTask().execute();
	    }
	 
	    @Override
	    protected void onPreExecute() {
	        super.onPreExecute();
	    }
	}
	
	private class LoadSdCardTask extends AsyncTask<Void, Void, Void> {
		ArrayList<EvdaLix> sdcardWallpapers;
		
		@Override
	    protected Void doInBackground(Void... params){
			sdcardWallpapers = listSdCardWallpapers();
			return (null);
	    }
	 
	    @Override
	    protected void onPostExecute(Void result) {
	        super.onPostExecute(result);
	        
	        // An empty cache folder leaves the adapter's current items in place; the background
	        // pass starts either way.
	        if (sdcardWallpapers.size() > 0) {
	        	adapter.setItems(sdcardWallpapers);
	      }
	      
	      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
	    	  new LoadBackgroundTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	      } else  {
	    	  new LoadBackgroundTask().execute();
	      }
	    }
	 
	    @Override
	    protected void onPreExecute() {
	        super.onPreExecute();
	        // Gives onPostExecute a list to check even before doInBackground assigns one.
	        sdcardWallpapers = new ArrayList<EvdaLix>();
	        sdcardWallpapers.clear();
	    }
	}
	
	
	
	private class LoadBackgroundTask extends AsyncTask<Void, Void, Void> {
		ArrayList<EvdaLix> backgroundFiles;
		
		@Override
	    protected Void doInBackground(Void... params){
			backgroundFiles = loadBackgroundThumbs();
			return (null);
	    }
	 
	    @Override
	    protected void onPostExecute(Void result) {
	        super.onPostExecute(result);
	        
	        // Same rule as the SD pass: setItems is called only when the loader returned entries.
	        if (backgroundFiles.size() > 0) {
	        	adapter.setItems(backgroundFiles);
	      }
	    }
	 
	    @Override
	    protected void onPreExecute() {
	        super.onPreExecute();
	        backgroundFiles = new ArrayList<EvdaLix>();
	        backgroundFiles.clear();
	    }
	}
	 
}
