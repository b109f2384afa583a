/*
 * End-to-end tests, on KeyboardTestBase's ime and kv, that a choice made on another screen changes
 * the keyboard. The font test picks row 4 of the free fonts tab, leaves the screen, restarts input
 * and reads the typeface family from the key label paint. The language test writes a French word
 * file, selects French and waits for its words to load. It then types "bon" and expects "bonjour"
 * among the hints.
 */
package droid.photokeypad.myphotokeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Typeface;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLegacyTypeface;

import java.io.File;

import fonts.FreeFontsFragment;

/** What the fonts and languages screens choose, the keyboard uses. */
@RunWith(RobolectricTestRunner.class)
public class ChoicesReachKeyboardTest extends KeyboardTestBase {

    @After
    public void forgetTheLoadedWords() {
        // the word list is process-wide: the next test starts from an unloaded list
        AppConfig.wordList.clear();
    }

    @Test
    public void aChosenFontDrawsTheKeyLabels() {
        MPKFontSetActivity fonts = Robolectric.buildActivity(MPKFontSetActivity.class).setup().get();
        ListView free = FontsTest.list(fonts, FreeFontsFragment.class);
        free.getAdapter().getView(4, null, free).performClick();
        // onBackPressed finishes the font screen the way the user would, before the keyboard
        // starts input again.
        fonts.onBackPressed();

        ime.onStartInputView(new EditorInfo(), false);
        layout();
        Typeface labels = kv.labelPaint.getTypeface();
        assertEquals("fonts/DejaVuSerif.ttf",
                ((ShadowLegacyTypeface) org.robolectric.shadow.api.Shadow.extract(labels)).getFontDescription().getFamilyName());
    }

    @Test
    public void aDownloadedLanguageChosenGivesItsWordsAsSuggestions() throws Exception {
        LanguagesTest.write(new File(AppConfig.filesDirPath + "/dictionaries/French.txt"), "bonjour\nmerci\nmaison\n");
        AppConfig.selectedLanguages.clear();
        LanguagesTest.chooseFrench();
        LanguagesTest.waitForWord("bonjour");

        tap('b', 'o', 'n');
        assertTrue(ime.hints.toString(), ime.hints.contains("bonjour"));
    }
}
