/*
 * Robolectric tests drive the tolerance screen as a user does: they type a size into the tab's
 * field, set its three pickers through turn, and read the six result views through assertResult.
 * The first test covers hole H7 and shaft g6 at 20 mm, a size whose zone list is shorter, and a
 * size the table does not cover. It then destroys and reopens the activity to check that the
 * inputs and results come back, and that a long click on clear empties them. The second test
 * checks that after recreate, changes made on the rebuilt instance are the ones kept.
 */
package com.quanenor.quanenor.tolerance;

import static com.quanenor.quanenor.FromStart.open;
import static com.quanenor.quanenor.FromStart.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.NumberPicker;

import com.quanenor.quanenor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

/** Tolerance calculator. */
@RunWith(RobolectricTestRunner.class)
public class ToleranceActivityTest {

    /** Turns the picker to the displayed value as a user does: set it, then the picker notifies. */
    private static void turn(NumberPicker picker, String value) {
        int oldVal = picker.getValue();
        // indexOf gives -1 when the picker does not offer the value, and the next assertion turns
        // that into a failure naming the value.
        int newVal = Arrays.asList(picker.getDisplayedValues()).indexOf(value);
        assertTrue(value + " offered", newVal >= 0);
        picker.setValue(newVal);
        // NumberPicker.setValue does not call the change listener, so the listener is read from
        // the picker's private field and called by hand with the old and new index, as a user's
        // scroll would.
        NumberPicker.OnValueChangeListener listener = ReflectionHelpers.getField(picker, "mOnValueChangeListener");
        listener.onValueChange(picker, oldVal, newVal);
        // Runs what the listener posted to the main looper, so the results are on screen before
        // the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertResult(ToleranceActivity a, String up, String dn, String max, String min, String mid, String tol) {
        assertEquals(up, text(a, R.id.tvUpDeviations));
        assertEquals(dn, text(a, R.id.tvDnDeviations));
        assertEquals(max, text(a, R.id.tvSizeMax));
        assertEquals(min, text(a, R.id.tvSizeMin));
        assertEquals(mid, text(a, R.id.tvSizeMid));
        assertEquals(tol, text(a, R.id.tvSizeTolerance));
    }

    @Test
    public void sizeAndPickersGiveLimitsThatComeBackAndClear() {
        ActivityController<ToleranceActivity> controller = open(ToleranceActivity.class, R.id.btnTolerance);
        ToleranceActivity a = controller.get();
        ToleranceTab tab = a.tabTolerance;

        tab.etSize.setText("20");
        turn(tab.npToleranceZone, "H");
        turn(tab.npToleranceGradeNumber, "7");
        // H7 at 20 mm has upper deviation 0.021 and lower 0. That gives max 20 + 0.021 = 20.021,
        // min 20, mid (20.021 + 20) / 2 = 20.0105 and tolerance 0.021 − 0 = 0.021.
        assertResult(a, "+0.021", "0", "20.021", "20", "20.0105", "0.021");

        turn(tab.npToleranceSystem, "shaft");
        turn(tab.npToleranceZone, "g");
        turn(tab.npToleranceGradeNumber, "6");
        // g6 gives max 20 − 0.007 = 19.993 and min 20 − 0.02 = 19.98, so mid is 19.9865 and
        // tolerance is −0.007 − (−0.02) = 0.013.
        assertResult(a, "-0.007", "-0.02", "19.993", "19.98", "19.9865", "0.013");

        // The lists follow the size: no "A" at 600 mm.
        turn(tab.npToleranceSystem, "hole");
        tab.etSize.setText("600");
        turn(tab.npToleranceZone, "H");
        assertFalse(Arrays.asList(tab.npToleranceZone.getDisplayedValues()).contains("A"));

        // Typing alone updates the screen, with no picker turn. A size beyond the table shows
        // sizeNotRegulated and leaves the limits empty.
        tab.etSize.setText("4000");
        assertEquals(a.getString(R.string.sizeNotRegulated), text(a, R.id.tvResult));
        assertEquals("", text(a, R.id.tvSizeMax));

        // Shaft 20 g6 again, then leave and come back.
        tab.etSize.setText("20");
        turn(tab.npToleranceSystem, "shaft");
        turn(tab.npToleranceZone, "g");
        turn(tab.npToleranceGradeNumber, "6");
        // The destroy and a fresh open check that the size, the three picker choices and the
        // results outlast the activity instance.
        controller.pause().stop().destroy();

        a = open(ToleranceActivity.class, R.id.btnTolerance).get();
        tab = a.tabTolerance;
        assertEquals("20", tab.etSize.getText().toString());
        assertEquals("shaft", tab.npToleranceSystem.getDisplayedValues()[tab.npToleranceSystem.getValue()]);
        assertEquals("g", tab.npToleranceZone.getDisplayedValues()[tab.npToleranceZone.getValue()]);
        assertEquals("6", tab.npToleranceGradeNumber.getDisplayedValues()[tab.npToleranceGradeNumber.getValue()]);
        assertResult(a, "-0.007", "-0.02", "19.993", "19.98", "19.9865", "0.013");

        // performLongClick returns true only when a long-click listener handled it; the idle lets
        // the clearing finish before the checks.
        assertTrue(a.findViewById(R.id.btnClear).performLongClick());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", tab.etSize.getText().toString());
        assertEquals(a.getString(R.string.sizeEnter), text(a, R.id.tvResult));
        assertEquals("", text(a, R.id.tvUpDeviations));
    }

    /** The system rebuilds the screen (a configuration change): the shown tab is the one kept. */
    @Test
    public void rebuiltScreenShowsAndSavesTheShownTab() {
        ActivityController<ToleranceActivity> controller = open(ToleranceActivity.class, R.id.btnTolerance);
        ToleranceTab tab = controller.get().tabTolerance;
        tab.etSize.setText("20");
        turn(tab.npToleranceZone, "H");
        turn(tab.npToleranceGradeNumber, "7");
        // recreate returns a new instance, so the grade is then turned on a.tabTolerance rather
        // than on the old tab.
        ToleranceActivity a = controller.recreate().get();
        assertResult(a, "+0.021", "0", "20.021", "20", "20.0105", "0.021");
        turn(a.tabTolerance.npToleranceGradeNumber, "8");
        controller.pause().stop().destroy();

        a = open(ToleranceActivity.class, R.id.btnTolerance).get();
        // H8 at 20 mm gives 0.033 up and 0 down, so mid is 20.0165. This shows the change made on
        // the rebuilt instance is the one that was saved.
        assertResult(a, "+0.033", "0", "20.033", "20", "20.0165", "0.033");
    }
}
