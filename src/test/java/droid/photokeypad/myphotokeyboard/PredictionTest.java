/*
 * Checks word suggestions and swipe typing on a keyboard set up by KeyboardTestBase, whose tap,
 * key, touch, layout and text helpers drive it and read the typed text back; the last test calls
 * SwipeWordPredictor directly.
 */
package droid.photokeypad.myphotokeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.inputmethodservice.Keyboard;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;

/** J5: suggestions from the word list and swipe typing. */
@RunWith(RobolectricTestRunner.class)
public class PredictionTest extends KeyboardTestBase {

    @Test
    public void suggestionTapReplacesTheTypedWord() {
        // Typing the prefix "th" must put "the" first in the hint strip; tapping that hint
        // replaces the prefix and adds a space.
        tap('t', 'h');
        LinearLayout strip = (LinearLayout) inputView.findViewById(R.id.hint_strip);
        assertTrue(strip.getChildCount() > 0);
        assertEquals("the", ime.hints.get(0));
        strip.getChildAt(0).performClick();
        assertEquals("the ", text());
    }

    @Test
    public void swipeAcrossLettersTypesThePredictedWord() {
        // Lays the keyboard out first so the keys have the coordinates the touches aim at.
        layout();
        Keyboard.Key t = key('t'), h = key('h'), e = key('e');
        long down = SystemClock.uptimeMillis();
        // Every event shares one down time, so the sequence is one gesture; each point is a key's
        // centre, x + width / 2.
        touch(MotionEvent.ACTION_DOWN, t.x + t.width / 2f, t.y + t.height / 2f, down);
        for (Keyboard.Key k : new Keyboard.Key[]{t, h, e}) {
            touch(MotionEvent.ACTION_MOVE, k.x + k.width / 2f, k.y + k.height / 2f, down);
        }
        touch(MotionEvent.ACTION_UP, e.x + e.width / 2f, e.y + e.height / 2f, down);
        // Runs what the gesture posted, so the predicted word is committed before the text is
        // read.
        ShadowLooper.idleMainLooper();
        assertEquals("the", text());
    }

    @Test
    public void swipeWithNoMatchDoesNotRepeatThePreviousWord() {
        // When nothing in the dictionary fits the path, suggest returns this fallback entry
        // instead of repeating the last word; "hrelxlo" has stray letters yet still gives "hello".
        SwipeWordPredictor predictor = new SwipeWordPredictor(new String[]{"?"});
        ArrayList<String> dictionary = new ArrayList<String>(Arrays.asList("hello", "help"));
        assertEquals("hello", predictor.suggest(dictionary, 0, "hrelxlo".toCharArray()));
        assertEquals("?", predictor.suggest(dictionary, 0, "zq".toCharArray()));
    }
}
