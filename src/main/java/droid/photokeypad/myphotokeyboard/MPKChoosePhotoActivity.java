/*
 * Activity for styling a keyboard preview. The user can set a photo from the camera or gallery as
 * the portrait or landscape background, set one solid background colour, a key text colour, a font
 * and key transparency, and clear the background again. Photos are decoded at reduced size on a
 * background task, rotated per EXIF, written to tempPhotoFile and handed to MPKCropActivity. Each
 * result comes back through onActivityResult, keyed by request code. Settings live in static
 * AppConfig fields and are persisted through prefsEditor and, for backgrounds, through
 * MPKMainActivity's database. Most changes show a progress dialog, redraw the keys after 2 s and
 * close the dialog at 3 s, which also counts a click toward loading an ad.
 */
package droid.photokeypad.myphotokeyboard;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.google.android.gms.ads.AdSize;
import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;

import colorpicker.ColorSelectListener;
import colorpicker.ColorWheel.ColorPalette;
import colorbuilder.ColorPickerBuilder;
import colorbuilder.ColorPickerOkListener;
import dialoglisteners.ItemClickListener;
import dialogs.ListDialogBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

/**
 * The suppression covers the deprecated APIs used throughout: ProgressDialog, AsyncTask,
 * getDrawable(int), getColor(int) and setBackgroundDrawable.
 */
@SuppressWarnings("deprecation")
public class MPKChoosePhotoActivity extends Activity {

	/**
	 * The camera output and the downscaled copy of a picked photo both go to this file. onCreate
	 * places it in public DCIM when external storage is mounted, otherwise in the app files
	 * directory. Because it is static, the path set by the latest onCreate is the one every
	 * instance uses.
	 */
	public static File tempPhotoFile;
	/**
	 * Names of downloaded font files in files/fontFiles, in the order File.list returns them.
	 * applyKeyFont indexes this list with fontIndex minus the built-in font count, and it rereads
	 * the folder before each lookup.
	 */
	public static ArrayList<String> fontFileNames = new ArrayList<String>();
	/**
	 * Shared by the choose and change background buttons, so both open the same photo source
	 * dialog.
	 */
	View.OnClickListener choosePhotoClickListener;
	View.OnClickListener clearBgClickListener;
	ImageButton changeBgButton;
	Typeface keyTypeface;
	TextView keyLabelQ;
	TextView keyLabelW;
	TextView keyLabelE;
	TextView keyLabelR;
	TextView keyLabelT;
	TextView keyLabelY;
	TextView keyLabelU;
	TextView keyLabelI;
	TextView keyLabelO;
	TextView keyLabelP;
	TextView keyLabelA;
	TextView keyLabelS;
	TextView keyLabelD;
	TextView keyLabelF;
	TextView keyLabelG;
	TextView keyLabelH;
	TextView keyLabelJ;
	TextView keyLabelK;
	TextView keyLabelL;
	TextView keyLabelZ;
	TextView keyLabelX;
	TextView keyLabelC;
	TextView keyLabelV;
	TextView keyLabelB;
	TextView keyLabelN;
	TextView keyLabelM;
	TextView keyLabelDot;
	TextView keyLabelComma;
	TextView keyLabelNum;
	ImageButton keyQ;
	ImageButton keyW;
	ImageButton keyE;
	ImageButton keyR;
	ImageButton keyT;
	ImageButton keyY;
	ImageButton keyU;
	ImageButton keyI;
	ImageButton keyO;
	ImageButton keyP;
	ImageButton keyA;
	ImageButton keyS;
	ImageButton keyD;
	ImageButton keyF;
	ImageButton keyG;
	ImageButton keyH;
	ImageButton keyJ;
	ImageButton keyK;
	ImageButton keyL;
	ImageButton keyZ;
	ImageButton keyX;
	ImageButton keyC;
	ImageButton keyV;
	ImageButton keyB;
	ImageButton keyN;
	ImageButton keyM;
	ImageButton keyDot;
	ImageButton keyComma;
	ImageButton keyNum;
	ImageButton keyShift;
	ImageButton keyDel;
	ImageButton keySpace;
	ImageButton keyEnter;
	Drawable topBgDrawable;
	Drawable closeDrawable;
	Drawable menuDrawable;
	Drawable emojiDrawable;
	Drawable artDrawable;
	Drawable gifDrawable;
	Drawable soundDrawable;
	Drawable searchDrawable;
	Drawable shiftDrawable;
	Drawable delDrawable;
	Drawable spaceDrawable;
	Drawable enterDrawable;
	ImageView spaceIconView;
	ImageView enterIconView;
	ImageView shiftIconView;
	ImageView delIconView;
	ImageButton menuButton;
	ImageButton landscapeButton;
	ImageButton portraitButton;
	ImageButton closeButton;
	ImageButton emojiButton;
	ImageButton artButton;
	ImageButton gifButton;
	ImageButton soundButton;
	ImageButton searchButton;
	ImageButton fontButton;
	ImageButton colorButton;
	ImageButton changeBgColorButton;
	LinearLayout.LayoutParams layoutParams;
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	/**
	 * The preview and the control panel; setLayoutWeights splits the parent's height between them.
	 */
	RelativeLayout keyboardPreviewLayout;
	RelativeLayout buttonLayout;
	TextView percentageText;
	SeekBar transparencySeekBar;
	ImageView keyboardImageView;
	/**
	 * Dialog from the latest showProgress; dismissProgress closes only the dialog this field holds
	 * at that moment.
	 */
	ProgressDialog progressDialog;
	/**
	 * Orientation being edited. It chooses the preview file, the AppConfig flags, the
	 * SetBackgroundTask branch and the crop intent's flg extra. Tasks read it when they run, not
	 * when they were started.
	 */
	boolean isLandscape = false;
	ImageButton clearBgButton;
	ImageButton chooseBgButton;
	AdManager adManager;
	/**
	 * Background index handed to AppConfig.applyPortraitBackground or applyLandscapeBackground;
	 * onCreate ends up taking it from the tmpPos preference.
	 */
	int bgIndex = 0;
	/**
	 * True only when the launch intent carried NotificationFlg true; leaving the screen then
	 * re-arms the daily reminder.
	 */
	boolean fromNotification;
	/**
	 * Receives the top bar background in applyKeyFont.
	 */
	LinearLayout weightLayout;
	/**
	 * Each of these drawables is shared by every key in its group, so one setAlpha call changes
	 * all those keys at once.
	 */
	NinePatchDrawable keyBgDrawable;
	NinePatchDrawable delKeyBgDrawable;
	NinePatchDrawable spaceKeyBgDrawable;
	NinePatchDrawable sideKeyBgDrawable;
	/**
	 * Set only in the external theme branch of onCreate, to the same objects as the four drawables
	 * above.
	 */
	NinePatchDrawable keyDrawableCache;
	NinePatchDrawable delKeyDrawableCache;
	NinePatchDrawable spaceKeyDrawableCache;
	NinePatchDrawable sideKeyDrawableCache;
	/**
	 * Colour chosen in the text colour picker. bindViews seeds it from AppConfig.textColor, and
	 * saveTextColor copies it back.
	 */
	int selectedColor = -1;
	private int initialPickerColor = -1;
	/**
	 * 21 top bar resource ids in three runs of seven: top_bg30 to 36, top_bg20 to 26, then
	 * top_bg10 to 16. The table is indexed by the tmpPos preference, so index 7 gives top_bg20.
	 */
	int[] topBgResIds;

	/**
	 * Fills the top bar table and builds the two background listeners. It touches no views, since
	 * none exist before onCreate.
	 */
	public MPKChoosePhotoActivity() {
		topBgResIds = (new int[]{
				R.drawable.top_bg30, R.drawable.top_bg31, R.drawable.top_bg32, R.drawable.top_bg33, R.drawable.top_bg34, R.drawable.top_bg35, R.drawable.top_bg36,
				R.drawable.top_bg20, R.drawable.top_bg21, R.drawable.top_bg22, R.drawable.top_bg23, R.drawable.top_bg24, R.drawable.top_bg25, R.drawable.top_bg26,
				R.drawable.top_bg10, R.drawable.top_bg11, R.drawable.top_bg12, R.drawable.top_bg13, R.drawable.top_bg14, R.drawable.top_bg15, R.drawable.top_bg16
		});
		choosePhotoClickListener = new View.OnClickListener() {
			public void onClick(View view) {
				showPhotoSourceDialog();
			}
		};
		// Clears the solid colour for the orientation being edited, then runs SetBackgroundTask,
		// which also clears the photo, so both background sources are removed for that
		// orientation.
		clearBgClickListener = new View.OnClickListener() {
			public void onClick(View view) {

				// The portrait and landscape branches differ only in the flag, the preference key
				// and which of the last two updateTheme arguments is 0.
				if (!isLandscape) {
					AppConfig.portraitColorChanged = false;
					prefsEditor.putBoolean("ispotraitbgcolorchange", false);
					MPKMainActivity.instance.database.updateTheme("1", -1, -1, null, null, -1, -1, 0, -1);
				} else {
					AppConfig.landscapeColorChanged = false;
					prefsEditor.putBoolean("islandscapebgcolorchange", false);
					MPKMainActivity.instance.database.updateTheme("1", -1, -1, null, null, -1, -1, -1, 0);
				}

				// With preferApply, the write is queued by apply and the task runs on the thread
				// pool. Otherwise commit writes synchronously and execute uses AsyncTask's default
				// serial executor.
				if (AppConfig.preferApply) {
					prefsEditor.apply();
				} else {
					prefsEditor.commit();
				}
				// This listener does not refresh the preview itself; SetBackgroundTask's
				// onPostExecute does that.
				if (AppConfig.preferApply) {
					(new SetBackgroundTask()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				} else {
					(new SetBackgroundTask()).execute();
				}

				// The branch above has just set one of these four flags to false, so this test
				// always passes and the reminder alarm is cancelled.
				if (!AppConfig.portraitPhotoSet || !AppConfig.landscapePhotoSet || !AppConfig.portraitColorChanged || !AppConfig.landscapeColorChanged) {
					cancelNotification();
				}
			}
		};
		fromNotification = false;
	}

	/**
	 * Text colour picker showing the flower palette in 12 columns with an alpha slider, so the
	 * picked int carries alpha. OK stores the colour through selectedColor and saveTextColor and
	 * re-enables the buttons; cancel only re-enables them.
	 */
	private void showColorPicker(boolean flg, final boolean onKeySet) {
		ColorPickerBuilder.with(this)
				.setTitle("Choose color")
				.setDefaultColor(initialPickerColor)
				.setPalette(ColorPalette.FLOWER)
				.setColumns(12)
				.setOnColorSelectedListener(new ColorSelectListener() {
					@Override
					public void onColorSelected(int col) {

					}
				})
				.setPositiveButton("ok", new ColorPickerOkListener() {
					@Override
					public void onColorPicked(DialogInterface dialog, int col, Integer[] colors) {
						// saveTextColor reads selectedColor, so selectedColor must be assigned
						// first.
						selectedColor = col;
						saveTextColor(onKeySet);
						enableButtons();
						if (colors != null) {
							StringBuilder hexColorValues = null;
							for (Integer color : colors) {
								if (color != null) {
									if (hexColorValues == null) {
										hexColorValues = new StringBuilder("Color List:");
									}
									hexColorValues.append("\r\n" + "#" + Integer.toHexString(color).toUpperCase());
								}
							}
						}
					}
				})
				.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						enableButtons();
					}
				})
				.setShowAlphaSlider(true)
				.setButtonColor(getResources().getColor(android.R.color.holo_blue_bright))
				.build()
				.show();
	}

	/**
	 * Offers camera, gallery or cancel. Buttons stay disabled while the dialog is up, and both a
	 * dismissal and any item choice enable them again. Camera goes through the permission check;
	 * gallery starts a pick with request code 98.
	 */
	private void showPhotoSourceDialog() {
		disableButtons();
		String[] options = new String[]{"Take Photo", "Choose from Library", "Cancel"};
		ListDialogBuilder dialog;
		disableButtons();
		dialog = new ListDialogBuilder(MPKChoosePhotoActivity.this, options);
		dialog.setTitle("Select Photo!")
				.setTitleColor(getResources().getColor(R.color.Dialog_title_bg_color))
				.setPositiveButton("a")
				.setNegativeButton("b")
				.show();
		// The listener is attached after show, so it covers every later dismissal, including those
		// made by the item handler.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				enableButtons();
			}
		});
		dialog.setOnItemClickListener(new ItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				try {
					// Options are matched by their text, so renaming an entry in the array needs
					// the same change here.
					if (options[position].equals("Take Photo")) {
						requestCameraPermission();
						dialog.dismiss();
					} else if (options[position].equals("Choose from Library")) {
						Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
						galleryIntent.setType("image/*");
						// Request code 98 routes the result to PickImageTask in onActivityResult.
						startActivityForResult(galleryIntent, 98);
						dialog.dismiss();
					} else if (options[position].equals("Cancel")) {
						dialog.dismiss();
					}
				} catch (Exception ex) {
					// Any throw, such as no app handling the intent, shows this toast; the buttons
					// are re-enabled either way.
					Toast.makeText(getApplicationContext(), "Not Supported Device", Toast.LENGTH_LONG).show();
				}
				enableButtons();
			}
		});
	}

	/**
	 * Letter keys get the key drawable; dot, comma, enter and num get the side drawable; shift and
	 * delete get the delete drawable; space gets the space drawable. API 16 and later use
	 * setBackground, older versions use setBackgroundDrawable.
	 */
	private void setKeyBackgrounds() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			keyQ.setBackground(keyBgDrawable);
			keyW.setBackground(keyBgDrawable);
			keyE.setBackground(keyBgDrawable);
			keyR.setBackground(keyBgDrawable);
			keyT.setBackground(keyBgDrawable);
			keyY.setBackground(keyBgDrawable);
			keyU.setBackground(keyBgDrawable);
			keyI.setBackground(keyBgDrawable);
			keyO.setBackground(keyBgDrawable);
			keyP.setBackground(keyBgDrawable);
			keyA.setBackground(keyBgDrawable);
			keyS.setBackground(keyBgDrawable);
			keyD.setBackground(keyBgDrawable);
			keyF.setBackground(keyBgDrawable);
			keyG.setBackground(keyBgDrawable);
			keyH.setBackground(keyBgDrawable);
			keyJ.setBackground(keyBgDrawable);
			keyK.setBackground(keyBgDrawable);
			keyL.setBackground(keyBgDrawable);
			keyZ.setBackground(keyBgDrawable);
			keyX.setBackground(keyBgDrawable);
			keyC.setBackground(keyBgDrawable);
			keyV.setBackground(keyBgDrawable);
			keyB.setBackground(keyBgDrawable);
			keyN.setBackground(keyBgDrawable);
			keyM.setBackground(keyBgDrawable);
			keyDot.setBackground(sideKeyBgDrawable);
			keyComma.setBackground(sideKeyBgDrawable);
			keyShift.setBackground(delKeyBgDrawable);
			keyDel.setBackground(delKeyBgDrawable);
			keySpace.setBackground(spaceKeyBgDrawable);
			keyEnter.setBackground(sideKeyBgDrawable);
			keyNum.setBackground(sideKeyBgDrawable);
		} else {
			keyQ.setBackgroundDrawable(keyBgDrawable);
			keyW.setBackgroundDrawable(keyBgDrawable);
			keyE.setBackgroundDrawable(keyBgDrawable);
			keyR.setBackgroundDrawable(keyBgDrawable);
			keyT.setBackgroundDrawable(keyBgDrawable);
			keyY.setBackgroundDrawable(keyBgDrawable);
			keyU.setBackgroundDrawable(keyBgDrawable);
			keyI.setBackgroundDrawable(keyBgDrawable);
			keyO.setBackgroundDrawable(keyBgDrawable);
			keyP.setBackgroundDrawable(keyBgDrawable);
			keyA.setBackgroundDrawable(keyBgDrawable);
			keyS.setBackgroundDrawable(keyBgDrawable);
			keyD.setBackgroundDrawable(keyBgDrawable);
			keyF.setBackgroundDrawable(keyBgDrawable);
			keyG.setBackgroundDrawable(keyBgDrawable);
			keyH.setBackgroundDrawable(keyBgDrawable);
			keyJ.setBackgroundDrawable(keyBgDrawable);
			keyK.setBackgroundDrawable(keyBgDrawable);
			keyL.setBackgroundDrawable(keyBgDrawable);
			keyZ.setBackgroundDrawable(keyBgDrawable);
			keyX.setBackgroundDrawable(keyBgDrawable);
			keyC.setBackgroundDrawable(keyBgDrawable);
			keyV.setBackgroundDrawable(keyBgDrawable);
			keyB.setBackgroundDrawable(keyBgDrawable);
			keyN.setBackgroundDrawable(keyBgDrawable);
			keyM.setBackgroundDrawable(keyBgDrawable);
			keyDot.setBackgroundDrawable(sideKeyBgDrawable);
			keyComma.setBackgroundDrawable(sideKeyBgDrawable);
			keyShift.setBackgroundDrawable(delKeyBgDrawable);
			keyDel.setBackgroundDrawable(delKeyBgDrawable);
			keySpace.setBackgroundDrawable(spaceKeyBgDrawable);
			keyEnter.setBackgroundDrawable(sideKeyBgDrawable);
			keyNum.setBackgroundDrawable(sideKeyBgDrawable);
		}
	}

	/**
	 * Removes every key background. Callers follow it with setKeyBackgrounds, so each key drops
	 * the shared drawables and takes them again after their alpha or the theme has changed.
	 */
	private void clearKeyBackgrounds() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			keyQ.setBackground(null);
			keyW.setBackground(null);
			keyE.setBackground(null);
			keyR.setBackground(null);
			keyT.setBackground(null);
			keyY.setBackground(null);
			keyU.setBackground(null);
			keyI.setBackground(null);
			keyO.setBackground(null);
			keyP.setBackground(null);
			keyA.setBackground(null);
			keyS.setBackground(null);
			keyD.setBackground(null);
			keyF.setBackground(null);
			keyG.setBackground(null);
			keyH.setBackground(null);
			keyJ.setBackground(null);
			keyK.setBackground(null);
			keyL.setBackground(null);
			keyZ.setBackground(null);
			keyX.setBackground(null);
			keyC.setBackground(null);
			keyV.setBackground(null);
			keyB.setBackground(null);
			keyN.setBackground(null);
			keyM.setBackground(null);
			keyDot.setBackground(null);
			keyComma.setBackground(null);
			keyShift.setBackground(null);
			keyDel.setBackground(null);
			keySpace.setBackground(null);
			keyEnter.setBackground(null);
			keyNum.setBackground(null);
		} else {
			keyQ.setBackgroundDrawable(null);
			keyW.setBackgroundDrawable(null);
			keyE.setBackgroundDrawable(null);
			keyR.setBackgroundDrawable(null);
			keyT.setBackgroundDrawable(null);
			keyY.setBackgroundDrawable(null);
			keyU.setBackgroundDrawable(null);
			keyI.setBackgroundDrawable(null);
			keyO.setBackgroundDrawable(null);
			keyP.setBackgroundDrawable(null);
			keyA.setBackgroundDrawable(null);
			keyS.setBackgroundDrawable(null);
			keyD.setBackgroundDrawable(null);
			keyF.setBackgroundDrawable(null);
			keyG.setBackgroundDrawable(null);
			keyH.setBackgroundDrawable(null);
			keyJ.setBackgroundDrawable(null);
			keyK.setBackgroundDrawable(null);
			keyL.setBackgroundDrawable(null);
			keyZ.setBackgroundDrawable(null);
			keyX.setBackgroundDrawable(null);
			keyC.setBackgroundDrawable(null);
			keyV.setBackgroundDrawable(null);
			keyB.setBackgroundDrawable(null);
			keyN.setBackgroundDrawable(null);
			keyM.setBackgroundDrawable(null);
			keyDot.setBackgroundDrawable(null);
			keyComma.setBackgroundDrawable(null);
			keyShift.setBackgroundDrawable(null);
			keyDel.setBackgroundDrawable(null);
			keySpace.setBackgroundDrawable(null);
			keyEnter.setBackgroundDrawable(null);
			keyNum.setBackgroundDrawable(null);
		}
	}

	/**
	 * Both heights are 0, so the weights alone split the space: 4.5 to 5
	 * in portrait and 4.0 to 5 in landscape, with the preview getting the smaller share. This also
	 * sets isLandscape and reloads the preview, so callers get the image for the new orientation.
	 */
	private void setLayoutWeights(boolean landscape) {
		if (!landscape) {
			layoutParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					0);
			// The 10 dp side margins apply only to the preview. With weights of 4.5 and 5, the
			// preview gets 4.5/9.5 of the height, about 47%.
			layoutParams.leftMargin = AppConfig2.dpToPixels(getApplicationContext(), 10);
			layoutParams.rightMargin = AppConfig2.dpToPixels(getApplicationContext(), 10);
			layoutParams.weight = 4.5f;
			keyboardPreviewLayout.setLayoutParams(layoutParams);
			layoutParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					0);
			layoutParams.weight = 5f;
			buttonLayout.setLayoutParams(layoutParams);
			isLandscape = false;
		} else {
			layoutParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					0);
			layoutParams.leftMargin = AppConfig2.dpToPixels(getApplicationContext(), 10);
			layoutParams.rightMargin = AppConfig2.dpToPixels(getApplicationContext(), 10);
			// In landscape the preview gets 4.0/9 of the height, about 44%.
			layoutParams.weight = 4.0f;
			keyboardPreviewLayout.setLayoutParams(layoutParams);
			layoutParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					0);
			layoutParams.weight = 5f;
			buttonLayout.setLayoutParams(layoutParams);
			isLandscape = true;
		}
		loadPreviewImage();
	}

	/**
	 * TotalClick counts finished refreshes. When it is a multiple of ClickCount (default 2), an ad
	 * is loaded and scheduled, so with the defaults counts 0, 2 and 4 trigger and 1 and 3 don't. A
	 * ClickCount of 0 throws ArithmeticException, which dismissProgress's catch absorbs.
	 */
	private void countClickAndMaybeShowAd() {
		// The test runs before the increment, so the very first refresh, at count 0, triggers.
		if (prefs.getInt("TotalClick", 0) % prefs.getInt("ClickCount", 2) == 0) {
			loadChatAd();
			toggleChatAd();
		}
		prefsEditor.putInt("TotalClick", prefs.getInt("TotalClick", 0) + 1);
		prefsEditor.commit();
		prefsEditor.apply();
	}

	/**
	 * Shows a non-cancellable dialog and disables the seven controls; dismissProgress undoes both.
	 * Each call replaces the progressDialog field.
	 */
	private void showProgress() {
		progressDialog = new ProgressDialog(this, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
		progressDialog.setMessage("Please Wait...");
		progressDialog.setCancelable(false);
		progressDialog.show();
		disableButtons();
	}

	/**
	 * Binds the preview keys, labels, icons and seek bar, and wires the transparency listener.
	 * percentageText must be bound before this runs, as onCreate does, because the label is set
	 * here.
	 */
	@SuppressWarnings("ConstantConditions")
	private void bindViews() {
		selectedColor = AppConfig.textColor;
		keyQ = (ImageButton) findViewById(R.id.buttonq);
		keyW = (ImageButton) findViewById(R.id.buttonw);
		keyE = (ImageButton) findViewById(R.id.buttone);
		keyR = (ImageButton) findViewById(R.id.buttonr);
		keyT = (ImageButton) findViewById(R.id.buttont);
		keyY = (ImageButton) findViewById(R.id.buttony);
		keyU = (ImageButton) findViewById(R.id.buttonu);
		keyI = (ImageButton) findViewById(R.id.buttoni);
		keyO = (ImageButton) findViewById(R.id.buttono);
		keyP = (ImageButton) findViewById(R.id.buttonp);
		keyA = (ImageButton) findViewById(R.id.buttona);
		keyS = (ImageButton) findViewById(R.id.buttons);
		keyD = (ImageButton) findViewById(R.id.buttond);
		keyF = (ImageButton) findViewById(R.id.buttonf);
		keyG = (ImageButton) findViewById(R.id.buttong);
		keyH = (ImageButton) findViewById(R.id.buttonh);
		keyJ = (ImageButton) findViewById(R.id.buttonj);
		keyK = (ImageButton) findViewById(R.id.buttonk);
		keyL = (ImageButton) findViewById(R.id.buttonl);
		keyZ = (ImageButton) findViewById(R.id.buttonz);
		keyX = (ImageButton) findViewById(R.id.buttonx);
		keyC = (ImageButton) findViewById(R.id.buttonc);
		keyV = (ImageButton) findViewById(R.id.buttonv);
		keyB = (ImageButton) findViewById(R.id.buttonb);
		keyN = (ImageButton) findViewById(R.id.buttonn);
		keyM = (ImageButton) findViewById(R.id.buttonm);
		keyDot = (ImageButton) findViewById(R.id.buttondot);
		keyComma = (ImageButton) findViewById(R.id.buttoncomma);
		keyShift = (ImageButton) findViewById(R.id.buttonshift);
		keyDel = (ImageButton) findViewById(R.id.buttonDel);
		keyEnter = (ImageButton) findViewById(R.id.buttonENter);
		keyNum = (ImageButton) findViewById(R.id.buttonnum);
		menuButton = (ImageButton) findViewById(R.id.MenuButton);
		closeButton = (ImageButton) findViewById(R.id.closeButton);
		emojiButton = (ImageButton) findViewById(R.id.emojiButton);
		artButton = (ImageButton) findViewById(R.id.artButton);
		gifButton = (ImageButton) findViewById(R.id.gifButton);
		soundButton = (ImageButton) findViewById(R.id.soundButton);
		searchButton = (ImageButton) findViewById(R.id.searchButton);
		keySpace = (ImageButton) findViewById(R.id.buttonSpace1);
		keyLabelQ = (TextView) findViewById(R.id.textViewq);
		keyLabelW = (TextView) findViewById(R.id.textVieww);
		keyLabelE = (TextView) findViewById(R.id.textViewe);
		keyLabelR = (TextView) findViewById(R.id.textViewr);
		keyLabelT = (TextView) findViewById(R.id.textViewt);
		keyLabelY = (TextView) findViewById(R.id.textViewy);
		keyLabelU = (TextView) findViewById(R.id.textViewu);
		keyLabelI = (TextView) findViewById(R.id.textViewi);
		keyLabelO = (TextView) findViewById(R.id.textViewo);
		keyLabelP = (TextView) findViewById(R.id.textViewp);
		keyLabelA = (TextView) findViewById(R.id.textViewa);
		keyLabelS = (TextView) findViewById(R.id.textViews);
		keyLabelD = (TextView) findViewById(R.id.textViewd);
		keyLabelF = (TextView) findViewById(R.id.textViewf);
		keyLabelG = (TextView) findViewById(R.id.textViewg);
		keyLabelH = (TextView) findViewById(R.id.textViewh);
		keyLabelJ = (TextView) findViewById(R.id.textViewj);
		keyLabelK = (TextView) findViewById(R.id.textViewk);
		keyLabelL = (TextView) findViewById(R.id.textViewl);
		keyLabelZ = (TextView) findViewById(R.id.textViewz);
		keyLabelX = (TextView) findViewById(R.id.textViewx);
		keyLabelC = (TextView) findViewById(R.id.textViewc);
		keyLabelV = (TextView) findViewById(R.id.textViewv);
		keyLabelB = (TextView) findViewById(R.id.textViewb);
		keyLabelN = (TextView) findViewById(R.id.textViewn);
		keyLabelM = (TextView) findViewById(R.id.textViewm);
		keyLabelDot = (TextView) findViewById(R.id.textViewdot);
		keyLabelComma = (TextView) findViewById(R.id.textViewcomma);
		keyLabelNum = (TextView) findViewById(R.id.textViewnum);
		delIconView = (ImageView) findViewById(R.id.delIcon);
		shiftIconView = (ImageView) findViewById(R.id.shiftIcon);
		spaceIconView = (ImageView) findViewById(R.id.spaceIcon);
		enterIconView = (ImageView) findViewById(R.id.enterIcon);
		transparencySeekBar = (SeekBar) findViewById(R.id.setTranparentKeySeekBar);
		// Progress is an alpha on the 0 to 255 scale, shown as a whole percent: 128 gives
		// 12800/255 = 50%.
		int percent = AppConfig.keyTransparency * 100 / 255;
		percentageText.setText(percent + "%");
		transparencySeekBar.setProgress(AppConfig.keyTransparency);
		transparencySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			// Updates transparency only in AppConfig while dragging; nothing is redrawn or saved
			// until the touch ends.
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				AppConfig.keyTransparency = progress;
				progress = AppConfig.keyTransparency * 100 / 255;
				percentageText.setText(progress + "%");
				// The top bar alpha follows the key alpha. Above 127 it is 255; from 41 to 127 it
				// is doubled, so 100 gives 200; at 40 or below it keeps its previous value.
				if (AppConfig.keyTransparency <= 127) {
					if (AppConfig.keyTransparency > 40) {
						AppConfig.topTransparency = AppConfig.keyTransparency * 2;
					}
				} else {
					AppConfig.topTransparency = 255;
				}
			}

			// Redraws the keys at once and again after 2 s under the progress dialog, then saves
			// both alphas under transparentTopbg and KeyTrans.
			public void onStopTrackingTouch(SeekBar seekBar) {
				applyKeyFont();
				clearKeyBackgrounds();
				setKeyBackgrounds();
				showProgress();
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						applyKeyFont();
						clearKeyBackgrounds();
						setKeyBackgrounds();
					}
				}, 2000);

				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						dismissProgress();
					}
				}, 3000);
				prefsEditor.putInt("transparentTopbg", AppConfig.topTransparency);
				prefsEditor.putInt("KeyTrans", AppConfig.keyTransparency);
				if (AppConfig.preferApply) {
					prefsEditor.apply();
				} else {
					prefsEditor.commit();
				}
			}
		});
	}

	/**
	 * Reads the EXIF orientation of file and rotates bitmap by 90, 180 or 270 degrees; other
	 * values, mirrored ones included, leave it unrotated. Returns a mutable ARGB_8888 copy, or
	 * null if the EXIF data can't be read. A null bitmap throws NullPointerException instead,
	 * which the callers' catch blocks absorb.
	 */
	public static Bitmap rotateBitmap(File file, Bitmap bitmap) {
		try {
			int rotateAngle = 0;
			ExifInterface exif = new ExifInterface(file.getAbsolutePath());
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					rotateAngle = 90;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					rotateAngle = 180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					rotateAngle = 270;
					break;
			}
			if (rotateAngle != 0) {
				int w = bitmap.getWidth();
				int h = bitmap.getHeight();
				Matrix mtx = new Matrix();
				mtx.preRotate(rotateAngle);
				// Rotating through the matrix swaps width and height for 90 and 270 degrees; for
				// example, 4000x3000 becomes 3000x4000.
				bitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, mtx, false);
			}
		} catch (IOException exception) {
			return null;
		}
		return bitmap.copy(Bitmap.Config.ARGB_8888, true);
	}

	/**
	 * Ignores any result other than RESULT_OK. Codes 98 (gallery) and 99 (camera) prepare
	 * tempPhotoFile on a background task and open MPKCropActivity with request 7. Code 100 (font
	 * screen) only redraws. Every other code, 7 included, reloads the preview image and the
	 * background buttons and then redraws.
	 */
	@Override
	protected void onActivityResult(final int requestCode, int resultCode, Intent resultIntent) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case 98:
					// Resolves the picked Uri to a file path, trying
					// AppConfig.getPathFromUriFallback when the first resolver throws. It then
					// writes a downscaled, rotated JPEG of the picture to tempPhotoFile.
					class PickImageTask extends AsyncTask<Void, Void, Void> {
						ProgressDialog progressDialog;

						@Override
						protected void onPreExecute() {
							progressDialog = new ProgressDialog(MPKChoosePhotoActivity.this, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
							progressDialog.setMessage("Please Wait");
							progressDialog.show();
							super.onPreExecute();
						}

						@Override
						protected Void doInBackground(Void... voids) {
							Uri selectedImageUri = resultIntent.getData();
							String picturePath = null;
							try {
								picturePath = AppConfig.getPathFromUri(getApplicationContext(), selectedImageUri);
							} catch (Exception ignored) {
								try {
									picturePath = AppConfig.getPathFromUriFallback(getApplicationContext(), selectedImageUri);
								} catch (Exception ex) {
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											Toast.makeText(getApplicationContext(), "Load Image failed. Try again", Toast.LENGTH_LONG).show();
										}
									});
								}
							}
							// A failure anywhere in this block, including a null path, is
							// swallowed, and onPostExecute still opens the crop screen.
							try {
								BitmapFactory.Options ops = new BitmapFactory.Options();
								// The first pass with inJustDecodeBounds reads only the image size
								// into ops, without allocating pixels. calculateInSampleSize then
								// picks the sample size for the screen width and the screen height
								// less 100 px, and the second pass decodes at that size.
								ops.inJustDecodeBounds = true;
								Bitmap bm = BitmapFactory.decodeFile(picturePath, ops);
								ops.inSampleSize = AppConfig.calculateInSampleSize(ops, AppConfig.screenWidth, (AppConfig.screenHeight - 100));
								ops.inJustDecodeBounds = false;
								bm = BitmapFactory.decodeFile(picturePath, ops);
								bm = rotateBitmap(new File(picturePath), bm);
								FileOutputStream out = new FileOutputStream(tempPhotoFile);
								// Quality 100 is the least lossy JPEG setting.
								bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
								out.flush();
								out.close();
							} catch (Exception ignored) {
							}
							return null;
						}

						@Override
						protected void onPostExecute(Void aVoid) {
							progressDialog.dismiss();
							Intent cropIntent = new Intent(MPKChoosePhotoActivity.this, MPKCropActivity.class);
							// flg tells the crop screen which orientation is being edited; its
							// value is read when the task finishes.
							cropIntent.putExtra("flg", isLandscape);
							startActivityForResult(cropIntent, 7);
							super.onPostExecute(aVoid);
						}

					}
					if (AppConfig.preferApply) {
						(new PickImageTask()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					} else {
						(new PickImageTask()).execute();
					}
					break;
				case 99:
					// The camera wrote its full-size picture to tempPhotoFile through
					// EXTRA_OUTPUT. This task decodes it downscaled, applies the EXIF rotation and
					// overwrites the same file with the smaller upright copy.
					class CaptureImageTask extends AsyncTask<Void, Void, Void> {
						ProgressDialog progressDialog;

						@Override
						protected void onPreExecute() {
							progressDialog = new ProgressDialog(MPKChoosePhotoActivity.this, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
							progressDialog.setMessage("Please Wait");
							progressDialog.show();
							super.onPreExecute();
						}

						@Override
						protected Void doInBackground(Void... voids) {
							try {
								BitmapFactory.Options ops = new BitmapFactory.Options();
								ops.inJustDecodeBounds = true;
								Bitmap bm = BitmapFactory.decodeFile(tempPhotoFile.getAbsolutePath(), ops);
								ops.inSampleSize = AppConfig.calculateInSampleSize(ops, AppConfig.screenWidth, (AppConfig.screenHeight - 100));
								ops.inJustDecodeBounds = false;
								bm = BitmapFactory.decodeFile(tempPhotoFile.getAbsolutePath(), ops);
								bm = rotateBitmap(tempPhotoFile, bm);
								// The file is opened for writing only after decoding is done,
								// because opening it truncates the source.
								FileOutputStream out = new FileOutputStream(tempPhotoFile);
								bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
								out.flush();
								out.close();
							} catch (Exception ex) {
								ex.printStackTrace();
							}
							return null;
						}

						@Override
						protected void onPostExecute(Void aVoid) {
							progressDialog.dismiss();
							Intent cropIntent = new Intent(MPKChoosePhotoActivity.this, MPKCropActivity.class);
							cropIntent.putExtra("flg", isLandscape);
							startActivityForResult(cropIntent, 7);
						}

					}
					if (AppConfig.preferApply) {
						(new CaptureImageTask()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					} else {
						(new CaptureImageTask()).execute();
					}
					break;
				// Back from the font screen, only a redraw is needed, since applyKeyFont reads the
				// font from AppConfig.fontIndex.
				case 100:

					try {

						showProgress();
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								clearKeyBackgrounds();
								setKeyBackgrounds();
								applyKeyFont();
							}
						}, 2000);

						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								dismissProgress();
							}
						}, 3000);

					} catch (Exception ex) {

					}

					break;
				// Reached for the crop result (7) and any other OK result. The background buttons
				// follow the same rule as in onCreate, for the current orientation.
				default:
					try {
						if (!isLandscape) {
							keyboardImageView.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() + "/keyboard_image.png"));
						} else {
							keyboardImageView.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() + "/keyboard_image_land.png"));
						}
						if (!isLandscape) {
							if (!AppConfig.portraitPhotoSet) {
								if (AppConfig.portraitColorChanged) {
									clearBgButton.setVisibility(View.VISIBLE);
								} else {
									clearBgButton.setVisibility(View.GONE);
								}
								chooseBgButton.setVisibility(View.VISIBLE);
								changeBgButton.setVisibility(View.GONE);
							} else {
								clearBgButton.setVisibility(View.VISIBLE);
								if (!AppConfig.portraitColorChanged) {
									chooseBgButton.setVisibility(View.GONE);
									changeBgButton.setVisibility(View.VISIBLE);
								} else {
									chooseBgButton.setVisibility(View.VISIBLE);
									changeBgButton.setVisibility(View.GONE);
								}
							}
						} else {
							if (!AppConfig.landscapePhotoSet) {
								if (AppConfig.landscapeColorChanged) {
									clearBgButton.setVisibility(View.VISIBLE);
								} else {
									clearBgButton.setVisibility(View.GONE);
								}
								chooseBgButton.setVisibility(View.VISIBLE);
								changeBgButton.setVisibility(View.GONE);
							} else {
								clearBgButton.setVisibility(View.VISIBLE);
								if (!AppConfig.landscapeColorChanged) {
									chooseBgButton.setVisibility(View.GONE);
									changeBgButton.setVisibility(View.VISIBLE);
								} else {
									chooseBgButton.setVisibility(View.VISIBLE);
									changeBgButton.setVisibility(View.GONE);
								}
							}
						}
						showProgress();
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								clearKeyBackgrounds();
								setKeyBackgrounds();
								applyKeyFont();
							}
						}, 2000);
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								dismissProgress();
							}
						}, 3000);
					} catch (Exception ignored) {
					}
			}
		}
	}

	/**
	 * Always returns RESULT_OK. When the screen was opened from the reminder notification, it
	 * re-arms the daily reminder and opens MPKStartActivity before finishing. onDestroy runs the
	 * same rescheduling, and cancelling first leaves a single alarm.
	 */
	@Override
	public void onBackPressed() {
		setResult(RESULT_OK);
		if (fromNotification) {
			prefsEditor.putBoolean("fiveMinNoti", false);
			Intent alarmIntent = new Intent(getApplicationContext(), MPKShowNotification.class);
			// On API 31 and later a PendingIntent needs an explicit mutability flag, so
			// FLAG_IMMUTABLE is used there in place of FLAG_CANCEL_CURRENT.
			int flags = (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) ?
					PendingIntent.FLAG_IMMUTABLE :
					PendingIntent.FLAG_CANCEL_CURRENT;
			PendingIntent recurringAlarm = PendingIntent.getService(getApplicationContext(), 0, alarmIntent, flags);
			AlarmManager alarms = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
			// Cancel matches on the same service Intent and request code 0, so any earlier alarm
			// for this reminder is removed before the new one is set.
			alarms.cancel(recurringAlarm);
			Calendar updateTime = Calendar.getInstance();
			// The day comes from now plus notificationDelay; hour and minute are then overwritten,
			// and the second MINUTE set wins, so notificationFinalMinute decides the minute.
			// Example: at 14:20 with a delay under 10 h, hour 9 and final minute 30, this gives
			// 09:30 today, which is already past, so AlarmManager fires it at once and then daily.
			updateTime.setTimeInMillis(System.currentTimeMillis() +
					(AppConfig.notificationDelay));
			// CurrentMiliSeconds records when the reminder was re-armed; it is committed here
			// together with fiveMinNoti false.
			prefsEditor.putLong("CurrentMiliSeconds", System.currentTimeMillis());
			prefsEditor.commit();
			updateTime.set(Calendar.HOUR_OF_DAY, AppConfig.notificationHour);
			updateTime.set(Calendar.MINUTE, AppConfig.notificationMinute);
			updateTime.set(Calendar.MINUTE, AppConfig.notificationFinalMinute);
			alarms.setRepeating(AlarmManager.RTC_WAKEUP, updateTime.getTimeInMillis(),
					AlarmManager.INTERVAL_DAY, recurringAlarm);
			startActivity(new Intent(getApplicationContext(), MPKStartActivity.class));
		}
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {


		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.sactivity_choose_photo);
		// The photo decode scales to the screen; the reminder can open this screen before home has run.
		AppConfig.screenWidth = getResources().getDisplayMetrics().widthPixels;
		AppConfig.screenHeight = getResources().getDisplayMetrics().heightPixels;
		try {
			// Without extras, getExtras returns null; the resulting throw is swallowed and
			// fromNotification stays false.
			fromNotification = getIntent().getExtras().getBoolean("NotificationFlg");
		} catch (Exception ignored) {
		}
		String state = Environment.getExternalStorageState();
		prefs = getSharedPreferences(AppConfig.prefsName, MODE_PRIVATE);
		prefsEditor = prefs.edit();
		adManager = new AdManager(getApplicationContext());
		loadBannerAd((RelativeLayout) findViewById(R.id.ad_container));
		// Public DCIM is used only while external storage is mounted; otherwise the file lives in
		// private app storage.
		if (android.os.Environment.MEDIA_MOUNTED.equals(state)) {
			tempPhotoFile = new File(
					Environment
							.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
					"temp_photo.jpeg");
		} else {
			tempPhotoFile = new File(getFilesDir(), "temp_photo.jpeg");
		}
		// The fonts folder is created first so that list returns an array instead of null, which
		// Arrays.asList could not take.
		File destinationPath = (new File(getFilesDir().getAbsolutePath() + "/fontFiles"));
		if (!destinationPath.exists())
			destinationPath.mkdirs();
		String[] fontFiles = destinationPath.list();
		fontFileNames = new ArrayList<>(Arrays.asList(fontFiles));
		chooseBgButton = (ImageButton) findViewById(R.id.btnChooseBg);
		changeBgButton = (ImageButton) findViewById(R.id.btnChangeBg);
		clearBgButton = (ImageButton) findViewById(R.id.btnClearBg);
		keyboardPreviewLayout = (RelativeLayout) findViewById(R.id.keyboardPreview);
		buttonLayout = (RelativeLayout) findViewById(R.id.buttonLayout);
		percentageText = (TextView) findViewById(R.id.percentage);
		weightLayout = (LinearLayout) findViewById(R.id.relativeChangeWight);
		fontButton = (ImageButton) findViewById(R.id.buttonFont);
		colorButton = (ImageButton) findViewById(R.id.buttonColor);
		changeBgColorButton = (ImageButton) findViewById(R.id.buttonchangeBgColor);
		// The clear button is shown as soon as the background colour picker opens, before any
		// colour is chosen.
		changeBgColorButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showBgColorPicker();
				clearBgButton.setVisibility(View.VISIBLE);
			}
		});
		fontButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent fontIntent = new Intent(getApplicationContext(), MPKFontSetActivity.class);
				fontIntent.putExtra("fontflg", false);
				// Request 100 brings the result back to the font branch of onActivityResult, which
				// only redraws.
				startActivityForResult(fontIntent, 100);
			}
		});
		colorButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showColorPicker(false, true);
			}
		});
		// bindViews needs percentageText, bound above, and must run before any redraw, because
		// applyKeyFont uses the views it binds.
		bindViews();

		chooseBgButton.setOnClickListener(choosePhotoClickListener);
		clearBgButton.setOnClickListener(clearBgClickListener);
		changeBgButton.setOnClickListener(choosePhotoClickListener);

		// Button rule for portrait, the starting orientation. With no photo, choose shows and
		// change hides, and clear shows only if a colour is set. With a photo, clear shows, and
		// change replaces choose unless a colour is also set. onActivityResult, SetBackgroundTask
		// and the orientation buttons apply the same rule.
		if (!AppConfig.portraitPhotoSet) {
			if (AppConfig.portraitColorChanged) {
				clearBgButton.setVisibility(View.VISIBLE);
			} else {
				clearBgButton.setVisibility(View.GONE);
			}
			chooseBgButton.setVisibility(View.VISIBLE);
			changeBgButton.setVisibility(View.GONE);
		} else {
			clearBgButton.setVisibility(View.VISIBLE);
			if (!AppConfig.portraitColorChanged) {
				chooseBgButton.setVisibility(View.GONE);
				changeBgButton.setVisibility(View.VISIBLE);
			} else {
				chooseBgButton.setVisibility(View.VISIBLE);
				changeBgButton.setVisibility(View.GONE);
			}
		}
		// The preview view must be bound before loadPreviewImage, which starts in portrait because
		// isLandscape is still false.
		keyboardImageView = (ImageView) findViewById(R.id.iv_image);
		loadPreviewImage();
		try {
			int themeNo = prefs.getInt("theme_no", 0);
			String code = "" + (prefs.getInt("folderPosition", 0) + 1) + themeNo;
			int themeCode = Integer.parseInt(code);
			if (themeCode < 17) {
				bgIndex = themeCode - 10;
			} else if (themeCode < 30) {
				bgIndex = themeCode - 13;
			} else if (themeCode < 40) {
				bgIndex = themeCode - 16;
			}
		} catch (Exception ex) {
			bgIndex = 0;
		}
		// The tmpPos preference decides bgIndex and, below, which built-in key and top bar
		// drawables are used.
		bgIndex = prefs.getInt("tmpPos", 0);
		// Built-in themes take their drawables from MPKSimpleIME's arrays and topBgResIds at index
		// tmpPos, so tmpPos must be in range for all of them; for topBgResIds that is 0 to 20. The
		// casts require nine-patch resources.
		if (!AppConfig.isEvdaLix) {
			keyBgDrawable = (NinePatchDrawable) getResources().getDrawable(MPKSimpleIME.keyBackgrounds[prefs.getInt("tmpPos", 0)]);
			delKeyBgDrawable = (NinePatchDrawable) getResources().getDrawable(MPKSimpleIME.deleteKeyBackgrounds[prefs.getInt("tmpPos", 0)]);
			sideKeyBgDrawable = (NinePatchDrawable) getResources().getDrawable(MPKSimpleIME.sideKeyBackgrounds[prefs.getInt("tmpPos", 0)]);
			spaceKeyBgDrawable = (NinePatchDrawable) getResources().getDrawable(MPKSimpleIME.spaceKeyBackgrounds[prefs.getInt("tmpPos", 0)]);
			topBgDrawable = getResources().getDrawable(topBgResIds[prefs.getInt("tmpPos", 0)]);
		} else {
			try {
				String themePack = AppConfig.onlineSelectedPackageName;
				int themeIndex = AppConfig.onlineSelectedThemeNo;
				// External theme: each drawable is looked up by name plus theme number inside
				// another installed package's resources; for theme 4, that name is key_unpresed4.
				Resources resources = getPackageManager().getResourcesForApplication("" + themePack);
				topBgDrawable = resources.getDrawable(resources.getIdentifier("top_bg" + themeIndex, "drawable", themePack));
				keyBgDrawable = (NinePatchDrawable) resources.getDrawable(resources.getIdentifier("key_unpresed" + themeIndex, "drawable", "" + themePack));
				keyDrawableCache = keyBgDrawable;
				// getIdentifier returns 0 for a missing name, and getDrawable(0) throws. So a
				// theme without its own delete, side or space key drawable falls back to its plain
				// key drawable.
				try {
					delKeyBgDrawable = (NinePatchDrawable) resources.getDrawable(resources.getIdentifier("delkey_unpresed" + themeIndex, "drawable", "" + themePack));
				} catch (Exception ex) {
					delKeyBgDrawable = (NinePatchDrawable) resources.getDrawable(resources.getIdentifier("key_unpresed" + themeIndex, "drawable", "" + themePack));
				}
				delKeyDrawableCache = delKeyBgDrawable;
				try {
					sideKeyBgDrawable = (NinePatchDrawable) resources.getDrawable(resources.getIdentifier("sidekey_unpresed" + themeIndex, "drawable", "" + themePack));
				} catch (Exception ex) {
					sideKeyBgDrawable = (NinePatchDrawable) resources.getDrawable(resources.getIdentifier("key_unpresed" + themeIndex, "drawable", "" + themePack));
				}
				sideKeyDrawableCache = sideKeyBgDrawable;
				try {
					spaceKeyBgDrawable = (NinePatchDrawable) resources.getDrawable(resources.getIdentifier("spacekey_unpresed" + themeIndex, "drawable", "" + themePack));
				} catch (Exception ex) {
					spaceKeyBgDrawable = (NinePatchDrawable) resources.getDrawable(resources.getIdentifier("key_unpresed" + themeIndex, "drawable", "" + themePack));
				}
				spaceKeyDrawableCache = spaceKeyBgDrawable;
			} catch (Exception ignored) {

			}
		}
		portraitButton = (ImageButton) findViewById(R.id.potraitButton);
		landscapeButton = (ImageButton) findViewById(R.id.landscapeButton);

		// Sets the layout and preview first, then applies the button rule for portrait, then
		// redraws under the dialog. The delayed runnables set isLandscape again when they run, 2 s
		// and 3 s later.
		portraitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				isLandscape = false;
				setLayoutWeights(false);
				portraitButton.setBackgroundResource(R.drawable.port_presed);
				landscapeButton.setBackgroundResource(R.drawable.landscape_unpresed);
				portraitButton.setClickable(false);
				landscapeButton.setClickable(true);
				if (!AppConfig.portraitPhotoSet) {
					if (AppConfig.portraitColorChanged) {
						clearBgButton.setVisibility(View.VISIBLE);
					} else {
						clearBgButton.setVisibility(View.GONE);
					}
					chooseBgButton.setVisibility(View.VISIBLE);
					changeBgButton.setVisibility(View.GONE);
				} else {
					clearBgButton.setVisibility(View.VISIBLE);
					if (!AppConfig.portraitColorChanged) {
						chooseBgButton.setVisibility(View.GONE);
						changeBgButton.setVisibility(View.VISIBLE);
					} else {
						chooseBgButton.setVisibility(View.VISIBLE);
						changeBgButton.setVisibility(View.GONE);
					}
				}
				showProgress();
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						applyKeyFont();
						clearKeyBackgrounds();
						setKeyBackgrounds();
						isLandscape = false;
					}
				}, 2000);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						dismissProgress();
						isLandscape = false;
					}
				}, 3000);
				isLandscape = false;
			}

		});
		// Mirror of the portrait handler, using the landscape flags.
		landscapeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				isLandscape = true;
				setLayoutWeights(true);
				portraitButton.setBackgroundResource(R.drawable.port_unpresed);
				landscapeButton.setBackgroundResource(R.drawable.landscape_presed);
				portraitButton.setClickable(true);
				landscapeButton.setClickable(false);
				if (!AppConfig.landscapePhotoSet) {
					if (AppConfig.landscapeColorChanged) {
						clearBgButton.setVisibility(View.VISIBLE);
					} else {
						clearBgButton.setVisibility(View.GONE);
					}
					chooseBgButton.setVisibility(View.VISIBLE);
					changeBgButton.setVisibility(View.GONE);
				} else {
					clearBgButton.setVisibility(View.VISIBLE);
					if (!AppConfig.landscapeColorChanged) {
						chooseBgButton.setVisibility(View.GONE);
						changeBgButton.setVisibility(View.VISIBLE);
					} else {
						chooseBgButton.setVisibility(View.VISIBLE);
						changeBgButton.setVisibility(View.GONE);
					}
				}

				showProgress();
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						applyKeyFont();
						clearKeyBackgrounds();
						setKeyBackgrounds();
						isLandscape = true;
					}
				}, 2000);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						dismissProgress();
						isLandscape = true;
					}
				}, 3000);
				isLandscape = true;
			}


		});
		findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		// Initial key redraw after 2 s; at 3 s the dialog closes, which also counts a click.
		showProgress();
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				applyKeyFont();
				clearKeyBackgrounds();
				setKeyBackgrounds();
			}
		}, 2000);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				dismissProgress();
			}
		}, 3000);
	}

	/**
	 * Copies isLoadOnResume into AppState.premiumUnlocked, which onStart resets to false. When the
	 * screen was opened from the notification, it re-arms the reminder the same way onBackPressed
	 * does.
	 */
	@Override
	protected void onDestroy() {
		AppState.premiumUnlocked = prefs.getBoolean("isLoadOnResume", false);
		if (fromNotification) {
			prefsEditor.putBoolean("fiveMinNoti", false);
			Intent alarmIntent = new Intent(getApplicationContext(), MPKShowNotification.class);
			int flags = (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) ?
					PendingIntent.FLAG_IMMUTABLE :
					PendingIntent.FLAG_CANCEL_CURRENT;
			PendingIntent recurringAlarm = PendingIntent.getService(getApplicationContext(), 0, alarmIntent, flags);
			AlarmManager alarms = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
			alarms.cancel(recurringAlarm);
			Calendar updateTime = Calendar.getInstance();
			updateTime.setTimeInMillis(System.currentTimeMillis() +
					(AppConfig.notificationDelay));
			prefsEditor.putLong("CurrentMiliSeconds", System.currentTimeMillis());
			prefsEditor.commit();
			updateTime.set(Calendar.HOUR_OF_DAY, AppConfig.notificationHour);
			updateTime.set(Calendar.MINUTE, AppConfig.notificationMinute);
			updateTime.set(Calendar.MINUTE, AppConfig.notificationFinalMinute);
			alarms.setRepeating(AlarmManager.RTC_WAKEUP, updateTime.getTimeInMillis(),
					AlarmManager.INTERVAL_DAY, recurringAlarm);
		}
		System.gc();
		super.onDestroy();
	}

	/**
	 * On API 24 and later, a file Uri passed to another app throws FileUriExposedException. So a
	 * content Uri is taken from the FileProvider whose authority is the package name plus
	 * .fileprovider; older versions use a plain file Uri. A NullPointerException yields null,
	 * which openCamera reports with a toast.
	 */
	public Uri getFileUri(String packageName, File file) {
		Uri uri = null;
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				uri = FileProvider.getUriForFile(getApplicationContext(),
						packageName + ".fileprovider", file);
			} else {
				uri = Uri.fromFile(file);
			}
		} catch (NullPointerException exp) {
		}
		return uri;
	}

	/**
	 * Builds the same service Intent and request code 0 used when arming the alarm, so the cancel
	 * matches it; flags take no part in matching.
	 */
	public void cancelNotification() {
		Intent intent = new Intent(getApplicationContext(), MPKShowNotification.class);
		PendingIntent pendingIntent;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
			pendingIntent =
					PendingIntent.getService(
							getApplicationContext(), 0, intent, PendingIntent.FLAG_IMMUTABLE);
		} else {
			pendingIntent =
					PendingIntent.getService(
							getApplicationContext(), 0, intent, 0);
		}
		AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		alarmManager.cancel(pendingIntent);
		Log.v("StopAlaram", "cancelling notification");
	}

	/**
	 * ChatAd picks the network: admob, adx, or ad-adx. ad-adx alternates using the ChatAdAds flag
	 * (default true), so the first call schedules the full ad and the next the adx one. Any other
	 * value, the default included, does nothing.
	 */
	public void toggleChatAd() {
		if (prefs.getString("ChatAd", "blank").equals("admob")) {
			adManager.scheduleFullRetry();
		} else if (prefs.getString("ChatAd", "blank").equals("adx")) {
			adManager.scheduleAdxRetry();
		} else if (prefs.getString("ChatAd", "blank").equals("ad-adx")) {
			if (prefs.getBoolean("ChatAdAds", true)) {
				adManager.scheduleFullRetry();
				prefsEditor.putBoolean("ChatAdAds", false);
			} else {
				adManager.scheduleAdxRetry();
				prefsEditor.putBoolean("ChatAdAds", true);
			}
			prefsEditor.commit();
			prefsEditor.apply();
		}
	}

	/**
	 * The bitmap is cleared first so a colour background can show, and a colour set for the
	 * orientation wins over the photo file. A missing file gives a null bitmap and an empty view.
	 * Both orientations share AppConfig.defaultBgColor.
	 */
	void loadPreviewImage() {
		keyboardImageView.setImageBitmap(null);
		if (!isLandscape) {
			if (AppConfig.portraitColorChanged) {
				keyboardImageView.setBackgroundColor(AppConfig.defaultBgColor);
			} else {
				keyboardImageView.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() + "/keyboard_image.png"));
			}
		} else {
			if (AppConfig.landscapeColorChanged) {
				keyboardImageView.setBackgroundColor(AppConfig.defaultBgColor);
			} else {
				keyboardImageView.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() + "/keyboard_image_land.png"));
			}
		}
	}

	/**
	 * ShowChatAds selects admob or adx banners. ad-adx alternates across launches using
	 * ShowChatAdsAds (default false), so the first launch shows admob and flips the flag. Any
	 * other value hides the container.
	 */
	private void loadBannerAd(RelativeLayout adContainer) {
		if (prefs.getString("ShowChatAds", "blank").equals("admob")) {
			adManager.showBannerAd(getApplicationContext(), adContainer, AdSize.BANNER, false);
		} else if (prefs.getString("ShowChatAds", "blank").equals("adx")) {
			adManager.showAxBannerAd(getApplicationContext(), adContainer, AdSize.BANNER, false);
		} else if (prefs.getString("ShowChatAds", "blank").equals("ad-adx")) {
			if (prefs.getBoolean("ShowChatAdsAds", false)) {
				prefsEditor.putBoolean("ShowChatAdsAds", false);
				adManager.showAxBannerAd(getApplicationContext(), adContainer, AdSize.BANNER, false);
			} else {
				prefsEditor.putBoolean("ShowChatAdsAds", true);
				adManager.showBannerAd(getApplicationContext(), adContainer, AdSize.BANNER, false);
			}
			prefsEditor.apply();
			prefsEditor.commit();
		} else {
			adContainer.setVisibility(View.GONE);
		}
	}

	/**
	 * Resets AppState.premiumUnlocked each time the screen becomes visible; onDestroy sets it from
	 * the preferences.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		AppState.premiumUnlocked = false;
	}

	/**
	 * Prepares the full-screen ad for the network named in ChatAd; ad-adx prepares both, since
	 * toggleChatAd may pick either.
	 */
	private void loadChatAd() {
		if (prefs.getString("ChatAd", "blank").equals("admob")) {
			adManager.prepareFullAd(MPKChoosePhotoActivity.this, MPKChoosePhotoActivity.this);
		} else if (prefs.getString("ChatAd", "blank").equals("adx")) {
			adManager.prepareAdxFullAd(MPKChoosePhotoActivity.this, MPKChoosePhotoActivity.this);
		} else if (prefs.getString("ChatAd", "blank").equals("ad-adx")) {
			adManager.prepareFullAd(MPKChoosePhotoActivity.this, MPKChoosePhotoActivity.this);
			adManager.prepareAdxFullAd(MPKChoosePhotoActivity.this, MPKChoosePhotoActivity.this);
		}
	}

	/**
	 * Only request 201 is handled. An empty result array, as when the request is interrupted, or a
	 * first result that is not granted shows a toast.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case 201:
				if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
					Toast.makeText(MPKChoosePhotoActivity.this, "Premission not granted", Toast.LENGTH_SHORT).show();
				}
				break;
		}
	}

	/**
	 * Acts only while the current dialog is showing, so a second call, or a dialog already gone,
	 * adds no click. It re-enables the buttons, closes the dialog and counts the click; any throw
	 * is swallowed.
	 */
	private void dismissProgress() {
		try {
			if (progressDialog != null && progressDialog.isShowing()) {
				enableButtons();
				progressDialog.dismiss();
				countClickAndMaybeShowAd();
			}
		} catch (Exception exp) {
		}
	}

	/**
	 * The camera opens only after the permission library reports the grant; on denial, only the
	 * library's default handling runs.
	 */
	private void requestCameraPermission() {
		Permissions.check(MPKChoosePhotoActivity.this, new String[]{Manifest.permission.CAMERA}, null, null, new PermissionHandler() {
			@Override
			public void onDenied(Context context, ArrayList<String> deniedPermissions) {
				super.onDenied(context, deniedPermissions);
			}

			@Override
			public void onGranted() {
				openCamera();
			}
		});
	}

	/**
	 * The camera app writes the full picture to tempPhotoFile through EXTRA_OUTPUT; request 99
	 * routes the result to the capture branch of onActivityResult.
	 */
	private void openCamera() {
		Uri fileUri = getFileUri(getPackageName(), tempPhotoFile);
		if (fileUri != null) {
			Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
			startActivityForResult(cameraIntent, 99);
		} else {
			Toast.makeText(this, "Sorry! You Can't Open Camera!", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * These seven controls stop taking taps while work runs; enableButtons restores all seven,
	 * whatever their visibility.
	 */
	private void disableButtons() {
		chooseBgButton.setClickable(false);
		clearBgButton.setClickable(false);
		changeBgButton.setClickable(false);
		colorButton.setClickable(false);
		fontButton.setClickable(false);
		portraitButton.setClickable(false);
		landscapeButton.setClickable(false);
	}

	private void enableButtons() {
		chooseBgButton.setClickable(true);
		clearBgButton.setClickable(true);
		changeBgButton.setClickable(true);
		colorButton.setClickable(true);
		fontButton.setClickable(true);
		portraitButton.setClickable(true);
		landscapeButton.setClickable(true);
	}

	/**
	 * Picks the typeface from AppConfig.fontIndex: 0 is the default, indexes within fontPaths are
	 * built-in fonts, and higher ones are downloaded files. It then applies the typeface and
	 * AppConfig.textColor to every label, tints the toolbar and key icons, sets the top bar
	 * background and applies both alphas.
	 */
	private void applyKeyFont() {
		if (AppConfig.fontIndex == 0) {
			try {
				keyTypeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
			} catch (Exception ex) {
				keyTypeface = Typeface.create(Typeface.DEFAULT, Typeface.ITALIC);
			}
		} else {
			// Indexes past the built-in font list refer to downloaded font files
			if (AppConfig.fontIndex > (AppConfig.fontPaths.size() - 1)) {
				File pathFile = new File(AppConfig.filesDirPath + "/fontFiles");
				if (!pathFile.exists())
					pathFile.mkdirs();
				String[] fontFiles = pathFile.list();
				fontFileNames.clear();
				fontFileNames = new ArrayList<String>(Arrays.asList(fontFiles));
				// With 5 built-in paths, fontIndex 7 selects fontFileNames.get(2); the offset must
				// be below the list size and the file must exist.
				if (AppConfig.fontIndex - AppConfig.fontPaths.size() < fontFileNames.size() && (new File(AppConfig.filesDirPath + "/fontFiles/" + fontFileNames.get(AppConfig.fontIndex - AppConfig.fontPaths.size()))).exists()) {
					try {
						keyTypeface = Typeface.createFromFile(AppConfig.filesDirPath + "/fontFiles/" + fontFileNames.get(AppConfig.fontIndex - AppConfig.fontPaths.size()));
					} catch (Exception e) {
						if (AppConfig.fontPaths.get(AppConfig.fontIndex - AppConfig.fontPaths.size()).startsWith("/system")) {
							keyTypeface = Typeface.createFromFile(AppConfig.fontPaths.get(AppConfig.fontIndex - AppConfig.fontPaths.size()));
						} else {
							keyTypeface = Typeface.createFromAsset(getAssets(), AppConfig.fontPaths.get(AppConfig.fontIndex - AppConfig.fontPaths.size()));
						}
					}
				}
				// A downloaded font that is gone keeps the previous typeface.
			} else {
				// Paths under /system are read from disk; all others are treated as asset names.
				if (AppConfig.fontPaths.get(AppConfig.fontIndex).startsWith("/system")) {
					keyTypeface = Typeface.createFromFile(AppConfig.fontPaths.get(AppConfig.fontIndex));
				} else {
					keyTypeface = Typeface.createFromAsset(getAssets(), AppConfig.fontPaths.get(AppConfig.fontIndex));
				}
			}
		}
		// The icons always come from the resources ending in 10, whatever theme is set; only their
		// tint follows the text colour.
		closeDrawable = getResources().getDrawable(R.drawable.close_unpresed10);
		menuDrawable = getResources().getDrawable(R.drawable.menu_unpresed10);
		emojiDrawable = getResources().getDrawable(R.drawable.emoji_unpresed10);
		artDrawable = getResources().getDrawable(R.drawable.art_unpresed10);
		gifDrawable = getResources().getDrawable(R.drawable.gif_unpresed10);
		soundDrawable = getResources().getDrawable(R.drawable.sound_unpress10);
		searchDrawable = getResources().getDrawable(R.drawable.search_unpresed10);
		shiftDrawable = getResources().getDrawable(R.drawable.btn_shift_off10);
		delDrawable = getResources().getDrawable(R.drawable.btn_back10);
		spaceDrawable = getResources().getDrawable(R.drawable.btn_space10);
		enterDrawable = getResources().getDrawable(R.drawable.btn_enter10);
		keyLabelQ.setTypeface(keyTypeface);
		keyLabelW.setTypeface(keyTypeface);
		keyLabelE.setTypeface(keyTypeface);
		keyLabelR.setTypeface(keyTypeface);
		keyLabelT.setTypeface(keyTypeface);
		keyLabelY.setTypeface(keyTypeface);
		keyLabelU.setTypeface(keyTypeface);
		keyLabelI.setTypeface(keyTypeface);
		keyLabelO.setTypeface(keyTypeface);
		keyLabelP.setTypeface(keyTypeface);
		keyLabelA.setTypeface(keyTypeface);
		keyLabelS.setTypeface(keyTypeface);
		keyLabelD.setTypeface(keyTypeface);
		keyLabelF.setTypeface(keyTypeface);
		keyLabelG.setTypeface(keyTypeface);
		keyLabelH.setTypeface(keyTypeface);
		keyLabelJ.setTypeface(keyTypeface);
		keyLabelK.setTypeface(keyTypeface);
		keyLabelL.setTypeface(keyTypeface);
		keyLabelZ.setTypeface(keyTypeface);
		keyLabelX.setTypeface(keyTypeface);
		keyLabelC.setTypeface(keyTypeface);
		keyLabelV.setTypeface(keyTypeface);
		keyLabelB.setTypeface(keyTypeface);
		keyLabelN.setTypeface(keyTypeface);
		keyLabelM.setTypeface(keyTypeface);
		keyLabelDot.setTypeface(keyTypeface);
		keyLabelComma.setTypeface(keyTypeface);
		keyLabelNum.setTypeface(keyTypeface);
		keyLabelQ.setTextColor(AppConfig.textColor);
		keyLabelW.setTextColor(AppConfig.textColor);
		keyLabelE.setTextColor(AppConfig.textColor);
		keyLabelR.setTextColor(AppConfig.textColor);
		keyLabelT.setTextColor(AppConfig.textColor);
		keyLabelY.setTextColor(AppConfig.textColor);
		keyLabelU.setTextColor(AppConfig.textColor);
		keyLabelI.setTextColor(AppConfig.textColor);
		keyLabelO.setTextColor(AppConfig.textColor);
		keyLabelP.setTextColor(AppConfig.textColor);
		keyLabelA.setTextColor(AppConfig.textColor);
		keyLabelS.setTextColor(AppConfig.textColor);
		keyLabelD.setTextColor(AppConfig.textColor);
		keyLabelF.setTextColor(AppConfig.textColor);
		keyLabelG.setTextColor(AppConfig.textColor);
		keyLabelH.setTextColor(AppConfig.textColor);
		keyLabelJ.setTextColor(AppConfig.textColor);
		keyLabelK.setTextColor(AppConfig.textColor);
		keyLabelL.setTextColor(AppConfig.textColor);
		keyLabelZ.setTextColor(AppConfig.textColor);
		keyLabelX.setTextColor(AppConfig.textColor);
		keyLabelC.setTextColor(AppConfig.textColor);
		keyLabelV.setTextColor(AppConfig.textColor);
		keyLabelB.setTextColor(AppConfig.textColor);
		keyLabelN.setTextColor(AppConfig.textColor);
		keyLabelM.setTextColor(AppConfig.textColor);
		keyLabelDot.setTextColor(AppConfig.textColor);
		keyLabelComma.setTextColor(AppConfig.textColor);
		keyLabelNum.setTextColor(AppConfig.textColor);
		// SRC_IN keeps each icon's shape and replaces its colours with the text colour.
		closeDrawable.setColorFilter(new PorterDuffColorFilter(AppConfig.textColor, PorterDuff.Mode.SRC_IN));
		menuDrawable.setColorFilter(new PorterDuffColorFilter(AppConfig.textColor, PorterDuff.Mode.SRC_IN));
		emojiDrawable.setColorFilter(new PorterDuffColorFilter(AppConfig.textColor, PorterDuff.Mode.SRC_IN));
		artDrawable.setColorFilter(new PorterDuffColorFilter(AppConfig.textColor, PorterDuff.Mode.SRC_IN));
		gifDrawable.setColorFilter(new PorterDuffColorFilter(AppConfig.textColor, PorterDuff.Mode.SRC_IN));
		soundDrawable.setColorFilter(new PorterDuffColorFilter(AppConfig.textColor, PorterDuff.Mode.SRC_IN));
		searchDrawable.setColorFilter(new PorterDuffColorFilter(AppConfig.textColor, PorterDuff.Mode.SRC_IN));
		shiftDrawable.setColorFilter(new PorterDuffColorFilter(AppConfig.textColor, PorterDuff.Mode.SRC_IN));
		delDrawable.setColorFilter(new PorterDuffColorFilter(AppConfig.textColor, PorterDuff.Mode.SRC_IN));
		spaceDrawable.setColorFilter(new PorterDuffColorFilter(AppConfig.textColor, PorterDuff.Mode.SRC_IN));
		enterDrawable.setColorFilter(new PorterDuffColorFilter(AppConfig.textColor, PorterDuff.Mode.SRC_IN));
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			delIconView.setBackground(delDrawable);
			enterIconView.setBackground(enterDrawable);
			shiftIconView.setBackground(shiftDrawable);
			spaceIconView.setBackground(spaceDrawable);
			menuButton.setBackground(menuDrawable);
			emojiButton.setBackground(emojiDrawable);
			artButton.setBackground(artDrawable);
			gifButton.setBackground(gifDrawable);
			soundButton.setBackground(soundDrawable);
			searchButton.setBackground(searchDrawable);
			closeButton.setBackground(closeDrawable);
			weightLayout.setBackground(topBgDrawable);
		} else {
			delIconView.setBackgroundDrawable(delDrawable);
			enterIconView.setBackgroundDrawable(enterDrawable);
			shiftIconView.setBackgroundDrawable(shiftDrawable);
			spaceIconView.setBackgroundDrawable(spaceDrawable);
			menuButton.setBackgroundDrawable(menuDrawable);
			emojiButton.setBackgroundDrawable(emojiDrawable);
			artButton.setBackgroundDrawable(artDrawable);
			gifButton.setBackgroundDrawable(gifDrawable);
			soundButton.setBackgroundDrawable(soundDrawable);
			searchButton.setBackgroundDrawable(searchDrawable);
			closeButton.setBackgroundDrawable(closeDrawable);
			weightLayout.setBackgroundDrawable(topBgDrawable);
		}
		// These four drawables are shared by all keys, so these calls set the transparency of the
		// whole keyboard. They and topBgDrawable are null when an external theme failed to load,
		// and the catch covers that case.
		try {
			keyBgDrawable.setAlpha(AppConfig.keyTransparency);
			delKeyBgDrawable.setAlpha(AppConfig.keyTransparency);
			spaceKeyBgDrawable.setAlpha(AppConfig.keyTransparency);
			sideKeyBgDrawable.setAlpha(AppConfig.keyTransparency);
			topBgDrawable.setAlpha(AppConfig.topTransparency);
		} catch (Exception ignored) {
		}
	}

	/**
	 * Sets one solid background colour for both orientations. OK stores it in
	 * AppConfig.defaultBgColor, marks both orientations as colour-changed, saves it under
	 * defaultBgColor, updates the database and redraws under the dialog.
	 */
	private void showBgColorPicker() {
		ColorPickerBuilder.with(this)
				.setTitle("Choose color")
				.setDefaultColor(initialPickerColor)
				.setPalette(ColorPalette.FLOWER)
				.setColumns(12)
				.setOnColorSelectedListener(new ColorSelectListener() {
					@Override
					public void onColorSelected(int col) {

					}
				})
				.setPositiveButton("ok", new ColorPickerOkListener() {
					@Override
					public void onColorPicked(DialogInterface dialog, int col, Integer[] colors) {
						AppConfig.defaultBgColor = col;
						AppConfig.portraitColorChanged = true;
						prefsEditor.putBoolean("ispotraitbgcolorchange", true);
						AppConfig.landscapeColorChanged = true;
						prefsEditor.putBoolean("islandscapebgcolorchange", true);
						prefsEditor.putInt("defaultBgColor", AppConfig.defaultBgColor);
						// Both of the last two arguments are 1 here, whereas the clear listener
						// puts 0 in one of them.
						MPKMainActivity.instance.database.updateTheme("1", -1, -1, null, null, -1, -1, 1, 1);
						if (AppConfig.preferApply) {
							prefsEditor.apply();
						} else {
							prefsEditor.commit();
						}
						showProgress();
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								// setLayoutWeights also reloads the preview, so the new colour
								// shows for the orientation being edited.
								setLayoutWeights(isLandscape);
								applyKeyFont();
								clearKeyBackgrounds();
								setKeyBackgrounds();
							}
						}, 2000);
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								dismissProgress();

								Toast.makeText(getApplicationContext(), "Color Successfully Set", Toast.LENGTH_SHORT).show();
							}
						}, 3000);
						enableButtons();
						if (colors != null) {
							StringBuilder hexColorValues = null;
							for (Integer color : colors) {
								if (color != null) {
									if (hexColorValues == null) {
										hexColorValues = new StringBuilder("Color List:");
									}
									hexColorValues.append("\r\n" + "#" + Integer.toHexString(color).toUpperCase());
								}
							}
						}
					}
				})
				.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						enableButtons();
					}
				})
				.setShowAlphaSlider(true)
				.setButtonColor(getResources().getColor(android.R.color.holo_blue_bright))
				.build()
				.show();
	}

	/**
	 * Copies selectedColor into AppConfig.textColor, marks the colour as changed and saves it
	 * under isColorCodeChange and textColorCode. It then redraws under the dialog, so applyKeyFont
	 * repaints the labels and icons in the new colour.
	 */
	void saveTextColor(boolean onKeySet) {
		AppConfig.textColor = selectedColor;
		AppConfig.textColorChanged = true;
		prefsEditor.putBoolean("isColorCodeChange", true);
		prefsEditor.putInt("textColorCode", AppConfig.textColor);
		if (AppConfig.preferApply) {
			prefsEditor.apply();
		} else {
			prefsEditor.commit();
		}
		showProgress();
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				applyKeyFont();
				clearKeyBackgrounds();
				setKeyBackgrounds();
			}
		}, 2000);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				dismissProgress();

				Toast.makeText(getApplicationContext(), "Color Successfully Set", Toast.LENGTH_SHORT).show();
			}
		}, 3000);
	}

	/**
	 * Clears the photo background for the orientation being edited, off the UI thread, and
	 * refreshes the screen afterwards. Built-in themes get applyPortraitBackground or
	 * applyLandscapeBackground with bgIndex; external themes get the reset calls. The dialog can't
	 * be cancelled, and the buttons stay disabled until onPostExecute.
	 */
	class SetBackgroundTask extends AsyncTask<Void, Void, Void> {
		ProgressDialog progressDialog;

		public SetBackgroundTask() {

		}

		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(MPKChoosePhotoActivity.this);
			progressDialog.setTitle("Please Wait..");
			progressDialog.setMessage("Setting Theme Background");
			progressDialog.setCancelable(false);
			disableButtons();
			progressDialog.show();
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... voids) {
			if (!AppConfig.isEvdaLix) {
				Context context = getApplicationContext();
				if (!isLandscape) {
					AppConfig.applyPortraitBackground(context, bgIndex);
				} else {
					AppConfig.applyLandscapeBackground(context, bgIndex);
				}
			} else {
				Context context = getApplicationContext();
				if (!isLandscape) {
					AppConfig.resetPortraitBackground(context);
				} else {
					AppConfig.resetLandscapeBackground(context);
				}
			}
			// The photo flag for this orientation goes false in memory, in the preferences
			// (isPhotoSet or isLandScapePhotoSet) and in the database.
			if (!isLandscape) {
				AppConfig.portraitPhotoSet = false;
				prefsEditor.putBoolean("isPhotoSet", false);
				MPKMainActivity.instance.database.updateTheme("1", -1, -1, null, null, 0, -1, -1, -1);
			} else {
				AppConfig.landscapePhotoSet = false;
				prefsEditor.putBoolean("isLandScapePhotoSet", false);
				MPKMainActivity.instance.database.updateTheme("1", -1, -1, null, null, -1, 0, -1, -1);
			}
			if (AppConfig.preferApply) {
				prefsEditor.apply();
			} else {
				prefsEditor.commit();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void v) {
			// Reloads the rewritten preview file. Since the photo flag is now false, the button
			// rule hides change and shows choose.
			if (!isLandscape) {
				keyboardImageView.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() + "/keyboard_image.png"));
			} else {
				keyboardImageView.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() + "/keyboard_image_land.png"));
			}
			clearBgButton.setVisibility(View.GONE);
			if (!isLandscape) {
				if (AppConfig.portraitPhotoSet) {
					clearBgButton.setVisibility(View.VISIBLE);
					if (AppConfig.portraitColorChanged) {
						chooseBgButton.setVisibility(View.VISIBLE);
						changeBgButton.setVisibility(View.GONE);
					} else {
						chooseBgButton.setVisibility(View.GONE);
						changeBgButton.setVisibility(View.VISIBLE);
					}
				} else {
					if (!AppConfig.portraitColorChanged) {
						clearBgButton.setVisibility(View.GONE);
					} else {
						clearBgButton.setVisibility(View.VISIBLE);
					}
					chooseBgButton.setVisibility(View.VISIBLE);
					changeBgButton.setVisibility(View.GONE);
				}
			} else {
				if (AppConfig.landscapePhotoSet) {
					clearBgButton.setVisibility(View.VISIBLE);
					if (AppConfig.landscapeColorChanged) {
						chooseBgButton.setVisibility(View.VISIBLE);
						changeBgButton.setVisibility(View.GONE);
					} else {
						chooseBgButton.setVisibility(View.GONE);
						changeBgButton.setVisibility(View.VISIBLE);
					}
				} else {
					if (!AppConfig.landscapeColorChanged) {
						clearBgButton.setVisibility(View.GONE);
					} else {
						clearBgButton.setVisibility(View.VISIBLE);
					}
					chooseBgButton.setVisibility(View.VISIBLE);
					changeBgButton.setVisibility(View.GONE);
				}
			}
			applyKeyFont();
			clearKeyBackgrounds();
			setKeyBackgrounds();
			enableButtons();
			progressDialog.dismiss();
			super.onPostExecute(v);
		}
	}
}
