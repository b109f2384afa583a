/*
 * Shows a grid of online themes and opens a detail screen when one is tapped. onCreateView reads
 * the shared preferences and starts a background thread. Only when a network is connected, that
 * thread loads the theme list and hands it to showThemes on the UI thread, which builds the
 * adapter and wires the grid's click listener. Each tap starts the detail activity, then counts
 * the click in preferences and may show and preload a full-screen ad, depending on the AllFull
 * setting. MPKListEvdaLixActivity.instance must be set before the fragment builds its view, since
 * the preferences, the connectivity check and UI-thread posting all go through it.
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
import droid.photokeypad.myphotokeyboard.AppConfig;
import droid.photokeypad.myphotokeyboard.R;
import droid.photokeypad.online.MPKListEvdaLixActivity;
import droid.photokeypad.onlineViewPager.MPKOnlineViewPagerActivity;

import java.util.ArrayList;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class EvdaLixFragment extends Fragment implements ThemeLoadCallback, AdapterView.OnItemClickListener {

    EvdaLixAdapter adapter;
    View rootView;
    ArrayList<FontInfo> themes = new ArrayList<>();
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    AdManager adManager;

    /**
     * Requires MPKListEvdaLixActivity.instance to be set; false with no active network or one
     * that is not connected.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) MPKListEvdaLixActivity.instance.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

        if (activeNetwork != null) {
            if (activeNetwork.isConnected())
                return true;
        }
        return false;
    }


    private void showClickAd() {

        // The AllFull value picks the ad network: admob, adx, or ad-adx for both. Any other value,
        // including the blank default, shows nothing.
        if (prefs.getString("AllFull", "blank").equals("admob")) {
            adManager.prepareFullAd(getActivity(), getActivity());
        } else if (prefs.getString("AllFull", "blank").equals("adx")) {
            adManager.prepareAdxFullAd(getActivity(), getActivity());

        } else if (prefs.getString("AllFull", "blank").equals("ad-adx")) {
            adManager.prepareFullAd(getActivity(), getActivity());
            adManager.prepareAdxFullAd(getActivity(), getActivity());
        }

    }

    /**
     * Count Number Of Clicks, and Show Click Ad , preload new ad
     */
    private void countClick() {

        // The check uses the count before it is incremented. With the default ClickCount of 2,
        // counts 0, 2 and 4 trigger an ad, so the ad shows on the first tap and on every second
        // tap after it.
        if (prefs.getInt("TotalClick", 0) % prefs.getInt("ClickCount", 2) == 0) {
            showClickAd();
            preloadAd();
        }
        prefsEditor.putInt("TotalClick", prefs.getInt("TotalClick", 0) + 1);
        prefsEditor.commit();
        prefsEditor.apply();
    }

    @Override
    public void onUrlsLoaded(String[] urls) {

    }

    @Override
    public void onConnectionChecked(boolean isConnected) {
    }

    public void preloadAd() {
        if (prefs.getString("AllFull", "blank").equals("admob")) {
            adManager.scheduleFullRetry();
        } else if (prefs.getString("AllFull", "blank").equals("adx")) {
            adManager.scheduleAdxRetry();

        } else if (prefs.getString("AllFull", "blank").equals("ad-adx")) {
            // In ad-adx mode the two networks alternate. AllFullAds starts true, so the first
            // preload schedules the full-ad retry and the next one schedules the adx retry.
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        prefs = MPKListEvdaLixActivity.instance.getSharedPreferences(AppConfig.PREFS_NAME, Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        adManager = new AdManager(getActivity());

        rootView = inflater.inflate(R.layout.sonline_frag, container, false);

        new Thread(new Runnable() {
            @Override
            public void run() {

                if (isNetworkConnected()) {
                    // This local list shadows the field, which is only replaced once showThemes
                    // runs on the UI thread.
                    final ArrayList<FontInfo> themes = new ThemeDataLoader().getFolderThemes(getActivity(), ImageFileCache.prefix);
                    MPKListEvdaLixActivity.instance.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            showThemes(themes);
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

        if (prefs.getBoolean("doRate", false)) {
            SharedPreferences.Editor ed = prefs.edit();
            ed.putInt("rateCount", 2);
            ed.commit();
        }
        Intent intent = new Intent(MPKListEvdaLixActivity.instance, MPKOnlineViewPagerActivity.class);
        intent.putExtra("themeName", themes.get(position).name);
        String packId = themes.get(position).link;
        // Keeps the text after the first equals sign, so a link a=b yields b. Without an equals
        // sign, indexOf gives -1, the start index becomes 0 and the whole link is kept.
        intent.putExtra("packName", packId.substring(packId.indexOf("=") + 1, packId.length()));
        startActivity(intent);

        countClick();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void showThemes(ArrayList<FontInfo> themes) {
        // Each call creates a new adapter and reads rootView, so this must run after onCreateView.
        this.themes = themes;

        GridView grid = (GridView) rootView.findViewById(R.id.gridView1);
        adapter = new EvdaLixAdapter(MPKListEvdaLixActivity.instance,
                this.themes);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(this);
    }

}
