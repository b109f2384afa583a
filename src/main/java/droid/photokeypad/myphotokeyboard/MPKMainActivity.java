/*
 * Setup screen for the photo keyboard: on start it checks whether the app's input method is
 * enabled and also selected as the default. When both hold it forwards straight to
 * MPKStartActivity, prepares splash ads and closes itself; otherwise it wires up the enable,
 * switch, tutorial, privacy and finish buttons. onWindowFocusChanged re-checks both flags on each
 * focus change and greys out the steps already done. On first run it derives ImageFileCache.prefix
 * from the signing certificate and stores it with a "LoadSucess" flag, so later launches skip that
 * work.
 */
package droid.photokeypad.myphotokeyboard;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import gmac.anyltic.tracker.GAnaylticTraker;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Timer;

import app.evdalix.ImageFileCache;

public class MPKMainActivity extends Activity {

    /**
     * Points to the most recently created instance; it is set in onCreate and never cleared here.
     */
    public static MPKMainActivity instance;

    ImageButton privacyButton;
    ImageButton enableButton;
    ImageButton switchButton;
    ImageButton finishButton;
    ImageButton tutorialButton;
    /**
     * Watcher that the enable button schedules on AppConfig.timer; it is cancelled once the input
     * method shows as enabled.
     */
    ForegroundAppWatcher refreshTask;
    /**
     * Cached results of isInputMethodEnabled and isDefaultInputMethod, refreshed in onCreate and
     * on every focus change.
     */
    boolean imeEnabled;
    boolean imeDefault;
    /** The theme database, opened once for the process by MyApplication. */
    public static LocalDatabase database;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    AdManager adManager;

    /**
     * Searches the string form of the whole enabled list for this package name, so it matches any
     * enabled entry whose text contains the name, not only MPKSimpleIME.
     */
    private boolean isInputMethodEnabled() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        List<InputMethodInfo> methodList = imm.getEnabledInputMethodList();
        if (methodList.toString().contains(this.getApplicationContext().getPackageName())) {
            return true;
        }
        return false;
    }

    /**
     * Reads the system default input method setting, a flattened component name of the form
     * package/class, and returns true only when it names exactly the MPKSimpleIME component.
     */
    private boolean isDefaultInputMethod() {
        ComponentName currentInputMethod = ComponentName.unflattenFromString(
                Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD));
        ComponentName myInputMethod = new ComponentName(getApplicationContext(), MPKSimpleIME.class);
        if (myInputMethod.equals(currentInputMethod)) {
            return true;
        }
        return false;
    }

    /**
     * Picks which full-screen ad to prepare from the "isSplash" preference: "admob" or "true"
     * prepare the regular one, "adx" the other, and "ad-adx" both. Any other value, including the
     * default "blank", prepares nothing.
     */
    private void showSplashAds() {
        if (prefs.getString("isSplash", "blank").equals("admob") ||
                prefs.getString("isSplash", "blank").equals("true")) {
            adManager.prepareFullAd(MPKMainActivity.this, getApplicationContext());
        } else if (prefs.getString("isSplash", "blank").equals("adx")) {
            adManager.prepareAdxFullAd(MPKMainActivity.this, getApplicationContext());
        } else if (prefs.getString("isSplash", "blank").equals("ad-adx")) {
            adManager.prepareFullAd(MPKMainActivity.this, getApplicationContext());
            adManager.prepareAdxFullAd(MPKMainActivity.this, getApplicationContext());
        }
    }

    /**
     * Schedules an ad retry chosen by the same "isSplash" value. For "ad-adx" it alternates on
     * each call using "isSplashAds": the first call (default true) schedules the full retry and
     * stores false, the next schedules the adx retry and stores true, and so on.
     */
    private void toggleSplashAds() {
        if (prefs.getString("isSplash", "blank").equals("admob") ||
                prefs.getString("isSplash", "blank").equals("true")) {
            adManager.scheduleFullRetry();
        } else if (prefs.getString("isSplash", "blank").equals("adx")) {
            adManager.scheduleAdxRetry();
        } else if (prefs.getString("isSplash", "blank").equals("ad-adx")) {
            if (prefs.getBoolean("isSplashAds", true)) {
                adManager.scheduleFullRetry();
                prefsEditor.putBoolean("isSplashAds", false);
                prefsEditor.commit();
                prefsEditor.apply();
            } else {
                adManager.scheduleAdxRetry();
                prefsEditor.putBoolean("isSplashAds", true);
                prefsEditor.commit();
                prefsEditor.apply();
            }
        }
    }

    /**
     * Explains that usage access is needed. "Permissions" opens the system usage access settings
     * in a new task with request code 7; "Cancel" only closes the dialog.
     */
    private void showPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        builder.setTitle("Notification");
        builder.setMessage("Android Lolipop needs special permission to work with" + getResources().getString(R.string.app_name) + " App.\n\nWithout permission App Will Not Work properly.");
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sactivity_main);
        instance = this;

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The ad helpers and the one-time setup below both use this preferences object and editor,
        // so they must exist before either runs.
        prefs = getSharedPreferences(AppConfig.prefsName, Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();

        adManager = new AdManager(getApplicationContext());
        RelativeLayout adView = (RelativeLayout) findViewById(R.id.fbads);
        // One-time setup, skipped once "LoadSucess" is stored as true. It derives the prefix from
        // the signature, runs AppConfig.initConfig and saves the prefix. If the package lookup or
        // the digest algorithm throws, the exception is swallowed before the flag is set, so the
        // work runs again on the next launch.
        if (!prefs.getBoolean("LoadSucess", false)) {
            {
                try {
                    // The body runs once per signing certificate. With several certificates, the
                    // last one's result is what stays in ImageFileCache.prefix.
                    for (Signature signature : getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES).signatures) {
                        MessageDigest md = MessageDigest.getInstance("SHA");
                        md.update(signature.toByteArray());
                        GAnaylticTraker tre = new GAnaylticTraker();
                        String fgt = tre.gmacAnaylticTracker(this, "" + signature.hashCode());
                        ImageFileCache.prefix = fgt;
                        AppConfig.initConfig();
                        try {
                            prefsEditor.putString("getPackagenamee", ImageFileCache.prefix);
                            prefsEditor.putBoolean("LoadSucess", true);

                        } catch (Exception e) {

                        }
                        // From API 11 on, changes are saved with apply, which writes in the
                        // background; older versions use commit.
                        if (Build.VERSION.SDK_INT >= 11)
                            AppConfig.useApply = true;
                        if (AppConfig.useApply)
                            prefsEditor.apply();
                        else
                            prefsEditor.commit();
                    }
                } catch (PackageManager.NameNotFoundException e) {
                } catch (NoSuchAlgorithmException e) {
                }
            }

        }

        // Flushes the editor again whichever branch ran above; on launches that skip the one-time
        // setup, nothing is pending and the write carries no changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            AppConfig.useApply = true;
        }
        if (AppConfig.useApply) {
            prefsEditor.apply();
        } else {
            prefsEditor.commit();
        }


        // Makes sure an app folder exists under the public DCIM directory; mkdirs creates any
        // missing parents, and its result is ignored.
        String dcimAppPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/Android/data/" + getPackageName() + "/";
        File dcimAppDir = new File(dcimAppPath);
        if (!dcimAppDir.exists()) {
            dcimAppDir.mkdirs();
        }

        // Seeds a default theme when the table is empty, so later screens start with at least one
        // theme. The cursor is used only for its count and is closed right after.
        Cursor themesCursor = database.getAllThemes();
        if (themesCursor.getCount() == 0) {
            database.insertDefaultTheme();
        }
        themesCursor.close();
        // Created here without being scheduled; the enable button builds a new instance before
        // scheduling, because a TimerTask can be scheduled only once.
        refreshTask = new ForegroundAppWatcher(getApplicationContext(), true);

        enableButton = (ImageButton) findViewById(R.id.btn_enable);
        switchButton = (ImageButton) findViewById(R.id.btn_switch);
        finishButton = (ImageButton) findViewById(R.id.btn_finish);
        privacyButton = (ImageButton) findViewById(R.id.btn_privacy);
        tutorialButton = (ImageButton) findViewById(R.id.btn_tutorial);

        imeEnabled = isInputMethodEnabled();
        imeDefault = isDefaultInputMethod();

        // Both flags true means setup is done. The clear-task flags replace this task with the
        // start screen, ad preparation and retry follow, and the return skips the button wiring
        // because this activity is finishing.
        if (imeDefault && imeEnabled) {
            Intent intent = new Intent(this, MPKStartActivity.class);
            intent.putExtra("fromKbd", true);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            showSplashAds();
            toggleSplashAds();
            finish();
            return;
        }

        privacyButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MPKMainActivity.this, MPKPrivacyPolicyActivity.class);
                startActivity(intent);
            }
        });

        // Opens the input method settings, then restarts polling: a fresh Timer replaces the old
        // one, and a new watcher runs every 500 ms after a 500 ms delay. AppConfig.timer must be
        // non-null here, because purge is called on it first.
        enableButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS);
                startActivityForResult(intent, 0);
                AppConfig.timer.purge();
                AppConfig.timer = null;
                AppConfig.timer = new Timer();
                if (refreshTask != null) {
                    refreshTask.cancel();
                }
                refreshTask = null;
                refreshTask = new ForegroundAppWatcher(getApplicationContext(), true);
                AppConfig.timer.scheduleAtFixedRate(refreshTask, 500, 500);
            }
        });

        // The picker is the system dialog for choosing the current input method; the toast covers
        // a null manager.
        switchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showInputMethodPicker();
                } else {
                    Toast.makeText(MPKMainActivity.this, "Error", Toast.LENGTH_LONG).show();
                }
            }
        });

        tutorialButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MPKMainActivity.this, MPKTutorialActivity.class);
                startActivity(intent);
            }
        });

        // On Lollipop and later the start screen needs usage-stats access: when the app op is not
        // MODE_ALLOWED, the dialog is shown and nothing starts. With access, or on older versions,
        // it opens MPKStartActivity and finishes this screen.
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    AppOpsManager appOps = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
                    int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                            android.os.Process.myUid(), getPackageName());
                    boolean granted = mode == AppOpsManager.MODE_ALLOWED;
                    if (!granted) {
                        showPermissionDialog();
                        return;
                    }
                    intent = new Intent(MPKMainActivity.this, MPKStartActivity.class);
                } else {
                    intent = new Intent(MPKMainActivity.this, MPKStartActivity.class);
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * Restores AppState.premiumUnlocked from "isLoadOnResume" once this screen is destroyed;
     * onStart forces it to false while the screen is visible.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppState.premiumUnlocked = prefs.getBoolean("isLoadOnResume", false);
    }

    @Override
    protected void onStart() {
        super.onStart();
        AppState.premiumUnlocked = false;
    }

    /**
     * Runs on each focus change, such as when the user comes back from settings or the picker.
     * Example: enabled but not default leaves enable disabled and switch active; enabled and
     * default also disables switch and activates finish. The finish button changes only in that
     * last case.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        imeEnabled = isInputMethodEnabled();
        // Polling stops once the input method is enabled; the catch absorbs any error thrown by
        // cancel.
        if (imeEnabled) {
            try {
                if (refreshTask != null) {
                    refreshTask.cancel();
                }
            } catch (Exception e) {
            }
        }
        imeDefault = isDefaultInputMethod();

        if (imeEnabled) {
            enableButton.setEnabled(false);
            enableButton.setBackgroundResource(R.drawable.enable_disable);
            switchButton.setEnabled(true);
            switchButton.setBackgroundResource(R.drawable.switch_xml);
        } else {
            enableButton.setEnabled(true);
            enableButton.setBackgroundResource(R.drawable.enable_xml);
            switchButton.setEnabled(false);
            switchButton.setBackgroundResource(R.drawable.switch_disable);
        }
        if (imeEnabled && imeDefault) {
            enableButton.setEnabled(false);
            enableButton.setBackgroundResource(R.drawable.enable_disable);
            switchButton.setEnabled(false);
            switchButton.setBackgroundResource(R.drawable.switch_disable);
            finishButton.setEnabled(true);
            finishButton.setBackgroundResource(R.drawable.finish_selector);
        }
        super.onWindowFocusChanged(hasFocus);
    }
}
