package droid.photokeypad.receivers;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import droid.photokeypad.myphotokeyboard.AppConfig;
import droid.photokeypad.myphotokeyboard.MPKSimpleIME;

import java.io.IOException;

/**
 * Offline themes advance through a bundled asset folder. Online themes are either taken from the
 * intent or, on an alarm, advanced within the selected pack.
 */
public class MPKMyThemeChangeReceiver extends BroadcastReceiver {

	SharedPreferences prefs;
	SharedPreferences.Editor ed;
	boolean isOnline, staticTheme, fromAlarm;
	int currentPos;
	Context con;

	@TargetApi(9)
	@Override
    public void onReceive(Context context, Intent intent) {
		prefs = context.getSharedPreferences(AppConfig.prefsName,
				0);
		con = context;
		// Screen size is refreshed on every broadcast, before any theme is applied.
		DisplayMetrics metrics = con.getResources().getDisplayMetrics();
		AppConfig.screenWidth = metrics.widthPixels;
		AppConfig.screenHeight = metrics.heightPixels;
		ed = prefs.edit();
		ed.putBoolean("isColorCodeChange", false);
		isOnline = intent.getBooleanExtra("isOnline", false);
		fromAlarm = intent.getBooleanExtra("fromAlarm", false);
		staticTheme = prefs.getBoolean("staticTheme", false);
		if (!isOnline) {
			// Advances the stored index by one and wraps to 0 past the folder's last file. For
			// example, 7 files with 6 stored gives 7, which wraps to 0. If the asset listing
			// fails, noThemes stays 0 and the index is always 0.
			int theme_no = prefs.getInt("theme_no", 0) + 1;
			int folderPosition = prefs.getInt("folderPosition", 0);
			String folder = prefs.getString("folderName",
					"1glass");
			int noThemes = 0;
			try {
				noThemes = con.getAssets().list(folder).length;
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (theme_no >= noThemes) {
				theme_no = 0;
			}
			ed.putInt("theme_no", theme_no);
			// Each asset folder covers seven consecutive entries of the color tables
			int tmpPos = theme_no;
			// For example, folderPosition 2 with theme_no 3 gives tmpPos 17. Any other
			// folderPosition keeps theme_no unchanged.
			switch (folderPosition) {
			case 0:
				tmpPos = theme_no;
				break;
			case 1:
				tmpPos = theme_no + 7;
				break;
			case 2:
				tmpPos = theme_no + 14;
				break;
			default:
				break;
			}
			AppConfig.swipeColorCode = AppConfig.swipeColors[tmpPos];
			ed.putInt("swipeColorCode", AppConfig.swipeColorCode);
			ed.putInt("tmpPos", tmpPos);
			currentPos = tmpPos;
			// Images are applied only under "isAllRepeat" or a static theme; otherwise only the
			// codes and indices change. The combined update runs only when neither part is
			// blocked, then each unblocked part runs on its own.
			if (prefs.getBoolean("isAllRepeat", false)) {
				if (!AppConfig.blockSecondaryUpdate && !AppConfig.blockPrimaryUpdate) {
					AppConfig.applyCombinedOfflineTheme(con, currentPos);
				}
				if (!AppConfig.blockPrimaryUpdate) {
					AppConfig.applyPrimaryOfflineTheme(con, currentPos);
				}
				if (!AppConfig.blockSecondaryUpdate) {
					AppConfig.applySecondaryOfflineTheme(con, currentPos);
				}
			} else {
				if (staticTheme) {
					if (!AppConfig.blockSecondaryUpdate && !AppConfig.blockPrimaryUpdate) {
						AppConfig.applyCombinedOfflineTheme(con, currentPos);
					}
					if (!AppConfig.blockPrimaryUpdate) {
						AppConfig.applyPrimaryOfflineTheme(con, currentPos);
					}
					if (!AppConfig.blockSecondaryUpdate) {
						AppConfig.applySecondaryOfflineTheme(con, currentPos);
					}
				}
			}
			AppConfig.selectedThemeNo = theme_no;
			// Text and hint take the same themeTextColors entry.
			AppConfig.textColor = MPKSimpleIME.themeTextColors[tmpPos];
			AppConfig.hintColorCode = MPKSimpleIME.themeTextColors[tmpPos];
			ed.putBoolean("evdaLixSelected", false);
			ed.putInt("textColorCode", AppConfig.textColor);
			ed.putInt("hintColorCode", AppConfig.hintColorCode);
			AppConfig.isEvdaLix = false;
		} else {
			AppConfig.isEvdaLix = true;
			if (!fromAlarm) {
				ed.putBoolean("evdaLixSelected", true);
				ed.putBoolean("isSelectedAll",
						intent.getBooleanExtra("isSelectAll", false));
				AppConfig.onlineSelectedPackageName = intent.getStringExtra("onlineSelectedPackageName");
				AppConfig.textColor = intent.getIntExtra("textColorCode", -1);
				AppConfig.swipeColorCode = intent.getIntExtra("swipeColorCode", -1);
				// Reads the "textColorCode" extra, so the hint color always equals the text color.
				AppConfig.hintColorCode = intent.getIntExtra("textColorCode", -1);
				AppConfig.onlineSelectedThemeNo = intent.getIntExtra("onlineSelectedThemeNo", 0);
				ed.putInt("swipeColorCode", AppConfig.swipeColorCode);
				ed.putInt("textColorCode", AppConfig.textColor);
				ed.putInt("hintColorCode", AppConfig.hintColorCode);
				ed.putInt("onlineSelectedThemeNo", AppConfig.onlineSelectedThemeNo);
				// theme_no mirrors the online index so both keys stay equal.
				ed.putInt("theme_no", AppConfig.onlineSelectedThemeNo);
				ed.putString("onlineSelectedThemePackageName",
						AppConfig.onlineSelectedPackageName);
				if (prefs.getBoolean("photochange", false)) {
					if (!AppConfig.blockSecondaryUpdate && !AppConfig.blockPrimaryUpdate) {
						AppConfig.applyCombinedEvdaLix(con);
					}
					if (!AppConfig.blockPrimaryUpdate) {
						AppConfig.applyPrimaryEvdaLix(con);
					}
					if (!AppConfig.blockSecondaryUpdate) {
						AppConfig.applySecondaryEvdaLix(con);
					}

				} else {
					if (staticTheme) {
						if (!AppConfig.blockSecondaryUpdate && !AppConfig.blockPrimaryUpdate) {
							AppConfig.applyCombinedEvdaLix(con);
						}
						if (!AppConfig.blockPrimaryUpdate) {
							AppConfig.applyPrimaryEvdaLix(con);
						}
						if (!AppConfig.blockSecondaryUpdate) {
							AppConfig.applySecondaryEvdaLix(con);
						}
					}
				}
			} else {
				// Alarm ticks step through the pack and wrap at evdaLixCount. For example,
				// with a count of 4 the index goes from 3 back to 0.
				AppConfig.onlineSelectedThemeNo++;
				if (AppConfig.onlineSelectedThemeNo >= AppConfig.evdaLixCount) {
					AppConfig.onlineSelectedThemeNo = 0;
				}
				if (prefs.getBoolean("isAllRepeat", false)) {
					if (!AppConfig.blockSecondaryUpdate && !AppConfig.blockPrimaryUpdate) {
						AppConfig.applyCombinedEvdaLix(con);
					}
					if (!AppConfig.blockPrimaryUpdate) {
						AppConfig.applyPrimaryEvdaLix(con);
					}
					if (!AppConfig.blockSecondaryUpdate) {
						AppConfig.applySecondaryEvdaLix(con);
					}
				} else {
					if (!AppConfig.blockSecondaryUpdate && !AppConfig.blockPrimaryUpdate) {
						AppConfig.applyCombinedEvdaLix(con);
					}
					if (!AppConfig.blockPrimaryUpdate) {
						AppConfig.applyPrimaryEvdaLix(con);
					}
					if (!AppConfig.blockSecondaryUpdate) {
						AppConfig.applySecondaryEvdaLix(con);
					}
				}
				ed.putInt("theme_no", AppConfig.onlineSelectedThemeNo);
				ed.putInt("onlineSelectedThemeNo", AppConfig.onlineSelectedThemeNo);
				Resources res = null;
				try {
					res = context.getPackageManager()
							.getResourcesForApplication(AppConfig.onlineSelectedPackageName);
				} catch (PackageManager.NameNotFoundException e) {
					// The pack is gone: the stored colours and indices stay as they are.
					e.printStackTrace();
					return;
				}
				// Colors are looked up by name in the selected package's "color" resources, for
				// example "colorCode2" for theme 2.
				AppConfig.textColor = res.getInteger(res.getIdentifier("colorCode"
						+ AppConfig.onlineSelectedThemeNo, "color",
						AppConfig.onlineSelectedPackageName));
				AppConfig.hintColorCode = res.getInteger(res.getIdentifier("colorCode"
						+ AppConfig.onlineSelectedThemeNo, "color",
						AppConfig.onlineSelectedPackageName));
				try {
					AppConfig.swipeColorCode = res.getInteger(res.getIdentifier(
							"swipeColorCode" + AppConfig.onlineSelectedThemeNo, "color",
							AppConfig.onlineSelectedPackageName));
				} catch (Exception e) {
					// A missing swipe color falls back to -1, the same default used for an absent
					// extra.
					AppConfig.swipeColorCode = -1;
				}
				ed.putInt("swipeColorCode", AppConfig.swipeColorCode);
				ed.putInt("textColorCode", AppConfig.textColor);
				ed.putInt("hintColorCode", AppConfig.hintColorCode);
			}
		}
		// All edits from this broadcast are written here in one batch.
		if (AppConfig.isNewApi) {
			ed.apply();
		} else {
			ed.commit();
		}
	}
}
