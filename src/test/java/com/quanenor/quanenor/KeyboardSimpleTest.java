/*
 * Drives the coolant screen's on-screen keypad the way a user would. Digit and point keys type
 * into the focused field, and the down and up keys move focus through the tank-volume, actual and
 * wanted fields. Backspace removes one character on a tap and several on a long press. A plain tap
 * on clear shows a toast. Keys arrive through the keypad's thread, so every typed key is checked
 * by polling rather than read at once.
 */
package com.quanenor.quanenor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.quanenor.quanenor.coolant.CoolantActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** On-screen keypad, on the coolant screen. */
@RunWith(RobolectricTestRunner.class)
public class KeyboardSimpleTest {

    private Activity activity;

    /** Presses a key, then waits for the keypad's thread and lets the main looper deliver the key. */
    private void press(int id, EditText field, String expected) throws InterruptedException {
        activity.findViewById(id).performClick();
        waitFor(field, expected);
    }

    /**
     * Polls for up to 1000 rounds of 5 ms, idling the main looper each time; if the text never
     * matches, the final assertion reports the last text seen.
     */
    private static void waitFor(EditText field, String expected) throws InterruptedException {
        for (int i = 0; i < 1000 && !field.getText().toString().equals(expected); i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(expected, field.getText().toString());
    }

    @Test
    public void keysTypeMoveFocusDeleteAndClearHints() throws InterruptedException {
        ActivityController<CoolantActivity> controller = FromStart.open(CoolantActivity.class, R.id.btnCoolant);
        // Window focus is given before the test checks that the volume field starts with focus.
        controller.windowFocusChanged(true);
        activity = controller.get();
        EditText volume = activity.findViewById(R.id.etVolumeTank);
        EditText actual = activity.findViewById(R.id.etActualConcen);
        EditText wanted = activity.findViewById(R.id.etNecessaryConcen);
        TextView add = activity.findViewById(R.id.tvAdd);
        assertSame(volume, activity.getCurrentFocus());

        press(R.id.btnOne, volume, "1");
        press(R.id.btnZero, volume, "10");
        press(R.id.btnZero, volume, "100");
        activity.findViewById(R.id.btnDown).performClick();
        assertSame(actual, activity.getCurrentFocus());
        press(R.id.btnFive, actual, "5");
        activity.findViewById(R.id.btnDown).performClick();
        assertSame(wanted, activity.getCurrentFocus());
        press(R.id.btnEight, wanted, "8");
        // With tank 100, actual 5 and wanted 8 typed, the result text must show 3.3 added and
        // 103.3 as the new volume.
        assertEquals("Add concentrate: 3.3 l \nNew volume: 103.3 l", add.getText().toString());

        press(R.id.btnPoint, wanted, "8.");
        press(R.id.btnBackSpaceTest, wanted, "8");

        activity.findViewById(R.id.btnUp).performClick();
        assertSame(actual, activity.getCurrentFocus());
        activity.findViewById(R.id.btnUp).performClick();
        assertSame(volume, activity.getCurrentFocus());
        // The cursor is set to the end of the 12 digits so the deletes take characters from the
        // end.
        volume.setText("123456789012");
        volume.setSelection(12);
        activity.findViewById(R.id.btnBackSpaceTest).performLongClick();
        // The long press must stop after ten deletes, leaving "12".
        waitFor(volume, "12");
        // The extra wait and idle confirm that no further deletes arrive after the field reaches
        // "12".
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("12", volume.getText().toString());

        // A single tap on clear only shows the clear message; the field keeps its text.
        activity.findViewById(R.id.btnClear).performClick();
        assertEquals(activity.getString(R.string.message_Clear), ShadowToast.getTextOfLatestToast());
        assertEquals("12", volume.getText().toString());
    }
}
