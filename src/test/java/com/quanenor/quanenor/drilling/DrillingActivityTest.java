/*
 * Robolectric tests of the drilling calculator, opened through the start-screen tile. The first
 * test fills every input and checks the derived speed, feed, time, removal rate, chip, power and
 * moment. It then leaves and reopens the screen to check that the form is restored, and checks how
 * edits and a long-press clear behave. The second test checks that the radio choices for spindle
 * speed and feed rate are kept after a rebuild and after the screen is closed.
 */
package com.quanenor.quanenor.drilling;

import static com.quanenor.quanenor.FromStart.text;
import static com.quanenor.quanenor.FromStart.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.RadioButton;

import com.quanenor.quanenor.FromStart;
import com.quanenor.quanenor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Drilling calculator: speed, performance and force tabs. */
@RunWith(RobolectricTestRunner.class)
public class DrillingActivityTest {

    private static ActivityController<DrillingActivity> open() {
        return FromStart.open(DrillingActivity.class, R.id.btnDrilling);
    }

    @Test
    public void valuesGiveTimePowerAndMomentComeBackAndClear() {
        ActivityController<DrillingActivity> controller = open();
        DrillingActivity a = controller.get();
        int[] inputs = {R.id.etDiametr, R.id.etSpeedCut, R.id.etFeedTooth, R.id.etDepthHole, R.id.etNumberHoles,
                R.id.etDrillPointAngle, R.id.etkc, R.id.etmc, R.id.etEfficiency};
        String[] typed = {"10", "100", "0.1", "30", "4", "140", "2000", "0.25", "90"};
        // Fields are typed in this order, and each change may recompute the derived fields.
        for (int i = 0; i < inputs.length; i++) type(a, inputs[i], typed[i]);
        // n = 1000 * 100 / (π * 10) = 3183.1 rpm, and feed rate = 0.1 * 3183.1 = 318.3 mm/min.
        assertEquals("3183.1", text(a, R.id.etSpeedRev));
        assertEquals("318.3", text(a, R.id.etFeedRate));
        // 0.377 min is 22.6 s, shown as 22 whole seconds.
        assertEquals("22 c ", text(a, R.id.etTimeProcessing));   // 30 / 318.3 * 4 = 0.377 min
        // Removal rate = 10 * 0.1 * 100 / 4 = 25.000.
        assertEquals("25.000", text(a, R.id.etRemovalRate));
        assertEquals("0.094", text(a, R.id.etChipMax));          // 0.1 * sin 70°
        assertEquals("1.7 kW", text(a, R.id.etPowerCut));
        assertEquals("5.0 N·m", text(a, R.id.etMomentCut));

        // A single tap only shows the toast, so the form is still stored when the screen is
        // destroyed.
        a.findViewById(R.id.btnClear).performClick();
        assertEquals(a.getString(R.string.message_Clear), ShadowToast.getTextOfLatestToast());
        controller.pause().stop().destroy();

        a = open().get();
        for (int i = 0; i < inputs.length; i++)
            assertEquals(Double.parseDouble(typed[i]), Double.parseDouble(text(a, inputs[i])), 0);
        assertEquals("22 c ", text(a, R.id.etTimeProcessing));
        assertEquals("1.7 kW", text(a, R.id.etPowerCut));
        type(a, R.id.etDepthHole, "60");
        // Doubling the depth doubles the time to 45.2 s, shown as 45; power does not depend on
        // depth and stays 1.7 kW.
        assertEquals("45 c ", text(a, R.id.etTimeProcessing));
        assertEquals("1.7 kW", text(a, R.id.etPowerCut));
        // No feed: power and moment are NaN and must not stay on screen.
        type(a, R.id.etFeedTooth, "");
        assertEquals("", text(a, R.id.etPowerCut));
        assertEquals("", text(a, R.id.etMomentCut));

        a.findViewById(R.id.btnClear).performLongClick();
        for (int id : new int[]{R.id.etDiametr, R.id.etSpeedCut, R.id.etSpeedRev, R.id.etDepthHole,
                R.id.etTimeProcessing, R.id.etkc, R.id.etPowerCut, R.id.etMomentCut})
            assertEquals("", text(a, id));
        // Efficiency is not emptied by the clear and still reads 90.
        assertEquals("90", text(a, R.id.etEfficiency));
    }

    /** Results carry units ("… N·m") that do not parse; the radio choices must still be saved. */
    @Test
    public void speedAndFeedChoicesMadeAfterTypingAreKept() {
        ActivityController<DrillingActivity> controller = open();
        DrillingActivity a = controller.get();
        type(a, R.id.etDiametr, "10");
        a.findViewById(R.id.rbSpeedRev).performClick();
        a.findViewById(R.id.rbFeedRate).performClick();
        type(a, R.id.etSpeedRev, "3183.1");
        type(a, R.id.etFeedRate, "318.3");
        // With n and feed rate typed, 3183.1 * π * 10 / 1000 = 100.0 m/min and 318.3 / 3183.1 =
        // 0.100 mm.
        assertEquals("100.0", text(a, R.id.etSpeedCut));
        assertEquals("0.100", text(a, R.id.etFeedTooth));
        a = controller.recreate().get();   // the system rebuilds the screen
        type(a, R.id.etDiametr, "20");
        // After the rebuild, n stays fixed, so doubling the diameter doubles the cutting speed to
        // 200.0; this shows rbSpeedRev is still selected.
        assertEquals("200.0", text(a, R.id.etSpeedCut));
        controller.pause().stop().destroy();

        a = open().get();
        // After a full teardown, both radio choices come back checked along with the typed spindle
        // speed.
        assertTrue(((RadioButton) a.findViewById(R.id.rbSpeedRev)).isChecked());
        assertTrue(((RadioButton) a.findViewById(R.id.rbFeedRate)).isChecked());
        assertEquals("3183.1", text(a, R.id.etSpeedRev));
    }
}
