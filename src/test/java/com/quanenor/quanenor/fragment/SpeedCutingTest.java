package com.quanenor.quanenor.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.quanenor.quanenor.MainActivity;
import com.quanenor.quanenor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** J5 speed and feed tab in milling, turning and drilling. */
@RunWith(RobolectricTestRunner.class)
public class SpeedCutingTest {

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static double value(Activity a, int id) {
        return Double.parseDouble(((EditText) a.findViewById(id)).getText().toString());
    }

    @Test
    public void typedValueOfEachPairGivesTheOtherInEveryOperation() throws Exception {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = home.get();
        int[] tiles = {R.id.btnMilling, R.id.btnTurning, R.id.btnDrilling};
        for (int tile : tiles) {
            main.findViewById(tile).performClick();
            Intent intent = shadowOf(main).getNextStartedActivity();
            Activity a = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
            home.pause().resume();
            boolean milling = tile == R.id.btnMilling;
            int teeth = milling ? 4 : 1;
            assertEquals(milling ? View.VISIBLE : View.GONE, a.findViewById(R.id.llTooth).getVisibility());
            if (milling) type(a, R.id.etTooth, "4");

            type(a, R.id.etDiametr, "50");
            type(a, R.id.etSpeedCut, "200");
            assertEquals(1273.2, value(a, R.id.etSpeedRev), 1e-9);
            type(a, R.id.etFeedTooth, "0.1");
            assertEquals(0.1 * teeth * 1000 * 200 / (Math.PI * 50), value(a, R.id.etFeedRate), 0.05);

            // The user taps the disabled spindle-speed field (its overlay) and types n.
            a.findViewById(R.id.llTouchRev).performClick();
            assertTrue(((RadioButton) a.findViewById(R.id.rbSpeedRev)).isChecked());
            assertFalse(a.findViewById(R.id.etSpeedCut).isEnabled());
            type(a, R.id.etSpeedRev, "1000");
            assertEquals(157.1, value(a, R.id.etSpeedCut), 1e-9);
            assertEquals(0.1 * teeth * 1000, value(a, R.id.etFeedRate), 1e-9);

            a.findViewById(R.id.rbFeedRate).performClick();
            assertTrue(a.findViewById(R.id.etFeedRate).isEnabled());
            type(a, R.id.etFeedRate, "600");
            assertEquals(600.0 / (teeth * 1000), value(a, R.id.etFeedTooth), 1e-3);
        }
    }
}
