/*
 * Shows a three-tab font picker (Free, System, Online) and downloads online fonts into the app's
 * fontFiles folder. onCreate lists the local font files into the static fontNames list. Two
 * seconds later it builds fontAdapter over that same list and, if the device is online, starts an
 * EvdaLixTask whose onUrlsLoaded callback appends each font that has not been downloaded yet as an
 * ":online" entry and records its URL in onlineFontUrls. downloadFont maps a list position to one
 * of those URLs, saves the file, and rebuilds the local block so that fontNames, onlineFontUrls
 * and localFontCount stay aligned. Tab clicks and page swipes update each other, and every
 * finished download bumps a click counter that decides when full-screen ads are prepared and
 * shown.
 */
package droid.photokeypad.myphotokeyboard;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;

import app.evdalix.FontInfo;
import app.evdalix.ImageFileCache;
import app.evdalix.EvdaLixTask;
import app.evdalix.ThemeLoadCallback;
import app.sticker.data.FontListAdapter;
import fonts.FreeFontsFragment;
import fonts.OnlineFontsFragment;
import fonts.SystemFontsFragment;

import it.neokree.materialtabs.MaterialTabHost;
import it.neokree.materialtabs.MaterialTab;
import it.neokree.materialtabs.MaterialTabListener;

import com.github.lzyzsd.circleprogress.DonutProgress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;

public class MPKFontSetActivity extends FragmentActivity implements OnPageChangeListener,
		MaterialTabListener, ThemeLoadCallback {

	MaterialTabHost tabHost;
	ViewPager viewPager;

	/**
	 * The order must match the cases in FontPagerAdapter.getItem, since page i is titled
	 * tabTitles[i].
	 */
	String[] tabTitles = { "Free", "System", "Online" };
	FontPagerAdapter pagerAdapter;
	ImageButton backButton, settingButton;
	PopupWindow settingsPopup;
	/**
	 * Set in onCreate, and cleared in onDestroy only while it still points to this activity.
	 */
	public static MPKFontSetActivity instance;
	SharedPreferences prefs;
	/**
	 * True when the launching intent carried "fontflg" as true; back navigation then reopens
	 * MPKStartActivity.
	 */
	boolean openedFromStart = false;
	public SharedPreferences.Editor prefsEditor;
	public static FontListAdapter fontAdapter;
	AdManager adManager;
	public int tabIndex = 0, pageIndex = 0;
	/**
	 * fontNames holds the local file names first and then URL + ":online" entries; onlineFontUrls
	 * holds those URLs in the same order as their entries.
	 */
	public static ArrayList<String> fontNames, onlineFontUrls;
	/**
	 * One more than the number of local names at the front of fontNames, so position + 1 -
	 * localFontCount gives an index into onlineFontUrls.
	 */
	public static int localFontCount;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.sactivity_font_set);
		// useThreadPool makes the tasks started here use executeOnExecutor with the thread pool
		// instead of plain execute.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			AppConfig.useThreadPool = true;
		}
		prefs = getSharedPreferences(AppConfig.prefsName, MODE_PRIVATE);
		prefsEditor = prefs.edit();
		
		adManager = new AdManager(getApplicationContext());
		// If reading the prefix or initConfig throws, the activity backs out at once.
		try {
			ImageFileCache.prefix = prefs.getString("getPackagenamee", "");
			AppConfig.initConfig();
		} catch (Exception e) {
			onBackPressed();
		}
		instance = this;
		// A launch without extras makes getExtras() return null; the catch then leaves
		// openedFromStart false.
		try {
			openedFromStart = getIntent().getExtras().getBoolean("fontflg");
			
		} catch (Exception e) {
		}
		// Replaces the static list and clears the adapter so each creation starts empty; the
		// adapter is rebuilt later over this list.
		fontNames = new ArrayList<String>();
		fontNames.clear();
		fontAdapter = null;
		tabHost = (MaterialTabHost) this.findViewById(R.id.tabHost);
		viewPager = (ViewPager) this.findViewById(R.id.viewPager);
		pagerAdapter = new FontPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);

		// insert all tabs from pagerAdapter data
		for (int i = 0; i < pagerAdapter.getCount(); i++) {
			tabHost.addTab(tabHost
					.newTab()
					.setText(pagerAdapter
							.getPageTitle(i)).setTabListener(this));
		}
		// The local names must be in fontNames before onUrlsLoaded appends the online entries
		// behind them.
		loadLocalFonts();
		
		// fontAdapter stays null for these two seconds, and the online list only starts loading
		// after the delay.
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				// The adapter must be created before EvdaLixTask starts, because onUrlsLoaded
				// notifies it.
				fontAdapter = new FontListAdapter(getApplicationContext(),fontNames,"online");
				if (NetworkChecker.getInstance(getApplicationContext()).isOnline(getApplicationContext())) {
					if (AppConfig.useThreadPool)
						new EvdaLixTask(MPKFontSetActivity.this, AppConfig2.packageName,
								AppConfig2.fontsFolder, "Url").executeOnExecutor(
								AsyncTask.THREAD_POOL_EXECUTOR);
					else
						new EvdaLixTask(MPKFontSetActivity.this, AppConfig2.packageName,
								AppConfig2.fontsFolder, "Url").execute();
				}
			}
		}, 2000);
		
		backButton = (ImageButton) findViewById(R.id.BackButton);
		settingButton = (ImageButton) findViewById(R.id.btnkeyboardSetting);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});
		settingButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showSettingsPopup(getApplicationContext(), settingButton);

			}
		});

	}
	
	@Override
	public void onBackPressed() {
		if (openedFromStart) {
			Intent intToMain=new Intent(this,MPKStartActivity.class);
			startActivity(intToMain);
		}
		// RESULT_OK is set on every back press, including when MPKStartActivity is reopened.
		setResult(RESULT_OK);
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		this.getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// A newer instance may already have replaced the static reference, so only this activity's
		// own reference is cleared.
		if (instance == this)
			instance = null;
		super.onDestroy();
	}

	/**
	 * Makes sure the fontFiles folder exists, appends its file names to fontNames and sets
	 * localFontCount.
	 */
	private void loadLocalFonts(){
		File dir = new File(AppConfig.filesDirPath + "/fontFiles");
		if (!dir.exists())
			dir.mkdirs();
		String[] files = dir.list();
		// When the saved font index points past AppConfig.fontPaths and no downloaded files exist,
		// the index falls back to 0 and is saved as "CurrFontStyle".
		if (AppConfig.fontIndex  >(AppConfig.fontPaths.size()-1)&& files.length<=0) {
			AppConfig.fontIndex =0;
			prefsEditor.putInt("CurrFontStyle", AppConfig.fontIndex);
			prefsEditor.commit();
		}
		for (String item:files) {
			fontNames.add(item);
		}
		// Example: 3 files give a localFontCount of 4.
		localFontCount = fontNames.size()+1;
	}
	
	private void loadAds() {

		// "AllFull" selects the ad network: "admob", "adx", or "ad-adx" for both; any other value,
		// including the default "blank", prepares nothing.
		if (prefs.getString("AllFull", "blank").equals("admob")) {
			adManager.prepareFullAd(this,this);
		} else if (prefs.getString("AllFull", "blank").equals("adx")) {
			adManager.prepareAdxFullAd(this,this);
		} else if (prefs.getString("AllFull", "blank").equals("ad-adx")) {
			adManager.prepareFullAd(this,this);
			adManager.prepareAdxFullAd(this,this);
		}
	}
	
	private void countClickAndShowAd() {
		// Ads are shown when the count before this click is a multiple of "ClickCount" (default
		// 2). Counts 0, 2 and 4 show ads; 1 and 3 do not. The count then goes up by one either
		// way.
		if (prefs.getInt("TotalClick", 0) % prefs.getInt("ClickCount", 2) == 0) {
			loadAds();
			showAdsByMode();
		}
		prefsEditor.putInt("TotalClick", prefs.getInt("TotalClick", 0) + 1);
		prefsEditor.commit();
		prefsEditor.apply();
	}
	public void downloadFont(final int position) {
		// Online entries sit after the local ones in the list, so the index into onlineFontUrls is
		// position + 1 - localFontCount. With 3 local fonts (localFontCount 4), position 5 maps to URL 2.
		final int urlIndex=position+1;
		try {
			AsyncTask<Integer, Integer, Boolean> downloadTask = new AsyncTask<Integer, Integer, Boolean>() {
				Dialog dialog = null;
				DonutProgress progressView = null;

				int fontIndex = 0;
				@Override
				protected Boolean doInBackground(Integer... params) {
					// fontIndex is kept on the task so that onPostExecute removes the same URL and
					// list entry.
					fontIndex = params[0];
					InputStream input = null;
					FileOutputStream output = null;
					File fontFile = null;
					HttpURLConnection connection = null;
					try {
						URL fontUrl = new URL(
								onlineFontUrls.get(fontIndex));
						connection = (HttpURLConnection) fontUrl
								.openConnection();

						// Identity encoding asks the server not to compress the body, so
						// getContentLength matches the bytes read for the progress percentage.
						connection.setRequestProperty("Accept-Encoding",
								"identity");
						connection.connect();

						// Any status other than 200, redirects included, ends the task with false
						// before a file is created.
						if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
							return false;
						}


						// getContentLength returns -1 when the server sends no length; progress is
						// then never published.
						int fileLength = connection.getContentLength();
						input = connection.getInputStream();
						// The file name is everything from the URL's last slash onward, written
						// into fontFiles and replacing any file of that name.
						output = new FileOutputStream(fontFile = new File(
								AppConfig.filesDirPath
										+ "/fontFiles/"
										+ onlineFontUrls
												.get(fontIndex).substring(
														onlineFontUrls
																.get(fontIndex)
																.lastIndexOf(
																		"/"),
														onlineFontUrls
																.get(fontIndex)
																.length())),
								false);
						byte data[] = new byte[4096];

						long total = 0;
						int count;
						while ((count = input.read(data)) != -1) {

							// Cancelling stops the loop and reports failure.
							if (isCancelled()) {
								Log.i("DownloadTask", "Cancelled");
								input.close();
								return false;
							}
							total += count;

							// Example: 2048 of 8192 bytes gives 2048 * 100 / 8192 = 25 percent.
							// total is a long, so the product cannot overflow an int for large
							// files.
							if (fileLength > 0)
								publishProgress((int) (total * 100 / fileLength));
							output.write(data, 0, count);
						}
					} catch (MalformedURLException e) {
						e.printStackTrace();
						return false;
					} catch (IOException e) {
						e.printStackTrace();
						// A partial file would count as an installed font, so a broken download leaves none.
						if (fontFile != null)
							fontFile.delete();
						return false;
					} finally {
						// A return inside finally replaces any earlier result, so an error while
						// closing turns even a complete download into false.
						try {
							if (output != null)
								output.close();
							if (input != null)
								input.close();
						} catch (IOException ignored) {
							return false;
						}

						if (connection != null)
							connection.disconnect();
					}
					return true;
				}

				@Override
				protected void onPostExecute(Boolean result) {
					try {
						// The dialog may not exist if onPreExecute failed, which is why it is
						// checked for null.
						if ((dialog != null) && dialog.isShowing()) {
							dialog.dismiss();
						}
					} catch (final Exception e) {
					}
					if (result) {
						// Lists the local block again in the fontFiles order the keyboard counts
						// through, drops the ":online" entry, and removes its URL so
						// onlineFontUrls stays in the order of the remaining online entries.
						fontNames.subList(0, localFontCount - 1).clear();
						fontNames.addAll(0, Arrays.asList(new File(AppConfig.filesDirPath + "/fontFiles").list()));
						fontNames.remove(onlineFontUrls.get(fontIndex)+ ":online");
						onlineFontUrls.remove(fontIndex);
						localFontCount++;
						fontAdapter.notifyDataSetChanged();
					}
					// Every finished attempt counts as a click for the ad logic, whether or not
					// the download succeeded.
					countClickAndShowAd();
					super.onPostExecute(result);
				}

				@Override
				protected void onProgressUpdate(Integer... values) {
					// progressView is null when the dialog could not be built.
					if (progressView != null)
						progressView.setProgress(values[0]);
					super.onProgressUpdate(values);
				}

				@Override
				protected void onPreExecute() {
					try {
						// A full-screen dialog that cannot be cancelled shows the donut progress
						// and blocks the list until onPostExecute dismisses it.
						dialog = new Dialog(MPKFontSetActivity.this,
								android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
						dialog.setCancelable(false);
						View view = getLayoutInflater().inflate(
								R.layout.sdict_loading_dialog, null);
						progressView = (DonutProgress) view
								.findViewById(R.id.donut_prog);

						dialog.setContentView(view);

						if (!(dialog.isShowing())) {
							dialog.show();
						}
					} catch (Exception e) {
						// If the dialog cannot be built, the config is reloaded from the stored
						// prefix. The activity backs out when that prefix is empty or reloading
						// throws, and the download still runs.
						try {
							ImageFileCache.prefix = prefs.getString("getPackagenamee",
									"");
							AppConfig.initConfig();
							if ("".equals(ImageFileCache.prefix)) {
								onBackPressed();
							}
						} catch (final Exception ef) {
							onBackPressed();
						}
					}
					super.onPreExecute();
				}
			};
			
			// The network is checked again here; when offline, only a toast is shown and no task
			// starts.
			boolean isOnline = NetworkChecker.getInstance(
					getApplicationContext())
					.isOnline(getApplicationContext());
			if (isOnline) {
				if (AppConfig.useThreadPool)
					downloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
							urlIndex-localFontCount);
				else
					downloadTask.execute(urlIndex-localFontCount);
			} else {
				Toast.makeText(getApplicationContext(),
						"Please Connect to internet!", Toast.LENGTH_SHORT)
						.show();
				
			}
		} catch (final Exception e) {
		}

	}
	
	@SuppressLint("NewApi")
	public void showSettingsPopup(final Context context,
			final ImageButton button) {
		// A new popup is built on each press. A background drawable is set so that, together with
		// setOutsideTouchable below, touches outside can dismiss it.
		settingsPopup = new PopupWindow(this);
		settingsPopup.setBackgroundDrawable(new BitmapDrawable());
		View layout = getLayoutInflater().inflate(R.layout.spop_window, null);
		settingsPopup.setContentView(layout);
		LinearLayout llSetting = (LinearLayout) layout
				.findViewById(R.id.llSetting);
		LinearLayout llTellfrd = (LinearLayout) layout.findViewById(R.id.lltellurfrd);
		LinearLayout llRateUs = (LinearLayout) layout.findViewById(R.id.llrateus);
		LinearLayout ll_followonfb = (LinearLayout) layout.findViewById(R.id.ll_followonfb);
		LinearLayout llPrivacy = (LinearLayout) layout.findViewById(R.id.ll_privacy);
		llPrivacy.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent privacyIntent=new Intent(MPKFontSetActivity.this,MPKPrivacyPolicyActivity.class);
				startActivity(privacyIntent);
				settingsPopup.dismiss();

			}
		});


		
		llSetting.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent settingsIntent=new Intent(getApplicationContext(),MPKKeypadSettingActivity.class);
				settingsIntent.putExtra("backflg", false);
				startActivity(settingsIntent);
				settingsPopup.dismiss();
			}
		});
		
		llTellfrd.setOnClickListener(new OnClickListener() {
			   
			@Override
			public void onClick(View view) {
				try {
					// Shares the app name as the subject and share_message followed by the package
					// name. Failures are ignored and the popup closes anyway.
					Intent shareIntent = new Intent(Intent.ACTION_SEND);
					shareIntent.setType("text/plain");
					shareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources()
							.getString(R.string.app_name));
					shareIntent.putExtra(Intent.EXTRA_TEXT, getResources()
							.getString(R.string.share_message)
							+ getPackageName());
					startActivity(Intent.createChooser(shareIntent, "Choose one"));
				} catch (Exception ee) {
				}
				settingsPopup.dismiss();
			}
		});

		llRateUs.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tries the store app's market URI first and falls back to the web page when no
				// activity handles it.
				Uri uri = Uri.parse("market://details?id="
						+ context.getPackageName());
				Intent marketIntent = new Intent(Intent.ACTION_VIEW, uri);
				try {
					startActivity(marketIntent);
				} catch (ActivityNotFoundException e) {
					startActivity(new Intent(
							Intent.ACTION_VIEW,
							Uri.parse("http://play.google.com/store/apps/details?id="
									+ context.getPackageName())));
				}

				settingsPopup.dismiss();
			}
		});

		ll_followonfb.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent facebookIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.facebookUrl));
				startActivity(facebookIntent);
				settingsPopup.dismiss();

			}
		});
		

		

		
		settingsPopup.setFocusable(true);
		settingsPopup.setWindowLayoutMode(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		settingsPopup.setOutsideTouchable(true);
		// Shown 20 pixels below the settings button.
		settingsPopup.showAsDropDown(button, 0, 20);
	}
	/**
	 * In "ad-adx" mode the "AllFullAds" flag, default true, alternates networks. The first call
	 * schedules the full ad and sets the flag false; the next call schedules Adx and sets it true
	 * again.
	 */
	public void showAdsByMode() {
		if (prefs.getString("AllFull", "blank").equals("admob")) {
			adManager.scheduleFullRetry();
		} else if (prefs.getString("AllFull", "blank").equals("adx")) {
			adManager.scheduleAdxRetry();
		}
		else if (prefs.getString("AllFull", "blank").equals("ad-adx")) {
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
	private class FontPagerAdapter extends FragmentPagerAdapter {

		public FontPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int pageIndex) {
			// Any index outside 0 to 2 falls back to the free fonts page.
			switch (pageIndex) {
			case 0:
				return new FreeFontsFragment();

			case 1:
				return new SystemFontsFragment();
			case 2:
				return new OnlineFontsFragment();
			}
			return new FreeFontsFragment();
		}

		public CharSequence getPageTitle(int position) {
			return tabTitles[position].toUpperCase();
		}

		@Override
		public int getCount() {
			// Must stay equal to tabTitles.length, since getPageTitle indexes into it.
			return 3;
		}

	}

	@Override
	public void onTabReselected(MaterialTab tab) {

	}

	@Override
	public void onTabSelected(MaterialTab tab) {
		// Together with onPageSelected below, keeps the selected tab and page in step in both
		// directions.
		viewPager.setCurrentItem(tab.getPosition());

	}

	@Override
	public void onTabUnselected(MaterialTab tab) {

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		tabHost.setSelectedNavigationItem(position);
	}

	@Override
	public void showThemes(ArrayList<FontInfo> themes) {
	}

	@Override
	public void onUrlsLoaded(String[] urls) {
		// Replaces any earlier URL list each time the callback runs.
		onlineFontUrls = new ArrayList<String>();
		for (String item:urls) {
			// Looks for the file named after the URL's last slash in fontFiles. Only fonts not yet
			// downloaded are kept, appended in the same order to both lists. Example: with 3 local
			// names, the first kept URL lands at position 3 and maps back to index 0.
			if (!(new File(AppConfig.filesDirPath
					+ "/fontFiles/"
					+ item.substring(
							item.lastIndexOf("/") + 1,
							item.length())).exists())) {
				fontNames.add(item+ ":online");
				onlineFontUrls.add(item);
			}

		}
		fontAdapter.notifyDataSetChanged();
	}

	@Override
	public void onConnectionChecked(boolean isConnected) {
		// Shows the message whatever value isConnected has.
		Toast.makeText(getApplicationContext(), "Please Connect to internet for more fonts", Toast.LENGTH_SHORT).show();
	}
}
