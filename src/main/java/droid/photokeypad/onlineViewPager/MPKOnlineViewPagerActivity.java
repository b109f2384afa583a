/*
 * Shows a swipeable gallery of theme preview images for the theme package named in the launching
 * intent. onCreate shows a full-screen loading dialog, picks a banner ad source from the prefs and
 * starts LoadThemesTask if the device is online. The task fetches the preview URLs in the
 * background into the static ThemeData.previewImageUrls. Its onPostExecute builds one ThemeItem
 * fragment per URL, wires them to the auto-scrolling pager and its page indicator, and makes the
 * auto-scroll bounce between the ends. The loading dialog, the pager and the running instance are
 * held in statics, and onDestroy clears them.
 */
package droid.photokeypad.onlineViewPager;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdSize;

import droid.photokeypad.myphotokeyboard.AdManager;
import droid.photokeypad.myphotokeyboard.AppConfig;
import droid.photokeypad.myphotokeyboard.R;
import app.evdalix.ImageFileCache;

import java.util.ArrayList;
import java.util.List;

import app.evdalix.ThemeDataLoader;

import droid.photokeypad.myphotokeyboard.NetworkChecker;
import w4.ThemeData;
import w4.ThemeItem;

public class MPKOnlineViewPagerActivity extends AppCompatActivity {
	private ThemePagerAdapter pagerAdapter;
	private CirclePageIndicator indicator;
	public static MPKAutoScrollViewPager pager;
	/**
	 * Filled in onPostExecute with one page per preview URL, then handed to the adapter, which
	 * reads this same list.
	 */
	ArrayList<ThemeItem> items = new ArrayList<>();
	private String packName;
	String selAppPackName = null;
	AdManager adManager;
	/**
	 * Set in onCreate so other code can reach the running screen. pager and loadingDialog are static
	 * so they can be reached the same way. onDestroy clears all three.
	 */
	public static MPKOnlineViewPagerActivity instance;
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	public static ProgressDialog loadingDialog;

	/**
	 * Each ThemeItem is itself the page Fragment, so getItem returns the stored instance rather
	 * than building a new one. getCount reads the list live.
	 */
	private class ThemePagerAdapter extends FragmentStatePagerAdapter {

		private List<ThemeItem> items;

		public ThemePagerAdapter(FragmentManager fragmentManager,
				List<ThemeItem> items) {
			super(fragmentManager);
			this.items = items;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Fragment getItem(int position) {

			return items.get(position);
		}

	}

	/**
	 * The "AllBanner" pref selects the ad source: "admob", "adx", or "ad-adx" to alternate between
	 * them. Any other value, including a missing pref, hides the container.
	 */
	private void setupBannerAd(final RelativeLayout container) {
		if (prefs.getString("AllBanner", "blank").equals("admob")) {
			adManager.showBannerAd(getApplicationContext(), container, AdSize.BANNER, false);
		} else if (prefs.getString("AllBanner", "blank").equals("adx")) {
			adManager.showAxBannerAd(getApplicationContext(), container, AdSize.BANNER, false);

		} else if (prefs.getString("AllBanner", "blank").equals("ad-adx")) {
			// Alternate between the two banner sources on each call
			if (prefs.getBoolean("AllBannerAds", false)) {
				// Example: with the stored flag false, the admob banner shows and true is saved,
				// so the next call shows the adx banner and saves false.
				prefsEditor.putBoolean("AllBannerAds", false);
				adManager.showAxBannerAd(getApplicationContext(), container, AdSize.BANNER, false);
			} else {
				prefsEditor.putBoolean("AllBannerAds", true);
				adManager.showBannerAd(getApplicationContext(), container, AdSize.BANNER, false);
			}
			prefsEditor.apply();
			prefsEditor.commit();
		} else {
			container.setVisibility(View.GONE);
		}
	}

	public void showLoadingDialog() {
		// Each call replaces the static dialog with a new one.
		loadingDialog = new ProgressDialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		// requestFeature has to run before the dialog gets its content, so it comes ahead of show
		// and setContentView.
		loadingDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		loadingDialog.setCanceledOnTouchOutside(true);
		loadingDialog.setCancelable(true);
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.stheme_load_dialog, null);
		ImageView image = layout.findViewById(R.id.imageDialog);
		final Animation animation = AnimationUtils.loadAnimation(this, R.anim.progress_rotate);
		image.startAnimation(animation);
		loadingDialog.show();
		loadingDialog.setContentView(layout);

	}

	/**
	 * Static so it can be called without the activity, as the task does. The null check covers
	 * calls made before any dialog exists or after onDestroy cleared it.
	 */
	public static void dismissLoadingDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.sactivity_online_view_pager);
		showLoadingDialog();
		prefs = getSharedPreferences(AppConfig.prefsName, MODE_PRIVATE);
		// The prefs and adManager must both be set before setupBannerAd, which reads the one and
		// calls the other.
		prefsEditor = prefs.edit();
		// A push can open this screen first in its process: the server token comes from the prefs.
		ImageFileCache.prefix = prefs.getString("getPackagenamee", "");
		adManager = new AdManager(getApplicationContext());
		setupBannerAd((RelativeLayout) findViewById(R.id.ad_container));
		try {
			getIntent().getBooleanExtra("frmPushNotification", false);
			prefsEditor.putInt("nCount", 0);
			// apply saves in the background; commit writes synchronously.
			if (AppConfig.isNewApi) {
				prefsEditor.apply();
			} else {
				prefsEditor.commit();
			}
		} catch (Exception e) {
		}
		instance = this;
		// The package name comes from the intent extra and may be null. It feeds both the preview
		// fetch and the store links below.
		selAppPackName = packName = getIntent().getStringExtra("packName");
		((TextView)findViewById(R.id.textView1)).setText(getIntent().getStringExtra("themeName"));
		// Without a connection no task starts, the pager stays empty, and the loading dialog is
		// dismissed.
		if (NetworkChecker.getInstance(this).isOnline(this)) {
			if (AppConfig.isNewApi) {
				// The thread-pool executor lets this task run alongside other AsyncTasks instead
				// of waiting behind them on the default serial executor.
				new LoadThemesTask().executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				new LoadThemesTask().execute();
			}

		} else {
			dismissLoadingDialog();
			Toast.makeText(this, "Please Connect to Internet!!!!",
					Toast.LENGTH_LONG).show();
		}
		findViewById(R.id.BackButton)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						onBackPressed();
					}
				});

		// Opens the package's store page. If no app handles market: links, it falls back to the
		// web URL, and any failure there is ignored.
		findViewById(R.id.button2).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					MPKOnlineViewPagerActivity.this.startActivity(new Intent(
							Intent.ACTION_VIEW, Uri
									.parse("market://details?id="
											+ packName)));
				} catch (ActivityNotFoundException e) {
					try {
						MPKOnlineViewPagerActivity.this.startActivity(new Intent(
								Intent.ACTION_VIEW, Uri
										.parse("https://play.google.com/store/apps/details?id="
												+ packName)));
					} catch (Exception ignored) {
					}
				}
			}
		});
	}

	public class LoadThemesTask extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected void onPreExecute() {
			// onPreExecute runs on the UI thread, so the host package name is set before
			// doInBackground starts.
			ThemeData.hostPackageName = getPackageName();

		}

		@Override
		public Boolean doInBackground(Void... param) {
			try {
				// The result goes into a static shared with other code, not into this task's
				// return value.
				ThemeData.previewImageUrls = new ThemeDataLoader()
						.getPreviewImageUrls(selAppPackName,
								ImageFileCache.prefix);
			} catch (Exception e) {
				// Any failure leaves the pager unbuilt; onPostExecute says so.
				return false;
			}
			return true;
		}

		@Override
		protected void onPostExecute(Boolean response) {
			// A screen closed meanwhile builds no pager that would outlive it.
			if (isDestroyed()) {
				return;
			}
			if (response) {
				final int count = ThemeData.previewImageUrls.length;
				ThemeItem page;
				for (int i = 0; i < count; ++i) {
					page = new ThemeItem();
					// Each page gets its URL, its index in the list and the package name.
					page.setPreviewData(ThemeData.previewImageUrls[i], i, packName);
					items.add(page);
				}
				pagerAdapter = new ThemePagerAdapter(getSupportFragmentManager(),
						items);
				// Stored in the static field so other code can reach the pager while this screen
				// lives.
				pager = findViewById(R.id.pager);
				pager.setAdapter(pagerAdapter);
				indicator = findViewById(R.id.indicator);
				// The indicator is tied to the pager before auto-scroll starts, so its first
				// position matches the first page.
				indicator.setViewPager(pager);
				pager.startAutoScroll();
				pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					// Reverse the auto-scroll direction at either end
					@Override
					public void onPageScrolled(int position,
                                  float positionOffset,
                                  int positionOffsetPixels) {
						// With a single preview, count - 1 is 0, so the first branch always wins
						// and the direction stays LEFT.
						if (position == count - 1) {
							pager.setDirection(MPKAutoScrollViewPager.LEFT);
						} else if (position == 0) {
							pager.setDirection(MPKAutoScrollViewPager.RIGHT);
						}
					}

					@Override
					public void onPageScrollStateChanged(int state) {
					}

					@Override
					public void onPageSelected(int position) {
						// Keeps the indicator in step with the page the pager settles on.
						indicator.setCurrentItem(position);
					}
				});

			} else {
				dismissLoadingDialog();
				Toast.makeText(MPKOnlineViewPagerActivity.this, "Could not load the previews",
						Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Clears the keep-screen-on flag set in onCreate, closes the loading dialog and lets the
		// statics go of this screen.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		dismissLoadingDialog();
		loadingDialog = null;
		pager = null;
		instance = null;
		super.onDestroy();
	}
}
