/*
 * Lists the GIF stickers a server offers that are not yet saved on the device, and downloads the
 * one the user taps. onCreate sets up the views, reads the prefix preference and starts a
 * StickerListTask. Its callback parses each entry and adds a type-2 Sticker for every name with no
 * matching ".png" in the gifcategory folder. onStickerClicked checks the network and the
 * visibility of downloadingView, which acts as a busy flag, then downloadSticker runs a
 * GifDownloader whose callbacks hide that view and update the list. Successful downloads and back
 * presses may show an interstitial ad, chosen by the "AllFull" preference.
 */
package droid.photokeypad.myphotokeyboard;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import app.download.GifDownloader;
import app.download.StickerListTask;
import app.evdalix.ImageFileCache;
import app.sticker.data.Sticker;
import app.sticker.data.OnlineGifAdapter;

public class MPKGifDownloadActivity extends Activity {

	/**
	 * Points at the most recently created activity; onCreate assigns it.
	 */
	public static MPKGifDownloadActivity instance;

	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	AdManager adManager;

	ListView stickerList;
	/**
	 * Backing list for the adapter: the server callback appends to it and a successful download
	 * removes from it, and each change is followed by notifyDataSetChanged.
	 */
	ArrayList<Sticker> stickers = new ArrayList<Sticker>();

	OnlineGifAdapter adapter = null;

	View downloadingView;
	TextView totalItemsText;
	TextView loadingText;

	/**
	 * "admob" prepares the full ad, "adx" the Adx ad, and "ad-adx" both; any other value,
	 * including the default "blank", prepares nothing.
	 */
	private void loadInterstitialAd() {
        if (prefs.getString("AllFull", "blank").equals("admob")) {
			adManager.prepareFullAd(
					MPKGifDownloadActivity.this,
					MPKGifDownloadActivity.this);
		} else if (prefs.getString("AllFull", "blank").equals("adx")) {
    		adManager.prepareAdxFullAd(
        			MPKGifDownloadActivity.this,
        			MPKGifDownloadActivity.this);			
		} else if (prefs.getString("AllFull", "blank").equals("ad-adx")) {
			adManager.prepareFullAd(
					MPKGifDownloadActivity.this,
					MPKGifDownloadActivity.this);
			adManager.prepareAdxFullAd(
        			MPKGifDownloadActivity.this,
        			MPKGifDownloadActivity.this);
		}
	}
	private void countClickAndShowAd(){
		// Shows an ad on every ClickCount-th call, counting from zero. With ClickCount 2:
		// TotalClick 0 shows, 1 skips, 2 shows.
		if(prefs.getInt("TotalClick", 0)%prefs.getInt("ClickCount", 2)==0){
			loadInterstitialAd();
			showInterstitialAd();
		}
        // The counter is raised after the check, so the very first counted call shows an ad.
        prefsEditor.putInt("TotalClick", prefs.getInt("TotalClick", 0)+1);
        prefsEditor.commit();
        prefsEditor.apply();
	}

	/**
	 * The position is captured, and onSuccess removes the item at that index later. Until the
	 * download ends downloadingView stays VISIBLE, which keeps onStickerClicked from starting another
	 * download.
	 */
	public void downloadSticker(final int position) {
		// position must still index the same entry when onSuccess later removes it.
		final Sticker sticker = stickers.get(position);

		AsyncTask<Void, Integer, Boolean> task = new GifDownloader(getApplicationContext(), sticker.name,
				new GifDownloader.DownloadListener() {
					@Override
					public void onSuccess() {
						if (downloadingView != null)
							downloadingView.setVisibility(View.GONE);
						totalItemsText.setText("Downloading...");
						sticker.selected = false;

						sticker.animated = true;
						sticker.type = 1;
						stickers.remove(position);
						adapter.notifyDataSetChanged();

						Toast.makeText(MPKGifDownloadActivity.this, "GIF Download Successfully!",
								Toast.LENGTH_LONG).show();

						// Only successful downloads count toward the ad frequency.
						countClickAndShowAd();
					}

					@Override
					public void onFailure() {
						if (downloadingView != null)
							downloadingView.setVisibility(View.GONE);
						// On failure the sticker stays in the list, so the user can tap it again.
						sticker.selected = false;
						adapter.notifyDataSetChanged();
					}
				});

		// The thread pool lets this task run beside other AsyncTasks; plain execute() queues it on
		// the default executor.
		if(AppConfig.useParallelExecutor)
		{
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
		else 
			{
				task.execute();
			}
	}

	/**
	 * A VISIBLE downloadingView means a download is running, and the tap falls through to
	 * "Please Wait...". Type 2 marks stickers listed from the server (see onCreate).
	 */
	public void onStickerClicked(int position) {
		if (!ConnectivityChecker.getInstance(getApplicationContext()).isNetworkAvailable(getApplicationContext())) {
			Toast.makeText(getApplicationContext(), "Please Connect to Interner!", Toast.LENGTH_LONG)
					.show();
		} else if (downloadingView == null) {
			Toast.makeText(getApplicationContext(), "Something Wrong!", Toast.LENGTH_LONG).show();
		} else if (downloadingView.getVisibility() == View.GONE) {
			Sticker sticker = stickers.get(position);

			if (sticker.type == 2) {
				downloadingView.setVisibility(View.VISIBLE);
				adapter.notifyDataSetChanged();
				downloadSticker(position);
			} else {
				Toast.makeText(getApplicationContext(), "Use Sticker from your keyboard",
						Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(getApplicationContext(), "Please Wait...", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Example: setProgressText("42") shows "42% Download" in the overlay's counter.
	 */
	public void setProgressText(String text) {
		totalItemsText.setText(text + "% Download");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the screen awake while this activity is up; onDestroy clears the flag.
		getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.sactivity_sticker_download);
		instance = this;

		findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});

		prefs = getSharedPreferences(AppConfig.prefsName, MODE_PRIVATE);
		prefsEditor = prefs.edit();

		adManager= new AdManager(getApplicationContext());

		// An empty or unreadable prefix sends the user back through onBackPressed, which also
		// opens MPKStartActivity.
		try {
			ImageFileCache.prefix = prefs.getString("getPackagenamee",
					"");
			AppConfig.initConfig();
			if ("".equals(ImageFileCache.prefix)) {
				onBackPressed();
			}
		} catch (Exception e) {
			onBackPressed();
		}

		stickerList = (ListView) findViewById(R.id.stickerList);

		downloadingView = (View) findViewById(R.id.flDownloading);
		totalItemsText = (TextView) downloadingView.findViewById(R.id.tvTotalItems);

		loadingText = (TextView) findViewById(R.id.tvLoading);

		// Creating the folder first means list() gets a directory to read; list() returns null for
		// a path that is not a directory.
		File gifDirectory = new File(AppConfig.storagePath + "/gifcategory");
		if (!gifDirectory.exists())
			gifDirectory.mkdirs();

		// Snapshot of saved file names, taken before the request and compared with the server
		// names in the callback.
		final String[] existingFiles = gifDirectory.list();

		adapter = new OnlineGifAdapter(getApplicationContext(), stickers, 0);
		stickerList.setAdapter(adapter);

		AsyncTask<Void, Void, Boolean> task = new StickerListTask(getApplicationContext(),
				getApplicationContext().getPackageName(), "GifThumb",
				new StickerListTask.ResultCallback() {
					@Override
					public void onResult(String[] result) {
						try {
							// An empty result only shows a toast; the list stays empty and the
							// "none available" text below is shown.
							if (result.length >= 1) {
								ArrayList<String> existingStickers = new ArrayList<String>(
										Arrays.asList(existingFiles));

								String[] gifStickers = new String[result.length];
								String[] name = new String[result.length];
								String[] imagename = new String[result.length];
								int p = 0;
								// each entry holds three parts separated by "_"
								for (String value : result) {
									// Example: "cat_Cat Fun_cat1.gif" gives id "cat", name "Cat
									// Fun" and image "cat1.gif". An entry with fewer than three
									// parts throws, and the catch below shows "Sorry! No Data
									// Found".
									String[] data = value.split("_");
									gifStickers[p] = (data[0].trim());

									name[p] = (data[1].trim());
									imagename[p] = (data[2].trim());
									p++;
								}
								int r = 0;
								for (String gifSticker : gifStickers) {
									boolean found = true;
									// A sticker counts as downloaded when the folder holds its id
									// plus ".png".
									if (!existingStickers.contains(gifSticker + ".png")) {
										found = false;
									}
									if (!found) {
										// The image name loses its extension: "cat1.gif" becomes
										// "cat1". A name with no dot makes substring throw, which
										// the catch below handles.
										Sticker sticker = new Sticker(gifSticker, false, 2,
												name[r], imagename[r].substring(0,
														imagename[r].lastIndexOf(".")));
										stickers.add(sticker);
									}
									r++;
								}
							} else {
								Toast.makeText(MPKGifDownloadActivity.this.getApplicationContext(),
										"No Stickers Available On Store!", Toast.LENGTH_LONG)
										.show();

							}
							adapter.notifyDataSetChanged();
							if (stickers.size() >= 1)
								loadingText.setVisibility(View.GONE);
							else {
								loadingText.setText("No Gif Sticker Available!");
								loadingText.setVisibility(View.VISIBLE);

							}

						} catch (Exception ex) {
							loadingText.setText("Sorry! No Data Found");
						}
					}

					@Override
					public void onError() {
						loadingText.setVisibility(View.VISIBLE);
						loadingText.setText("Connection error...");
						// On a request error the list is hidden and only the message stays.
						stickerList.setVisibility(View.GONE);
					}
				}, "Name", ImageFileCache.prefix);

		// Without a network the task never starts, and loadingText keeps whatever the layout
		// shows.
		if (!ConnectivityChecker.getInstance(getApplicationContext()).isNetworkAvailable(getApplicationContext())) {
			Toast.makeText(getApplicationContext(), "Please Connect to Internet!",
					Toast.LENGTH_LONG).show();
		} else {
			if(AppConfig.useParallelExecutor)
			{
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
			else {
				task.execute();
			}
		}
	}

	/**
	 * For "ad-adx" the AllFullAds flag flips on each call, starting with the full ad because it
	 * defaults to true; values other than the three named do nothing.
	 */
	public void showInterstitialAd() {
        if (prefs.getString("AllFull", "blank").equals("admob")) {
			adManager.scheduleFullRetry();
		} else if (prefs.getString("AllFull", "blank").equals("adx")) {
			adManager.scheduleAdxRetry();
		} else if (prefs.getString("AllFull", "blank").equals("ad-adx")) {
			if (prefs.getBoolean("AllFullAds", true)) {
				adManager.scheduleFullRetry();
				prefsEditor.putBoolean("AllFullAds", false);
			} else {
				adManager.scheduleAdxRetry();
				prefsEditor.putBoolean("AllFullAds", true);
			}
        prefsEditor.commit();
        prefsEditor.apply();	
        }
		
	}
	
	@Override
	public void onBackPressed() {

		try {
			if (downloadingView != null) {
				// A running download blocks leaving the screen.
				if (downloadingView.getVisibility() == View.VISIBLE) {
					return;
				}
				// Each path that is not blocked opens MPKStartActivity before finishing this one.
				Intent in = new Intent(getApplicationContext(), MPKStartActivity.class);
				startActivity(in);
				if (prefs.getBoolean("showOnBack", false)) {
					loadInterstitialAd();
					showInterstitialAd();
				}

			} else {
				Toast.makeText(getApplicationContext(), "Something Wrong!", Toast.LENGTH_LONG)
						.show();
				Intent in = new Intent(getApplicationContext(), MPKStartActivity.class);
				startActivity(in);
				if (prefs.getBoolean("showOnBack", false)) {
					loadInterstitialAd();
					showInterstitialAd();
				}
			}
			super.onBackPressed();
		} catch (Exception e) {

			// Any exception above still takes the user to MPKStartActivity and finishes this
			// activity.
			Toast.makeText(getApplicationContext(), "Something Wrong!", Toast.LENGTH_LONG).show();
			Intent in = new Intent(getApplicationContext(), MPKStartActivity.class);
			startActivity(in);
			if (prefs.getBoolean("showOnBack", false)) {
				loadInterstitialAd();
				showInterstitialAd();
			}
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onDestroy();
	}

}
