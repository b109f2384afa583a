/*
 * Fetches recommended themes on a background thread when a network is connected, then fills the
 * grid on the UI thread through showThemes. Activity access goes through
 * MPKListEvdaLixActivity.instance, which must be set while this fragment lives. A tap opens
 * MPKOnlineViewPagerActivity with the theme's name and the package cut from its link, then counts
 * the click. Clicks that land on a multiple of ClickCount prepare and schedule an interstitial
 * chosen by the "AllFull" pref. The state lives in the Settings2 prefs file: TotalClick,
 * ClickCount, AllFull, AllFullAds, doRate and rateCount.
 */
package app.evdalix;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import droid.photokeypad.myphotokeyboard.AdManager;
import droid.photokeypad.myphotokeyboard.R;
import droid.photokeypad.myphotokeyboard.Settings2;
import droid.photokeypad.online.MPKListEvdaLixActivity;
import droid.photokeypad.onlineViewPager.MPKOnlineViewPagerActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * Shows recommended themes in a grid. A click opens the viewer for that theme and counts toward
 * interstitial ads.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class RecommendedEvdaLixFragment extends Fragment  implements
ThemeLoadCallback, AdapterView.OnItemClickListener 
	{

		/**
		 * prefs and prefsEditor are set in onCreateView, so the click and ad methods must not run
		 * before it.
		 */
		SharedPreferences prefs;
	    SharedPreferences.Editor prefsEditor;
		AdManager adManager;
	    /**
	     * Empty until showThemes runs. The grid has no adapter or click listener until then, so
	     * onItemClick cannot index into it early.
	     */
	    ArrayList<FontInfo> themes = new ArrayList<FontInfo>();
	    EvdaLixAdapter gViewAdapter;
	    View rootView;

	    /**
	     * Relies on MPKListEvdaLixActivity.instance being set.
	     */
	    private boolean isNetworkAvailable() {
	        ConnectivityManager cm =
	            (ConnectivityManager) MPKListEvdaLixActivity.instance
	                .getSystemService(Context.CONNECTIVITY_SERVICE);

	        // getActiveNetworkInfo gives null when no network is active, which counts as offline.
	        NetworkInfo netInfo = cm.getActiveNetworkInfo();
	        if (netInfo != null && netInfo.isConnected()) {
	            return true;
	        }
	        return false;

	    }
	    
		/**
		 * "AllFull" selects admob, adx or both ("ad-adx"). Any other value prepares nothing.
		 */
		private void showAd() {

			// showAd only prepares the ads; showInterstitial, which countClick calls right after,
			// picks the schedule call for the same AllFull value.
			if (prefs.getString("AllFull", "blank").equals("admob"))
				adManager.prepareFullAd(getActivity(), this.getActivity());

			else if (prefs.getString("AllFull", "blank").equals("adx"))
				adManager.prepareAdxFullAd(getActivity(), this.getActivity());
			else if (prefs.getString("AllFull", "blank").equals("ad-adx")) {
				adManager.prepareFullAd(getActivity(), this.getActivity());
				adManager.prepareAdxFullAd(getActivity(), this.getActivity());
			}
			else
				return;


		}

	    /**
	     * A stored ClickCount of 0 makes the modulo below throw ArithmeticException.
	     */
	    private void countClick()
		{
			// With ClickCount 2, ads fire when TotalClick is 0, 2, 4, and so on, so the first
			// click shows one.
			if(prefs.getInt ("TotalClick", 0) % prefs.getInt ("ClickCount", 2) == 0)
			{
				showAd();
				showInterstitial();
			}
			// Incremented after the check so that the count-0 click is the one that triggers.
			prefsEditor.putInt ("TotalClick", prefs.getInt ("TotalClick", 0) + 1);
			prefsEditor.commit();
			prefsEditor.apply();

		}
	    
		/**
		 * Required by ThemeLoadCallback; this fragment ignores this callback and
		 * onConnectionChecked.
		 */
		@Override
		public void onUrlsLoaded(String[] urls) {

		}

		@Override
		public void onConnectionChecked(boolean online) {

		}

		
		 /**
		  * Any AllFull value other than the three handled ones returns without scheduling
		  * anything.
		  */
		 public void showInterstitial()
		    {

					if (prefs.getString("AllFull", "blank").equals("admob"))
						adManager.scheduleFullRetry();

					else if (prefs.getString("AllFull", "blank").equals("adx"))
						adManager.scheduleAdxRetry();
					else if (prefs.getString("AllFull", "blank").equals("ad-adx")) {
						// For "ad-adx" the networks alternate by flipping AllFullAds on each call,
						// starting with the full ad, since the default is true.
						if (prefs.getBoolean("AllFullAds", true)) {
							adManager.scheduleFullRetry();
							prefsEditor.putBoolean("AllFullAds", false);
							prefsEditor.commit();
							prefsEditor.apply();
						}
						else{
							adManager.scheduleAdxRetry();
							prefsEditor.putBoolean("AllFullAds", true);
							prefsEditor.commit();
							prefsEditor.apply();
						}

					}
				else
					return;

	    }

	    @Override
		public View onCreateView(LayoutInflater inflater, ViewGroup parent,
						Bundle savedInstanceState) {

			prefs = MPKListEvdaLixActivity.instance.getSharedPreferences(Settings2.PREFS_NAME, Context.MODE_PRIVATE);
			prefsEditor = prefs.edit();
			// A new AdManager is built each time the view is created, tied to the current
			// activity.
			adManager = new AdManager(getActivity());
	        rootView = inflater.inflate(R.layout.sonline_frag, parent, false);
	                   
	        // The network check and fetch run off the UI thread. showThemes touches views, so it
	        // is posted back with runOnUiThread. The time zone id is passed along for the
	        // recommendations.
	        new Thread(new Runnable(){
	            @Override
	            public void run() {
	                // When offline nothing is fetched, no retry happens, and the grid stays empty.
	                if(isNetworkAvailable()){
	                    ThemeDataLoader loader = new ThemeDataLoader();
	                    Calendar cal = Calendar.getInstance();
	                    TimeZone tz = cal.getTimeZone();
	                    // The returned list goes to showThemes unchecked and becomes the list that
	                    // taps are mapped against.
	                    final ArrayList<FontInfo> recommended = loader.getRecommendedThemes(getActivity(),tz.getID(), ImageFileCache.prefix);
	                    
	                    // showThemes touches views, so it is posted to the UI thread through the
	                    // activity's static instance.
	                    MPKListEvdaLixActivity.instance.runOnUiThread(new Runnable(){
	                        @Override
	                        public void run() {
	                            showThemes(recommended);
	                            
	                        }
	                    });
	                    

	                }
	               
	                }
	            }).start();

			return rootView;
	        
	    }

	    @Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {

	    	// When doRate is set, rateCount is stored as 2 before the viewer opens.
	    	if (prefs.getBoolean("doRate",false))
	    	{
	    		SharedPreferences.Editor edit = prefs.edit();
	    		edit.putInt("rateCount", 2);
	    		edit.commit();
	    	}
	    	Intent next = new Intent(MPKListEvdaLixActivity.instance, MPKOnlineViewPagerActivity.class);
	    	next.putExtra("themeName", themes.get(position).name);
	    	String packName = themes.get(position).link;
	    	// Keeps the text after the first '=', so a link ending in "?id=a.b" gives "a.b". With
	    	// no '=', indexOf is -1 and the whole link is kept.
	    	packName = packName.substring(packName.indexOf("=")+1, packName.length());
	    	next.putExtra("packName", packName);
	        startActivity(next);
			// Counting happens after startActivity, so the ad logic runs as the viewer opens.
			countClick();

	    }

	    @Override
		public void onStart() {
	        super.onStart();

	    }

	    
	    @Override
		public void showThemes(ArrayList<FontInfo> themes){
	        // Kept so onItemClick can map grid positions back to themes. The adapter is rebuilt on
	        // each call.
	        this.themes = themes;
	        // The grid is looked up in the view kept from onCreateView; a new EvdaLixAdapter
	        // replaces the old one on every call.
	        GridView grid = rootView.findViewById(R.id.gridView1);
	        gViewAdapter = new EvdaLixAdapter(MPKListEvdaLixActivity.instance, themes);
	        grid.setAdapter(gViewAdapter);
	        grid.setOnItemClickListener(this);
	    }
	}
