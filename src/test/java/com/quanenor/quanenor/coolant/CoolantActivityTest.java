/*
 * Robolectric tests of the coolant calculator, opened through the start-screen tile. Typing tank
 * volume, actual concentration and needed concentration updates tvAdd at once. The units menu item
 * toggles between litres and gallons and converts the volume field. The form and the unit choice
 * must survive both leaving the screen and a rebuild, and only a long press on clear empties the
 * fields.
 */
package com.quanenor.quanenor.coolant;

import static com.quanenor.quanenor.FromStart.open;
import static com.quanenor.quanenor.FromStart.text;
import static com.quanenor.quanenor.FromStart.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.quanenor.quanenor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Coolant calculator: top-up, litres/gallons, kept between visits. */
@RunWith(RobolectricTestRunner.class)
public class CoolantActivityTest {

    @Test
    public void topUpInLitresAndGallonsIsKeptAndCleared() {
        ActivityController<CoolantActivity> controller = open(CoolantActivity.class, R.id.btnCoolant);
        CoolantActivity a = controller.get();
        type(a, R.id.etVolumeTank, "100");
        type(a, R.id.etActualConcen, "8");
        type(a, R.id.etNecessaryConcen, "5");
        // At 100 l and 8 %, there are 8 l of concentrate. Reaching 5 % needs 8 / 0.05 = 160 l in
        // total, so 60 l of water is added.
        assertEquals("Add water: 60.0 l \nNew volume: 160.0 l", text(a, R.id.tvAdd));
        type(a, R.id.etNecessaryConcen, "8");
        // When actual and needed concentration are equal, a fixed message replaces the amounts.
        assertEquals("No top-up required", text(a, R.id.tvAdd));
        type(a, R.id.etActualConcen, "5");
        // Going from 5 % to 8 % needs c litres of concentrate where (5 + c) / (100 + c) = 0.08.
        // That gives c = 3 / 0.92 = 3.26, shown as 3.3, and a new volume of 103.3.
        assertEquals("Add concentrate: 3.3 l \nNew volume: 103.3 l", text(a, R.id.tvAdd));
        type(a, R.id.etVolumeTank, "");
        // An empty volume blanks the result instead of leaving the previous text.
        assertEquals("", text(a, R.id.tvAdd));
        type(a, R.id.etVolumeTank, "100");

        shadowOf(a).clickMenuItem(R.id.menuUnits);
        // 100 l is about 26.4 gal, and the 3.3 l and 103.3 l results become 0.9 gal and 27.3 gal;
        // the subtitle for this unit reads "inch".
        assertEquals("26.4", text(a, R.id.etVolumeTank));
        assertEquals("inch", text(a, R.id.toolbar_main__subtitle));
        assertEquals("Add concentrate: 0.9 gal \nNew volume: 27.3 gal", text(a, R.id.tvAdd));
        // Full teardown, so the next instance must restore the form from stored values. The
        // concentrations come back as "5.0" and "8.0", written out from doubles.
        controller.pause().stop().destroy();

        a = open(CoolantActivity.class, R.id.btnCoolant).get();
        assertEquals("inch", text(a, R.id.toolbar_main__subtitle));
        assertEquals("26.4", text(a, R.id.etVolumeTank));
        assertEquals("5.0", text(a, R.id.etActualConcen));
        assertEquals("8.0", text(a, R.id.etNecessaryConcen));
        assertEquals("Add concentrate: 0.9 gal \nNew volume: 27.3 gal", text(a, R.id.tvAdd));
        shadowOf(a).clickMenuItem(R.id.menuUnits);
        // Converting back must give 100.0 rather than the 99.9 that the shown 26.4 gal would give,
        // so the round trip has to use the unrounded volume.
        assertEquals("100.0", text(a, R.id.etVolumeTank));
        assertEquals("metric", text(a, R.id.toolbar_main__subtitle));

        // A single tap only shows the message_Clear toast; it takes a long press to empty the
        // inputs and the result.
        a.findViewById(R.id.btnClear).performClick();
        assertEquals(a.getString(R.string.message_Clear), ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.btnClear).performLongClick();
        for (int id : new int[]{R.id.etVolumeTank, R.id.etActualConcen, R.id.etNecessaryConcen, R.id.tvAdd})
            assertEquals("", text(a, id));
    }

    /** The system rebuilds the screen (a configuration change): the shown tab must still work. */
    @Test
    public void rebuiltScreenStillCalculatesSwitchesAndClears() {
        ActivityController<CoolantActivity> controller = open(CoolantActivity.class, R.id.btnCoolant);
        type(controller.get(), R.id.etVolumeTank, "100");
        type(controller.get(), R.id.etActualConcen, "8");
        type(controller.get(), R.id.etNecessaryConcen, "5");
        // recreate() destroys and rebuilds the activity as on a configuration change. The result,
        // the listeners and the menu must all work on the new instance.
        CoolantActivity a = controller.recreate().get();
        assertEquals("Add water: 60.0 l \nNew volume: 160.0 l", text(a, R.id.tvAdd));
        type(a, R.id.etNecessaryConcen, "8");
        assertEquals("No top-up required", text(a, R.id.tvAdd));
        shadowOf(a).clickMenuItem(R.id.menuUnits);
        assertEquals("26.4", text(a, R.id.etVolumeTank));
        a.findViewById(R.id.btnClear).performLongClick();
        assertEquals("", text(a, R.id.etVolumeTank));
    }
}
