/*
 * Checks that a theme update changes only the columns it is given, reading the values back through
 * getAllThemes on a database made only for this test.
 */
package droid.photokeypad.myphotokeyboard;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocalDatabaseThemeTest {

    /**
     * Reads the named column from the first theme row as an int, closing the cursor before
     * returning.
     */
    private static int column(LocalDatabase db, String name) {
        Cursor c = db.getAllThemes();
        c.moveToFirst();
        int value = c.getInt(c.getColumnIndexOrThrow(name));
        c.close();
        return value;
    }

    /** Clearing the landscape photo writes only that column; the other columns keep their values. */
    @Test
    public void landscapePhotoColumnIsWrittenAlone() {
        // A separate database name keeps this test's row apart from the app's own theme data.
        LocalDatabase db = new LocalDatabase(RuntimeEnvironment.getApplication(), "themetest");
        db.insertDefaultTheme();
        // Both photo flags are set to 1 first; the second update passes -1 in the slot the first
        // call set, and 0 in the next. The test expects -1 to leave isPhotoSet at 1 while the
        // landscape flag drops to 0.
        db.updateTheme("1", -1, -1, null, null, 1, 1, -1, -1);
        db.updateTheme("1", -1, -1, null, null, -1, 0, -1, -1);
        assertEquals(0, column(db, "isLandScapePhotoSet"));
        assertEquals(1, column(db, "isPhotoSet"));
    }
}
