/*
 * Runs the same speed and feed checks on the milling, turning and drilling screens, each opened
 * through its start-screen tile. Only milling shows the tooth count and uses 4 teeth; the other
 * two screens count as one tooth. In each screen, cutting speed gives spindle speed, spindle speed
 * gives cutting speed once its radio is chosen, and feed rate gives feed per tooth.
 */
package com.quanenor.quanenor.fragment;

import static com.quanenor.quanenor.FromStart.open;
import static com.quanenor.quanenor.FromStart.text;
import static com.quanenor.quanenor.FromStart.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.RadioButton;

import com.quanenor.quanenor.R;
import com.quanenor.quanenor.drilling.DrillingActivity;
import com.quanenor.quanenor.milling.MillingActivity;
import com.quanenor.quanenor.turning.TurningActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Speed and feed tab in milling, turning and drilling. */
@RunWith(RobolectricTestRunner.class)
public class SpeedCutingTest {

    private static double value(Activity a, int id) {
        // Throws NumberFormatException if the field is empty or carries a unit suffix.
        return Double.parseDouble(text(a, id));
    }

    @Test
    public void typedValueOfEachPairGivesTheOtherInEveryOperation() {
        int[] tiles = {R.id.btnMilling, R.id.btnTurning, R.id.btnDrilling};
        Class<?>[] screens = {MillingActivity.class, TurningActivity.class, DrillingActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            Activity a = open(screens[i].asSubclass(Activity.class), tiles[i]).get();
            boolean milling = i == 0;
            int teeth = milling ? 4 : 1;
            // llTooth must be GONE outside milling; teeth = 1 there keeps the formulas shared.
            assertEquals(milling ? View.VISIBLE : View.GONE, a.findViewById(R.id.llTooth).getVisibility());
            if (milling) type(a, R.id.etTooth, "4");

            type(a, R.id.etDiametr, "50");
            type(a, R.id.etSpeedCut, "200");
            // 1000 * 200 / (π * 50) = 1273.24, shown as 1273.2.
            assertEquals(1273.2, value(a, R.id.etSpeedRev), 1e-9);
            type(a, R.id.etFeedTooth, "0.1");
            // The 0.05 tolerance allows for the rounding of the shown values; for milling the
            // expected feed rate is 0.1 * 4 * 1273.24 ≈ 509.3.
            assertEquals(0.1 * teeth * 1000 * 200 / (Math.PI * 50), value(a, R.id.etFeedRate), 0.05);

            // The user taps the disabled spindle-speed field (its overlay) and types n.
            a.findViewById(R.id.llTouchRev).performClick();
            // The click must select rbSpeedRev and disable etSpeedCut, so the cutting speed is now
            // derived from n.
            assertTrue(((RadioButton) a.findViewById(R.id.rbSpeedRev)).isChecked());
            assertFalse(a.findViewById(R.id.etSpeedCut).isEnabled());
            type(a, R.id.etSpeedRev, "1000");
            // π * 50 * 1000 / 1000 = 157.08, shown as 157.1, and the feed rate becomes 0.1 * teeth
            // * 1000.
            assertEquals(157.1, value(a, R.id.etSpeedCut), 1e-9);
            assertEquals(0.1 * teeth * 1000, value(a, R.id.etFeedRate), 1e-9);

            a.findViewById(R.id.rbFeedRate).performClick();
            assertTrue(a.findViewById(R.id.etFeedRate).isEnabled());
            type(a, R.id.etFeedRate, "600");
            // Feed per tooth = 600 / (teeth * 1000), which is 0.15 for milling and 0.6 for the
            // others.
            assertEquals(600.0 / (teeth * 1000), value(a, R.id.etFeedTooth), 1e-3);
        }
    }
}
