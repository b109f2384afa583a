/*
 * Runs the app's home screen: onCreate reads preferences, fills the ad containers, builds the exit
 * dialog, sets Settings2 storage and dictionary paths, creates folders, and starts background
 * tasks that copy bundled assets and fill Settings2.wordList. Ad placements are picked from string
 * preferences ("HomeNative", "BackNative", "IntroFull"), where "admob", "adx" and "ad-adx" choose
 * a path, and "ad-adx" alternates between the two by flipping a stored boolean on each call. The
 * onClick handler and the settings popup open other screens, and most of those launches also pass
 * through countClick, which paces the full-screen ads. Ads start only after the User Messaging
 * Platform consent check allows them, and an atomic flag keeps their setup to one run. Back press
 * closes the drawer if it is open; otherwise it saves settings, posts or clears the keyboard-setup
 * notification, and shows the prebuilt exit dialog kept in static state.
 */
package droid.photokeypad.myphotokeyboard;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.provider.UserDictionary;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NotificationCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.crowdfire.cfalertdialog.CFAlertDialog;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import app.download.WordListLoader;
import app.download.WordListReloader;
import app.evdalix.ImageFileCache;

import droid.photokeypad.online.MPKListEvdaLixActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;

public class MPKStartActivity extends AppCompatActivity implements
        View.OnClickListener {

    /**
     * Points to keyboard_image.png under the app files folder, set in onCreate; WordLoadTask
     * checks it and asks Settings2 for a default image when the file is missing.
     */
    File keyboardImageFile;
    /**
     * Static reference set in onCreate and used in onClick as the context for the keypad settings
     * intent.
     */
    public static Activity currentActivity;
    /**
     * Rebuilt on every showSettingsPopup call; each item's listener dismisses the current
     * instance.
     */
    PopupWindow popupWindow;
    SharedPreferences prefs;
    /**
     * One shared editor serves every method in this class, so a value put by one method is written
     * by whichever apply or commit runs next, even in another method.
     */
    SharedPreferences.Editor prefsEditor;
    AdManager adManager;
    /**
     * Static photo target, placed in the public DCIM folder when external storage is mounted and
     * in the internal files folder otherwise.
     */
    public static File tempPhotoFile;
    Timer timer;
    /**
     * Created in onCreate, cancelled on back press and in onDestroy, and replaced in onResume when
     * its cancel() call returns false.
     */
    ForegroundAppWatcher imeWatcher;
    private Toolbar toolbar;
    public static DrawerLayout drawerLayout;
    ActionBarDrawerToggle drawerToggle;
    /**
     * Set once in onCreate from checkImeEnabled and checkDefaultIme; onBackPressed uses both flags
     * for the setup notification and onResume uses them for the rate dialog.
     */
    boolean isImeEnabled;
    boolean isDefaultIme;
    Button keyboardSettingButton;
    /**
     * Static handle assigned by initImageLoader.
     */
    static ImageLoader imageLoader;
    /**
     * Static builder prepared by showExitDialog and shown by closeExitDialog; it is null when
     * building failed.
     */
    static CFAlertDialog.Builder exitDialog;
    /**
     * Assigned in requestConsent and read later by the onConsentUpdated callback, so
     * requestConsent has to run first.
     */
    private ConsentInformation consentInfo;

    /**
     * Guards initAds: getAndSet returns the old value, so only the first caller sees false and
     * goes on to initialize the SDK.
     */
    private final AtomicBoolean adsInitialized = new AtomicBoolean(false);



    /**
     * Handler for the exit dialog's "Rate Us" button; after opening the store page it rebuilds the
     * exit dialog, so the next back press gets a new builder with a fresh ad header.
     */
    private void onRateClicked(final DialogInterface dlg, final int choice) {
        dlg.dismiss();
        rateApp();
        showExitDialog();
    }

    /**
     * Runs after the consent form is shown or skipped. The error is only logged, and canRequestAds
     * is still checked, so consent stored earlier can start ads even when this round failed.
     */
    private void onConsentUpdated(final FormError consentError) {
        if (consentError != null) {
            Log.w("Consent", String.format("%s: %s",
                    Integer.valueOf(consentError.getErrorCode()), consentError.getMessage()));
        }

        if (consentInfo.canRequestAds()) {
            initAds();
        }
    }

    /**
     * Success callback of requestConsentInfoUpdate; the form appears only when the platform
     * reports it is required, and the outcome goes to onConsentUpdated.
     */
    private void showConsentForm() {
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(this, this::onConsentUpdated);
    }

    /**
     * Failure callback of the consent update; it only logs, which leaves ad startup to the
     * canRequestAds check in requestConsent.
     */
    private static void onConsentFailed(final FormError error) {
        Log.w("Consent", String.format("%s: %s",
                Integer.valueOf(error.getErrorCode()), error.getMessage()));
    }
    /**
     * Reads "HomeNative" with the default "blank", so an absent or unknown value hides the
     * container. Under "ad-adx" the "HomeNativeAds" flag alternates: it starts false, so the first
     * call takes the admob path and stores true, and the next call takes the adx path and stores
     * false.
     */
    private void setupHomeBanner(final RelativeLayout bannerLayout) {
        if (prefs.getString("HomeNative", "blank").equals("admob")) {
            adManager.showBannerAd(getApplicationContext(), bannerLayout, AdSize.BANNER, false);
        } else if (prefs.getString("HomeNative", "blank").equals("adx")) {
            adManager.showAxBannerAd(getApplicationContext(), bannerLayout, AdSize.BANNER, false);
        } else if (prefs.getString("HomeNative", "blank").equals("ad-adx")) {
            if (prefs.getBoolean("HomeNativeAds", false)) {
                // adx
                prefsEditor.putBoolean("HomeNativeAds", false);
                adManager.showAxBannerAd(getApplicationContext(), bannerLayout, AdSize.BANNER, false);
            } else {
                // admob
                prefsEditor.putBoolean("HomeNativeAds", true);
                adManager.showBannerAd(getApplicationContext(), bannerLayout, AdSize.BANNER, false);
            }
            // Persists the flipped flag so the alternation carries over to the next launch.
            prefsEditor.apply();
            prefsEditor.commit();
        } else {
            bannerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Derives a dictionary file name from Settings2.selectedLangName by cutting at the first "("
     * or, failing that, the first ".". For example "Hindi(IN)" gives "Hindi" and "Hindi.txt" gives
     * "Hindi"; a name with neither is used unchanged.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void loadDictionaries() {
        try {
            String langName = Settings2.selectedLangName;
            String dictName;

            if (langName.contains("(")) {
                int parenIndex = langName.indexOf("(", 0);
                dictName = langName.substring(0, parenIndex);
            } else if (langName.lastIndexOf(".") >= 0) {
                int dotIndex = langName.indexOf(".", 0);
                dictName = langName.substring(0, dotIndex);
            } else {
                dictName = langName;
            }


            // The internal copy lives in the app files folder under dictionaries and goes to
            // WordListReloader.
            File internalWordList = new File(Settings2.filesDirPath + "/dictionaries/" + dictName +".txt");

            if (internalWordList.exists()) {
                if (Settings2.useThreadPool) {
                    // SERIAL_EXECUTOR runs tasks one at a time in submission order, so the
                    // reloader task queued here finishes before the loader task queued below
                    // starts.
                    new WordListReloader(this.getApplicationContext()).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, internalWordList);
                } else {
                    new WordListReloader(this.getApplicationContext()).execute(internalWordList);
                }
            }

            // The external copy under Settings2.dictionaryPath goes to WordListLoader; the two
            // files are checked separately, so either, both or neither may be loaded.
            File storageWordList = new File(Settings2.dictionaryPath + dictName + ".txt");

            if (storageWordList.exists()) {
                if (Settings2.useThreadPool) {
                    new WordListLoader(this.getApplicationContext()).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, storageWordList);
                } else {
                    new WordListLoader(this.getApplicationContext()).execute(storageWordList);
                }
            }
        } catch (NumberFormatException ignored) {
        }
    }

    /**
     * Reads "IntroFull": "admob" or "adx" prepares one full-screen ad, and "ad-adx" prepares both.
     * Any other value prepares nothing.
     */
    private void showIntroAd() {
        if (prefs.getString("IntroFull", "blank").equals("admob")) {
            adManager.prepareFullAd(MPKStartActivity.this, MPKStartActivity.this);
        } else if (prefs.getString("IntroFull", "blank").equals("adx")) {
            adManager.prepareAdxFullAd(MPKStartActivity.this, MPKStartActivity.this);
        } else if (prefs.getString("IntroFull", "blank").equals("ad-adx")) {
            adManager.prepareFullAd(MPKStartActivity.this, MPKStartActivity.this);
            adManager.prepareAdxFullAd(MPKStartActivity.this, MPKStartActivity.this);
        }
    }

    /**
     * Unlike the home banner, "BackNative" defaults to "admob", so a missing preference still
     * shows a native ad in the exit header. Under "ad-adx" the "backtest" flag starts false, so
     * the first call takes the admob path and stores true, and the next takes adx and stores
     * false.
     */
    private void setupBackBanner(final RelativeLayout bannerLayout) {
        if (prefs.getString("BackNative", "admob").equals("admob")) {
            adManager.showNativeFullAd(getApplicationContext(), MPKStartActivity.this, bannerLayout, false);
        } else if (prefs.getString("BackNative", "admob").equals("adx")) {
            adManager.showNativeAdxAd(getApplicationContext(), MPKStartActivity.this, bannerLayout, false);
        } else if (prefs.getString("BackNative", "admob").equals("ad-adx")) {
            if (prefs.getBoolean("backtest", false)) {
                // adx
                adManager.showNativeAdxAd(getApplicationContext(), MPKStartActivity.this, bannerLayout, false);
                prefsEditor.putBoolean("backtest", false);
            } else {
                //admob
                adManager.showNativeFullAd(getApplicationContext(), MPKStartActivity.this, bannerLayout, false);
                prefsEditor.putBoolean("backtest", true);
            }
            prefsEditor.commit();
            prefsEditor.apply();
        } else {
            bannerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Resets the rate bookkeeping and commits it before the dialog appears: didRate true stops
     * onDestroy from setting doRate, and rateCount 0 keeps onResume's equals-2 check from opening
     * the dialog again.
     */
    private void showRateDialog() {

        prefsEditor.putBoolean("didRate", true);
        prefsEditor.putBoolean("doRate", false);
        prefsEditor.putInt("rateCount", 0);
        prefsEditor.commit();

        // The translucent full-screen theme lets the inflated srate_dialog layout supply all of
        // the visible frame.
        final Dialog rateDialog = new Dialog(MPKStartActivity.this,
                android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.srate_dialog, null);
        rateDialog.setContentView(layout);

        Button btnRate = (Button) layout.findViewById(R.id.btnRate);
        btnRate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                rateDialog.dismiss();
                rateApp();
            }
        });
        Button dismiss = (Button) layout.findViewById(R.id.btnDissmiss);
        dismiss.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                rateDialog.dismiss();
            }
        });
        rateDialog.show();
    }

    /**
     * Shows ads on every clicksPerAd-th click. The counter is read before it is raised, so with
     * the default ClickCount 2 the sequence goes: TotalClick 0 shows ads and stores 1, 1 shows
     * none and stores 2, and 2 shows ads again.
     */
    private void countClick() {
        int totalClicks = prefs.getInt("TotalClick", 0);
        int clicksPerAd = prefs.getInt("ClickCount", 2);
        if (totalClicks % clicksPerAd == 0) {
            showIntroAd();
            showIntroAdAfterClick();
        }
        prefsEditor.putInt("TotalClick", totalClicks + 1);
        prefsEditor.commit();
        prefsEditor.apply();
    }

    /**
     * The same listener handles both buttons, so it has to tell them apart by the which argument.
     */
    private void showPermissionDialog(String message, DialogInterface.OnClickListener okListener) {
        AlertDialog dialog = new AlertDialog.Builder(MPKStartActivity.this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", okListener)
                .create();

        dialog.show();
    }

    /**
     * Explains why the app needs usage access and, on "Permissions", opens the usage-access
     * settings screen with request code 7.
     */
    private void showUsagePermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Notification");
        builder.setMessage("Android Lolipop needs special permission to work " + getResources().getString(R.string.app_name) + " App.\n\n" + "Without permission App Will Not Work properly.");
        builder.setPositiveButton("Permissions", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivityForResult(intent, 7);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Shows the builder kept in exitDialog and does nothing when it is null. If show throws, the
     * activity is finished without asking.
     */
    private void closeExitDialog() {
        try {
            if (exitDialog != null) {
                exitDialog.show();
            }
        } catch (Exception e) {
            finishActivity();
        }
    }

    /**
     * With useThreadPool set, each copy task goes to THREAD_POOL_EXECUTOR, so the GIF, art and
     * sticker copies can run side by side; otherwise execute() uses the platform's default
     * executor.
     */
    private void startArtCopy() {
        if (Settings2.useThreadPool) {
            new AssetCopyTask(getApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            new AssetCopyTask(getApplicationContext()).execute();
        }
    }

    private void startGifCopy() {
        if (Settings2.useThreadPool) {
            new GifAssetCopier(getApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            new GifAssetCopier(getApplicationContext()).execute();
        }
    }

    /**
     * Matches this package name as a substring of the enabled-IME list's string form, so any
     * listed input method whose description contains the package name counts as enabled.
     */
    private boolean checkImeEnabled() {
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        List<InputMethodInfo> list = manager.getEnabledInputMethodList();
        String packageName = getApplicationContext().getPackageName();
        boolean enabled = false;
        String enabledIme = list.toString();
        if (enabledIme.contains(packageName)) {
            enabled = true;
        }
        return enabled;
    }

    /**
     * Compares the secure default-input-method setting with this app's MPKSimpleIME component.
     * When the setting cannot be parsed, unflattenFromString yields null and the comparison gives
     * false.
     */
    private boolean checkDefaultIme() {
        String defIme = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
        ComponentName component = ComponentName.unflattenFromString(defIme);
        ComponentName thisComponent = new ComponentName(getApplicationContext(), MPKSimpleIME.class);
        return thisComponent.equals(component);
    }

    /**
     * Opens the store listing for this package through ACTION_VIEW. When no activity handles it,
     * the same intent is tried once more, and a toast appears only if that attempt throws too.
     */
    private void rateApp() {
        Uri uri = Uri.parse("http://play.google.com/store/apps/details?id=" + this.getPackageName());
        Intent i = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(i);
        } catch (ActivityNotFoundException e) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + this.getPackageName())));
            } catch (Exception e1) {
                Toast.makeText(getApplicationContext(), "Sorry! Not Rate Now!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void startStickerCopy() {
        if (Settings2.useThreadPool) {
            new StickerAssetCopier(getApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            new StickerAssetCopier(getApplicationContext()).execute();
        }
    }

    /**
     * Collects whichever of the five permissions are not granted and requests them together under
     * code 536, which onRequestPermissionsResult matches. It returns true only when the list is
     * empty; checkSelfPermission needs API 23 or higher.
     */
    private boolean checkPermissions() {
        int writePermission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int cameraPermission = checkSelfPermission(Manifest.permission.CAMERA);
        int readContact = checkSelfPermission(Manifest.permission.READ_CONTACTS);
        int readRecordAUDIO = checkSelfPermission(Manifest.permission.RECORD_AUDIO);
        int readWriteSetting = checkSelfPermission(Manifest.permission.WRITE_SETTINGS);
        List<String> listPermissionsNeeded = new ArrayList<>();
        if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.CAMERA);
        }
        if (readContact != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_CONTACTS);
        }
        if (readRecordAUDIO != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.RECORD_AUDIO);
        }
        if (readWriteSetting != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_SETTINGS);
        }
        if (writePermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (!listPermissionsNeeded.isEmpty()) {
            requestPermissions(listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 536);
            return false;
        }
        return true;
    }

    /**
     * Streams an asset into outFile in 1 KB chunks; try-with-resources closes both streams even
     * when a read or write fails.
     */
    private void copyAssetFile(String assetFilename, File outFile) {
        AssetManager mgr = getAssets();
        try (InputStream in = mgr.open(assetFilename); OutputStream out = new FileOutputStream(outFile)) {
            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            // Called from a background task; a toast needs the main thread.
            runOnUiThread(() -> Toast.makeText(getApplicationContext(), "Failed to copy english dictionary", Toast.LENGTH_SHORT).show());
        }
    }

    /**
     * The flag is true from KitKat (API 19) up. It is stored under "emojisupport" and written with
     * apply or commit depending on useThreadPool. That write also flushes anything other methods
     * left pending on the shared editor, such as storePath from onCreate.
     */
    private void checkEmojiSupport() {
        new TextView(getApplicationContext());
        try {
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Settings2.isEmojiSupported = true;
            } else {
                Settings2.isEmojiSupported = false;
            }
        } catch (Exception e) {
            Settings2.isEmojiSupported = false;
        }
        prefsEditor.putBoolean("emojisupport", Settings2.isEmojiSupported);
        if (Settings2.useThreadPool) {
            prefsEditor.apply();
        } else {
            prefsEditor.commit();
        }
    }

    /**
     * Builds the exit bottom sheet with a header that holds an ad container, filled by
     * setupBackBanner, which also flips the "ad-adx" alternation flag. Because onCreate,
     * onExitCancelled and onRateClicked each call this, every showing after the first gets a new
     * header and ad.
     */
    private void showExitDialog() {

        View exitHeader = View.inflate(this.getApplicationContext(), R.layout.exit_header, null);

        RelativeLayout adContainer = exitHeader.findViewById(R.id.ad_container);
        setupBackBanner(adContainer);


        try {
                // Not cancelable, so the only ways out are its three buttons: Yes finishes, No
                // rebuilds the dialog, and Rate Us opens the store and then rebuilds.
                exitDialog = new CFAlertDialog.Builder(MPKStartActivity.this).setDialogStyle(CFAlertDialog.CFAlertStyle.BOTTOM_SHEET).setHeaderView(exitHeader).setTitle("Exit Dialog").setMessage("Are You Want to Exit?").setCancelable(false).addButton("Yes", Color.WHITE, Color.RED, CFAlertDialog.CFAlertActionStyle.POSITIVE, CFAlertDialog.CFAlertActionAlignment.JUSTIFIED, MPKStartActivity.this::onExitConfirmed).addButton("No", Color.WHITE, Color.GREEN, CFAlertDialog.CFAlertActionStyle.NEGATIVE, CFAlertDialog.CFAlertActionAlignment.JUSTIFIED, MPKStartActivity.this::onExitCancelled).addButton("Rate Us", Color.WHITE, getResources().getColor(R.color.ad_color), CFAlertDialog.CFAlertActionStyle.NEGATIVE, CFAlertDialog.CFAlertActionAlignment.JUSTIFIED, MPKStartActivity.this::onRateClicked);
                exitDialog.create();

        } catch (Exception e) {
            // A failed build leaves exitDialog null, so the next closeExitDialog shows nothing.
            exitDialog = null;
        }
    }

    /**
     * Static and run on every onCreate. It applies the configuration and keeps the instance in
     * imageLoader.
     */
    public static void initImageLoader(Context context) {

        // LIFO processing loads the most recently requested images first, MD5 names are used for
        // the disk cache files, and the memory cache keeps one size per image.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).threadPriority(3).denyCacheImageMultipleSizesInMemory().diskCacheFileNameGenerator(new Md5FileNameGenerator()).tasksProcessingOrder(QueueProcessingType.LIFO).build();
        ImageLoader.getInstance().init(config);

        // Initialize ImageLoader with configuration.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(config);
    }

    /**
     * Called from both requestConsent and onConsentUpdated, so it may run twice; the atomic flag
     * lets only the first call set the request configuration and initialize the SDK. The
     * test-device list is empty and content is capped at the PG rating.
     */
    private void initAds() {
        if (this.adsInitialized.getAndSet(true)) {
            return;
        }
        List<String> testDeviceIds = Arrays.asList();
        RequestConfiguration requestConfiguration
                = new RequestConfiguration.Builder()
                .setTestDeviceIds(testDeviceIds)
                .setMaxAdContentRating(RequestConfiguration.MAX_AD_CONTENT_RATING_PG)
                .build();
        MobileAds.setRequestConfiguration(requestConfiguration);
        MobileAds.initialize(this);
    }


    /**
     * Dismisses the dialog first and finishes 500 ms later through a Handler bound to the main
     * thread's looper, since the click arrives on that thread.
     */
    private void onExitConfirmed(DialogInterface dialog, int which) {
        dialog.dismiss();
        new Handler().postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        finishActivity();
                    }
                },
                500
        );
    }


    /**
     * Rebuilds the dialog so that the next back press shows a fresh builder with a new ad header.
     */
    private void onExitCancelled(DialogInterface dialog, int which) {
        dialog.dismiss();
        showExitDialog();
    }

    /**
     * Creates a new dropdown under the given button with privacy policy, settings, share, rate and
     * follow entries. Only the settings entry passes through countClick, and each entry dismisses
     * the popup after it acts.
     */
    @SuppressLint("NewApi")
    public void showSettingsPopup(Context context, Button keyboardbutton) {
        popupWindow = new PopupWindow(this);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        View layout = getLayoutInflater().inflate(R.layout.spop_window, null);
        popupWindow.setContentView(layout);
        LinearLayout llSetting = (LinearLayout) layout.findViewById(R.id.llSetting);
        LinearLayout lltellurfrd = (LinearLayout) layout.findViewById(R.id.lltellurfrd);
        LinearLayout llrateus = (LinearLayout) layout.findViewById(R.id.llrateus);
        LinearLayout ll_followonfb = (LinearLayout) layout.findViewById(R.id.ll_followonfb);
        LinearLayout ll_privacy = (LinearLayout) layout.findViewById(R.id.ll_privacy);

        ll_privacy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent privacy_policy = new Intent(MPKStartActivity.this, MPKPrivacyPolicyActivity.class);
                startActivity(privacy_policy);
                popupWindow.dismiss();
            }
        });
        llSetting.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent act_setting = new Intent(MPKStartActivity.this,
                        MPKKeypadSettingActivity.class);
                act_setting.putExtra("backflg", false);
                startActivity(act_setting);
                popupWindow.dismiss();
                countClick();
            }
        });
        lltellurfrd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    Intent i = new Intent(android.content.Intent.ACTION_SEND);
                    i.setType("text/plain");
                    i.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                    // The share text is the share_message string with the package name appended
                    // directly after it.
                    i.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.share_message) + getPackageName());
                    startActivity(Intent.createChooser(i, "Choose one"));
                } catch (Exception e) {
                }
                popupWindow.dismiss();
            }
        });
        llrateus.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                rateApp();
                popupWindow.dismiss();
            }
        });
        ll_followonfb.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent facebook = new Intent(Intent.ACTION_VIEW, Uri.parse(Settings2.facebookUrl));
                startActivity(facebook);
                popupWindow.dismiss();
            }
        });
        // Focusable together with outside-touchable lets a tap outside the popup close it; the
        // dropdown sits 20 pixels below the anchor button.
        popupWindow.setFocusable(true);
        popupWindow.setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(keyboardbutton, 0, 20);
    }

    /**
     * Starts the asynchronous consent update and also checks canRequestAds right away, so consent
     * saved in an earlier session can start ads without waiting for the callbacks; initAds' guard
     * absorbs the second call.
     */
    public void requestConsent() {
        ConsentRequestParameters params =
                new ConsentRequestParameters.Builder()
                        .setTagForUnderAgeOfConsent(false)
                        .build();

        consentInfo = UserMessagingPlatform.getConsentInformation(this);
        consentInfo.requestConsentInfoUpdate(
                this,
                params,
                this::showConsentForm,
                MPKStartActivity::onConsentFailed
        );
        if (consentInfo.canRequestAds()) {
            initAds();
        }
    }

    /**
     * Posts a notification asking the user to set this keyboard as the input method. Tapping it
     * reopens this activity with the "fromNotifClick" extra, and the phone also vibrates for 400
     * ms.
     */
    public void showNotification() {

        NotificationCompat.Builder builder;
        builder = new NotificationCompat.Builder(this);
        builder.setSmallIcon(R.drawable.icon);
        Intent notificationIntent;
        PendingIntent contentIntent;
        notificationIntent = new Intent(getApplicationContext(), MPKStartActivity.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        notificationIntent.putExtra("fromNotifClick", true);
        contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
        builder.setContentIntent(contentIntent);
        Bitmap largeIcon = BitmapFactory.decodeResource(this.getResources(), R.drawable.icon);
        builder.setLargeIcon(largeIcon);
        // The later setSmallIcon call wins, so Lollipop and newer get myphoto_icon in place of the
        // icon set at the start.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setSmallIcon(R.drawable.myphoto_icon);
        } else {
            builder.setSmallIcon(R.drawable.icon);
        }
        builder.setContentTitle("Set Input Method");
        builder.setContentText("you did not set input method of this keyboard");
        builder.setSubText("Tap to set it now.");
        builder.setAutoCancel(true);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android O on, a notification needs a channel; creating "setup" again with the
            // same id leaves the existing channel in place.
            notificationManager.createNotificationChannel(new android.app.NotificationChannel("setup", "Keyboard setup", NotificationManager.IMPORTANCE_DEFAULT));
            builder.setChannelId("setup");
        }
        // Uses the same Settings2.notificationId that onBackPressed cancels, so a repeat call
        // replaces the earlier notification and does not stack a new one.
        notificationManager.notify(Settings2.notificationId, builder.build());
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(400);
    }


    /**
     * Uses the same "IntroFull" switch as showIntroAd but schedules retries. Under "ad-adx" the
     * "IntroFullAds" flag defaults to true, so the first call takes the admob path and stores
     * false, and the next takes adx.
     */
    public void showIntroAdAfterClick() {
        if (prefs.getString("IntroFull", "blank").equals("admob")) {
            adManager.scheduleFullRetry();
        } else if (prefs.getString("IntroFull", "blank").equals("adx")) {
            adManager.scheduleAdxRetry();
        } else if (prefs.getString("IntroFull", "blank").equals("ad-adx")) {
            if (prefs.getBoolean("IntroFullAds", true)) {
                // admob
                adManager.scheduleFullRetry();
                prefsEditor.putBoolean("IntroFullAds", false);
            } else {
                // adx
                adManager.scheduleAdxRetry();
                prefsEditor.putBoolean("IntroFullAds", true);
            }
            prefsEditor.commit();
            prefsEditor.apply();
        }
    }

    /**
     * Writes the bundled english.txt to dictionaries/English.txt only if that file is missing,
     * then rebuilds Settings2.wordList. The list is cleared, contact and user-dictionary words go
     * in first through loadWordsIntoDictionary, and then every asset line is appended without a
     * duplicate check. An IOException ends the work quietly, which can leave the list partly
     * filled.
     */
    public void copyEnglishDictionary() {
        try {
            AssetManager am = getAssets();
            InputStream inputStream = am.open("english.txt");
            File englishFile = new File(Settings2.filesDirPath + "/dictionaries/English.txt");
            if (!englishFile.getParentFile().exists()) {
                englishFile.getParentFile().mkdirs();
            }
            if (!englishFile.exists()) {
                FileOutputStream fos = new FileOutputStream(englishFile);
                byte[] buffer = new byte[1024];
                int length;
                while ((length = inputStream.read(buffer)) != -1) {
                    fos.write(buffer, 0, length);
                }
                fos.flush();
                fos.close();
            }

            InputStream wordStream = am.open("english.txt");
            // The flag is raised before reading starts, so other code that checks wordsLoaded sees
            // true while the list is still filling.
            Settings2.wordsLoaded = true;
            Settings2.wordList.clear();
            loadWordsIntoDictionary();
            BufferedReader reader = new BufferedReader(new InputStreamReader(wordStream));
            String nextLine;
            while ((nextLine = reader.readLine()) != null) {
                Settings2.wordList.add(nextLine);
            }
            reader.close();
            wordStream.close();
        } catch (IOException ignored) {
        }
    }

    /**
     * Steps run in order: stop the watcher, close the drawer if it is open and stop there, save
     * settings, post or clear the setup notification, then show the exit dialog. If the drawer
     * check throws, it skips straight to the exit dialog.
     */
    @Override
    public void onBackPressed() {

        try {
            if (imeWatcher != null) {
                imeWatcher.cancel();
            }
            timer.cancel();
        } catch (Exception e) {
        }
        try {
            if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                drawerLayout.closeDrawer(Gravity.LEFT);
                return;
            }
        } catch (Exception e) {
            closeExitDialog();
            return;
        }
        try {
            Settings2.saveSettings(getApplicationContext());
            // The notification is posted only when the keyboard is enabled but not the default; in
            // any other state, an earlier one is cleared.
            if (isImeEnabled && !isDefaultIme) {
                showNotification();
            } else {
                NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.cancel(Settings2.notificationId);
            }
        } catch (Exception ignored) {
        }
        try {
            closeExitDialog();
        } catch (Exception e) {
            try {
                Settings2.saveSettings(getApplicationContext());
                if (isImeEnabled && !isDefaultIme) {
                    showNotification();
                } else {
                    NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.cancel(Settings2.notificationId);
                }
            } catch (Exception ee) {
            }
            try {
                closeExitDialog();
            } catch (Exception ex) {
                closeExitDialog();
            }
        }
    }

    /**
     * The keyboard-settings button opens the popup and the dictionary button opens its screen, and
     * both return before countClick. The other listed buttons fall through, start their activity,
     * and count one click each.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.btnkeyboardSetting:
                showSettingsPopup(this.getApplicationContext(), keyboardSettingButton);
                return;
            case R.id.change_style_btn:
                intent = new Intent(getApplicationContext(), MPKListEvdaLixActivity.class);
                break;
            case R.id.btnLang:
                intent = new Intent(this, MPKLangActivity.class);
                break;
            case R.id.choose_image:
                intent = new Intent(getApplicationContext(), MPKChoosePhotoActivity.class);
                intent.putExtra("NotificationFlg", false);
                break;
            case R.id.btnSetting:
                // Uses the static currentActivity as context, which onCreate sets to this
                // instance.
                intent = new Intent(currentActivity, MPKKeypadSettingActivity.class);
                intent.putExtra("backflg", false);
                break;
            case R.id.btnFont:
                intent = new Intent(getApplicationContext(), MPKFontSetActivity.class);
                intent.putExtra("fontflg", false);
                break;
            case R.id.btnDictionary:
                startActivity(new Intent(getApplicationContext(), MPKDictionaryActivity.class));
                return;
            default:
                return;
        }
        startActivity(intent);
        countClick();

    }

    /**
     * Forwards the change so the drawer toggle can refresh its indicator.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display on while this screen is in front.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.sactivity_start);
        imeWatcher = new ForegroundAppWatcher(getApplicationContext(),true);
        initImageLoader(getApplicationContext());
        // Preferences and the ad manager must exist before setupHomeBanner and showExitDialog run,
        // since both read prefs and call adManager.
        prefs = getSharedPreferences(Settings2.prefsName, Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        adManager = new AdManager(this.getApplicationContext());
        RelativeLayout mainAdContainer = findViewById(R.id.ad_container);
        setupHomeBanner(mainAdContainer);
        showExitDialog();
        // On Lollipop and newer, asks for usage access when the usage-stats app op is not allowed
        // for this uid and package.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AppOpsManager appOps = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
            int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(), getPackageName());
            if (mode != AppOpsManager.MODE_ALLOWED) {
                showUsagePermissionDialog();
            }
        }
        Settings2.loadSettings(this);
        // An empty list right after loadSettings triggers the per-language dictionary load.
        if (Settings2.wordList.size() < 1) {
            loadDictionaries();
        }
        // With storage mounted, the GIF data folder goes under the app's external files folder. If
        // getExternalFilesDir throws, for example when it returns null, the folder falls back to
        // internal files, as it does when storage is not mounted.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            tempPhotoFile = new File(
                    Environment
                            .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                    "temp_photo.jpeg");
            try {
                Settings2.storagePath = getExternalFilesDir(null).getAbsolutePath().toString() +
                        "/.gifdata";
            } catch (Exception e) {
                Settings2.storagePath = getFilesDir().getAbsolutePath().toString() +
                        "/.gifdata";
            }
        } else {
            tempPhotoFile = new File(getFilesDir(), "temp_photo.jpeg");
            Settings2.storagePath = getFilesDir().getAbsolutePath().toString() +
                    "/.gifdata";
        }
        // Only put here; the shared editor writes it at the next apply or commit, which
        // checkEmojiSupport issues later in onCreate.
        prefsEditor.putString("storePath", Settings2.storagePath);
        File storageDir = new File(Settings2.storagePath);
        // The "test" folder works as a marker. The GIF, art and sticker copy tasks run only when it
        // is missing, for example on first launch or after app data is cleared.
        File marker = new File(Settings2.storagePath + "/test");
        if (!marker.exists()) {
            marker.mkdirs();
            storageDir.mkdirs();
            startGifCopy();
            startArtCopy();
            startStickerCopy();
        }
        // Built from storagePath, so it must follow the storage selection above.
        Settings2.dictionaryPath = Settings2.storagePath + "/Dictionary/";
        File dictionaryDir = new File(Settings2.dictionaryPath);
        if (!dictionaryDir.exists()) {
            dictionaryDir.mkdirs();
        }
        currentActivity = this;
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // Stores the display size in pixels for other screens to read through Settings2.
        Settings2.screenWidth = displaymetrics.widthPixels;
        Settings2.screenHeight = displaymetrics.heightPixels;
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        try {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (Exception ignored) {
        }
        // The overrides only call super, so the toggle keeps its default open and close behavior.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.app_name, R.string.app_name) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }
        };
        drawerLayout.setDrawerListener(drawerToggle);
        drawerToggle.setDrawerIndicatorEnabled(true);
        try {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        } catch (Exception e) {
        }
        drawerToggle.syncState();
        // Defaults to an empty prefix when the preference is absent.
        ImageFileCache.prefix = prefs.getString("getPackagenamee", "");
        Settings2.initConfig();
        Settings2.filesDirPath = this.getFilesDir().getAbsolutePath();
        keyboardImageFile = new File(Settings2.filesDirPath + "/keyboard_image.png");
        File dirDictionaries = new File(Settings2.filesDirPath + "/dictionaries");
        File fontDir = new File(Settings2.filesDirPath + "/fontFiles");
        File artDir = new File(Settings2.storagePath + "/artFiles");

        if (!fontDir.exists()) {
            fontDir.mkdirs();
        }
        if (!dirDictionaries.exists()) {
            dirDictionaries.mkdirs();
        }
        if (!artDir.exists()) {
            artDir.mkdirs();
        }
        // When English.txt is missing, a local task copies the asset in the background; the class
        // captures the final englishFile variable.
        final File englishFile = new File(dirDictionaries.getAbsolutePath() + "/English.txt");
        if (!englishFile.exists()) {
            class EnglishDictionaryCopyTask extends AsyncTask<Void, Void, Void> {

                @Override
                protected Void doInBackground(Void... arg0) {

                    copyAssetFile("english.txt", englishFile);

                    return null;
                }

            }

            if (Settings2.useThreadPool) {
                new EnglishDictionaryCopyTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                new EnglishDictionaryCopyTask().execute();
            }
        }
        // Skipped when an earlier run in this process already marked the words as loaded; the task
        // marks them when it ends.
        if (!Settings2.wordsLoaded) {
            if (Settings2.useThreadPool) {
                new WordLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "load");
            } else {
                new WordLoadTask().execute("load");
            }
        }
        // Computed once; onBackPressed and onResume reuse these values without checking again.
        isImeEnabled = checkImeEnabled();
        isDefaultIme = checkDefaultIme();
        ImageButton btnChooseImage = findViewById(R.id.choose_image);
        btnChooseImage.setOnClickListener(this);
        ImageButton btnDictionary = (ImageButton) findViewById(R.id.btnDictionary);
        btnDictionary.setOnClickListener(this);
        ImageButton btnLang = (ImageButton) findViewById(R.id.btnLang);
        btnLang.setOnClickListener(this);
        ImageButton btnTheme = (ImageButton) findViewById(R.id.change_style_btn);
        btnTheme.setOnClickListener(this);
        keyboardSettingButton = (Button) findViewById(R.id.btnkeyboardSetting);
        keyboardSettingButton.setOnClickListener(this);
        ImageButton btnFont = (ImageButton) findViewById(R.id.btnFont);
        btnFont.setOnClickListener(this);
        ImageButton btnSetting = (ImageButton) findViewById(R.id.btnSetting);
        btnSetting.setOnClickListener(this);
        // Also writes the pending storePath through the shared editor.
        checkEmojiSupport();
        // First launch only: stores the fancy character lists, the default static theme and text
        // color, and clears isFirst. On Honeycomb and newer it sets useThreadPool before choosing
        // apply over commit, then reloads Settings2 so it sees the new defaults.
        if (prefs.getBoolean("isFirst", true)) {
            CharMapping.load();
            try {
                prefsEditor.putString("FancyList", ListSerializer.serialize(CharMapping.fancyList));
            } catch (IOException ignored) {
            }
            JSONArray jsonArray = new JSONArray(CharMapping.fancyFontList);
            prefsEditor.putString("FancyFontList", jsonArray.toString());
            prefsEditor.putInt("theme_no", 0);
            prefsEditor.putBoolean("isSelectedAll", false);
            prefsEditor.putBoolean("staticTheme", true);
            prefsEditor.putString("selectedTheme", "staticTheme/static 1.png");
            prefsEditor.putString("folderName", "staticTheme");
            prefsEditor.putInt("folderPosition", 0);
            prefsEditor.putString("packName", getPackageName());
            prefsEditor.putBoolean("isFirst", false);
            prefsEditor.putInt("textColorCode", Color.WHITE);
            prefsEditor.putInt("tmpPos", 0);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                Settings2.useThreadPool = true;
            }
            if (Settings2.useThreadPool) {
                prefsEditor.apply();
            } else {
                prefsEditor.commit();
            }
            Settings2.loadSettings(MPKStartActivity.this);
        }
        // Consent comes last, after the ad containers and exit dialog have already asked adManager
        // for ads.
        requestConsent();
    }

    /**
     * A user who has not rated gets doRate set through a separate editor, committed synchronously
     * because the activity is going away.
     */
    @Override
    protected void onDestroy() {
        try {
            if (imeWatcher != null) {
                imeWatcher.cancel();
            }
            timer.cancel();
        } catch (Exception e) {
        }
        if (prefs != null && !prefs.getBoolean("didRate", false)) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("doRate", true);
            editor.commit();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle consumes taps on the home icon so they open or close the drawer.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncing after state restore keeps the drawer indicator in step with whether the drawer
        // is open.
        drawerToggle.syncState();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 536) {
            // Every permission starts as granted, so ones missing from the result are not treated
            // as denied.
            Map<String, Integer> perms = new HashMap<>();
            perms.put(Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);
            perms.put(Manifest.permission.READ_CONTACTS, PackageManager.PERMISSION_GRANTED);
            perms.put(Manifest.permission.RECORD_AUDIO, PackageManager.PERMISSION_GRANTED);
            perms.put(Manifest.permission.WRITE_SETTINGS, PackageManager.PERMISSION_GRANTED);
            perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
            // An empty result array, as when the request is interrupted, skips all handling.
            if (grantResults.length > 0) {
                // The platform returns the permission and result arrays in the same order and
                // length, so index i pairs each name with its result.
                for (int i = 0; i < permissions.length; i++) {
                    perms.put(permissions[i], grantResults[i]);
                }
                // Any one of the five denied starts the follow-up. For example, with CAMERA denied
                // and a rationale allowed, the dialog appears and OK runs checkPermissions again;
                // with no rationale for any of them, only the long toast appears.
                if (perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                        || perms.get(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                        || perms.get(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED
                        || perms.get(Manifest.permission.WRITE_SETTINGS) != PackageManager.PERMISSION_GRANTED
                        || perms.get(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)
                            || shouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS)
                            || shouldShowRequestPermissionRationale(Manifest.permission.WRITE_SETTINGS)
                            || shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO)
                            || shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        showPermissionDialog("Permission required for this app", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        checkPermissions();
                                        break;
                                    case DialogInterface.BUTTON_NEGATIVE:
                                        break;
                                }
                            }
                        });
                    } else {
                        Toast.makeText(this, "Go to settings and enable permissions. If Enable then ignore it.",
                                Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    @Override
    protected void onResume() {
        if (!imeWatcher.cancel()) {
            imeWatcher = new ForegroundAppWatcher(getApplicationContext(),true);
        }
        // The rate dialog appears only when rateCount is exactly 2 and the keyboard is both
        // enabled and the default; showRateDialog resets the count to 0.
        if (prefs != null && prefs.getInt("rateCount", 0) == 2) {
            if (isImeEnabled && isDefaultIme) {
                showRateDialog();
            }
        }
        super.onResume();
    }

    @Override
    protected void onStop() {
        try {
            // Saves settings whenever the screen leaves view and ignores any failure.
            Settings2.saveSettings(getApplicationContext());
        } catch (Exception e) {
        }
        super.onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        AnimationUtils.loadAnimation(
                getApplicationContext(), R.anim.buttonanimation);
        super.onWindowFocusChanged(hasFocus);
    }

    public void finishActivity() {
        // On Lollipop and newer, finishAndRemoveTask also removes the task from the recents list.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            finishAndRemoveTask();
        } else {
            finish();
        }
    }

    /**
     * Adds contact display names and user-dictionary words to Settings2.wordList, splitting
     * entries on single spaces and skipping words already present; for example "Ann Lee" adds
     * "Ann" and "Lee". Each contains check scans the whole list. A failure in either query or pass
     * is logged or ignored and does not stop the other pass.
     */
    public void loadWordsIntoDictionary() {
        try {
            ContentResolver cr = getContentResolver();
            Cursor contacts = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
            if (contacts.getCount() > 0) {
                while (contacts.moveToNext()) {
                    String word = contacts.getString(contacts.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                    if (word.contains(" ")) {
                        String[] wordArray = word.split(" ");
                        for (int i = 0; i < wordArray.length; i++) {
                            if (!Settings2.wordList.contains(wordArray[i])) {
                                Settings2.wordList.add(wordArray[i]);
                            }
                        }
                    } else {
                        if (!Settings2.wordList.contains(word)) {
                            Settings2.wordList.add(word);
                        }
                    }
                }
            } else {
                Log.d("main", "cursor getcount 0");
            }
        } catch (Exception exception) {
            Log.d("main", "getmobiledata exception " + exception);
        }
        try {
            ContentResolver cr1 = getContentResolver();
            Uri uri = UserDictionary.Words.CONTENT_URI;
            Cursor userWords = cr1.query(uri, null, null, null, null);
            while (userWords.moveToNext()) {
                String word = userWords.getString(userWords.getColumnIndex(UserDictionary.Words.WORD));
                if (word.contains(" ")) {
                    String[] wordsarray = word.split(" ");
                    for (int i = 0; i < wordsarray.length; i++) {
                        if (!Settings2.wordList.contains(wordsarray[i])) {
                            Settings2.wordList.add(wordsarray[i]);
                        }
                    }
                } else {
                    if (!Settings2.wordList.contains(word)) {
                        Settings2.wordList.add(word);
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Runs off the main thread: creates the default keyboard image when keyboardImageFile is
     * missing, then calls copyEnglishDictionary. onPostExecute runs on the main thread and sets
     * Settings2.wordsLoaded.
     */
    private class WordLoadTask extends AsyncTask<String, String, String> {
        private String mode = "load";

        @Override
        protected String doInBackground(String... params) {
            if (!keyboardImageFile.exists()) {
                Settings2.createDefaultKeyboardImage(getApplicationContext(), 0);
            }
            try {
                copyEnglishDictionary();
            } catch (Exception ignored) {
            }
            return mode;
        }

        @Override
        protected void onProgressUpdate(String... values) {

        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onPostExecute(String result) {
            Settings2.wordsLoaded = true;
        }
    }
}
