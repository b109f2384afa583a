/*
 * Loads theme data off the main thread and reports it to the launching activity through
 * ThemeLoadCallback. Connectivity is sampled once in the constructor. Name plus category gives
 * filtered item names, name alone gives preview URLs, and neither gives folder themes. The Boolean
 * result tells onPostExecute which field to deliver: true for themes, false for the string
 * results.
 */
package app.evdalix;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Looper;

import droid.photokeypad.myphotokeyboard.AppConfig2;

import java.util.ArrayList;

public class EvdaLixTask extends AsyncTask<Void, Void, Boolean> {

	boolean online;

	String category = null;
	String themeName = null;
	Activity activity;
	ThemeLoadCallback callback;
	String[] results;
	ArrayList<FontInfo> themes;
	String query = null;

	public EvdaLixTask(Activity context,String name, String category,String query){
		activity=context;
		online=isNetworkAvailable();
		// Throws ClassCastException unless the activity implements ThemeLoadCallback.
		callback = (ThemeLoadCallback) context;
		themeName = name;
		this.category = category;
		this.query = query;

	}

	private boolean isNetworkAvailable() {
		ConnectivityManager cm =
				(ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);


		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnected()) {
			return true;
		}
		return false;

	}

	@Override
	protected Boolean doInBackground(Void... param) {
		// Gives the worker thread a Looper if it has none.
		if (Looper.myLooper() == null)
		{
			Looper.prepare();
		}
		if(!online)
			return false;
		else if (themeName != null && category != null){
			results = new ThemeDataLoader().fetchItemNamesFiltered(themeName, category, ImageFileCache.prefix,query);
			try{

			if(AppConfig2.fancyFontsFolder.equals(category))
			{
				for(int i=0; i<AppConfig2.fontSamples.length; i++)
				{

					// Replaces each extension with a font sample prefix, so "x.ttf" becomes sample
					// + "x"; any exception here, such as a name without a dot, nulls results.
					results[i] = AppConfig2.fontSamples[i] + results[i].substring(0, results[i].lastIndexOf("."));
				}
			}
			}catch(Exception ec){
				results = null;
			}
		}else if(themeName != null){
			results = new ThemeDataLoader().getPreviewImageUrls(themeName, ImageFileCache.prefix);

		}
		else{
			themes = new ThemeDataLoader().getFolderThemes(activity, ImageFileCache.prefix);
			return true;
		}
		return false;

	}

	@Override
	
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		if(online)
		{
			if(!result)
			{
				// With null results no callback fires at all.
				if(results != null){
					callback.onUrlsLoaded(results);
				}
			}else{


				callback.showThemes(themes);
			}
		}
		else{
			callback.onConnectionChecked(online);
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
}
