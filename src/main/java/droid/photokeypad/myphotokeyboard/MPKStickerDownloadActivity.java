/*
 * Builds the sticker download screen. onCreate reads the server prefix from preferences, snapshots
 * the file names in stickerPath/category and runs StickerListTask; each returned name whose .png
 * is not in that folder becomes a type-2 Sticker row in OnlineStickerAdapter. onStickerClick shows
 * the downloading overlay and calls downloadSticker. Its success callback removes the row, shows a
 * toast and calls countClick to decide on an interstitial. The overlay's visibility doubles as a
 * busy flag: while it is visible, taps only show a wait message and back presses are ignored.
 * prefs and prefsEditor, set in onCreate, are shared by the ad and click-count methods.
 */
package droid.photokeypad.myphotokeyboard;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.sticker.data.OnlineStickerAdapter;
import app.sticker.data.Sticker;
import app.download.StickerDownloadTask;
import app.download.StickerListTask;
import app.evdalix.ImageFileCache;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lists online sticker packs of the server token that are not yet in the local category
 * folder, and downloads one at a time.
 */
public class MPKStickerDownloadActivity extends Activity {
    ListView stickerList;
    TextView totalItemsText, loadingText;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    AdManager adManager;
    boolean downloadFinished;
    /**
     * The adapter is given this same list, so every change here must be followed by
     * notifyDataSetChanged.
     */
    ArrayList<Sticker> stickers = new ArrayList<>();
    OnlineStickerAdapter stickerAdapter = null;
    public static MPKStickerDownloadActivity instance;
    View downloadingView;

    /**
     * The AllFull preference picks the network: "admob" prepares the full ad, "adx" the Adx one,
     * and "ad-adx" both. The default "blank", or any other value, prepares nothing.
     */
    private void loadAd() {
        if (prefs.getString("AllFull", "blank").equals("admob")) {
            adManager.prepareFullAd(this, MPKStickerDownloadActivity.this);
        } else if (prefs.getString("AllFull", "blank").equals("adx")) {
            adManager.prepareAdxFullAd(this, MPKStickerDownloadActivity.this);
        } else if (prefs.getString("AllFull", "blank").equals("ad-adx")) {
            adManager.prepareFullAd(this, MPKStickerDownloadActivity.this);
            adManager.prepareAdxFullAd(this, MPKStickerDownloadActivity.this);
        }
    }

    private void countClick() {
        // Checks the count before incrementing it. With ClickCount 2, the stored totals 0, 2 and 4
        // trigger an ad, which are the first, third and fifth successful downloads. ClickCount
        // must not be 0, or the modulo throws ArithmeticException.
        if (prefs.getInt("TotalClick", 0) % prefs.getInt("ClickCount", 2) == 0) {
            loadAd();
            toggleAd();
        }

        prefsEditor.putInt("TotalClick", prefs.getInt("TotalClick", 0) + 1);
        prefsEditor.commit();
        prefsEditor.apply();
    }

    /**
     * The position is captured when the download starts, and onSuccess removes by that index. The
     * list must not change in between.
     */
    public void downloadSticker(final int position) {

        // The sticker object is captured, so both callbacks change that same instance rather than
        // whatever sits at position later.
        final Sticker sticker = stickers.get(position);
        StickerDownloadTask stickerDownloadTask = new StickerDownloadTask(getApplicationContext(), sticker.name, new StickerDownloadTask.DownloadListener() {
            @Override
            public void onFailure() {
                if (downloadingView != null) {
                    downloadingView.setVisibility(View.GONE);
                }
                sticker.selected = false;
                stickerAdapter.notifyDataSetChanged();
            }

            @Override
            public void onSuccess() {
                if (downloadingView != null) {
                    downloadingView.setVisibility(View.GONE);
                }

                // Resets the overlay text, which setProgress overwrites with percentages, so the
                // next download starts from this label.
                totalItemsText.setText("Downloading...");
                sticker.selected = false;
                sticker.animated = true;
                // Type 1 is no longer 2, so onStickerClick would not download this entry again.
                sticker.type = 1;
                stickers.remove(position);
                stickerAdapter.notifyDataSetChanged();

                Toast.makeText(MPKStickerDownloadActivity.this, "Sticker Download Successfully!", Toast.LENGTH_LONG).show();
                downloadFinished = true;
                countClick();

            }
        });
        // useThreadPool selects the parallel pool; otherwise execute() queues the task on the
        // serial executor shared with other tasks.
        if (Settings2.useThreadPool) {
            stickerDownloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            stickerDownloadTask.execute();
        }
    }

    /**
     * Checks run in order: network, overlay present, no download in progress, then row type 2. Any
     * exception, such as a position past the end of the list, is swallowed with no message.
     */
    public void onStickerClick(int position) {
        try {
            if (NetworkChecker.getInstance(getApplicationContext()).isOnline(getApplicationContext())) {
                if (downloadingView != null) {
                    if (downloadingView.getVisibility() == View.GONE) {
                        if (stickers.get(position).type == 2) {

                            // The overlay is shown before the task starts, so a second tap during
                            // the download hits the "Please Wait..." branch.
                            downloadingView.setVisibility(View.VISIBLE);
                            stickerAdapter.notifyDataSetChanged();
                            downloadSticker(position);

                        } else {
                            Toast.makeText(getApplicationContext(), "Use Sticker from your keyboard", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "Please Wait...", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Something Wrong!", Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(getApplicationContext(), "Please Connect to Interner!", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
        }

    }

    public void setProgress(String progress) {
        // A progress of "42" shows "42% Download".
        totalItemsText.setText(progress + "% Download");
    }

    public void toggleAd() {
        if (prefs.getString("AllFull", "blank").equals("admob")) {
            adManager.scheduleFullRetry();
        } else if (prefs.getString("AllFull", "blank").equals("adx")) {
            adManager.scheduleAdxRetry();
        } else if (prefs.getString("AllFull", "blank").equals("ad-adx")) {
            // With "ad-adx", the AllFullAds flag alternates the networks. It starts true, so the
            // first call schedules the full retry and stores false; the next schedules the Adx
            // retry and stores true.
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
            // While the overlay is visible, back does nothing, so the screen stays until the
            // download ends. Otherwise every path, including the catch, opens MPKStartActivity,
            // readies an ad when showOnBack is set, and finishes through super.onBackPressed.
            if (downloadingView != null) {
                if (downloadingView.getVisibility() == View.VISIBLE) {
                    return;
                }
                startActivity(new Intent(getApplicationContext(), MPKStartActivity.class));
                if (prefs.getBoolean("showOnBack", false)) {
                    loadAd();
                    toggleAd();
                }
            } else {
                Toast.makeText(getApplicationContext(), "Something Wrong!", Toast.LENGTH_LONG).show();
                startActivity(new Intent(getApplicationContext(), MPKStartActivity.class));
                if (prefs.getBoolean("showOnBack", false)) {
                    loadAd();
                    toggleAd();
                }
            }
            super.onBackPressed();
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Something Wrong!", Toast.LENGTH_LONG).show();
            startActivity(new Intent(getApplicationContext(), MPKStartActivity.class));
            if (prefs.getBoolean("showOnBack", false)) {
                loadAd();
                toggleAd();
            }
            super.onBackPressed();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Keeps the screen on while the activity lives; onDestroy clears the flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.sactivity_sticker_download);
        prefs = getSharedPreferences(Settings2.prefsName, MODE_PRIVATE);
        // One editor is kept for the activity's life and reused by countClick and toggleAd.
        prefsEditor = prefs.edit();
        adManager = new AdManager(getApplicationContext());
        instance = this;

        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        try {
            ImageFileCache.prefix = prefs.getString("getPackagenamee", "");
            Settings2.initConfig();
            // onBackPressed does not end onCreate, so the views are still looked up and the list
            // task is still built and run below.
            if ("".equals(ImageFileCache.prefix)) {
                onBackPressed();
            }
        } catch (Exception e) {
            onBackPressed();
        }
        stickerList = (ListView) findViewById(R.id.stickerList);
        downloadingView = findViewById(R.id.flDownloading);
        totalItemsText = (TextView) downloadingView.findViewById(R.id.tvTotalItems);
        loadingText = (TextView) findViewById(R.id.tvLoading);

        // mkdirs lets list() return an array. If the folder still does not exist, list() returns
        // null, Arrays.asList in onResult throws, and "Sorry! No Data Found!" is shown.
        File stickerDir = new File(Settings2.stickerPath + "/category");
        if (!stickerDir.exists()) {
            stickerDir.mkdirs();
        }

        // Read once here; files added to the folder later are not seen by onResult.
        final String[] existingFiles = stickerDir.list();

        stickerAdapter = new OnlineStickerAdapter(getApplicationContext(), stickers, 0);
        stickerList.setAdapter(stickerAdapter);
        StickerListTask stickerListTask = new StickerListTask(getApplicationContext(), getApplicationContext().getPackageName(), "StickerThumb", new StickerListTask.ResultCallback() {
            @Override
            public void onResult(String[] result) {
                try {
                    // An empty array shows the store toast and falls through to the empty-list
                    // message. A null result throws and goes to the catch.
                    if (result.length >= 1) {

                        List<String> existingStickers = new ArrayList<>(Arrays.asList(existingFiles));
                        int length = result.length;
                        String[] names = new String[length];
                        String[] resolutions = new String[result.length];
                        String[] variants = new String[result.length];

                        int k = 0;
                        for (String res : result) {
                            // Each entry is expected as name_resolution_variant.ext. For example,
                            // "cat_120_thumb.png" gives "cat", "120" and "thumb". Fewer than three
                            // parts, or a variant without ".", throws and falls to the catch
                            // below.
                            String[] parts = res.split("_");
                            names[k] = parts[0].trim();
                            resolutions[k] = parts[1].trim();
                            variants[k] = parts[2].trim();
                            k++;
                        }

                        k = 0;
                        // k always equals i here, so names, resolutions and variants are read at
                        // the same index.
                        for (int i = 0; i < length; i++) {
                            String name = names[i];
                            // A name already saved as name.png is left out, so "cat_120_thumb.png"
                            // is skipped when "cat.png" is in the folder.
                            if (!existingStickers.contains(name + ".png")) {
                                // Type 2 is the only type onStickerClick downloads. The variant is
                                // stored without its extension.
                                stickers.add(new Sticker(name, false, 2, resolutions[k], variants[k].substring(0, variants[k].lastIndexOf("."))));
                            }
                            k++;
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "No Stickers Available On Store!", Toast.LENGTH_LONG).show();
                    }
                    stickerAdapter.notifyDataSetChanged();
                    // The loading text is hidden only when at least one row exists.
                    if (stickers.size() >= 1) {
                        loadingText.setVisibility(View.GONE);
                    } else {
                        loadingText.setText("No Sticker Available!");
                        loadingText.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    loadingText.setText("Sorry! No Data Found!");
                }
            }

            @Override
            public void onError() {
                loadingText.setVisibility(View.VISIBLE);
                loadingText.setText("Connection error...");
                // The list is hidden and the error text shown; nothing here retries the request.
                stickerList.setVisibility(View.GONE);
            }
        }, "Name", ImageFileCache.prefix);

        if (NetworkChecker.getInstance(getApplicationContext()).isOnline(getApplicationContext())) {
            if (Settings2.useThreadPool) {
                stickerListTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                stickerListTask.execute();
            }
        } else {
            // Offline, the task never runs and the loading text stays as the layout set it.
            Toast.makeText(getApplicationContext(), "Please Connect to Interner!", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onDestroy() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroy();
    }


}
