/*
 * Shows the keyboard language list with checkboxes, a settings popup menu and a done button that
 * loads word lists for the chosen language. onCreate makes sure three English layouts are selected
 * by default, fills the static languages list and hands it to CheckableLanguageAdapter. The done
 * button reads AppConfig.selectedLanguages at selectedLangIndex and cuts the entry down to a base
 * name. It starts a WordListReloader and a WordListLoader on the matching files, clears
 * AppConfig.wordCache and goes back. A native ad is shown on create and an interstitial may follow
 * on back, chosen by the "AllNative" and "AllFull" preferences.
 */
package droid.photokeypad.myphotokeyboard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import java.io.File;
import java.util.ArrayList;

import app.download.WordListLoader;
import app.download.WordListReloader;
import app.sticker.data.CheckableLanguageAdapter;

@SuppressLint("InlinedApi")
public class MPKLangActivity extends Activity {
	/**
	 * This list is static, so it outlives each instance of the activity within the process.
	 * populateLanguages fills it anew.
	 */
	public static ArrayList<String> languages = new ArrayList<String>();
	
	/**
	 * Opened in onCreate; the ad helpers and the done button read and write flags through it.
	 */
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	AdManager adManager;

	ListView languageList;
	ImageButton settingsButton;
	PopupWindow popupWindow;

	/**
	 * "admob" prepares the full ad, "adx" the Adx ad, and "ad-adx" both; other values, including
	 * "blank", prepare nothing.
	 */
	private void loadInterstitialAd() {
        if (prefs.getString("AllFull", "blank").equals("admob")) {
			adManager.prepareFullAd(
					MPKLangActivity.this,
					MPKLangActivity.this);
		} else if (prefs.getString("AllFull", "blank").equals("adx")) {
    		adManager.prepareAdxFullAd(
        			MPKLangActivity.this,
        			MPKLangActivity.this);			
		} else if (prefs.getString("AllFull", "blank").equals("ad-adx")) {
			adManager.prepareFullAd(
					MPKLangActivity.this,
					MPKLangActivity.this);
			adManager.prepareAdxFullAd(
        			MPKLangActivity.this,
        			MPKLangActivity.this);
		}
	}
	/**
	 * "AllNative" defaults to "admob". For "ad-adx" the AllNativeAds flag starts false, so the
	 * first call shows the full native ad and sets it true, and the next shows Adx. Any other
	 * value hides the ad container.
	 */
	private void showNativeAd(RelativeLayout nativeLayout) {
        if (this.prefs.getString("AllNative", "admob").equals("admob")) {          	
			adManager.showNativeFullAd(getApplicationContext(), MPKLangActivity.this,nativeLayout, true);
		} else if (this.prefs.getString("AllNative", "admob").equals("adx")) {
			adManager.showNativeAdxAd(getApplicationContext(),MPKLangActivity.this,nativeLayout,true);
		} else if (this.prefs.getString("AllNative", "admob").equals("ad-adx")) { 
        	if (this.prefs.getBoolean("AllNativeAds", false)){
        		adManager.showNativeAdxAd(getApplicationContext(),MPKLangActivity.this,nativeLayout,true);
        		this.prefsEditor.putBoolean("AllNativeAds", false);
        	}
        	else{
        		adManager.showNativeFullAd(getApplicationContext(), MPKLangActivity.this,nativeLayout, true);
        		this.prefsEditor.putBoolean("AllNativeAds", true);
        	}
        	this.prefsEditor.commit();
        	this.prefsEditor.apply();
        }else{
        	nativeLayout.setVisibility(View.GONE);
        }
    }
	/**
	 * Rebuilds the list of 52 display names in the order the adapter shows them. The clear is
	 * needed because the static list survives re-creation of the activity, and without it the
	 * names would repeat.
	 */
	public void populateLanguages() {
		languages.clear();
		languages.add("English");
		languages.add("English(AZERTY)");
		languages.add("English(QWERTZ)");
		languages.add("Arabic");
		languages.add("Bulgarian");
		languages.add("Catalan");
		languages.add("Croatian");
		languages.add("Czech");
		languages.add("Danish");
		languages.add("Dutch");
		languages.add("Dutch(België)");
		languages.add("French");
		languages.add("Finnish");
		languages.add("Georgian");
		languages.add("German");
		languages.add("Greek");
		languages.add("Hebrew");
		languages.add("Hindi");
		languages.add("Hungarian");
		languages.add("Indonesian");
		languages.add("Italian");
		languages.add("Japanese");
		languages.add("Korean");
		languages.add("Korean(한국어)");
		languages.add("Lithuanian");
		languages.add("Malay");
		languages.add("Norwegian");
		languages.add("Persian");
		languages.add("Polish");
		languages.add("Portuguese");
		languages.add("Romanian");
		languages.add("Russian");
		languages.add("Serbian");
		languages.add("Spanish");
		languages.add("Slovak");
		languages.add("Swedish");
		languages.add("Tagalog");
		languages.add("Thai");
		languages.add("Turkish");
		languages.add("Turkish(F key)");
		languages.add("Ukrainian");
		languages.add("Urdu");
		languages.add("Vietnamese");
		languages.add("倉頡");
		languages.add("注音");
		languages.add("速頡");
		languages.add("Belarusian");
		languages.add("Estonian");
		languages.add("Icelandic");
		languages.add("Kirghiz");
		languages.add("Latvian");
		languages.add("Macedonain");

	}

	/**
	 * Builds a fresh popup on each call; every menu item dismisses it after starting its action.
	 */
	@SuppressLint("NewApi")
	public void showPopupMenu(final Context context, ImageButton settingIcon) {

		popupWindow = new PopupWindow(MPKLangActivity.this);
		// A non-null background, together with setOutsideTouchable, lets a touch outside the popup
		// close it on older platform versions.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		LayoutInflater inflater = this.getLayoutInflater();
		View popUp = inflater.inflate(R.layout.spop_window, null);

		popupWindow.setContentView(popUp); // set the inflated view to the popup
		LinearLayout settingsMenu = (LinearLayout) popUp.findViewById(R.id.llSetting);
		LinearLayout shareOption = (LinearLayout) popUp.findViewById(R.id.lltellurfrd);
		LinearLayout rateApp = (LinearLayout) popUp.findViewById(R.id.llrateus);
		LinearLayout moreApps = (LinearLayout) popUp.findViewById(R.id.ll_followonfb);
		LinearLayout privacyPolicy = (LinearLayout) popUp.findViewById(R.id.ll_privacy);

		privacyPolicy.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				Intent privacyActivity = new Intent(MPKLangActivity.this, MPKPrivacyPolicyActivity.class);
				startActivity(privacyActivity);

				popupWindow.dismiss();
			}
		});
		settingsMenu.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				Intent in = new Intent(MPKLangActivity.this, MPKKeypadSettingActivity.class);
				// Passes backflg as false to the settings activity.
				in.putExtra("backflg", false);
				startActivity(in);

				popupWindow.dismiss();
			}
		});

		shareOption.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// If sharing fails, the error is dropped and the popup is still dismissed.
				try {

					Intent shareIntent = new Intent(Intent.ACTION_SEND);
					shareIntent.setType("text/plain");
					shareIntent.putExtra(Intent.EXTRA_SUBJECT,
							getResources().getString(R.string.app_name));
					shareIntent.putExtra(
							Intent.EXTRA_TEXT,
							getResources().getString(R.string.share_message) + getPackageName());
					String chooserTitle = "Choose one";
					startActivity(Intent.createChooser(shareIntent, chooserTitle));

				} catch (Exception e) {
				}

				popupWindow.dismiss();
			}
		});

		rateApp.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Tries the store app's market URI first and falls back to the web page when no
				// app handles it.
				Uri uri = Uri.parse("market://details?id="
						+ context.getPackageName());
				Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

				try {
					startActivity(goToMarket);
				} catch (ActivityNotFoundException e) {
					startActivity(new Intent(
							Intent.ACTION_VIEW,
							Uri.parse("http://play.google.com/store/apps/details?id="
									+ context.getPackageName())));
				}
				popupWindow.dismiss();
			}
		});
		moreApps.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent browserIntent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(AppConfig.facebookUrl));
				startActivity(browserIntent);
				popupWindow.dismiss();
			}
		});

		popupWindow.setFocusable(true);
		popupWindow.setWindowLayoutMode(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		popupWindow.setOutsideTouchable(true);

		// Drops the popup below the settings icon, shifted 20 pixels down.
		popupWindow.showAsDropDown(settingIcon, 0, 20);
	}

	/**
	 * For "ad-adx" the AllFullAds flag starts true and flips on each call, so full and Adx ads
	 * alternate; other values do nothing.
	 */
	public void showInterstitialAd() {

    	if (this.prefs.getString("AllFull", "blank").equals("admob")) {          	
			adManager.scheduleFullRetry();
		} else if (this.prefs.getString("AllFull", "blank").equals("adx")) {
			adManager.scheduleAdxRetry();
		} else if (this.prefs.getString("AllFull", "blank").equals("ad-adx")) { 
			if(prefs.getBoolean("AllFullAds", true)){
				adManager.scheduleFullRetry();
	        	prefsEditor.putBoolean("AllFullAds", false);
			}
			else{
				adManager.scheduleAdxRetry();
	        	prefsEditor.putBoolean("AllFullAds", true);
			}
            prefsEditor.commit();
            prefsEditor.apply();
        }
		
	}

	@Override
	public void onBackPressed() {
        // An interstitial is prepared and shown only when showOnBack is set; the activity finishes
        // either way.
        if(prefs.getBoolean("showOnBack", false)){
        	loadInterstitialAd();
		showInterstitialAd();}
		super.onBackPressed();
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.sactivity_lang);
		prefs = getSharedPreferences(AppConfig.prefsName, MODE_PRIVATE);
		prefsEditor = prefs.edit();
		adManager = new AdManager(getApplicationContext());
		// The native ad is requested before the rest of the layout is wired.
		showNativeAd((RelativeLayout)findViewById(R.id.ad_container));
		settingsButton = (ImageButton) findViewById(R.id.btnkeyboardSetting);
		settingsButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// The context passed here is used only for the package name in the rate link.
				showPopupMenu(getApplicationContext(), settingsButton);
			}
		});
		findViewById(R.id.BackButton).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		});

		findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View view) {
				// When doRate is set, rateCount is stored as 2 before the word lists load.
				if (prefs.getBoolean("doRate", false)) {
					SharedPreferences.Editor edit = prefs.edit();
					edit.putInt("rateCount", 2);
					edit.commit();
				}
				try {
					// Entries have the form "Name.index", as the defaults below show, e.g.
					// "English(AZERTY).1".
					String selectedLang = AppConfig.selectedLanguages
							.get(AppConfig.selectedLangIndex);
					if (selectedLang.contains("(")) {
						String selectedStringLang = "";
						// Names with a variant are cut at "(": "English(AZERTY).1" becomes
						// "English", so variants share one dictionary file.
						selectedStringLang = selectedLang.substring(0, selectedLang.indexOf("(", 0));
						// The dictionary file under filesDirPath is reloaded; the word list
						// under dictionaryPath is loaded separately below. Either is skipped
						// when its file is missing.
						File dictionaryFile = new File(AppConfig.filesDirPath + "/dictionaries/" + selectedStringLang + ".txt");
						if (dictionaryFile.exists()) {
							if(AppConfig.useParallelExecutor)
							{
							// The serial executor is used even when the parallel flag is set, so
							// the reloader and the loader run one after another in the order they
							// are started.
							new WordListReloader(getApplicationContext()).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, dictionaryFile);
							}
							else 
								{
									new WordListReloader(getApplicationContext()).execute(dictionaryFile);
								}
						}
						dictionaryFile = new File(AppConfig.dictionaryPath + selectedStringLang + ".txt");
						if (dictionaryFile.exists()) {
							if(AppConfig.useParallelExecutor)
							{
							new WordListLoader(getApplicationContext()).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, dictionaryFile);
							}
							else {
								new WordListLoader(getApplicationContext()).execute(dictionaryFile);
							}
						}
					} else {
						String selectedStringLang = "";
						// Plain names are cut at the first ".": "English.0" becomes "English".
						selectedStringLang = selectedLang.substring(0, selectedLang.indexOf(".", 0));
						File dictionaryFile = new File(AppConfig.filesDirPath + "/dictionaries/" + selectedStringLang + ".txt");
						if (dictionaryFile.exists()) {
							if(AppConfig.useParallelExecutor)
							{
							new WordListReloader(getApplicationContext()).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, dictionaryFile);
							}
							else {
								new WordListReloader(getApplicationContext()).execute(dictionaryFile);
							}
						}
						dictionaryFile = new File(AppConfig.dictionaryPath + selectedStringLang + ".txt");
						if (dictionaryFile.exists()) {
							if(AppConfig.useParallelExecutor)
							{
							new WordListLoader(getApplicationContext()).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, dictionaryFile);
							}
							else {
								new WordListLoader(getApplicationContext()).execute(dictionaryFile);
							}
						}
					}
					// The cache is cleared right after the tasks are started; they may still be
					// running.
					AppConfig.wordCache.clear();
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				// Leaves through onBackPressed, so the back-press ad rule applies here too.
				onBackPressed();
			}
		});

		// When nothing is selected, the three English layouts are selected with indices 0 to 2,
		// their positions in languages, and the choice is saved.
		if (AppConfig.selectedLanguages.size() <= 0) {
			AppConfig.selectedLanguages.add("English" + ".0");
			AppConfig.selectedLanguages.add("English(AZERTY)" + ".1");
			AppConfig.selectedLanguages.add("English(QWERTZ)" + ".2");
			AppConfig.saveSelectedLanguages(MPKLangActivity.this);
		}

		languageList = (ListView) findViewById(R.id.listlang);
		// The list must be filled before it is handed to the adapter.
		populateLanguages();

		CheckableLanguageAdapter checkAdapter = new CheckableLanguageAdapter(MPKLangActivity.this,languages);

		languageList.setAdapter(checkAdapter);
	}

	@Override
	protected void onDestroy() {
		// Clears the keep-screen-on flag that onCreate set.
		getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onDestroy();
	}

}
