/*
 * Drives the real screens under Robolectric. ohmsLaw() goes from the home screen through the DC
 * circuits menu to the Ohm's law MasterFormula, and the tests read and set that screen's
 * package-visible fields directly. APP_FOLDER and delete are shared with HomeworkCreatorTest, and
 * the folder is removed before and after each test, so the draft checked here comes only from this
 * test.
 */
package com.wellaro.tesla;

import static com.wellaro.tesla.HomeScreenTest.clickAndFollow;
import static com.wellaro.tesla.HomeScreenTest.home;
import static com.wellaro.tesla.HomeScreenTest.withText;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Calculating a formula from its screen, with the homework draft it writes, and the self-test of
 * every formula.
 */
@RunWith(RobolectricTestRunner.class)
public class FormulaScreensTest {

    public static final File APP_FOLDER = new File("/sdcard/ElectricFormulas");

    /**
     * Deletes children first because a directory must be empty before File.delete can remove it. A
     * missing path gives null children, and the final delete then does nothing.
     */
    public static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) for (File child : children) delete(child);
        file.delete();
    }

    @Before
    @After
    public void removeHomework() {
        delete(APP_FOLDER);
    }

    static MasterFormula ohmsLaw() {
        MainActivity main = home();
        MenuActivity menu = clickAndFollow(main, withText(main, "DC circuits"), MenuActivity.class);
        return clickAndFollow(menu, withText(menu, "Ohm's law"), MasterFormula.class);
    }

    @Test
    public void calculatesTheChosenVariableWithPrefixesAndKeepsADraft() throws Exception {
        MasterFormula formula = ohmsLaw();
        assertEquals("Voltage", formula.spVariables.getSelectedItem());
        assertEquals("V=I*R", formula.tvFormula.getText().toString());
        // Input rows are Voltage, Current and Resistance by index, as the later inputs show.
        assertEquals("Current (A)", formula.labels.get(1).getText().toString());

        formula.inputs.get(1).setText("2");
        formula.inputs.get(2).setText("3");
        // Prefix index 2 is k, so 3 becomes 3000 Ohm and V = 2*3000 = 6000.
        formula.prefixes.get(2).setSelection(2);
        withText(formula, "Calculate").performClick();
        assertEquals("Voltage = 6000.0 V", formula.tvResul.getText().toString());
        assertEquals("Calculation saved in the homework draft", ShadowToast.getTextOfLatestToast());

        formula.spVariables.setSelection(1);
        // Idling the main looper delivers the selection event, so tvFormula updates.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("I=V/R", formula.tvFormula.getText().toString());
        formula.inputs.get(0).setText("12");
        // Back to the empty prefix, R is 3 Ohm, so I = 12/3 = 4. The Current field's old 2 is
        // skipped because Current is the variable being solved.
        formula.prefixes.get(2).setSelection(3);
        withText(formula, "Calculate").performClick();
        assertEquals("Current = 4.0 A", formula.tvResul.getText().toString());

        String draft = new String(Files.readAllBytes(new File(APP_FOLDER, "homework/drafthomework.txt").toPath()));
        // Each press appended one line to the same draft, after its header.
        assertEquals("ElectricFormulas\nV=2.0 A*3000.0 Ohm = 6000.0 V\nI=12.0 V/3.0 Ohm = 4.0 A\n", draft);
    }

    @Test
    public void anEmptyFieldIsNamedAndNothingIsCalculated() {
        MasterFormula formula = ohmsLaw();
        formula.inputs.get(1).setText("2");
        withText(formula, "Calculate").performClick();
        assertEquals("Enter a number for: Resistance", ShadowToast.getTextOfLatestToast());
        assertEquals("", formula.tvResul.getText().toString());
        // The missing field stops the press before the draft is written, so the file never
        // appears.
        assertFalse(new File(APP_FOLDER, "homework/drafthomework.txt").exists());
    }

    @Test
    public void selfTestFindsEveryFormulaOfBothSkeletonsCorrect() {
        MainActivity main = home();
        SelfTestActivity selfTest = clickAndFollow(main, withText(main, "SelfTest"), SelfTestActivity.class);
        withText(selfTest, "Verificar").performClick();
        String report = ((TextView) selfTest.tvResul).getText().toString();
        assertTrue(report, report.contains("Revisando  Skeleton.xml") && report.contains("Revisando  Skeleton_es.xml"));
        // The split length minus one counts the passes; 10 are expected across both skeletons.
        assertEquals(report, 10, report.split("Formula correcta").length - 1);
        assertFalse(report, report.contains("Error") || report.contains("errores"));
        // A skeleton that can't be read is reported, not passed over in silence.
        selfTest.CheckXML("Skeleton_xx.xml");
        assertTrue(selfTest.TextReport, selfTest.TextReport.endsWith(" Error leyendo : Skeleton_xx.xml\n"));
    }
}
