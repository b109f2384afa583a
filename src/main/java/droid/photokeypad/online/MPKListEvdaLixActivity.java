/*
 * Shows a screen with three swipeable tabs, each holding a theme-list fragment, with a banner ad
 * at the bottom and optional full-screen ads when leaving. A MaterialTabHost and a ViewPager
 * mirror each other: choosing a tab moves the pager, and swiping the pager selects the tab. Ad
 * placement is driven by the string preferences "AllBanner" and "AllFull", and in the "ad-adx"
 * mode a stored boolean flips on each call so the two ad networks take turns. Back navigation can
 * return to MPKStartActivity with the task cleared.
 */
package droid.photokeypad.online;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import it.neokree.materialtabs.MaterialTabHost;
import com.google.android.gms.ads.AdSize;

import droid.photokeypad.myphotokeyboard.AdManager;
import droid.photokeypad.myphotokeyboard.MPKStartActivity;
import droid.photokeypad.myphotokeyboard.R;
import droid.photokeypad.myphotokeyboard.Settings2;
import it.neokree.materialtabs.MaterialTab;
import it.neokree.materialtabs.MaterialTabListener;
import app.evdalix.ImageFileCache;
import app.evdalix.OfflineThemeFragment;
import app.evdalix.EvdaLixFragment;
import app.evdalix.RecommendedEvdaLixFragment;

public class MPKListEvdaLixActivity extends FragmentActivity implements ViewPager.OnPageChangeListener, MaterialTabListener
{
    /**
     * Static handle to the most recently created activity, assigned in onCreate and never cleared
     * here.
     */
    public static MPKListEvdaLixActivity instance;
    ProgressBar progressBar;
    MaterialTabHost tabHost;
    TabsAdapter pagerAdapter;
    ViewPager viewPager;
    /**
     * Indexed directly by TabsAdapter.getTabTitle, so it must hold at least as many entries as
     * getCount returns, which is three.
     */
    String[] tabTitles = {"Offline","Online","Recommanded"};
    SharedPreferences preferences;
    AdManager adManager;
    SharedPreferences.Editor preferencesEditor;
    boolean fromKeyboard;

    private void loadBanner(RelativeLayout container) {
        // An unset or unrecognised "AllBanner" value falls through to the final branch and hides
        // the container.
        if (preferences.getString("AllBanner","blank").equals("admob")) {
            adManager.showBannerAd(getApplicationContext(), container, AdSize.BANNER, false);
        } else if (preferences.getString("AllBanner","blank").equals("adx")) {
            adManager.showAxBannerAd(getApplicationContext(), container, AdSize.BANNER, false);
        } else if (preferences.getString("AllBanner","blank").equals("ad-adx")){
            // Alternate between the two networks on each call
            if (preferences.getBoolean("AllBannerAds",false)) {
                preferencesEditor.putBoolean("AllBannerAds",false);
                adManager.showAxBannerAd(getApplicationContext(), container, AdSize.BANNER, false);
            } else {
                preferencesEditor.putBoolean("AllBannerAds",true);
                adManager.showBannerAd(getApplicationContext(), container, AdSize.BANNER, false);
            }
            preferencesEditor.apply();
            preferencesEditor.commit();
        } else {
            container.setVisibility(View.GONE);
        }
    }

    private void loadInterstitial() {
        if (preferences.getString("AllFull","blank").equals("admob")) {
            adManager.prepareFullAd(this, this);
        } else if (preferences.getString("AllFull","blank").equals("adx")) {
            adManager.prepareAdxFullAd(this, this);
        } else if (preferences.getString("AllFull","blank").equals("ad-adx")){
            // In "ad-adx" mode both networks are prepared, because showFullAd picks one only at
            // display time.
            adManager.prepareFullAd(this, this);
            adManager.prepareAdxFullAd(this, this);
        }

    }
    public void hideProgress()
    {
        this.progressBar.setVisibility(View.GONE);
    }

    public void showFullAd() {
        if (preferences.getString("AllFull","blank").equals("admob")) {
            adManager.scheduleFullRetry();
        } else if (preferences.getString("AllFull","blank").equals("adx")) {
            adManager.scheduleAdxRetry();
        } else if (preferences.getString("AllFull","blank").equals("ad-adx")){
            // Alternate between the two networks on each call
            if (preferences.getBoolean("AllFullAds",true)) {
                adManager.scheduleFullRetry();
                preferencesEditor.putBoolean("AllFullAds",false);
            } else {
                adManager.scheduleAdxRetry();
                preferencesEditor.putBoolean("AllFullAds",true);
            }
            preferencesEditor.commit();
            preferencesEditor.apply();
        }

    }
    public void showProgress()
    {
        this.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageScrollStateChanged(int state) {}

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    @Override
    public void onPageSelected(int position) {

        // Keeps the tab strip in step when the user swipes the pager.
        this.tabHost.setSelectedNavigationItem(position);
    }

    @Override
    public void onTabReselected(MaterialTab tab) {}

    @Override
    public void onTabSelected(MaterialTab tab) {
        // Keeps the pager in step when the user taps a tab. The tab position equals the pager
        // index, because the tabs are added in adapter order.
        this.viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(MaterialTab tab) {}

    public void onBackPressed() {
        // Set from the "fromKbd" intent extra. It relaunches the start screen with the task
        // cleared before this activity finishes.
        if(this.fromKeyboard){
            Intent intent = new Intent(getApplicationContext(), MPKStartActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
        // When "showOnBack" is true, ads are prepared and then scheduled through the same AllFull
        // mode, just before the activity closes.
        if(preferences.getBoolean("showOnBack", false)) {
            loadInterstitial();
            showFullAd();
        }
        super.onBackPressed();
    }

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Cleared again in onDestroy.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.slist_online_theme_activity);
        RelativeLayout mainContainer = (RelativeLayout) findViewById(R.id.ad_container);

        // Preferences, the editor and fromKeyboard are set before anything else because
        // onBackPressed, which can run a few lines below, reads them.
        this.preferences = getSharedPreferences(Settings2.PREFS_NAME, MODE_PRIVATE);
        this.preferencesEditor = preferences.edit();
        adManager = new AdManager(getApplicationContext());
        fromKeyboard = getIntent().getBooleanExtra("fromKbd", false);
        try {
            // Reads the prefix from preferences, defaulting to an empty string. If it is empty, or
            // if initConfig throws, onBackPressed finishes the activity. onCreate does not return
            // after that call, so the layout and pager setup below still run.
            ImageFileCache.prefix = this.preferences.getString("getPackagenamee", "");
            Settings2.initConfig();
            if("".equals(ImageFileCache.prefix)){
                onBackPressed();
            }
        } catch (Exception e) {
            onBackPressed();
        }

        // Runs after preferences and adManager are assigned, because loadBanner reads both.
        loadBanner(mainContainer);
        this.tabHost = (MaterialTabHost) findViewById(R.id.tabHost);
        this.progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MPKListEvdaLixActivity.this.onBackPressed();
            }
        });
        instance = this;

        this.viewPager = (ViewPager) findViewById(R.id.viewPager);
        this.pagerAdapter = new TabsAdapter(getSupportFragmentManager());
        this.viewPager.setAdapter(this.pagerAdapter);
        // The activity listens to its own pager so that onPageSelected can update the tab host.
        this.viewPager.setOnPageChangeListener(this);

        // Adds one tab per adapter page in index order, which keeps tab positions matched to pager
        // indices.
        for (int i = 0; i < this.pagerAdapter.getCount(); i++) {
            this.tabHost.addTab(this.tabHost.newTab().setText(this.pagerAdapter.getTabTitle(i)).setTabListener(this));
        }
    }

    @Override
    protected void onDestroy()
    {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroy();
    }

    protected void onPause()
    {
        super.onPause();
    }

    protected void onResume()
    {
        super.onResume();
    }

    /**
     * Builds each page fragment when it is first needed. Titles come from the outer activity's
     * tabTitles array, converted to upper case.
     */
    private class TabsAdapter extends FragmentPagerAdapter
    {
        public TabsAdapter(FragmentManager fm)
        {
            super(fm);
        }

        public int getCount()
        {
            return 3;
        }

        public CharSequence getTabTitle(int position)
        {
            return MPKListEvdaLixActivity.this.tabTitles[position].toString().toUpperCase();
        }

        public Fragment getItem(int position)
        {
            switch (position)
            {
                // The default label shares case 0, so any position outside 0 to 2 yields an
                // OfflineThemeFragment rather than null.
                default:
                case 0:
                    return new OfflineThemeFragment();
                case 1:
                    return new EvdaLixFragment();
                case 2:
                    return new RecommendedEvdaLixFragment();
            }
        }
    }
}
