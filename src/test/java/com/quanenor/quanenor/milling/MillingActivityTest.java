/*
 * Robolectric test of the milling calculator, opened through the start-screen tile. The form is
 * filled and the material is taken from the picker, whose result is delivered back by hand.
 * Derived values are checked after a rebuild and again after leaving and reopening the screen. The
 * test then switches the insert profile to radius, and a long press on clear must empty the form
 * while the angle and efficiency keep 90.
 */
package com.quanenor.quanenor.milling;

import static com.quanenor.quanenor.FromStart.open;
import static com.quanenor.quanenor.FromStart.text;
import static com.quanenor.quanenor.FromStart.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ExpandableListView;
import android.widget.Spinner;

import com.quanenor.quanenor.R;
import com.quanenor.quanenor.SelectionMaterial;
import com.quanenor.quanenor.classes.CutingCalculation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Locale;

/** Milling calculator: speed, performance and force tabs, kept on leaving, cleared by long press. */
@RunWith(RobolectricTestRunner.class)
public class MillingActivityTest {

    @Test
    public void formGivesSpeedsRemovalChipPowerTorqueAndIsKeptAndCleared() {
        ActivityController<MillingActivity> controller = open(MillingActivity.class, R.id.btnMilling);
        MillingActivity milling = controller.get();
        type(milling, R.id.etTooth, "4");
        type(milling, R.id.etDiametr, "50");
        type(milling, R.id.etSpeedCut, "200");
        type(milling, R.id.etFeedTooth, "0.1");
        type(milling, R.id.etDepthCut, "2");
        type(milling, R.id.etWidthCut, "25");
        type(milling, R.id.etAngleEdge, "90");
        type(milling, R.id.etEfficiency, "90");

        // The material picker, as the user opens it and taps the first P material.
        milling.findViewById(R.id.btnMaterial).performClick();
        Intent pick = shadowOf(milling).getNextStartedActivityForResult().intent;
        assertEquals(SelectionMaterial.class.getName(), pick.getComponent().getClassName());
        SelectionMaterial picker = Robolectric.buildActivity(SelectionMaterial.class, pick).setup().get();
        ExpandableListView list = picker.findViewById(R.id.exListView);
        list.expandGroup(0);
        // getPackedPositionForChild(0, 0) names the first child of group 0, and
        // getFlatListPosition turns it into the row index the click needs. The view argument is
        // null here.
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0)), 0);
        assertTrue(picker.isFinishing());
        // Delivers the picker's result to the milling screen as if the picker had returned.
        shadowOf(milling).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1500", text(milling, R.id.etkc));
        assertEquals("0.21", text(milling, R.id.etmc));
        // Rebuilding before the checks means the derived values must survive a configuration
        // change.
        milling = controller.recreate().get();   // the system rebuilds the screen

        // Removal rate = 2 * 25 * 509.3 / 1000 = 25.465. Power = 25.465 * 1500 / 0.1^0.21 / 54000
        // ≈ 1.15 kW, and moment = power * 9500 / 1273.24 ≈ 8.56 N·m.
        double q = 2 * 25 * (0.1 * 4 * 1000 * 200 / (Math.PI * 50)) / 1000;
        double power = q * 1500 / Math.pow(0.1, 0.21) / (90 * 600);
        double torque = power * 9500 / (1000 * 200 / (Math.PI * 50));
        // With a width of 25 on a 50 mm cutter the sector is 90.0, and the shown maximum chip
        // equals the feed per tooth, 0.100.
        String[] shown = {"1273.2", "509.3", "25.465", "90.0", "0.100",
                String.format(Locale.ENGLISH, "%.2f kW", power), String.format(Locale.ENGLISH, "%.2f N·m", torque)};
        int[] fields = {R.id.etSpeedRev, R.id.etFeedRate, R.id.etRemovalRate, R.id.etAnglesSector, R.id.etChipMax,
                R.id.etPowerCut, R.id.etMomentCut};
        for (int i = 0; i < fields.length; i++) assertEquals(shown[i], text(milling, fields[i]));
        // Literal values pin the format, so the formula and its string formatting cannot drift
        // together unnoticed.
        assertEquals("1.15 kW", text(milling, R.id.etPowerCut));
        assertEquals("8.56 N·m", text(milling, R.id.etMomentCut));

        // Leave the screen; a new one shows the same form.
        controller.pause().stop().destroy();
        MillingActivity again = open(MillingActivity.class, R.id.btnMilling).get();
        for (int i = 0; i < fields.length; i++) assertEquals(shown[i], text(again, fields[i]));
        // Checked as numbers because restored text may differ in decimals from what was typed.
        assertEquals(1500, Double.parseDouble(text(again, R.id.etkc)), 0);
        assertEquals(4, Double.parseDouble(text(again, R.id.etTooth)), 0);

        // Insert radius profile.
        Spinner profile = again.findViewById(R.id.spProfileType);
        profile.setSelection(1);
        // Position 1 selects the radius profile; idling runs the spinner's selection callback
        // before etRadiusEdge is typed.
        shadowOf(Looper.getMainLooper()).idle();
        type(again, R.id.etRadiusEdge, "4");
        // With a radius insert, the chip thickness must come from getChipThickRound using feed
        // 0.1, angle 90, depth 2 and radius 4.
        assertEquals(String.format(Locale.ENGLISH, "%.3f", CutingCalculation.getChipThickRound(0.1, 90, 2, 4)),
                text(again, R.id.etChipMax));

        // Long press on clear empties the form.
        again.findViewById(R.id.btnClear).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (int id : new int[]{R.id.etTooth, R.id.etDiametr, R.id.etSpeedCut, R.id.etSpeedRev, R.id.etFeedTooth,
                R.id.etFeedRate, R.id.etDepthCut, R.id.etWidthCut, R.id.etRadiusEdge, R.id.etRemovalRate,
                R.id.etChipMax, R.id.etkc, R.id.etmc, R.id.etPowerCut, R.id.etMomentCut})
            assertEquals("", text(again, id));
        // The clear leaves etAngleEdge and etEfficiency at 90 rather than emptying them.
        assertEquals("90", text(again, R.id.etAngleEdge));
        assertEquals("90", text(again, R.id.etEfficiency));
    }
}
