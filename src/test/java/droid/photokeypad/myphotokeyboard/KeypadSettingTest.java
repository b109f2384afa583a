/*
 * Drives the keypad settings screen through its widgets and dialogs, then checks three things: the
 * values land in the shared preferences under their keys, the static AppConfig fields change, and
 * the keyboard's next input view reads them into Settings2. Several tests overwrite AppConfig
 * statics on purpose, so that the later assertions can only pass if the values came from storage
 * or from what the screen read when it opened. The last test also types on the keyboard from
 * KeyboardTestBase, to see the emoji setting reach the suggestion strip.
 */
package droid.photokeypad.myphotokeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class KeypadSettingTest extends KeyboardTestBase {

    /**
     * The backflg extra is false here, so every test opens the screen the same way the keyboard's
     * Menu button path does.
     */
    static MPKKeypadSettingActivity open() {
        Context ctx = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(ctx, MPKKeypadSettingActivity.class).putExtra("backflg", false);
        return Robolectric.buildActivity(MPKKeypadSettingActivity.class, intent).setup().get();
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(AppConfig.PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** The keyboard's Menu button opens this screen. */
    @Test
    public void theKeyboardMenuButtonOpensTheScreen() {
        inputView.findViewById(R.id.btn_menu).performClick();
        // The Menu button starts the screen from the service, so the intent is recorded on the
        // service's shadow; building an activity from that intent checks it does not finish at
        // once.
        Intent menu = shadowOf(ime).getNextStartedActivity();
        assertEquals(MPKKeypadSettingActivity.class.getName(), menu.getComponent().getClassName());
        assertFalse(Robolectric.buildActivity(MPKKeypadSettingActivity.class, menu).setup().get().isFinishing());
    }

    @Test
    public void changesAreStoredUnderTheirKeysAndReachTheKeyboard() {
        MPKKeypadSettingActivity activity = open();
        SeekBar height = (SeekBar) activity.findViewById(R.id.seekBarHeight);
        // setProgress fires only the progress callback, so the stop-tracking callback is invoked
        // by hand to act as the finger lifting.
        height.setProgress(4);
        shadowOf(height).getOnSeekBarChangeListener().onStopTrackingTouch(height);
        activity.findViewById(R.id.btnlarge).performClick();
        CheckBox swipe = (CheckBox) activity.findViewById(R.id.chkSwipe);
        // Unchecking first and then clicking toggles the box to checked, whatever state it opened
        // in, so swipeEnable must be stored as true.
        swipe.setChecked(false);
        swipe.performClick();
        activity.findViewById(R.id.swipeColorBtn).performClick();
        // The swatch dialog's content has the GridView as its first child; the item click at
        // position 4 picks the fifth colour.
        GridView swatches = (GridView) ((ViewGroup) ShadowDialog.getLatestDialog()
                .findViewById(android.R.id.content)).getChildAt(0);
        swatches.performItemClick(null, 4, 4);

        // These are captured after the clicks, so they hold what the screen chose for the height
        // and the large text size.
        int wanted = AppConfig.keyboardHeight;
        int large = AppConfig.keypadTextSize;
        assertTrue(large > 0);
        assertEquals(large, prefs().getInt("keypadtextSize", 0));
        assertEquals(4, prefs().getInt("progressDefault", 0));
        assertTrue(prefs().getBoolean("swipeEnable", false));
        assertEquals(-12627531, prefs().getInt("swipeColorCode", 0));

        // the keyboard shown next reads the stored values
        AppConfig.keyboardHeight = -1;
        AppConfig.keypadTextSize = 0;
        AppConfig.swipeColorCode = -1;
        ime.onStartInputView(new EditorInfo(), false);
        assertEquals(wanted, kv.getKeyboard().getHeight());
        assertEquals(large, Settings2.keypadTextSize);
        assertEquals(-12627531, Settings2.swipeColorCode);
        assertTrue(Settings2.swipeEnable);
    }

    @Test
    public void eachSwipeSwatchAndColourSwatchShowsItsOwnColour() {
        // The screen reads these when it opens; they are then overwritten with white, so the
        // assertion proves the preview kept the colour it read at open.
        AppConfig.textColor = 0xFF112233;
        AppConfig.hintColorCode = 0xFF445566;
        MPKKeypadSettingActivity activity = open();
        AppConfig.textColor = AppConfig.hintColorCode = 0xFFFFFFFF;
        assertEquals(0xFF112233, ((GradientDrawable) activity.findViewById(R.id.textColorview).getBackground()).getColor().getDefaultColor());
        activity.findViewById(R.id.swipeColorBtn).performClick();
        GridView swatches = (GridView) ((ViewGroup) ShadowDialog.getLatestDialog()
                .findViewById(android.R.id.content)).getChildAt(0);
        // A GridView creates its child views only during layout, so it is measured and laid out
        // before its first three swatches are read.
        swatches.measure(480, 800);
        swatches.layout(0, 0, 480, 800);
        for (int i = 0; i < 3; i++) {
            View swatch = ((ViewGroup) swatches.getChildAt(i)).getChildAt(0);
            // Each swatch's first child must be tinted with its own adapter colour, so no two
            // cells can share one drawable by mistake.
            assertEquals(swatches.getAdapter().getItem(i), ((GradientDrawable) swatch.getBackground()).getColor().getDefaultColor());
        }
    }

    @Test
    public void colourPickerOkSetsTheKeyTextColourCancelKeepsIt() {
        AppConfig.textColor = 0xFFFFFFFF;
        MPKKeypadSettingActivity activity = open();

        activity.findViewById(R.id.textColorBtn).performClick();
        // The picker's colour cells are the first child of the dialog's custom view; cell 3 is
        // picked both times, so the two results are comparable.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ViewGroup grid = (ViewGroup) ((ViewGroup) shadowOf(dialog).getView()).getChildAt(0);
        grid.getChildAt(3).performClick();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling runs the button's dismiss and listener work, which is posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0xFFFFFFFF, AppConfig.textColor);

        activity.findViewById(R.id.textColorBtn).performClick();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        grid = (ViewGroup) ((ViewGroup) shadowOf(dialog).getView()).getChildAt(0);
        grid.getChildAt(3).performClick();
        // The picked colour is read from the cell's own background, so the test does not depend on
        // the palette's values.
        int picked = ((ColorDrawable) grid.getChildAt(3).getBackground()).getColor();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(picked, AppConfig.textColor);
        assertEquals(picked, prefs().getInt("textColorCode", 0));
    }

    @Test
    public void emojiPredictionNeedsWordPredictionAndOffersTheWordsEmoji() {
        AppConfig.isWordPrediction = true;
        AppConfig.isEmojiSuggestion = false;
        MPKKeypadSettingActivity activity = open();
        CheckBox word = (CheckBox) activity.findViewById(R.id.wordpredictionsdata);
        CheckBox emoji = (CheckBox) activity.findViewById(R.id.btn_emojiprediction);

        // Word prediction starts on, so this click turns it off; the emoji box then refuses to
        // check and nothing is stored.
        word.performClick();
        emoji.performClick();
        assertFalse(emoji.isChecked());
        assertFalse(AppConfig.isEmojiSuggestion);
        assertFalse(prefs().getBoolean("isEmojiSuggestion", false));

        // With word prediction back on, the same emoji click checks the box and stores true.
        word.performClick();
        emoji.performClick();
        assertTrue(emoji.isChecked());
        assertTrue(prefs().getBoolean("isEmojiSuggestion", false));

        // on, the keyboard's strip also offers the typed word's emoji, and a tap commits it
        ime.onStartInputView(new EditorInfo(), false);
        // Restarting input makes the keyboard read the setting; after typing the word, the first
        // hint is the emoji, and tapping it commits the emoji followed by a space.
        tap('h', 'a', 'p', 'p', 'y');
        assertEquals("\uD83D\uDE0A", ime.hints.get(0));
        ((ViewGroup) inputView.findViewById(R.id.hint_strip)).getChildAt(0).performClick();
        assertEquals("\uD83D\uDE0A ", text());
        // off, only words
        emoji.performClick();
        ime.onStartInputView(new EditorInfo(), false);
        tap('h', 'a', 'p', 'p', 'y');
        assertFalse(ime.hints.contains("\uD83D\uDE0A"));
    }
}
