/*
 * Runs the splash screen: it fetches ad settings from a remote endpoint, stores them in shared
 * preferences, and may show an app-open ad. On API 23+ first launches it asks for storage or media
 * permission before the main screen can open. Control runs from onCreate to fetchConfig, then to
 * proceedAfterPermission. That either goes through showPermissionDialog and
 * requestStoragePermission or goes straight to scheduleNavigation, whose delayed runnable opens
 * MPKMainActivity and finishes this activity. Every step shares one preferences object, its single
 * editor, and one handler with the navigation runnable.
 */
package droid.photokeypad.myphotokeyboard;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

/**
 * Splash activity whose only exits are the delayed navigation, the back button, permission denial,
 * or a cancelled permission dialog.
 */
public class MPKSplashScreenActivity extends Activity {
    /**
     * Set in onCreate before fetchConfig runs. Every method here reads settings through it and
     * writes them through the one shared editor, so edits queued by one step stay pending until
     * any later commit or apply.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    /**
     * Built with the application context in onCreate and used for the splash full-screen ads and
     * the retry scheduling in showAdFallback.
     */
    AdManager adManager;

    /**
     * The handler and runnable are kept as fields so onBackPressed can cancel a navigation that
     * has been posted but has not yet run.
     */
    Handler handler;
    Runnable navigateRunnable;

    /**
     * Checks whether the enabled input method list, as a single string, contains this package
     * name. The match is a plain substring test, not a lookup by component.
     */
    private boolean isInputMethodEnabled() {
        String enabledInputMethods = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).getEnabledInputMethodList().toString();
        return enabledInputMethods.contains(getApplicationContext().getPackageName());
    }

    /**
     * True only when the system's default input method setting names MPKSimpleIME in this package.
     * A value that cannot be parsed into a component compares unequal.
     */
    private boolean isDefaultInputMethod() {
        ComponentName name = ComponentName.unflattenFromString(Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD));
        return new ComponentName(getApplicationContext(), MPKSimpleIME.class).equals(name);
    }

    /**
     * Shared continuation for every outcome of fetchConfig: success, parse error, HTTP failure, no
     * network, or the app-open ad finishing.
     */
    private void proceedAfterPermission() {
        // The config fetch and the app-open ad can answer after the user has backed out.
        if (isFinishing()) return;
        int osver = Build.VERSION.SDK_INT;
        // The dialog appears only on API 23+ while isFirsttime is still unset or true. Otherwise
        // navigation is queued at once, so later launches skip straight to the timer.
        if (osver >= Build.VERSION_CODES.M && prefs.getBoolean("isFirsttime", true)) {
            showPermissionDialog();
            // M is above HONEYCOMB, so on this branch the flag is always set, and onGranted then
            // writes through apply instead of commit.
            if (osver >= Build.VERSION_CODES.HONEYCOMB) AppConfig.useApply = true;
        } else scheduleNavigation();
    }

    /**
     * Queues the main-screen launch 5000 ms from now on the handler created in onCreate.
     */
    private void scheduleNavigation() {
        handler.postDelayed(navigateRunnable, 5000);
    }

    /**
     * With no network the request is skipped and the flow continues at once with whatever settings
     * earlier runs stored.
     */
    private void fetchConfig() {
        if (ConnectivityChecker.getInstance(getApplicationContext()).isNetworkAvailable(getApplicationContext())) {

            AsyncHttpClient httpClient = new AsyncHttpClient();
            RequestParams params = new RequestParams();
            // The only request parameter is the package name, under the key PName.
            params.put("PName", "" + getPackageName());
            // The target is HTTPS, with the host and path built from the fetch1 string resource
            // after every q, w and x, in either case, is removed.
            String configUrl = "https://" + getResources().getString(R.string.fetch1).replace("q", "").replace("Q", "").replace("w", "").replace("W", "").replace("x", "").replace("X", "");
            // Each callback of this handler ends in proceedAfterPermission, so the splash always
            // moves on whether or not the request works.
            httpClient.post(configUrl, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        String response = new String(responseBody);
                        // The response is a list of settings separated by "@", read by fixed
                        // position from 0 to 45. String.split drops trailing empty pieces, so
                        // "a@b@" gives only two entries. A short or trimmed response then throws
                        // at the first missing index and falls into the catch below.
                        String[] str = response.split("@");

                        // Each string field follows the same rule: trimmed text is stored if it is
                        // non-empty, otherwise a built-in default is stored, here "blank". A field
                        // of spaces only counts as empty.
                        if (!str[0].trim().equals("")) editor.putString("isSplash", str[0].trim());
                        else editor.putString("isSplash", "blank");
                        if (!str[1].trim().equals("")) editor.putString("ABanner", str[1].trim());
                        else editor.putString("ABanner", getResources().getString(R.string.Ad_banner));
                        if (!str[2].trim().equals("")) editor.putString("AFull", str[2].trim());
                        else editor.putString("AFull", getResources().getString(R.string.Ad_full));
                        if (!str[3].trim().equals("")) editor.putString("ANative", str[3].trim());
                        else editor.putString("ANative", getResources().getString(R.string.Ad_native));
                        if (!str[4].trim().equals("")) editor.putString("AReward", str[4].trim());
                        else editor.putString("AReward", getResources().getString(R.string.Ad_reward));

                        // Flag fields go through Boolean.parseBoolean, so only "true" in any case
                        // gives true. For example "yes" or "1" store false, the same as an empty
                        // field.
                        if (!str[5].trim().equals(""))
                            editor.putBoolean("isABannerShow", Boolean.parseBoolean(str[5].trim()));
                        else editor.putBoolean("isABannerShow", false);
                        if (!str[6].trim().equals(""))
                            editor.putBoolean("isAFullShow", Boolean.parseBoolean(str[6].trim()));
                        else editor.putBoolean("isAFullShow", false);
                        if (!str[7].trim().equals(""))
                            editor.putBoolean("isANativeShow", Boolean.parseBoolean(str[7].trim()));
                        else editor.putBoolean("isANativeShow", false);
                        if (!str[8].trim().equals(""))
                            editor.putBoolean("isARewardShow", Boolean.parseBoolean(str[8].trim()));
                        else editor.putBoolean("isARewardShow", false);

                        if (!str[9].trim().equals(""))
                            editor.putString("FBanner", str[9].trim());
                        else editor.putString("FBanner", getResources().getString(R.string.f_banner));
                        if (!str[10].trim().equals(""))
                            editor.putString("FFull", str[10].trim());
                        else editor.putString("FFull", getResources().getString(R.string.f_full));
                        if (!str[11].trim().equals(""))
                            editor.putString("FNative", str[11].trim());
                        else
                            editor.putString("FNative", getResources().getString(R.string.f_native));
                        if (!str[12].trim().equals(""))
                            editor.putString("FNativeBanner", str[12].trim());
                        else
                            editor.putString("FNativeBanner", getResources().getString(R.string.f_bannernative));

                        if (!str[13].trim().equals(""))
                            editor.putBoolean("isFBannerShow", Boolean.parseBoolean(str[13].trim()));
                        else editor.putBoolean("isFBannerShow", false);
                        if (!str[14].trim().equals(""))
                            editor.putBoolean("isFFullShow", Boolean.parseBoolean(str[14].trim()));
                        else editor.putBoolean("isFFullShow", false);
                        if (!str[15].trim().equals(""))
                            editor.putBoolean("isFNativeShow", Boolean.parseBoolean(str[15].trim()));
                        else editor.putBoolean("isFNativeShow", false);
                        if (!str[16].trim().equals(""))
                            editor.putBoolean("isFNativeBannerShow", Boolean.parseBoolean(str[16].trim()));
                        else editor.putBoolean("isFNativeBannerShow", false);

                        // These slot choices fall back to the literal "admob" instead of a
                        // resource, and ShowChatAds falls back to "none".
                        if (!str[17].trim().equals(""))
                            editor.putString("BackNative", str[17].trim());
                        else editor.putString("BackNative", "admob");
                        if (!str[18].trim().equals(""))
                            editor.putString("HomeNative", str[18].trim());
                        else editor.putString("HomeNative", "admob");
                        if (!str[19].trim().equals("")) editor.putString("ChatAd", str[19].trim());
                        else editor.putString("ChatAd", "admob");
                        if (!str[20].trim().equals(""))
                            editor.putString("ShowChatAds", str[20].trim());
                        else editor.putString("ShowChatAds", "none");

                        if (!str[21].trim().equals(""))
                            editor.putBoolean("isPreload", Boolean.parseBoolean(str[21].trim()));
                        else editor.putBoolean("isPreload", false);
                        if (!str[22].trim().equals(""))
                            editor.putBoolean("isShowHome", Boolean.parseBoolean(str[22].trim()));
                        else editor.putBoolean("isShowHome", false);

                        if (!str[23].trim().equals(""))
                            editor.putString("AxBanner", str[23].trim());
                        else editor.putString("AxBanner", getResources().getString(R.string.Axbanner));
                        if (!str[24].trim().equals(""))
                            editor.putString("AdXFull", str[24].trim());
                        else editor.putString("AdXFull", getResources().getString(R.string.AdXfull));
                        if (!str[25].trim().equals(""))
                            editor.putString("AxNative", str[25].trim());
                        else editor.putString("AxNative", getResources().getString(R.string.Axnative));
                        if (!str[26].trim().equals(""))
                            editor.putBoolean("isAxBannerShow", Boolean.parseBoolean(str[26].trim()));
                        else editor.putBoolean("isAxBannerShow", false);
                        if (!str[27].trim().equals(""))
                            editor.putBoolean("isShowAdxFull", Boolean.parseBoolean(str[27].trim()));
                        else editor.putBoolean("isShowAdxFull", false);
                        if (!str[28].trim().equals(""))
                            editor.putBoolean("isAxNativeShow", Boolean.parseBoolean(str[28].trim()));
                        else editor.putBoolean("isAxNativeShow", false);

                        if (!str[29].trim().equals(""))
                            editor.putString("AppOpenId", str[29].trim());
                        else
                            editor.putString("AppOpenId", getResources().getString(R.string.appOpen));
                        if (!str[30].trim().equals("")) editor.putBoolean("isShowAppOpen", Boolean.parseBoolean(str[30].trim()));
                        else editor.putBoolean("isShowAppOpen", false);

                        // Fields 31 to 38 fall back to the literal "none" or false when empty.
                        if (!str[31].trim().equals(""))
                            editor.putString("AllBanner", str[31].trim());
                        else editor.putString("AllBanner", "none");
                        if (!str[32].trim().equals("")) editor.putString("AllFull", str[32].trim());
                        else editor.putString("AllFull", "none");
                        if (!str[33].trim().equals("")) editor.putString("AllNative", str[33].trim());
                        else editor.putString("AllNative", "none");

                        if (!str[34].trim().equals("")) editor.putString("SettingFull", str[34].trim());
                        else editor.putString("SettingFull", "none");
                        if (!str[35].trim().equals("")) editor.putBoolean("showOnBack", Boolean.parseBoolean(str[35].trim()));
                        else editor.putBoolean("showOnBack", false);
                        if (!str[36].trim().equals("")) editor.putString("SettingNative", str[36].trim());
                        else editor.putString("SettingNative", "none");
                        if (!str[37].trim().equals("")) editor.putBoolean("isFailLoad", Boolean.parseBoolean(str[37].trim()));
                        else editor.putBoolean("isFailLoad", false);

                        if (!str[38].trim().equals("")) editor.putString("IntroFull", str[38].trim());
                        else editor.putString("IntroFull", "none");

                        if (!str[39].trim().equals("")) editor.putString("AppId", str[39].trim());
                        else editor.putString("AppId", getResources().getString(R.string.AppId));
                        // Integer.parseInt throws on text such as "2x". The exception is caught
                        // below, and the edits queued so far stay pending on the shared editor.
                        if (!str[40].trim().equals("")) editor.putInt("ClickCount", Integer.parseInt(str[40].trim()));
                        else editor.putInt("ClickCount", 2);
                        if (!str[41].trim().equals(""))
                            editor.putBoolean("isLoadOnResume", Boolean.parseBoolean(str[41].trim()));
                        else editor.putBoolean("isLoadOnResume", false);
                        // When field 42 is empty, the fallback for AxReward is the Axbanner
                        // resource.
                        if (!str[42].trim().equals("")) editor.putString("AxReward", str[42].trim());
                        else editor.putString("AxReward", getResources().getString(R.string.Axbanner));
                        if (!str[43].trim().equals("")) editor.putBoolean("isAdxRewardShow", Boolean.parseBoolean(str[43].trim()));
                        else editor.putBoolean("isAdxRewardShow", false);
                        // An empty field stores 5. Like ClickCount, a non-numeric value aborts the
                        // rest of the parsing through the catch.
                        if (!str[44].trim().equals("")) editor.putInt("LimitCount", Integer.parseInt(str[44].trim()));
                        else editor.putInt("LimitCount", 5);

                        // Field 45 is the last one read. It gates the app-open ad on the splash
                        // screen together with isShowAppOpen.
                        if (!str[45].trim().equals(""))
                            editor.putBoolean("isShowAppOpenInSplash", Boolean.parseBoolean(str[45].trim()));
                        else editor.putBoolean("isShowAppOpenInSplash", false);


                        // Writes all 46 settings queued above in one batch before any of them are
                        // read back below.
                        editor.commit();
                        editor.apply();

                        // Reads the stored AppId back, falling back to the resource value, and
                        // passes it to updateAdAppId.
                        updateAdAppId(prefs.getString("AppId", getResources().getString(R.string.AppId)));

                        // These run only after the commit above, so they happen after the new
                        // settings are stored.
                        adManager.showFullAd(getApplicationContext());
                        adManager.showAdxFullAd(getApplicationContext());

                        // Chooses which full-screen ad to prepare from the isSplash value that was
                        // just saved.
                        showSplashAd();


                        // The app-open ad is tried only if the network is still up and both flags
                        // are true. Otherwise, or after the ad's completion callback, the flow
                        // continues in proceedAfterPermission.
                        if(ConnectivityChecker.getInstance(getApplicationContext()).isNetworkAvailable(getApplicationContext()) &&
                                prefs.getBoolean("isShowAppOpen", false) && prefs.getBoolean("isShowAppOpenInSplash", false)){
                            MyApplication.application.showAppOpenAd(MPKSplashScreenActivity.this, new MyApplication.OnCompleteListener() {
                                @Override
                                public void onComplete() {
                                    proceedAfterPermission();
                                }
                            });
                        }else {
                            proceedAfterPermission();
                        }
                    } catch (Exception e) {
                        // Any parsing or storage error still moves the splash on, so a malformed
                        // response does not leave the user stuck.
                        proceedAfterPermission();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // HTTP or network failure keeps the settings stored by earlier runs and
                    // continues.
                    proceedAfterPermission();
                }
            });
        } else proceedAfterPermission();
    }

    /**
     * Maps isSplash to ad preparation: "admob" or "true" prepares the full ad, "adx" prepares the
     * AdX ad, and "ad-adx" prepares both. Any other value, including the default "blank", prepares
     * nothing.
     */
    private void showSplashAd() {
        if (prefs.getString("isSplash", "blank").equals("admob") || prefs.getString("isSplash", "blank").equals("true")) {
            adManager.prepareFullAd(this, getApplicationContext());
        } else if (prefs.getString("isSplash", "blank").equals("adx")) {
            adManager.prepareAdxFullAd(this, getApplicationContext());// adx
        } else if (prefs.getString("isSplash", "blank").equals("ad-adx")) { // both
            adManager.prepareFullAd(this, getApplicationContext());
            adManager.prepareAdxFullAd(this, getApplicationContext());
        }
    }

    /**
     * Asks for the storage permissions below API 33, or READ_MEDIA_IMAGES from API 33 on, through
     * the Permissions library.
     */
    private void requestStoragePermission() {
        String[] perms = android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.TIRAMISU
                ? new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}
                : new String[]{Manifest.permission.READ_MEDIA_IMAGES};

        // No rationale text or options are passed, so the library's defaults apply.
        Permissions.check(this,perms, null, null, new PermissionHandler() {
            @Override
            public void onDenied(Context context, ArrayList<String> arrayList) {
                super.onDenied(context, arrayList);
                // Denial closes the splash without navigating, and isFirsttime stays true, so the
                // dialog returns on the next launch.
                finish();
            }

            @Override
            public void onGranted() {
                // On grant, navigation is queued and isFirsttime is cleared, so later launches
                // skip the dialog.
                scheduleNavigation();
                editor.putBoolean("isFirsttime", false);
                if (AppConfig.useApply) editor.apply();
                else editor.commit();
            }
        });
    }

    /**
     * Loads this package's ApplicationInfo with its metadata, replaces the APPLICATION_ID entry in
     * that bundle with appId, and logs the value read back. Any exception, such as missing
     * metadata, is swallowed.
     */
    private void updateAdAppId(String appId) {
        try {
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = appInfo.metaData;
            String adMobAppId = bundle.getString("com.google.android.gms.ads.APPLICATION_ID");

            // The write goes into the bundle held by the ApplicationInfo object returned above.
            appInfo.metaData.putString("com.google.android.gms.ads.APPLICATION_ID", appId);
            bundle = appInfo.metaData;// Again get The meta data and Match
            adMobAppId = bundle.getString("com.google.android.gms.ads.APPLICATION_ID");
            Log.d("AppId", "ReNamed Found: " + adMobAppId);
        } catch (Exception exception) {
        }
    }

    /**
     * Explains the permission request. The positive button starts the system request and the
     * negative one closes the splash.
     */
    private void showPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Permission");
        builder.setMessage("Android device needs permission to work with " + getResources().getString(R.string.app_name) +
                " App. Without permission App Will Not Work properly.So allow permission for better app performance."
                + "\n\nWE ENSURE THAT WE ARE NOT SHARED YOUR PERSONAL INFORMATION WITH ANY ONE ELSE.");
        builder.setPositiveButton("Permissions", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The dialog is dismissed first, so the system permission prompt is not shown over
                // it.
                requestStoragePermission();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Cancelling ends the splash without navigation and leaves isFirsttime unchanged.
                finish();
            }
        });
        builder.create().show();
    }

    /**
     * Called from the navigation runnable when this keyboard is not both enabled and default. It
     * picks the retry path from the same isSplash values as showSplashAd.
     */
    private void showAdFallback() {
        if (prefs.getString("isSplash", "blank").equals("admob") || prefs.getString("isSplash", "blank").equals("true")) {
            adManager.scheduleFullRetry();
        } else if (prefs.getString("isSplash", "blank").equals("adx")) {
            adManager.scheduleAdxRetry();
        } else if (prefs.getString("isSplash", "blank").equals("ad-adx")) { // both
            // For "ad-adx" the choice alternates between launches through isSplashAds. The first
            // run, with the default true, schedules the full retry and stores false. The next run
            // schedules the AdX retry and stores true.
            if (prefs.getBoolean("isSplashAds", true)) {
                adManager.scheduleFullRetry();
                editor.putBoolean("isSplashAds", false);
            } else {
                adManager.scheduleAdxRetry();
                editor.putBoolean("isSplashAds", true);
            }
            editor.commit();
            editor.apply();
        }
    }

    /**
     * Cancels the pending navigation before the default back handling, so leaving during the 5 s
     * wait does not open the main screen later.
     */
    @Override
    public void onBackPressed() {
        try {
            handler.removeCallbacks(navigateRunnable);
        } catch (Exception e) {
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);



        // Clears keep-screen-on, so the screen can time out as usual while the splash waits.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.sactivity_splash_screen);

        // AppConfig is initialised before its PREFS_NAME is used to open the preferences.
        AppConfig.init();
        prefs = getSharedPreferences(AppConfig.PREFS_NAME, Context.MODE_PRIVATE);
        editor = prefs.edit();

        adManager = new AdManager(getApplicationContext());

        // Resets the TotalClick counter once it passes 1000. For example 1001 becomes 0, while
        // exactly 1000 is kept.
        if (prefs.getInt("TotalClick", 0) > 1000) {
            editor.putInt("TotalClick", 0);
            editor.commit();
            editor.apply();
        }

        // The handler is created here and the runnable only defined; nothing is posted until
        // scheduleNavigation runs.
        handler = new Handler();
        navigateRunnable = new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(MPKSplashScreenActivity.this, MPKMainActivity.class);
                intent.putExtra("fromKbd", true);
                // NEW_TASK together with CLEAR_TASK starts the main screen in a fresh task,
                // clearing the existing activities, so back from there does not return here.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                // Both checks must pass to skip the fallback. If the keyboard is enabled but is
                // not the default, showAdFallback still runs.
                if (!(isDefaultInputMethod() && isInputMethodEnabled())) {
                    showAdFallback();
                }
                finish();
            }
        };

        // Starts the chain that ends in the permission dialog or the delayed navigation.
        fetchConfig();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Sets the shared premiumUnlocked flag from the stored isLoadOnResume value when this
        // activity is destroyed. onStart resets it to false.
        AppState.premiumUnlocked = prefs.getBoolean("isLoadOnResume", false);
    }

    /**
     * Handles only request code 201, which needs the first two results to be granted. Anything
     * else shows a toast and closes the splash, and other codes are ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 201: {
                // The length check guards only index 0, and index 1 is read right after it.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    scheduleNavigation();
                } else {
                    Toast.makeText(this, "Premission not granted", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
            break;
            default:
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Clears the shared flag each time the splash becomes visible. onDestroy sets it again
        // from preferences.
        AppState.premiumUnlocked = false;
    }
}
