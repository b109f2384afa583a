/*
 * Runs the keyboard as an InputMethodService. onCreate loads settings and the word list,
 * onCreateInputView inflates the layout and wires every top-bar button to onBarButton, and each
 * onStartInputView reloads settings, reapplies the theme and closes the panel. Key events arrive
 * through the KeyboardView listener: onKey edits the field through the InputConnection, keeps
 * shift and caps lock in static fields, reloads the keyboard XML when the mode changes, then
 * refreshes the suggestion strip. The panel area either replaces the keys or sits above them.
 * Public methods such as showTab, selectFancyFont and shareArtFile take the panels' choices, and
 * static state here and in AppConfig and Settings2 is shared with other classes.
 */
package droid.photokeypad.myphotokeyboard;

import android.content.ClipDescription;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.core.view.inputmethod.EditorInfoCompat;
import androidx.core.view.inputmethod.InputConnectionCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import app.sticker.data.ButtonGridAdapter;
import app.sticker.data.EmojiListAdapter;
import app.sticker.data.FancyPattiAdapter;
import app.sticker.data.GifListAdapter;
import app.sticker.data.HintAdapter;
import app.sticker.data.LanguageAdapter;
import app.sticker.data.Sticker;
import app.sticker.data.StickerGifAdapter;
import app.sticker.data.StickerListAdapter;
import app.sticker.data.TemplateAdapter;

/**
 * The app's input method: the keyboard service that Android binds when the user picks this keyboard.
 * It shows MPKMyKeyboardView under a top bar (buttons and the suggestion strip) and the keyboard's
 * panels (art, layouts, fancy letters, templates, languages, stickers, GIFs).
 */
public class MPKSimpleIME extends InputMethodService implements KeyboardView.OnKeyboardActionListener {

	/** The running keyboard service (the panels and the keyboard view read both names). */
	public static InputMethodService activeService;
	/**
	 * Always assigned and cleared together with activeService.
	 */
	public static InputMethodService currentInputService;

	/**
	 * The shift key only sets this while isShiftOn is already true, and every path here that
	 * clears it clears isShiftOn too.
	 */
	public static boolean isCapsLocked = false;
	/** Upper-case (shift) state, as the keyboard view reads it. */
	public static boolean isShiftOn = false;
	/** The letter keyboard is shown, where the comma key toggles the fancy letters. */
	public static boolean isLetterMode = false;
	/** The suggestion strip is on. */
	public static boolean isPredictionEnabled = false;
	public static boolean isSoundEnabled = false;
	/** Word prediction is on: characters from the long-press grid also reach the suggestions. */
	public static boolean isWordPredictionOn = false;

	/** Key text and hint colour of each built-in theme, by the "tmpPos" theme index. */
	public static int[] themeTextColors = new int[]{
			0xFFFFFFFF, 0xFFFFFFFF, 0xFFFFFFFF, 0xFFFFFFFF, 0xFFFFFFFF, 0xFFFFFFFF, 0xFFFFFFFF,
			0xFFFF4C4C, 0xFFFFE54C, 0xFF7FFF4C, 0xFF4CFFB2, 0xFF4CB2FF, 0xFF7F4CFF, 0xFFFF4CE5,
			0xFFFFFFFF, 0xFFFFFFFF, 0xFFFFFFFF, 0xFFFFFFFF, 0xFFFFFFFF, 0xFFFFFFFF, 0xFFFFFFFF};
	/**
	 * Refers to the same array as themeTextColors, not a copy, so a change through either name
	 * shows in both.
	 */
	public static int[] keyIconOverrides = themeTextColors;

	/** Key backgrounds of each built-in theme by "tmpPos", in the order of the top bars (30.., 20.., 10..). */
	public static int[] keyBackgrounds = {
			R.drawable.key_unpresed30, R.drawable.key_unpresed31, R.drawable.key_unpresed32, R.drawable.key_unpresed33, R.drawable.key_unpresed34, R.drawable.key_unpresed35, R.drawable.key_unpresed36,
			R.drawable.key_unpresed20, R.drawable.key_unpresed21, R.drawable.key_unpresed22, R.drawable.key_unpresed23, R.drawable.key_unpresed24, R.drawable.key_unpresed25, R.drawable.key_unpresed26,
			R.drawable.key_unpresed10, R.drawable.key_unpresed11, R.drawable.key_unpresed12, R.drawable.key_unpresed13, R.drawable.key_unpresed14, R.drawable.key_unpresed15, R.drawable.key_unpresed16};
	/**
	 * All eight background arrays need the same 21 entries in the same order, because
	 * applySettings indexes each with the one themeIndex, checked only against
	 * keyBackgrounds.length.
	 */
	public static int[] keyPressedBackgrounds = {
			R.drawable.key_presed30, R.drawable.key_presed31, R.drawable.key_presed32, R.drawable.key_presed33, R.drawable.key_presed34, R.drawable.key_presed35, R.drawable.key_presed36,
			R.drawable.key_presed20, R.drawable.key_presed21, R.drawable.key_presed22, R.drawable.key_presed23, R.drawable.key_presed24, R.drawable.key_presed25, R.drawable.key_presed26,
			R.drawable.key_presed10, R.drawable.key_presed11, R.drawable.key_presed12, R.drawable.key_presed13, R.drawable.key_presed14, R.drawable.key_presed15, R.drawable.key_presed16};
	public static int[] deleteKeyBackgrounds = {
			R.drawable.delkey_unpresed30, R.drawable.delkey_unpresed31, R.drawable.delkey_unpresed32, R.drawable.delkey_unpresed33, R.drawable.delkey_unpresed34, R.drawable.delkey_unpresed35, R.drawable.delkey_unpresed36,
			R.drawable.delkey_unpresed20, R.drawable.delkey_unpresed21, R.drawable.delkey_unpresed22, R.drawable.delkey_unpresed23, R.drawable.delkey_unpresed24, R.drawable.delkey_unpresed25, R.drawable.delkey_unpresed26,
			R.drawable.delkey_unpresed10, R.drawable.delkey_unpresed11, R.drawable.delkey_unpresed12, R.drawable.delkey_unpresed13, R.drawable.delkey_unpresed14, R.drawable.delkey_unpresed15, R.drawable.delkey_unpresed16};
	public static int[] deleteKeyPressedBackgrounds = {
			R.drawable.delkey_presed30, R.drawable.delkey_presed31, R.drawable.delkey_presed32, R.drawable.delkey_presed33, R.drawable.delkey_presed34, R.drawable.delkey_presed35, R.drawable.delkey_presed36,
			R.drawable.delkey_presed20, R.drawable.delkey_presed21, R.drawable.delkey_presed22, R.drawable.delkey_presed23, R.drawable.delkey_presed24, R.drawable.delkey_presed25, R.drawable.delkey_presed26,
			R.drawable.delkey_presed10, R.drawable.delkey_presed11, R.drawable.delkey_presed12, R.drawable.delkey_presed13, R.drawable.delkey_presed14, R.drawable.delkey_presed15, R.drawable.delkey_presed16};
	public static int[] sideKeyBackgrounds = {
			R.drawable.sidekey_unpresed30, R.drawable.sidekey_unpresed31, R.drawable.sidekey_unpresed32, R.drawable.sidekey_unpresed33, R.drawable.sidekey_unpresed34, R.drawable.sidekey_unpresed35, R.drawable.sidekey_unpresed36,
			R.drawable.sidekey_unpresed20, R.drawable.sidekey_unpresed21, R.drawable.sidekey_unpresed22, R.drawable.sidekey_unpresed23, R.drawable.sidekey_unpresed24, R.drawable.sidekey_unpresed25, R.drawable.sidekey_unpresed26,
			R.drawable.sidekey_unpresed10, R.drawable.sidekey_unpresed11, R.drawable.sidekey_unpresed12, R.drawable.sidekey_unpresed13, R.drawable.sidekey_unpresed14, R.drawable.sidekey_unpresed15, R.drawable.sidekey_unpresed16};
	public static int[] sideKeyPressedBackgrounds = {
			R.drawable.sidekey_presed30, R.drawable.sidekey_presed31, R.drawable.sidekey_presed32, R.drawable.sidekey_presed33, R.drawable.sidekey_presed34, R.drawable.sidekey_presed35, R.drawable.sidekey_presed36,
			R.drawable.sidekey_presed20, R.drawable.sidekey_presed21, R.drawable.sidekey_presed22, R.drawable.sidekey_presed23, R.drawable.sidekey_presed24, R.drawable.sidekey_presed25, R.drawable.sidekey_presed26,
			R.drawable.sidekey_presed10, R.drawable.sidekey_presed11, R.drawable.sidekey_presed12, R.drawable.sidekey_presed13, R.drawable.sidekey_presed14, R.drawable.sidekey_presed15, R.drawable.sidekey_presed16};
	public static int[] spaceKeyBackgrounds = {
			R.drawable.spacekey_unpresed30, R.drawable.spacekey_unpresed31, R.drawable.spacekey_unpresed32, R.drawable.spacekey_unpresed33, R.drawable.spacekey_unpresed34, R.drawable.spacekey_unpresed35, R.drawable.spacekey_unpresed36,
			R.drawable.spacekey_unpresed20, R.drawable.spacekey_unpresed21, R.drawable.spacekey_unpresed22, R.drawable.spacekey_unpresed23, R.drawable.spacekey_unpresed24, R.drawable.spacekey_unpresed25, R.drawable.spacekey_unpresed26,
			R.drawable.spacekey_unpresed10, R.drawable.spacekey_unpresed11, R.drawable.spacekey_unpresed12, R.drawable.spacekey_unpresed13, R.drawable.spacekey_unpresed14, R.drawable.spacekey_unpresed15, R.drawable.spacekey_unpresed16};
	public static int[] spaceKeyPressedBackgrounds = {
			R.drawable.spacekey_presed30, R.drawable.spacekey_presed31, R.drawable.spacekey_presed32, R.drawable.spacekey_presed33, R.drawable.spacekey_presed34, R.drawable.spacekey_presed35, R.drawable.spacekey_presed36,
			R.drawable.spacekey_presed20, R.drawable.spacekey_presed21, R.drawable.spacekey_presed22, R.drawable.spacekey_presed23, R.drawable.spacekey_presed24, R.drawable.spacekey_presed25, R.drawable.spacekey_presed26,
			R.drawable.spacekey_presed10, R.drawable.spacekey_presed11, R.drawable.spacekey_presed12, R.drawable.spacekey_presed13, R.drawable.spacekey_presed14, R.drawable.spacekey_presed15, R.drawable.spacekey_presed16};

	/** Keyboard modes of the letter layouts and the two symbol pages. */
	static final int MODE_LETTERS = 0;
	static final int MODE_SYMBOLS = 3;
	static final int MODE_SYMBOLS_SHIFT = 8;

	MPKMyKeyboardView keyboardView;
	View inputView;
	LinearLayout hintStrip;
	LinearLayout panel;
	ListView panelList;
	GridView panelGrid;
	LinearLayout panelStrip;
	TextView panelEmpty;
	Button fancyButton;
	/** Layout variant chosen in the layout panel (index into EmojiArtHolder's tables). */
	int layoutVariant = 0;
	TemplateAdapter templateAdapter;
	/**
	 * True only while the template list is showing; openPanel and closePanel clear it, and
	 * textChanged refilters only while it is set.
	 */
	boolean templatePanelOpen = false;
	/** The stickers or GIFs shown in the panel grid, by position. */
	ArrayList<Sticker> panelItems = new ArrayList<Sticker>();
	/**
	 * Rebuilt by updateHints on every change; the strip's click listener reads it by the tapped
	 * position.
	 */
	ArrayList<String> hints = new ArrayList<String>();
	/**
	 * Static, read from assets on first use. If the read fails it keeps whatever was read and is
	 * never retried, since it is no longer null.
	 */
	static HashMap<String, String> emojiWords;
	SoundPool soundPool;
	/**
	 * SoundPool id of the loaded sound, and below it the soundResIds index it came from; -1 means
	 * nothing is loaded yet.
	 */
	int loadedSound = -1;
	int loadedSoundIndex = -1;

	@Override
	public void onCreate() {
		super.onCreate();
		activeService = this;
		currentInputService = this;
		AppConfig.loadSettings(this);
		Settings2.screenWidth = getResources().getDisplayMetrics().widthPixels;
		layoutVariant = getSharedPreferences(AppConfig.PREFS_NAME, MODE_PRIVATE).getInt("keypadLayout", 0);
		// The word list is held statically in AppConfig and outlives a service instance, so it is
		// loaded only when empty.
		if (AppConfig.wordList.isEmpty()) {
			loadWordList();
		}
	}

	@Override
	public void onDestroy() {
		// Only the instance still registered clears the statics, so an older service being
		// destroyed doesn't wipe a newer one.
		if (activeService == this) {
			activeService = null;
			currentInputService = null;
		}
		if (soundPool != null) {
			soundPool.release();
		}
		super.onDestroy();
	}

	/** The word list of the current language (downloaded file, else the bundled English), plus the user's words. */
	void loadWordList() {
		ArrayList<String> words = new ArrayList<String>();
		try {
			// The trimmed language name is the file name, e.g. "French " reads
			// files/dictionaries/French.txt; without that file the bundled english.txt is read.
			File file = new File(getFilesDir(), "dictionaries/" + AppConfig.selectedLangName.trim() + ".txt");
			InputStream in = file.exists() ? new FileInputStream(file) : getAssets().open("english.txt");
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				// Blank lines are skipped and each word is trimmed.
				if (line.trim().length() > 0) {
					words.add(line.trim());
				}
			}
			reader.close();
		} catch (Exception e) {
			// A failure keeps the words read so far, and they still replace the list below.
			android.util.Log.w("MPKSimpleIME", "word list", e);
		}
		// Replaces rather than appends, so switching language drops the old words.
		AppConfig.wordList.clear();
		AppConfig.wordList.addAll(words);
		if (AppConfig.hasCachedWords()) {
			AppConfig.loadCachedWords(this);
		}
		// Cached prefix results came from the old list, so they are cleared once the new words are
		// in.
		AppConfig.wordCache.clear();
		AppConfig.wordsLoaded = true;
	}

	@Override
	public View onCreateInputView() {
		// Inflated without a parent; the service attaches the returned view itself.
		inputView = LayoutInflater.from(this).inflate(R.layout.skeyboard, null);
		keyboardView = (MPKMyKeyboardView) inputView.findViewById(R.id.keyboard);
		keyboardView.setOnKeyboardActionListener(this);
		// The framework preview stays off; onPress shows the view's own preview instead when
		// AppConfig.prevEnable is set.
		keyboardView.setPreviewEnabled(false);
		hintStrip = (LinearLayout) inputView.findViewById(R.id.hint_strip);
		panel = (LinearLayout) inputView.findViewById(R.id.panel);
		panelList = (ListView) inputView.findViewById(R.id.panel_list);
		panelGrid = (GridView) inputView.findViewById(R.id.panel_grid);
		panelStrip = (LinearLayout) inputView.findViewById(R.id.panel_strip);
		panelEmpty = (TextView) inputView.findViewById(R.id.panel_empty);
		fancyButton = (Button) inputView.findViewById(R.id.btn_fancy);
		View.OnClickListener clicks = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBarButton(v.getId());
			}
		};
		// One listener serves every bar button and panel tab and passes the view id to
		// onBarButton, so a new button needs its id both here and there.
		int[] buttons = {R.id.btn_menu, R.id.btn_emoji, R.id.btn_fancy, R.id.btn_search, R.id.btn_close, R.id.tab_art,
				R.id.tab_layout, R.id.tab_fancy, R.id.tab_template, R.id.tab_lang, R.id.tab_sticker, R.id.tab_gif, R.id.tab_abc};
		for (int id : buttons) {
			inputView.findViewById(id).setOnClickListener(clicks);
		}
		// Must come after keyboardView is found, since applySettings returns at once while it is
		// null.
		applySettings();
		return inputView;
	}

	@Override
	public void onStartInput(EditorInfo attribute, boolean restarting) {
		super.onStartInput(attribute, restarting);
		// A restart of the same field keeps the shift state; a new field starts in lower case.
		if (!restarting) {
			isShiftOn = false;
			isCapsLocked = false;
		}
	}

	@Override
	public void onStartInputView(EditorInfo info, boolean restarting) {
		super.onStartInputView(info, restarting);
		// Settings and themes written by the app's screens show on the next keyboard.
		AppConfig.loadSettings(this);
		applySettings();
		// Every time the keyboard shows, it starts on the keys with the panel closed and
		// suggestions for the text now before the cursor.
		closePanel();
		updateHints();
	}

	@Override
	public void onFinishInputView(boolean finishingInput) {
		if (keyboardView != null) {
			// Key popups and the preview are dismissed before the view goes, so none is left
			// showing.
			keyboardView.dismissKeyPopup();
			keyboardView.dismissPreview();
		}
		super.onFinishInputView(finishingInput);
	}

	/** Applies the stored settings and theme to the input view and loads the current keyboard. */
	void applySettings() {
		if (keyboardView == null) {
			return;
		}
		isPredictionEnabled = AppConfig.suggestionEnable;
		isWordPredictionOn = AppConfig.isWordPrediction;
		// An out-of-range theme index falls back to 0, keeping every array lookup below in bounds.
		if (Settings2.themeIndex < 0 || Settings2.themeIndex >= keyBackgrounds.length) {
			Settings2.themeIndex = 0;
		}
		int t = Settings2.themeIndex;
		// Clamped to 0..255, the range setAlpha takes.
		int alpha = Math.max(0, Math.min(255, AppConfig.keyTransparency));
		// Normal, pressed, delete, side and space keys: the built-in theme's, or an applied theme pack's.
		int[][] rows = {keyBackgrounds, keyPressedBackgrounds, deleteKeyBackgrounds, deleteKeyPressedBackgrounds, sideKeyBackgrounds, sideKeyPressedBackgrounds, spaceKeyBackgrounds, spaceKeyPressedBackgrounds};
		String[] packNames = {"key_unpresed", "key_presed", "delkey_unpresed", "delkey_presed", "sidekey_unpresed", "sidekey_presed", "spacekey_unpresed", "spacekey_presed"};
		Drawable plainKey = packDrawable(packNames[0]);
		NinePatchDrawable[] keys = new NinePatchDrawable[rows.length];
		for (int i = 0; i < rows.length; i++) {
			// A theme pack is used only when its plain key is a nine-patch; otherwise every key
			// comes from the built-in arrays at index t.
			if (plainKey instanceof NinePatchDrawable) {
				// As the photo screen's preview: a key the pack lacks falls back to its plain key.
				Drawable d = i == 0 ? plainKey : packDrawable(packNames[i]);
				// A key the pack lacks borrows one already filled: i % 2 picks the plain key (0)
				// or the pressed key (1) for delete, side and space keys, and a missing pressed
				// key (i = 1) uses 0. A missing sidekey_presed (i = 5) therefore uses keys[1].
				keys[i] = d instanceof NinePatchDrawable ? (NinePatchDrawable) d : keys[i >= 2 ? i % 2 : 0];
				keys[i].setAlpha(alpha);
			} else {
				keys[i] = nine(rows[i][t], alpha);
			}
		}
		// previewBackgrounds is indexed by the same t, so it needs at least as many entries as
		// keyBackgrounds.
		keyboardView.setKeyDrawables(keys[0], keys[1], keys[2], keys[3], keys[4], keys[5], keys[6],
				keys[7], AppConfig.textColor, nine(R.drawable.btn_space20, 255), nine(R.drawable.btn_shift_off20, 255),
				nine(R.drawable.btn_shift_on20, 255), nine(R.drawable.btn_back20, 255), nine(R.drawable.btn_enter20, 255),
				getResources().getDrawable(keyboardView.previewBackgrounds[t]), nine(R.drawable.arrow_2, 255),
				nine(R.drawable.arrow_1, 255), nine(R.drawable.arrow_4, 255), nine(R.drawable.arrow_3, 255));
		keyboardView.refreshDisplay();
		// As the photo screen's preview: the chosen colour of this orientation, else its photo
		// background, else the plain dark one.
		boolean land = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
		boolean colour = land ? AppConfig.landscapeColorChanged : AppConfig.portraitColorChanged;
		File image = AppConfig.keyboardImageFile(this, land);
		Drawable background = null;
		// A chosen colour wins even when a photo file exists, and a file that fails to decode
		// falls through to the colour drawable.
		if (!colour && image.exists()) {
			android.graphics.Bitmap bitmap = BitmapFactory.decodeFile(image.getAbsolutePath());
			if (bitmap != null) {
				background = new BitmapDrawable(getResources(), bitmap);
			}
		}
		if (background == null) {
			background = new ColorDrawable(colour ? AppConfig.defaultBgColor : 0xFF263238);
		}
		inputView.findViewById(R.id.keyboard_root).setBackground(background);
		View topBar = inputView.findViewById(R.id.top_bar);
		// packDrawable returns null for a built-in theme, which clears the top bar's background.
		topBar.setBackground(packDrawable("top_bg"));
		// The stored value runs 0..255 while View.setAlpha takes 0..1, e.g. 128 gives about 0.5.
		topBar.setAlpha(Math.max(0, Math.min(255, AppConfig.topTransparency)) / 255f);
		hintStrip.setVisibility(isPredictionEnabled ? View.VISIBLE : View.INVISIBLE);
		loadKeyboard();
		updateEmojiButton();
	}

	/** The applied theme pack's drawable of that name and its theme number; null for a built-in theme or one the pack lacks. */
	Drawable packDrawable(String name) {
		if (!AppConfig.isEvdaLix) {
			return null;
		}
		try {
			String pack = AppConfig.onlineSelectedPackageName;
			// A null package name becomes the text "null" here, which fails the lookup, so the
			// catch returns null.
			Resources resources = getPackageManager().getResourcesForApplication("" + pack);
			// The name is the base name plus the theme number, e.g. "key_presed" with theme 3
			// looks up key_presed3; getIdentifier gives 0 when absent.
			int id = resources.getIdentifier(name + AppConfig.onlineSelectedThemeNo, "drawable", pack);
			// mutate gives this drawable its own state, so a later setAlpha doesn't reach other
			// drawables of that resource.
			return id == 0 ? null : resources.getDrawable(id).mutate();
		} catch (Exception e) {
			return null;
		}
	}

	NinePatchDrawable nine(int id, int alpha) {
		// The cast requires a nine-patch resource; any other drawable type throws
		// ClassCastException. mutate keeps the alpha from reaching other users of the resource.
		NinePatchDrawable d = (NinePatchDrawable) getResources().getDrawable(id).mutate();
		d.setAlpha(alpha);
		return d;
	}

	/** The keyboard of the current mode: letters (normal, shift, caps lock of the chosen layout) or symbols. */
	void loadKeyboard() {
		int xml;
		if (Settings2.keyboardMode == MODE_SYMBOLS) {
			xml = R.xml.eng_symbols;
		} else if (Settings2.keyboardMode == MODE_SYMBOLS_SHIFT) {
			xml = R.xml.eng_symbols_shift;
		} else {
			// Any mode other than the two symbol pages is reset to letters, so afterwards
			// keyboardMode holds one of the three constants.
			Settings2.keyboardMode = MODE_LETTERS;
			// Clamps the stored variant into the table, e.g. 7 with five layouts becomes 4; the
			// caps tables are indexed the same way, so they need at least as many entries.
			int v = Math.max(0, Math.min(EmojiArtHolder.qwertyLayouts.length - 1, layoutVariant));
			// Caps lock is tested first because isShiftOn stays true while it is on.
			xml = isCapsLocked ? EmojiArtHolder.capsOnQwertyLayouts[v] : isShiftOn ? EmojiArtHolder.capsQwertyLayouts[v] : EmojiArtHolder.qwertyLayouts[v];
		}
		isLetterMode = Settings2.keyboardMode == MODE_LETTERS;
		boolean land = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
		// The height is chosen per orientation, so after a rotation the next load uses the other
		// stored height.
		keyboardView.setKeyboard(new SizedKeyboard(this, xml, land ? AppConfig.keyboardHeightLand : AppConfig.keyboardHeight));
		keyboardView.refreshDisplay();
		keyboardView.invalidateAllKeys();
	}

	/** A keyboard whose rows are stretched to the height chosen in the settings (px; 0 or less keeps the XML height). */
	static class SizedKeyboard extends Keyboard {
		int height;

		SizedKeyboard(Context context, int xml, int wantedHeight) {
			super(context, xml);
			// The base class's height from the XML, kept when no height is wanted or the XML
			// reports none.
			height = super.getHeight();
			if (wantedHeight > 0 && height > 0) {
				// Each key's top and height scale by the same factor, so rows stay stacked without
				// gaps; widths are unchanged. Going from 600 to 900 px gives 1.5, so a key at y
				// 200 and 100 high moves to 300 and becomes 150 high.
				float scale = wantedHeight / (float) height;
				for (Key key : getKeys()) {
					key.y = Math.round(key.y * scale);
					key.height = Math.round(key.height * scale);
				}
				// getHeight returns this field because the keys have moved while the base class
				// still holds the XML height.
				height = wantedHeight;
			}
		}

		@Override
		public int getHeight() {
			return height;
		}
	}

	// ---- keys ----

	@Override
	public void onPress(int primaryCode) {
		if (AppConfig.soundEnable) {
			playKeySound();
		}
		if (AppConfig.vibEnable) {
			// Exceptions from vibrate are swallowed so they can't stop the key press.
			try {
				FeedbackHelper.getInstance(this).vibrate(30);
			} catch (Exception ignored) {
			}
		}
		if (keyboardView != null && AppConfig.prevEnable) {
			keyboardView.showKeyPreview(primaryCode, getCurrentInputConnection());
		}
	}

	/** The key sound chosen in the sound list: 0 is the system click, others a raw resource; at the chosen level. */
	void playKeySound() {
		float level = AppConfig.soundLevel;
		int index = AppConfig.selectedSound;
		// Index 0, negatives and anything past the end of soundResIds play the system click; with
		// six entries, index 6 clicks.
		if (index <= 0 || index >= AppConfig.soundResIds.length) {
			AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			audio.playSoundEffect(AudioManager.FX_KEYPRESS_STANDARD, level);
			return;
		}
		if (soundPool == null) {
			// Created with the first custom sound and released in onDestroy.
			soundPool = new SoundPool(2, AudioManager.STREAM_SYSTEM, 0);
		}
		// A sound loads only when the choice changes. SoundPool.load runs asynchronously, so a
		// press right after a change can play nothing.
		if (loadedSoundIndex != index) {
			loadedSoundIndex = index;
			loadedSound = soundPool.load(this, AppConfig.soundResIds[index], 1);
		}
		soundPool.play(loadedSound, level, level, 1, 0, 1f);
	}

	@Override
	public void onRelease(int primaryCode) {
	}

	@Override
	public void onKey(int primaryCode, int[] keyCodes) {
		InputConnection ic = getCurrentInputConnection();
		if (ic == null) {
			return;
		}
		// A finished swipe is typed instead of the key, so the key that ended the swipe adds no
		// letter.
		if (commitSwipe(ic)) {
			return;
		}
		switch (primaryCode) {
			case Keyboard.KEYCODE_DELETE:
			// -2264 takes the same path as the delete key.
			case -2264:
				CharSequence selected = ic.getSelectedText(0);
				// A selection is removed whole by committing empty text over it.
				if (selected != null && selected.length() > 0) {
					ic.commitText("", 1);
				} else {
					CharSequence before = ic.getTextBeforeCursor(2, 0);
					// One code point, so a glyph outside the BMP (fancy letters, emoji) goes at once.
					int n = before != null && before.length() == 2 && Character.isSurrogatePair(before.charAt(0), before.charAt(1)) ? 2 : 1;
					ic.deleteSurroundingText(n, 0);
				}
				break;
			case Keyboard.KEYCODE_SHIFT:
				// Off -> shift (one letter) -> caps lock -> off.
				if (isCapsLocked) {
					isCapsLocked = false;
					isShiftOn = false;
				} else if (isShiftOn) {
					isCapsLocked = true;
				} else {
					isShiftOn = true;
				}
				loadKeyboard();
				break;
			// -978903 always clears both shift and caps lock.
			case -978903:
				isCapsLocked = false;
				isShiftOn = false;
				loadKeyboard();
				break;
			case Keyboard.KEYCODE_MODE_CHANGE:
				// Letters go to the first symbol page; either symbol page goes back to letters,
				// since neither equals MODE_LETTERS.
				Settings2.keyboardMode = Settings2.keyboardMode == MODE_LETTERS ? MODE_SYMBOLS : MODE_LETTERS;
				loadKeyboard();
				break;
			case Keyboard.KEYCODE_CANCEL:
				// Flips between the two symbol pages; pressed from letters it opens the first one.
				Settings2.keyboardMode = Settings2.keyboardMode == MODE_SYMBOLS ? MODE_SYMBOLS_SHIFT : MODE_SYMBOLS;
				loadKeyboard();
				break;
			case Keyboard.KEYCODE_DONE:
				EditorInfo info = getCurrentInputEditorInfo();
				// The field's action (e.g. search or send) runs instead of a newline unless it is
				// none, unspecified or disabled by IME_FLAG_NO_ENTER_ACTION. A null EditorInfo
				// counts as no action, so info.imeOptions is never read then.
				int action = info == null ? EditorInfo.IME_ACTION_NONE : info.imeOptions & EditorInfo.IME_MASK_ACTION;
				if (action != EditorInfo.IME_ACTION_NONE && action != EditorInfo.IME_ACTION_UNSPECIFIED
						&& (info.imeOptions & EditorInfo.IME_FLAG_NO_ENTER_ACTION) == 0) {
					ic.performEditorAction(action);
				} else {
					ic.commitText("\n", 1);
				}
				break;
			default:
				// Other zero or negative codes type nothing, and returning here also skips
				// textChanged.
				if (primaryCode <= 0) {
					return;
				}
				ic.commitText(charText(primaryCode), 1);
				// Shift holds for one letter; caps lock stays.
				if (isShiftOn && !isCapsLocked && Character.isLetter(primaryCode)) {
					// isLetter keeps shift on after a digit or punctuation, so the next letter is
					// still upper case.
					isShiftOn = false;
					loadKeyboard();
				}
				break;
		}
		textChanged();
	}

	/** The text a letter key types: upper case with shift, the fancy glyph in fancy-letter mode. */
	String charText(int code) {
		// Fancy glyphs apply only on the letter keyboard with the fancy toggle on and
		// Settings2.isAltLanguage true; codes not in FancyTextMap fall through to plain text.
		if (Settings2.isAltLanguage() && isLetterMode && Settings2.alternateLayout) {
			// Under shift the map is looked up by the upper-case code, so upper and lower letters
			// can map to different glyphs.
			int fancyCode = isShiftOn || isCapsLocked ? Character.toUpperCase(code) : code;
			if (FancyTextMap.chars.containsKey(fancyCode)) {
				return FancyTextMap.chars.get(fancyCode);
			}
		}
		if (isShiftOn || isCapsLocked) {
			code = Character.toUpperCase(code);
		}
		// toChars gives two chars for a code point above U+FFFF.
		return new String(Character.toChars(code));
	}

	/** After a swipe across the letters (Settings2.lastWord), types the word SwipeWordPredictor picks. */
	boolean commitSwipe(InputConnection ic) {
		// Needs a visible trail and at least two letters; a single letter stays on the normal key
		// path.
		if (!Settings2.swipeTrailVisible || Settings2.lastWord == null || Settings2.lastWord.length() < 2) {
			return false;
		}
		// Cleared before predicting, so a later key or fling can't commit this swipe a second
		// time.
		Settings2.swipeTrailVisible = false;
		String letters = Settings2.lastWord.toLowerCase(Locale.US);
		Settings2.lastWord = "";
		String word = predictSwipe(letters);
		CharSequence before = ic.getTextBeforeCursor(1, 0);
		// A space goes first only when the character before the cursor isn't whitespace; at the
		// start of the field none is added.
		String text = (before != null && before.length() > 0 && !Character.isWhitespace(before.charAt(0)) ? " " : "") + word;
		ic.commitText(text, 1);
		textChanged();
		return true;
	}

	String predictSwipe(String letters) {
		// A lower-cased copy of the whole word list is built on each swipe to match the
		// lower-cased letters.
		ArrayList<String> dictionary = new ArrayList<String>();
		for (String w : AppConfig.wordList) {
			dictionary.add(w.toLowerCase(Locale.US));
		}
		if (dictionary.isEmpty()) {
			// With no words loaded, the swiped letters themselves are typed.
			return letters;
		}
		SwipeWordPredictor predictor = new SwipeWordPredictor(new String[]{letters});
		return predictor.suggest(dictionary, 0, letters.toCharArray());
	}

	public void onCharTyped(int code, InputConnection ic) {
		// Refreshes the suggestions and the template filter after text was typed.
		textChanged();
	}

	@Override
	public void onText(CharSequence text) {
		InputConnection ic = getCurrentInputConnection();
		if (ic != null) {
			ic.commitText(text, 1);
			textChanged();
		}
	}

	@Override
	public void swipeLeft() {
		commitSwipeFromGesture();
	}

	@Override
	public void swipeRight() {
		commitSwipeFromGesture();
	}

	@Override
	public void swipeDown() {
		commitSwipeFromGesture();
	}

	@Override
	public void swipeUp() {
		commitSwipeFromGesture();
	}

	/** A fast swipe ends in KeyboardView's fling gesture instead of a key, and also types its word. */
	void commitSwipeFromGesture() {
		InputConnection ic = getCurrentInputConnection();
		if (ic != null) {
			commitSwipe(ic);
		}
	}

	// ---- suggestions ----

	/** The word being typed: the letters just before the cursor. */
	String currentWord() {
		InputConnection ic = getCurrentInputConnection();
		// Looks back at most 48 characters, so a longer run of letters yields only its last 48.
		CharSequence before = ic == null ? null : ic.getTextBeforeCursor(48, 0);
		if (before == null) {
			return "";
		}
		int start = before.length();
		// Stops at the first non-letter, so "hello wor" gives "wor", and text ending in a space or
		// digit gives "".
		while (start > 0 && Character.isLetter(before.charAt(start - 1))) {
			start--;
		}
		return before.subSequence(start, before.length()).toString();
	}

	void textChanged() {
		updateHints();
		if (templatePanelOpen && templateAdapter != null) {
			InputConnection ic = getCurrentInputConnection();
			CharSequence before = ic == null ? "" : ic.getTextBeforeCursor(48, 0);
			String line = before == null ? "" : before.toString();
			// Only the current line is the filter, e.g. "Hi\nthan" filters by "than"; with no
			// newline lastIndexOf gives -1, and +1 keeps the whole text.
			line = line.substring(line.lastIndexOf('\n') + 1);
			panelEmpty.setVisibility(View.GONE);
			templateAdapter.getFilter().filter(line);
		}
	}

	/** Words of the word lists that begin with the typed word (case ignored), at most 10. */
	List<String> suggestionsFor(String prefix) {
		String key = prefix.toLowerCase(Locale.US);
		// Results are cached per lower-cased prefix; loadWordList clears the cache when the words
		// change.
		List<String> cached = AppConfig.wordCache.get(key);
		if (cached != null) {
			return cached;
		}
		ArrayList<String> found = new ArrayList<String>();
		for (String w : AppConfig.wordList) {
			// Only exact repeats are skipped, so words differing only in case are both kept.
			if (w.toLowerCase(Locale.US).startsWith(key) && !found.contains(w)) {
				found.add(w);
				// Stops at ten, so the strip gets the first ten matches in word-list order.
				if (found.size() == 10) {
					break;
				}
			}
		}
		// A prefix with no matches is cached too, as an empty list, so it isn't rescanned.
		AppConfig.wordCache.put(key, found);
		return found;
	}

	/** The emoji for a word (emoji prediction), from the bundled list assets/emoji_words.txt: a word and its emoji a line. */
	String emojiFor(String word) {
		if (emojiWords == null) {
			emojiWords = new HashMap<String, String>();
			try {
				BufferedReader reader = new BufferedReader(new InputStreamReader(getAssets().open("emoji_words.txt"), "UTF-8"));
				String line;
				while ((line = reader.readLine()) != null) {
					// Lines that are not exactly two whitespace-separated fields are skipped, such
					// as blank lines or three-field lines.
					String[] parts = line.trim().split("\\s+");
					if (parts.length == 2) {
						emojiWords.put(parts[0], parts[1]);
					}
				}
				reader.close();
			} catch (Exception e) {
				android.util.Log.w("MPKSimpleIME", "emoji list", e);
			}
		}
		// File keys are compared with the lower-cased word, so a key written with upper case in
		// the file never matches.
		return emojiWords.get(word.toLowerCase(Locale.US));
	}

	void updateHints() {
		if (hintStrip == null) {
			return;
		}
		hints.clear();
		String word = currentWord();
		// Needs both the strip and word prediction on and a word before the cursor; otherwise the
		// strip is rebuilt empty, clearing old suggestions.
		if (isPredictionEnabled && AppConfig.isWordPrediction && word.length() > 0) {
			hints.addAll(suggestionsFor(word));
			String emoji = AppConfig.isEmojiSuggestion ? emojiFor(word) : null;
			if (emoji != null) {
				// The emoji goes first, ahead of the word matches.
				hints.add(0, emoji);
			}
		}
		HintAdapter adapter = new HintAdapter(this, hints, 0, hints.size());
		fillStrip(hintStrip, adapter, new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// hints is the list the strip was just built from, so the position maps to the
				// tapped text.
				pickSuggestion(hints.get(position));
			}
		});
	}

	/** Replaces the word being typed with the tapped suggestion and a space. */
	public void pickSuggestion(String word) {
		InputConnection ic = getCurrentInputConnection();
		if (ic == null) {
			return;
		}
		String typed = currentWord();
		// Deletes exactly the letters currentWord found before the cursor.
		ic.deleteSurroundingText(typed.length(), 0);
		// Keeps a typed capital, e.g. "Hel" with "hello" commits "Hello ".
		if (typed.length() > 0 && Character.isUpperCase(typed.charAt(0)) && word.length() > 0) {
			word = Character.toUpperCase(word.charAt(0)) + word.substring(1);
		}
		ic.commitText(word + " ", 1);
		textChanged();
	}

	/** Fills a horizontal strip with an adapter's rows; a tap goes to the listener. */
	void fillStrip(LinearLayout strip, BaseAdapter adapter, final AdapterView.OnItemClickListener listener) {
		strip.removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Every row is built at once without view recycling; the listener gets a null parent
			// and the position as both position and id.
			View row = adapter.getView(i, null, strip);
			final int position = i;
			if (listener != null) {
				row.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						listener.onItemClick(null, v, position, position);
					}
				});
			}
			strip.addView(row);
		}
	}

	// ---- top bar and panels ----

	void onBarButton(int id) {
		if (id == R.id.btn_menu) {
			Intent intent = new Intent().setClassName(this, "droid.photokeypad.myphotokeyboard.MPKKeypadSettingActivity");
			intent.putExtra("backflg", false);
			// NEW_TASK is required to start an activity from a service context.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		} else if (id == R.id.btn_emoji || id == R.id.tab_art) {
			showArtPanel();
		} else if (id == R.id.btn_fancy) {
			Settings2.alternateLayout = !Settings2.alternateLayout;
			// Swipe follows the fancy toggle; both are switched together here and in
			// selectFancyFont.
			Settings2.swipeActive = Settings2.alternateLayout;
			updateEmojiButton();
			keyboardView.refreshDisplay();
		} else if (id == R.id.btn_search) {
			Intent intent = new Intent().setClassName(this, "droid.photokeypad.myphotokeyboard.MPKSearchActivity");
			intent.putExtra("query", currentWord());
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		} else if (id == R.id.btn_close) {
			// Close first closes an open panel, and hides the keyboard only when no panel is open.
			if (panel.getVisibility() == View.VISIBLE) {
				closePanel();
			} else {
				requestHideSelf(0);
			}
		} else if (id == R.id.tab_layout) {
			openPanel(false);
			ArrayList<String> cells = new ArrayList<String>(Arrays.asList("default", "3key", "gap", "right", "left"));
			showGrid(new ButtonGridAdapter(this, cells), 3);
		} else if (id == R.id.tab_fancy) {
			openPanel(false);
			showList(new FancyPattiAdapter(this, new ArrayList<String>(FontStyles.load(getString(R.string.panel_fancy_download))), 0));
		} else if (id == R.id.tab_template) {
			openPanel(true);
			templateAdapter = new TemplateAdapter(this, new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.panel_templates_list))));
			showList(templateAdapter);
			// Set after openPanel, which clears it; textChanged then filters the new list by the
			// current line straight away.
			templatePanelOpen = true;
			textChanged();
		} else if (id == R.id.tab_lang) {
			openPanel(false);
			if (AppConfig.selectedLanguages.isEmpty()) {
				// English is added to AppConfig.selectedLanguages itself, not to a copy, when
				// nothing is selected.
				AppConfig.selectedLanguages.add("English.0");
			}
			showList(new LanguageAdapter(this, AppConfig.selectedLanguages));
		} else if (id == R.id.tab_sticker) {
			showPackPanel(false, null);
		} else if (id == R.id.tab_gif) {
			showPackPanel(true, null);
		} else if (id == R.id.tab_abc) {
			closePanel();
		}
	}

	/** Shows the panel: over the keys, or above them (templates filter what is typed). */
	void openPanel(boolean aboveKeys) {
		// The view's height is 0 before the first layout, so the keyboard's own height is used
		// then.
		int keysHeight = keyboardView.getHeight() > 0 ? keyboardView.getHeight() : keyboardView.getKeyboard().getHeight();
		templatePanelOpen = false;
		panel.setVisibility(View.VISIBLE);
		// Above the keys the panel takes half the keyboard height; otherwise it takes the full
		// height and the keys are hidden.
		panel.getLayoutParams().height = aboveKeys ? keysHeight / 2 : keysHeight;
		keyboardView.setVisibility(aboveKeys ? View.VISIBLE : View.GONE);
		// All panel content is hidden here, and each caller then shows only the list, grid or
		// strip it fills.
		inputView.findViewById(R.id.strip_scroll).setVisibility(View.GONE);
		panelEmpty.setVisibility(View.GONE);
		panelList.setVisibility(View.GONE);
		panelGrid.setVisibility(View.GONE);
		panel.requestLayout();
	}

	void closePanel() {
		templatePanelOpen = false;
		// panel is null until onCreateInputView has run; then only the flag is cleared.
		if (panel != null) {
			panel.setVisibility(View.GONE);
			keyboardView.setVisibility(View.VISIBLE);
		}
	}

	void showList(BaseAdapter adapter) {
		panelList.setAdapter(adapter);
		panelList.setVisibility(View.VISIBLE);
	}

	void showGrid(BaseAdapter adapter, int columns) {
		panelGrid.setNumColumns(columns);
		panelGrid.setAdapter(adapter);
		panelGrid.setVisibility(View.VISIBLE);
	}

	void showArtPanel() {
		openPanel(false);
		showList(new EmojiListAdapter(this, EmojiArtHolder.artList, ""));
	}

	/** Names of the files with that extension in a folder, without the extension, sorted. */
	static ArrayList<Sticker> itemsIn(File folder, String extension, int type) {
		ArrayList<Sticker> items = new ArrayList<Sticker>();
		// File.list gives null for a missing or unreadable folder, which leads to an empty list.
		String[] names = folder.list();
		if (names != null) {
			// Sorted, so the order doesn't depend on how the file system lists the folder.
			Arrays.sort(names);
			for (String name : names) {
				// The extension check ignores case, but the name keeps its own case with the
				// extension's length cut off, e.g. "Cat.PNG" gives "Cat".
				if (name.toLowerCase(Locale.US).endsWith(extension)) {
					items.add(new Sticker(name.substring(0, name.length() - extension.length()), false, type, null, null));
				}
			}
		}
		return items;
	}

	/** Sticker or GIF packs (category thumbnails) in a strip, the chosen pack's stickers or GIFs in the grid. */
	void showPackPanel(final boolean gif, String pack) {
		openPanel(false);
		String category = gif ? "gifcategory" : "sticker/category";
		final ArrayList<Sticker> packs = itemsIn(new File(AppConfig.storagePath + "/" + category), ".png", 0);
		// The type-2 "more" entry always ends the strip; tapping it opens the download screen
		// instead of a pack.
		packs.add(new Sticker("more", false, 2, null, null));
		if (pack == null) {
			// With no packs on disk only "more" is listed, so pack is "" and the grid lists the
			// top-level sticker or gifData folder itself.
			pack = packs.size() > 1 ? packs.get(0).name : "";
		}
		AppConfig.selectedStickerName = pack;
		inputView.findViewById(R.id.strip_scroll).setVisibility(View.VISIBLE);
		fillStrip(panelStrip, new StickerListAdapter(this, packs, category), new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (packs.get(position).type == 2) {
					openStore(gif ? "droid.photokeypad.myphotokeyboard.MPKGifDownloadActivity"
							: "droid.photokeypad.myphotokeyboard.MPKStickerDownloadActivity");
				} else {
					// Rebuilds the whole panel, strip included, for the tapped pack.
					showPackPanel(gif, packs.get(position).name);
				}
			}
		});
		// Replaced on every pack change; shareArtFile reads it by grid position, so it must match
		// what the grid shows.
		panelItems = itemsIn(new File(AppConfig.storagePath + (gif ? "/gifData/" : "/sticker/") + pack), gif ? ".gif" : ".png", 0);
		// Three columns, each cell a square a third of the screen width.
		int w = getResources().getDisplayMetrics().widthPixels / 3;
		showGrid(gif ? new GifListAdapter(this, panelItems, w, w, pack) : new StickerGifAdapter(this, panelItems, w, w, pack), 3);
	}

	void openStore(String screen) {
		Intent intent = new Intent().setClassName(this, screen);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	/** The fancy toggle shows whether letters type as fancy glyphs. */
	public void updateEmojiButton() {
		if (fancyButton != null) {
			fancyButton.setBackgroundResource(Settings2.alternateLayout ? R.drawable.fancy_selected : R.drawable.fancy_unselected);
		}
	}

	public void commitTextDirect(String text) {
		InputConnection ic = getCurrentInputConnection();
		if (ic != null) {
			ic.commitText(text, 1);
		}
	}

	/** A tapped template replaces the text it was filtered by. */
	public static void commitSuggestion(String text) {
		// Static, so callers need no service reference, but it casts activeService and so requires
		// it to be set.
		MPKSimpleIME ime = (MPKSimpleIME) activeService;
		InputConnection ic = ime.getCurrentInputConnection();
		if (ic == null) {
			return;
		}
		// The query is removed only when the text before the cursor equals it ignoring case, e.g.
		// query "hi" with the field ending in "Hi"; otherwise the template goes in after the
		// existing text.
		CharSequence before = ic.getTextBeforeCursor(AppConfig.searchQuery.length(), 0);
		if (AppConfig.searchQuery.length() > 0 && before != null && before.toString().equalsIgnoreCase(AppConfig.searchQuery)) {
			ic.deleteSurroundingText(AppConfig.searchQuery.length(), 0);
		}
		ic.commitText(text, 1);
		AppConfig.searchQuery = "";
		ime.closePanel();
		ime.updateHints();
	}

	public void showResultPanel() {
		panelEmpty.setVisibility(View.VISIBLE);
	}

	/** Layout panel: the tapped cell's layout variant, then back to the keys. */
	public void showTab(int position) {
		layoutVariant = position;
		// Saved under "keypadLayout", the key onCreate reads, so the choice holds when the service
		// is created again.
		getSharedPreferences(AppConfig.PREFS_NAME, MODE_PRIVATE).edit().putInt("keypadLayout", position).apply();
		Settings2.keyboardMode = MODE_LETTERS;
		closePanel();
		loadKeyboard();
	}

	/** Fancy-font list: the tapped style types its glyphs; the last row opens the font screen. */
	public void selectFancyFont(int position) {
		if (position == FontStyles.styleNameList.size() - 1) {
			openStore("droid.photokeypad.myphotokeyboard.MPKFontSetActivity");
			return;
		}
		Settings2.selectedFancyIndex = position;
		// The style goes to both Settings2 and FancyTextMap, and fancy mode is forced on, so the
		// next letter key types the new glyphs.
		FancyTextMap.select(position);
		Settings2.alternateLayout = true;
		Settings2.swipeActive = true;
		Settings2.keyboardMode = MODE_LETTERS;
		closePanel();
		loadKeyboard();
		updateEmojiButton();
	}

	/** Language list: the keyboard takes the chosen language's word list and its letter keyboard. */
	public void switchToDefaultLanguage() {
		// loadWordList reads the file named by AppConfig.selectedLangName, so that name must
		// already hold the chosen language.
		loadWordList();
		Settings2.keyboardMode = MODE_LETTERS;
		closePanel();
		loadKeyboard();
	}

	/**
	 * Hands the tapped sticker or GIF to the field's app: as content the field takes, else as a
	 * share to that app. folderUrl is the panel's folder ("file://" + path + "/").
	 */
	public void shareArtFile(int position, String folderUrl) {
		// The kind comes from the folder path: anything under /gifData/ is a GIF, anything else a
		// PNG sticker.
		String extension = folderUrl.contains("/gifData/") ? ".gif" : ".png";
		String mime = extension.equals(".gif") ? "image/gif" : "image/png";
		File file = new File(Uri.parse(folderUrl + panelItems.get(position).name + extension).getPath());
		// The authority must match a FileProvider declared as the package name plus
		// ".fileprovider"; for a file outside its configured paths getUriForFile throws
		// IllegalArgumentException.
		Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
		EditorInfo info = getCurrentInputEditorInfo();
		InputConnection ic = getCurrentInputConnection();
		if (info != null && ic != null) {
			for (String accepted : EditorInfoCompat.getContentMimeTypes(info)) {
				if (ClipDescription.compareMimeTypes(mime, accepted)) {
					InputContentInfoCompat content = new InputContentInfoCompat(uri, new ClipDescription(file.getName(), new String[]{mime}), null);
					// Read permission is granted so the receiving app can open the URI; if the
					// commit is refused, the loop tries the next accepted type and then falls back
					// to sharing.
					if (InputConnectionCompat.commitContent(ic, info, content, InputConnectionCompat.INPUT_CONTENT_GRANT_READ_URI_PERMISSION, null)) {
						return;
					}
				}
			}
		}
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType(mime);
		share.putExtra(Intent.EXTRA_STREAM, uri);
		share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		// The share goes to the app owning the field, unless that field belongs to this app.
		if (info != null && info.packageName != null && !info.packageName.equals(getPackageName())) {
			share.setPackage(info.packageName);
		}
		// If that app can't handle it, the package is dropped and a chooser lists every app that
		// can.
		if (share.resolveActivity(getPackageManager()) == null) {
			share.setPackage(null);
			share = Intent.createChooser(share, getString(R.string.panel_share_with));
		}
		// Added here because createChooser returns a new intent, and it too is started from the
		// service.
		share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(share);
	}
}
