/*
 * Robolectric tests fill the turning screen's inputs with type and compare the eleven fields in
 * IDS, in that order, against expected text. The first test computes from metric inputs and
 * switches to inch units and back through the units menu item. It then checks that the values
 * outlast recreate and a destroy and reopen, and that a long click on clear empties them. The
 * second test selects the second profile type, which enables the vertex-radius field. It checks
 * the toasts for a radius too small for the depth or too large, and the chip results for one that
 * fits.
 */
package com.quanenor.quanenor.turning;

import static com.quanenor.quanenor.FromStart.open;
import static com.quanenor.quanenor.FromStart.text;
import static com.quanenor.quanenor.FromStart.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import com.quanenor.quanenor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

/** Turning calculator. */
@RunWith(RobolectricTestRunner.class)
public class TurningActivityTest {
    /**
     * The order here must match the order of the expected strings passed to assertShown.
     */
    private static final int[] IDS = {R.id.etDiametr, R.id.etSpeedCut, R.id.etSpeedRev, R.id.etFeedTooth,
            R.id.etFeedRate, R.id.etDepthCut, R.id.etRemovalRate, R.id.etChipMax, R.id.etChipArea,
            R.id.etPowerCut, R.id.etMomentCut};

    private static void assertShown(TurningActivity a, String... texts) {
        // texts needs at least IDS.length entries; each failure message names the field by its
        // resource entry name.
        for (int i = 0; i < IDS.length; i++)
            assertEquals(a.getResources().getResourceEntryName(IDS[i]), texts[i], text(a, IDS[i]));
    }

    @Test
    public void calculatesSwitchesUnitsKeepsValuesAndClears() {
        ActivityController<TurningActivity> controller = open(TurningActivity.class, R.id.btnTurning);
        TurningActivity a = controller.get();
        type(a, R.id.etDiametr, "50");
        type(a, R.id.etSpeedCut, "200");
        type(a, R.id.etFeedTooth, "0.2");
        type(a, R.id.etDepthCut, "2");
        type(a, R.id.etAngleEdge, "90");
        type(a, R.id.etEfficiency, "90");
        type(a, R.id.etkc, "2000");
        type(a, R.id.etmc, "0.25");
        // These agree with speed 1000 · 200 / (π · 50) = 1273.2 rev/min, feed rate 1273.2 · 0.2 =
        // 254.6, removal rate 200 · 0.2 · 2 = 80.000, chip thickness 0.2 · sin 90° = 0.200 and
        // chip area 0.2 · 2 = 0.40000.
        String[] metric = {"50", "200", "1273.2", "0.2", "254.6", "2", "80.000", "0.200", "0.40000",
                "4.43 kW", "29.91 N·m"};
        assertShown(a, metric);
        assertEquals(a.getString(R.string.metric), text(a, R.id.toolbar_main__subtitle));

        a.onOptionsItemSelected(new RoboMenuItem(R.id.menuUnits));
        assertShown(a, "1.97", "656.2", "1273.2", "0.00787", "10.0", "0.08", "4.882", "0.008", "0.00062",
                "6.19 hp", "22.60 lbf·ft");
        assertEquals(a.getString(R.string.inch), text(a, R.id.toolbar_main__subtitle));
        a.onOptionsItemSelected(new RoboMenuItem(R.id.menuUnits));
        // After the round trip through inch units, the inputs come back in display format, such as
        // 50.00 and 0.20000, not as typed. Later checks therefore use these strings.
        String[] shownMetric = {"50.00", "200.0", "1273.2", "0.20000", "254.6", "2.00", "80.000", "0.200",
                "0.40000", "4.43 kW", "29.91 N·m"};
        assertShown(a, shownMetric);
        assertEquals(a.getString(R.string.metric), text(a, R.id.toolbar_main__subtitle));
        a = controller.recreate().get();   // the system rebuilds the screen
        assertShown(a, shownMetric);

        controller.pause().stop().destroy();
        a = open(TurningActivity.class, R.id.btnTurning).get();
        assertShown(a, shownMetric);
        // Inputs outside IDS are kept too, with the edge angle reformatted as 90.0.
        assertEquals("90.0", text(a, R.id.etAngleEdge));
        assertEquals("2000", text(a, R.id.etkc));

        a.findViewById(R.id.btnClear).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Clear empties all eleven fields and kc, while efficiency still reads 90.
        assertShown(a, "", "", "", "", "", "", "", "", "", "", "");
        assertEquals("", text(a, R.id.etkc));
        assertEquals("90", text(a, R.id.etEfficiency));
    }

    @Test
    public void vertexRadiusProfileGivesChipOrItsMessages() {
        TurningActivity a = open(TurningActivity.class, R.id.btnTurning).get();
        type(a, R.id.etDiametr, "50");
        type(a, R.id.etSpeedCut, "200");
        type(a, R.id.etFeedTooth, "0.2");
        type(a, R.id.etEfficiency, "90");
        type(a, R.id.etkc, "2000");
        type(a, R.id.etmc, "0.25");
        ((Spinner) a.findViewById(R.id.spProfileType)).setSelection(1);
        // The spinner selection takes effect once the looper runs, and only then is the radius
        // field enabled.
        shadowOf(Looper.getMainLooper()).idle();
        EditText radius = a.findViewById(R.id.etRadiusEdge);
        assertEquals(true, radius.isEnabled());
        type(a, R.id.etRadiusEdge, "0.8");
        type(a, R.id.etDepthCut, "2");
        // A 0.8 radius with depth 2 is rejected with a toast, and the chip thickness stays empty.
        assertEquals(a.getString(R.string.message_VertexRadius), ShadowToast.getTextOfLatestToast());
        assertEquals("", text(a, R.id.etChipMax));

        type(a, R.id.etRadiusEdge, "32");
        assertEquals(a.getString(R.string.message_BigVertexRadius), ShadowToast.getTextOfLatestToast());

        type(a, R.id.etRadiusEdge, "2");
        // A 2 mm radius is accepted. Removal rate, chip thickness and power match the first test,
        // while chip area differs slightly: 0.39956 against 0.40000.
        assertEquals("80.000", text(a, R.id.etRemovalRate));
        assertEquals("0.200", text(a, R.id.etChipMax));
        assertEquals("0.39956", text(a, R.id.etChipArea));
        assertEquals("4.43 kW", text(a, R.id.etPowerCut));

        // Rejected again: no chip, so no power or moment is left from the insert before.
        type(a, R.id.etRadiusEdge, "0.8");
        // Going back to 0.8 must also empty the power and moment computed for the 2 mm radius.
        assertEquals("", text(a, R.id.etPowerCut));
        assertEquals("", text(a, R.id.etMomentCut));
    }
}
