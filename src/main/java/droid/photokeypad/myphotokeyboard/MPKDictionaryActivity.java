/*
 * Lists keyboard dictionaries and downloads the missing ones when tapped. onCreate reads the .txt
 * files already in the dictionaries folder into dictionaryList as available items. It then starts
 * an EvdaLixTask with this activity as callback, and onUrlsLoaded appends each remote URL whose
 * derived file name is not on disk as an unavailable item. A list tap passes the item and its
 * position to downloadDictionary, which streams the URL into that folder on a background task and,
 * on success, marks the entry at that position available. Banner and full-screen ad choices come
 * from the same SharedPreferences that hold the click counter and the alternation flags.
 */
package droid.photokeypad.myphotokeyboard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdSize;

import app.evdalix.FontInfo;
import app.evdalix.ImageFileCache;
import app.evdalix.EvdaLixTask;
import app.evdalix.ThemeLoadCallback;
import app.sticker.data.DictionaryAdapter;
import app.sticker.data.DownloadItem;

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

public class MPKDictionaryActivity extends Activity implements ThemeLoadCallback, AdapterView.OnItemClickListener {

    ListView listView;
    /**
     * Folder listing taken once in onCreate; onUrlsLoaded compares remote file names against this
     * snapshot.
     */
    String dictionaryFiles[];
    /**
     * Backs the list adapter, so list positions are indices here; a finished download flags its
     * item by that index.
     */
    ArrayList<DownloadItem> dictionaryList = new ArrayList<DownloadItem>();
    DictionaryAdapter dictionaryAdapter;

    SharedPreferences prefs;
    /**
     * One editor shared by the ad and counter methods, each of which writes to it and then
     * commits.
     */
    SharedPreferences.Editor prefsEditor;

    PopupWindow settingsPopup;
    ImageButton settingButton;

    AdManager adManager;

    /**
     * Only unavailable items are fetched, and a second tap on an available one just shows a toast;
     * index is the item's list position, passed as the task's only parameter and used after the
     * download to flag that entry.
     */
    private void downloadDictionary(DownloadItem file, int index) {

        if (!file.available) {
            AsyncTask<Integer, Integer, Boolean> downloadTask = new AsyncTask<Integer, Integer, Boolean>() {

                Dialog pDialog;
                DonutProgress donutProgress;
                // Set from the execute argument in doInBackground and read back in onPostExecute.
                int index = 0;

                @Override
                protected void onPreExecute() {

                    // Full-screen translucent dialog that back presses cannot close; only
                    // onPostExecute dismisses it.
                    pDialog = new Dialog(MPKDictionaryActivity.this,
                            android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
                    pDialog.setCancelable(false);
                    View v = MPKDictionaryActivity.this.getLayoutInflater()
                            .inflate(R.layout.sdict_loading_dialog, null);
                    donutProgress = (DonutProgress) v.findViewById(R.id.donut_prog);
                    pDialog.setContentView(v);
                    pDialog.show();
                    super.onPreExecute();
                }

                @Override
                protected void onProgressUpdate(Integer... progress) {
                    // Only the first value of each publishProgress call is used, a percentage from
                    // 0 to 100.
                    donutProgress.setProgress(progress[0]);
                    super.onProgressUpdate(progress);
                }

                @Override
                protected Boolean doInBackground(Integer... params) {

                    index = params[0];
                    InputStream inputStream = null;
                    FileOutputStream outputStream = null;
                    File dictionaryFile = null;
                    HttpURLConnection urlConnection = null;
                    try {
                        URL url = new URL(file.url);
                        urlConnection = (HttpURLConnection) url.openConnection();
                        // Asks for an uncompressed body so getContentLength matches the bytes read
                        // and the percentage stays right.
                        urlConnection.setRequestProperty("Accept-Encoding", "identity");
                        urlConnection.connect();
                        // expect HTTP 200 OK, so we don't mistakenly save error
                        // report instead of the file
                        if (urlConnection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                            return false;
                        }

                        // this will be useful to display download percentage might be -1: server did not report the
                        // length
                        int fileLength = urlConnection.getContentLength();

                        // download the file
                        inputStream = urlConnection.getInputStream();

                        // Saves the last path segment of the URL, without its extension, as a .txt
                        // file, overwriting any existing one (append false); e.g. a URL ending in
                        // /en.zip becomes en.txt, the same name onUrlsLoaded checks for and
                        // onCreate lists.
                        outputStream = new FileOutputStream(
                                dictionaryFile = new File(AppConfig.filesDirPath + "/dictionaries/" + file.url
                                        .substring(file.url.lastIndexOf("/") + 1, file.url.lastIndexOf(".")) + ".txt"),
                                false);

                        // Reads in 4 KB chunks.
                        byte data[] = new byte[4096];
                        long total = 0;
                        int count;
                        while ((count = inputStream.read(data)) != -1) {
                            // stop if the task was cancelled
                            if (isCancelled()) {
                                Log.i("DownloadTask", "Cancelled");
                                inputStream.close();
                                // Returning here still runs the finally block, which closes both
                                // streams and disconnects.
                                return false;
                            }
                            // total is a long so the multiply cannot overflow int first; e.g. 8192
                            // of 40960 bytes gives 8192 * 100 / 40960 = 20.
                            total += count;
                            // publishing the progress....
                            if (fileLength > 0) // only if total length is known
                                publishProgress((int) (total * 100 / fileLength));
                            outputStream.write(data, 0, count);
                        }
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                        return false;
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A partial file would be listed as downloaded, so a broken download leaves none.
                        if (dictionaryFile != null)
                            dictionaryFile.delete();
                        return false;
                    } finally {
                        try {
                            if (outputStream != null) {
                                outputStream.close();
                            }
                            if (inputStream != null) {
                                inputStream.close();
                            }
                        } catch (IOException e) {
                            // A failure while closing reports the download as failed and skips the
                            // disconnect below.
                            return false;
                        }

                        if (urlConnection != null)
                            urlConnection.disconnect();
                    }
                    return true;
                }

                @Override
                protected void onPostExecute(Boolean result) {
                    // Any error from dismissing is swallowed so the result handling below still
                    // runs.
                    try {
                        if (pDialog != null && pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                    } catch (Exception ignored) {
                    }

                    if (result) {
                        // index is the position received in doInBackground; the adapter refresh
                        // redraws that row as downloaded.
                        dictionaryList.get(index).available = true;
                        dictionaryAdapter.notifyDataSetChanged();
                    }
                    // Every finished download, successful or not, counts as a click toward the
                    // full-screen ad.
                    countClickAndShowAd();
                    super.onPostExecute(result);
                }
            };

            // THREAD_POOL_EXECUTOR lets the download run alongside other AsyncTasks; plain execute
            // uses the default executor, which runs tasks one at a time on newer platform
            // versions.
            if (AppConfig.useThreadPool) {
                downloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, index);
            } else {
                downloadTask.execute(index);
            }
        } else {
            showToast(file.url + " Dictionary was already downloaded");
        }
    }

    /**
     * The AllBanner preference picks the network: admob, adx, or ad-adx, which alternates between
     * the two. Any other value, including the default blank, hides the container.
     */
    private void setupBannerAd(RelativeLayout mAdView) {
        if (prefs.getString("AllBanner", "blank").equals("admob")) {
            adManager.showBannerAd(getApplicationContext(), mAdView, AdSize.BANNER, false);
        } else if (prefs.getString("AllBanner", "blank").equals("adx")) {
            adManager.showAxBannerAd(getApplicationContext(), mAdView, AdSize.BANNER, false);
        } else if (prefs.getString("AllBanner", "blank").equals("ad-adx")) {
            // A true flag shows the adx banner and clears the flag, and false shows the other
            // banner and sets it, so successive screens alternate.
            if (prefs.getBoolean("AllBannerAds", false)) {
                prefsEditor.putBoolean("AllBannerAds", false);
                adManager.showAxBannerAd(getApplicationContext(), mAdView, AdSize.BANNER, false);
            } else {
                prefsEditor.putBoolean("AllBannerAds", true);
                adManager.showBannerAd(getApplicationContext(), mAdView, AdSize.BANNER, false);
            }
            prefsEditor.apply();
            prefsEditor.commit();
        } else {
            mAdView.setVisibility(View.GONE);
        }
    }

    /**
     * Uses the same AllFull key as showFullAd; ad-adx prepares both ads so either one can be shown
     * by the alternation there.
     */
    private void loadFullAd() {
        if (prefs.getString("AllFull", "blank").equals("admob")) {
            adManager.prepareFullAd(this, this);
        } else if (prefs.getString("AllFull", "blank").equals("adx")) {
            adManager.prepareAdxFullAd(this, this);
        } else if (prefs.getString("AllFull", "blank").equals("ad-adx")) {
            adManager.prepareFullAd(this, this);
            adManager.prepareAdxFullAd(this, this);
        }
    }

    private void countClickAndShowAd() {
        // Shows a full ad when the stored count is a multiple of ClickCount (default 2): counts 0,
        // 2 and 4 show one, and 1 and 3 do not. The count is read before the increment, so the
        // first click shows an ad.
        if ((prefs.getInt("TotalClick", 0) % prefs.getInt("ClickCount", 2)) == 0) {
            loadFullAd();
            showFullAd();
        }
        prefsEditor.putInt("TotalClick", prefs.getInt("TotalClick", 0) + 1);
        prefsEditor.commit();
        prefsEditor.apply();
    }

    private void showToast(String str) {
        Toast.makeText(getApplicationContext(), "" + str, Toast.LENGTH_SHORT).show();
    }

    /**
     * Required by ThemeLoadCallback; this screen shows no themes.
     */
    @Override
    public void showThemes(ArrayList<FontInfo> themes) {

    }

    @Override
    public void onUrlsLoaded(String[] waitingList) {

        // An empty list changes nothing. Each URL is reduced to the name downloadDictionary would
        // write, e.g. a URL ending in /en.zip to en.txt, and is added as unavailable only if that
        // name was absent from the folder at onCreate.
        if (waitingList.length >= 1) {
            ArrayList<String> localfiles = new ArrayList<String>(Arrays.asList(dictionaryFiles));
            for (String file : waitingList) {
                if (!localfiles.contains(
                        file.substring(file.lastIndexOf("/") + 1, file.lastIndexOf(".")) + ".txt")) {
                    dictionaryList.add(new DownloadItem(file, false));
                }
            }
            dictionaryAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onConnectionChecked(boolean isConnected) {
        // The message is shown whatever the value of isConnected.
        Toast.makeText(this, "Connect Internet to get more dictionaries Online", Toast.LENGTH_LONG).show();
    }

    /**
     * Builds a fresh popup on each call and stores it in settingsPopup, which each row's listener
     * dismisses after acting; context is used only for the package name in the rate row.
     */
    @SuppressLint("NewApi")
    public void showSettingsPopup(final Context context, ImageButton anchorButton) {
        settingsPopup = new PopupWindow(this);
        // A background drawable is set so that outside touches, enabled below, can dismiss the
        // popup.
        settingsPopup.setBackgroundDrawable(new BitmapDrawable());
        View layout = getLayoutInflater().inflate(R.layout.spop_window, null);
        settingsPopup.setContentView(layout);

        LinearLayout llsettinghide = (LinearLayout) layout.findViewById(R.id.llSetting);
        LinearLayout lltellurfrd = (LinearLayout) layout.findViewById(R.id.lltellurfrd);
        LinearLayout llrateus = (LinearLayout) layout.findViewById(R.id.llrateus);
        LinearLayout ll_followonfb = (LinearLayout) layout.findViewById(R.id.ll_followonfb);
        LinearLayout ll_privacy = (LinearLayout) layout.findViewById(R.id.ll_privacy);

        ll_privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent privacyIntent = new Intent(MPKDictionaryActivity.this, MPKPrivacyPolicyActivity.class);
                startActivity(privacyIntent);
                settingsPopup.dismiss();
            }
        });

        llsettinghide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent settingsIntent = new Intent(MPKDictionaryActivity.this, MPKKeypadSettingActivity.class);
                settingsIntent.putExtra("backflg", false);
                startActivity(settingsIntent);
                settingsPopup.dismiss();
            }
        });

        lltellurfrd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Errors from the share chooser are swallowed, and the popup closes either way.
                try {
                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT,
                            MPKDictionaryActivity.this.getResources().getString(R.string.app_name));
                    String shareText = MPKDictionaryActivity.this.getResources().getString(R.string.share_message);
                    shareText = shareText + getPackageName();
                    sendIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                    startActivity(Intent.createChooser(sendIntent, "Choose one"));
                } catch (Exception e) {
                }
                settingsPopup.dismiss();
            }
        });

        llrateus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tries the store app URI first and falls back to the web page when no app handles
                // it.
                Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));
                }
                settingsPopup.dismiss();
            }
        });

        ll_followonfb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent facebookIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.facebookUrl));
                startActivity(facebookIntent);
                settingsPopup.dismiss();
            }
        });

        // Focusable lets the popup receive back presses and touches before the activity does.
        settingsPopup.setFocusable(true);
        settingsPopup.setWindowLayoutMode(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);

        // Finally, show the popup window at the anchor view
        settingsPopup.setOutsideTouchable(true);
        // Drops the popup 20 px below the anchor button.
        settingsPopup.showAsDropDown(anchorButton, 0, 20);
    }

    /**
     * AllFull picks which retry to schedule. ad-adx alternates through AllFullAds, which defaults
     * to true, so the first call uses scheduleFullRetry.
     */
    public void showFullAd() {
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
        // With showOnBack set, a full ad is prepared and requested before the activity finishes.
        if (prefs.getBoolean("showOnBack", false)) {
            loadFullAd();
            showFullAd();
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Cleared again in onDestroy.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.sactivity_dictionary);

        prefs = getSharedPreferences(AppConfig.prefsName, MODE_PRIVATE);
        prefsEditor = prefs.edit();

        adManager = new AdManager(getApplicationContext());

        setupBannerAd((RelativeLayout) findViewById(R.id.ad_container));

        // If config setup throws, onBackPressed closes the screen, which may also show an ad; the
        // rest of onCreate still runs.
        try {
            ImageFileCache.prefix = prefs.getString("getPackagenamee", "");
            AppConfig.initConfig();
        } catch (Exception ex) {
            onBackPressed();
        }

        findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        settingButton = (ImageButton) findViewById(R.id.btnkeyboardSetting);

        settingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSettingsPopup(getApplicationContext(), settingButton);
            }
        });

        listView = (ListView) findViewById(R.id.listView1);
        listView.setOnItemClickListener(this);

        File dir = new File(AppConfig.filesDirPath + "/dictionaries");
        // Creates the folder on first run so list() returns an array rather than null.
        dir.mkdirs();
        dictionaryFiles = dir.list();
        for (String file : dictionaryFiles) {
            // Strips .txt to form the item's url, e.g. en.txt becomes en, and marks it available.
            String url = file.replace(".txt", "");
            dictionaryList.add(new DownloadItem(url, true));
        }

        dictionaryAdapter = new DictionaryAdapter(this, dictionaryList);
        listView.setAdapter(dictionaryAdapter);
        // Passes this activity as the callback, along with the package name and the Dictionary and
        // Url strings as given.
        if (AppConfig.useThreadPool) {
            new EvdaLixTask(this, AppConfig2.packageName, "Dictionary", "Url")
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            new EvdaLixTask(this, AppConfig2.packageName, "Dictionary", "Url").execute();
        }
    }

    @Override
    protected void onDestroy() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        super.onDestroy();
    }

    @SuppressLint("NewApi")
    @Override
    public void onItemClick(final AdapterView<?> parent, View view, final int position, long id) {
        // When doRate is set, each item tap stores rateCount 2 through a separate editor.
        if (prefs.getBoolean("doRate", false)) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("rateCount", 2);
            editor.commit();
        }

        // Takes the item from the adapter at the tapped position; that same position becomes the
        // download task's index.
        DownloadItem downloadItem = (DownloadItem) parent.getItemAtPosition(position);

        downloadDictionary(downloadItem, position);
    }
}
