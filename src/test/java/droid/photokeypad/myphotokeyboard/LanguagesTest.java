/*
 * Covers the languages screen: ticking French and tapping Done adds French to the selected list,
 * makes it current, stores its name, and loads its word list on background threads. Each entry in
 * the selected list has the form name.index, and the index becomes currentLang. Tests write
 * dictionary files under the app's folders before choosing, then poll the process-wide word list
 * until a given word shows up. setUp and the @After hook clear the static lists, so no test sees
 * words loaded by another.
 */
package droid.photokeypad.myphotokeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.ListView;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LanguagesTest {

    /**
     * Creates missing parent folders first, since the dictionaries folder does not exist in a
     * fresh files folder.
     */
    static void write(File file, String text) throws Exception {
        file.getParentFile().mkdirs();
        FileWriter writer = new FileWriter(file);
        writer.write(text);
        writer.close();
    }

    /** Waits for the word-list tasks (background threads) until the list holds the word. */
    static void waitForWord(String word) throws Exception {
        // Polls up to 600 times at 50 ms, about 30 seconds; each pass idles the main looper so
        // results posted back by the loading tasks reach wordList.
        for (int i = 0; i < 600 && !AppConfig.wordList.contains(word); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The failure message includes the whole list, so a missing word shows what did get
        // loaded.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(word + " in " + AppConfig.wordList, AppConfig.wordList.contains(word));
    }

    /** Opens the languages screen, ticks French, taps Done. */
    static MPKLangActivity chooseFrench() {
        MPKLangActivity activity = Robolectric.buildActivity(MPKLangActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.listlang);
        // The row is found by the language's name, so the test does not rely on its position in
        // the list.
        int french = MPKLangActivity.languages.indexOf("French");
        // Clicks the row view built by the adapter, which runs the same listener a user's tap
        // would.
        list.getAdapter().getView(french, null, list).performClick();
        activity.findViewById(R.id.button1).performClick();
        return activity;
    }

    @Before
    public void setUp() {
        Context app = RuntimeEnvironment.getApplication();
        // loadSettings fills the folder paths that the tests build their dictionary files from.
        AppConfig.loadSettings(app);
        AppConfig.selectedLanguages.clear();
        AppConfig.wordList.clear();
    }

    @After
    public void forgetTheLoadedWords() {
        // the word list is process-wide: the next test starts from an unloaded list
        AppConfig.wordList.clear();
    }

    @Test
    public void englishIsSeededAndChoosingFrenchLoadsItsWordList() throws Exception {
        write(new File(AppConfig.filesDirPath + "/dictionaries/French.txt"), "bonjour\nmerci\nmaison\n");
        chooseFrench();
        // The three English entries are seeded without being ticked, and French follows with index
        // 11, which is why currentLang becomes 11.
        assertEquals(Arrays.asList("English.0", "English(AZERTY).1", "English(QWERTZ).2", "French.11"),
                AppConfig.selectedLanguages);
        assertEquals(11, AppConfig.currentLang);
        assertEquals("French", RuntimeEnvironment.getApplication()
                .getSharedPreferences(AppConfig.prefsName, 0).getString("SelectLangName", null));
        waitForWord("bonjour");
    }

    @Test
    public void aSecondVisitListsEachLanguageOnceAndDoneKeepsTheUsersWords() throws Exception {
        // The first visit fills the static languages list; the count of 52 afterwards shows a
        // second visit does not add the languages again.
        Robolectric.buildActivity(MPKLangActivity.class).setup();
        write(new File(AppConfig.filesDirPath + "/dictionaries/French.txt"), "bonjour\nmerci\n");
        // One file is the bundled-style list under dictionaries and one is the user's own list
        // under dictionaryPath; both words must end up loaded after Done.
        write(new File(AppConfig.dictionaryPath + "French.txt"), "zorglub\n");
        chooseFrench();
        assertEquals(52, MPKLangActivity.languages.size());
        assertEquals(11, AppConfig.currentLang);
        waitForWord("zorglub");
        waitForWord("bonjour");
    }
}
