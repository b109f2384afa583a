/*
 * Applies a keyboard theme change. Three paths are chosen by the isOnline and fromAlarm extras,
 * the same extras MPKMyNewNotifReceiver's broadcast carries. Offline, it steps through the bundled
 * asset themes and takes colours from the AppConfig and MPKSimpleIME tables. Online without
 * fromAlarm, it copies a pack selection from the extras. Online with fromAlarm, it steps through
 * the pack and reads colours from the pack's resources. Results go both to AppConfig statics and
 * to one prefs editor, which is saved at the end.
 */
package droid.photokeypad.receivers;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;

import droid.photokeypad.myphotokeyboard.AppConfig;
import droid.photokeypad.myphotokeyboard.MPKSimpleIME;

import java.io.IOException;

public class MPKMyThemeChangeReceiver extends BroadcastReceiver {

	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	/**
	 * Refilled from the intent and prefs on every onReceive.
	 */
	boolean isOnline, staticTheme, fromAlarm;
	int currentPos;
	Context context;

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	@Override
    public void onReceive(Context context, Intent intent) {
		prefs = context.getSharedPreferences(AppConfig.prefsName,
				Context.MODE_PRIVATE);
		this.context = context;
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// Screen size is cached into AppConfig on each broadcast.
		AppConfig.screenWidth = metrics.widthPixels;
		AppConfig.screenHeight = metrics.heightPixels;
		prefsEditor = prefs.edit();
		// This pending write is lost along with the others if the alarm path returns early.
		prefsEditor.putBoolean("isColorCodeChange", false);
		isOnline = intent.getBooleanExtra("isOnline", false);
		fromAlarm = intent.getBooleanExtra("fromAlarm", false);
		staticTheme = prefs.getBoolean("staticTheme", false);
		if (!isOnline) {
			// Advances the stored index by one and wraps to 0 past the folder's last file. For
			// example, 7 files with 6 stored gives 7, which wraps to 0. If the asset listing
			// fails, themeCount stays 0 and the index is always 0.
			int themeNo = prefs.getInt("theme_no", 0) + 1;
			int folderPosition = prefs.getInt("folderPosition", 0);
			String folder = prefs.getString("folderName",
					"1glass");
			int themeCount = 0;
			try {
				themeCount = context.getAssets().list(folder).length;
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (themeNo >= themeCount) {
				themeNo = 0;
			}
			prefsEditor.putInt("theme_no", themeNo);
			// Each asset folder covers seven consecutive entries of the color tables
			int tmpPos = themeNo;
			// For example, folderPosition 2 with themeNo 3 gives tmpPos 17. Any other
			// folderPosition keeps themeNo unchanged.
			switch (folderPosition) {
			case 0:
				tmpPos = themeNo;
				break;
			case 1:
				tmpPos = themeNo + 7;
				break;
			case 2:
				tmpPos = themeNo + 14;
				break;
			default:
				break;
			}
			// tmpPos indexes swipeColors here and themeTextColors below, so both tables must have
			// entries for every folder's range.
			AppConfig.swipeColorCode = AppConfig.swipeColors[tmpPos];
			prefsEditor.putInt("swipeColorCode", AppConfig.swipeColorCode);
			prefsEditor.putInt("tmpPos", tmpPos);
			currentPos = tmpPos;
			// With isAllRepeat the theme is applied every time, otherwise only when staticTheme is
			// set. With neither flag, the index and colours are still saved but nothing is
			// applied.
			if (prefs.getBoolean("isAllRepeat", false)) {
				if (!AppConfig.blockSecondaryUpdate && !AppConfig.blockPrimaryUpdate) {
					// The combined update runs only when neither side is blocked. Primary and
					// secondary then run each unless blocked, so with no blocks all three run in
					// this order.
					AppConfig.applyCombinedOfflineTheme(context, currentPos);
				}
				if (!AppConfig.blockPrimaryUpdate) {
					AppConfig.applyPrimaryOfflineTheme(context, currentPos);
				}
				if (!AppConfig.blockSecondaryUpdate) {
					AppConfig.applySecondaryOfflineTheme(context, currentPos);
				}
			} else {
				if (staticTheme) {
					if (!AppConfig.blockSecondaryUpdate && !AppConfig.blockPrimaryUpdate) {
						AppConfig.applyCombinedOfflineTheme(context, currentPos);
					}
					if (!AppConfig.blockPrimaryUpdate) {
						AppConfig.applyPrimaryOfflineTheme(context, currentPos);
					}
					if (!AppConfig.blockSecondaryUpdate) {
						AppConfig.applySecondaryOfflineTheme(context, currentPos);
					}
				}
			}
			AppConfig.selectedThemeNo = themeNo;
			// Text and hint take the same themeTextColors entry.
			AppConfig.textColor = MPKSimpleIME.themeTextColors[tmpPos];
			AppConfig.hintColorCode = MPKSimpleIME.themeTextColors[tmpPos];
			prefsEditor.putBoolean("evdaLixSelected", false);
			prefsEditor.putInt("textColorCode", AppConfig.textColor);
			prefsEditor.putInt("hintColorCode", AppConfig.hintColorCode);
			// Marks the offline theme as current for other code that reads AppConfig.
			AppConfig.isEvdaLix = false;
		} else {
			AppConfig.isEvdaLix = true;
			if (!fromAlarm) {
				prefsEditor.putBoolean("evdaLixSelected", true);
				prefsEditor.putBoolean("isSelectedAll",
						intent.getBooleanExtra("isSelectAll", false));
				AppConfig.onlineSelectedPackageName = intent.getStringExtra("onlineSelectedPackageName");
				// Missing colour extras default to -1. The hint colour also takes the
				// textColorCode extra.
				AppConfig.textColor = intent.getIntExtra("textColorCode", -1);
				AppConfig.swipeColorCode = intent.getIntExtra("swipeColorCode", -1);
				AppConfig.hintColorCode = intent.getIntExtra("textColorCode", -1);
				AppConfig.onlineSelectedThemeNo = intent.getIntExtra("onlineSelectedThemeNo", 0);
				prefsEditor.putInt("swipeColorCode", AppConfig.swipeColorCode);
				prefsEditor.putInt("textColorCode", AppConfig.textColor);
				prefsEditor.putInt("hintColorCode", AppConfig.hintColorCode);
				prefsEditor.putInt("onlineSelectedThemeNo", AppConfig.onlineSelectedThemeNo);
				// theme_no mirrors the pack index, so the offline path continues from this number
				// later.
				prefsEditor.putInt("theme_no", AppConfig.onlineSelectedThemeNo);
				prefsEditor.putString("onlineSelectedThemePackageName",
						AppConfig.onlineSelectedPackageName);
				// With photochange set the selection is always applied, otherwise only when
				// staticTheme is set.
				if (prefs.getBoolean("photochange", false)) {
					if (!AppConfig.blockSecondaryUpdate && !AppConfig.blockPrimaryUpdate) {
						AppConfig.applyCombinedEvdaLix(context);
					}
					if (!AppConfig.blockPrimaryUpdate) {
						AppConfig.applyPrimaryEvdaLix(context);
					}
					if (!AppConfig.blockSecondaryUpdate) {
						AppConfig.applySecondaryEvdaLix(context);
					}

				} else {
					if (staticTheme) {
						if (!AppConfig.blockSecondaryUpdate && !AppConfig.blockPrimaryUpdate) {
							AppConfig.applyCombinedEvdaLix(context);
						}
						if (!AppConfig.blockPrimaryUpdate) {
							AppConfig.applyPrimaryEvdaLix(context);
						}
						if (!AppConfig.blockSecondaryUpdate) {
							AppConfig.applySecondaryEvdaLix(context);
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
						AppConfig.applyCombinedEvdaLix(context);
					}
					if (!AppConfig.blockPrimaryUpdate) {
						AppConfig.applyPrimaryEvdaLix(context);
					}
					if (!AppConfig.blockSecondaryUpdate) {
						AppConfig.applySecondaryEvdaLix(context);
					}
				} else {
					if (!AppConfig.blockSecondaryUpdate && !AppConfig.blockPrimaryUpdate) {
						AppConfig.applyCombinedEvdaLix(context);
					}
					if (!AppConfig.blockPrimaryUpdate) {
						AppConfig.applyPrimaryEvdaLix(context);
					}
					if (!AppConfig.blockSecondaryUpdate) {
						AppConfig.applySecondaryEvdaLix(context);
					}
				}
				// These writes happen before the resource lookup. If the lookup fails, the early
				// return skips the save, although the in-memory index has already advanced.
				prefsEditor.putInt("theme_no", AppConfig.onlineSelectedThemeNo);
				prefsEditor.putInt("onlineSelectedThemeNo", AppConfig.onlineSelectedThemeNo);
				Resources res = null;
				try {
					res = context.getPackageManager()
							.getResourcesForApplication(AppConfig.onlineSelectedPackageName);
				} catch (PackageManager.NameNotFoundException e) {
					// The pack is gone: the stored colours and indices stay as they are.
					e.printStackTrace();
					return;
				}
				// Example: index 2 reads the pack's "colorCode2" colour resource. getIdentifier
				// returns 0 when the name is missing, and getInteger then throws
				// Resources.NotFoundException, which is not caught for text and hint.
				AppConfig.textColor = res.getInteger(res.getIdentifier("colorCode"
						+ AppConfig.onlineSelectedThemeNo, "color",
						AppConfig.onlineSelectedPackageName));
				AppConfig.hintColorCode = res.getInteger(res.getIdentifier("colorCode"
						+ AppConfig.onlineSelectedThemeNo, "color",
						AppConfig.onlineSelectedPackageName));
				try {
					// A missing swipeColorCodeN entry throws, which the catch below turns into -1.
					AppConfig.swipeColorCode = res.getInteger(res.getIdentifier(
							"swipeColorCode" + AppConfig.onlineSelectedThemeNo, "color",
							AppConfig.onlineSelectedPackageName));
				} catch (Exception e) {
					AppConfig.swipeColorCode = -1;
				}
				prefsEditor.putInt("swipeColorCode", AppConfig.swipeColorCode);
				prefsEditor.putInt("textColorCode", AppConfig.textColor);
				prefsEditor.putInt("hintColorCode", AppConfig.hintColorCode);
			}
		}
		// All the writes above are saved here in one go.
		if (AppConfig.isNewApi) {
			prefsEditor.apply();
		} else {
			prefsEditor.commit();
		}
	}
}
