/*
 * Checks the homework round trip through HomeworkCreator under Robolectric. A calculation added to
 * the draft is read back after a header line, saved under a name, overwritten, and kept after the
 * draft is cleared. Reading a missing file gives an empty string and a message that names it. The
 * shared app folder is deleted before and after each test, so files from other tests can't affect
 * these results.
 */
package com.wellaro.homework;

import static com.wellaro.tesla.FormulaScreensTest.APP_FOLDER;
import static com.wellaro.tesla.FormulaScreensTest.delete;
import static org.junit.Assert.*;

import android.app.Activity;

import com.wellaro.tesla.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeworkCreatorTest {

    /**
     * The activity is built but not started, so onCreate does not run; it serves only as the
     * Context for file access.
     */
    Activity activity = Robolectric.buildActivity(MainActivity.class).get();

    @Before
    @After
    public void removeHomework() {
        delete(APP_FOLDER);
    }

    @Test
    public void draftIsReadSavedUnderANameReadBackAndCleared() {
        HomeworkCreator first = new HomeworkCreator();
        first.addCalculation("V=2.0 A*3.0 Ohm = 6.0 V\n");
        first.createHomework(activity);
        assertEquals("Calculation saved in the homework draft", first.getErrorsHomework());

        HomeworkCreator homework = new HomeworkCreator();
        String draft = homework.getHomeworkDraft(activity);
        // The draft begins with an "ElectricFormulas" header line, followed by the calculations.
        assertEquals("ElectricFormulas\nV=2.0 A*3.0 Ohm = 6.0 V\n", draft);
        assertEquals("Homework read", homework.getErrorsHomework());

        homework.saveHomework(activity, "monday", draft);
        assertEquals("Homework saved", homework.getErrorsHomework());
        assertEquals(draft, homework.readHomeworkDraft(activity, "monday.txt"));
        // Saving again under the same name replaces the text.
        homework.saveHomework(activity, "monday", draft + "I=1.0 A\n");
        assertEquals(draft + "I=1.0 A\n", homework.readHomeworkDraft(activity, "monday.txt"));

        // Clearing empties only the draft; the named file keeps its text.
        homework.clearHomework(activity);
        assertEquals("", homework.getHomeworkDraft(activity));
        assertEquals(draft + "I=1.0 A\n", homework.readHomeworkDraft(activity, "monday.txt"));
    }

    @Test
    public void readingAMissingHomeworkGivesNothingAndTheReason() {
        HomeworkCreator homework = new HomeworkCreator();
        assertEquals("", homework.readHomeworkDraft(activity, "missing.txt"));
        assertTrue(homework.getErrorsHomework(), homework.getErrorsHomework().contains("missing.txt"));
    }
}
