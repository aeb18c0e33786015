/*
 * Robolectric tests of the material picker. The first test goes from the turning calculator to the
 * picker, checks the seven colour-coded groups, picks the first material of group P and hands the
 * result back so that kc and mc are filled. The round trip is driven by hand: the picker is built
 * from the intent the calculator started, and the picker's result intent is delivered back through
 * the calculator's shadow. The second test checks that each group's kc table has as many entries
 * as its name array.
 */
package com.quanenor.quanenor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.quanenor.quanenor.turning.TurningActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Material picker, opened from the turning calculator's Force tab. */
@RunWith(RobolectricTestRunner.class)
public class SelectionMaterialTest {

    @Test
    public void pickedMaterialFillsKcAndMcOfTheCalculator() {
        // Index 2 selects the third page of the pager, which holds btnMaterial. Idling the main
        // looper runs the pending page work before the button is looked up.
        TurningActivity calculator = FromStart.open(TurningActivity.class, R.id.btnTurning).get();
        ((ViewPager) calculator.findViewById(R.id.vpDrilling)).setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        calculator.findViewById(R.id.btnMaterial).performClick();
        // The started intent is kept because it is needed twice: to build the picker and to route
        // the result back.
        ShadowActivity.IntentForResult started = shadowOf(calculator).getNextStartedActivityForResult();
        assertEquals(SelectionMaterial.class.getName(), started.intent.getComponent().getClassName());

        // Building the picker from started.intent gives it whatever extras the calculator put in
        // the request.
        SelectionMaterial picker = Robolectric.buildActivity(SelectionMaterial.class, started.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ExpandableListView list = picker.findViewById(R.id.exListView);
        String[] groups = picker.getResources().getStringArray(R.array.groupMaterials);
        int[] colors = {R.color.colorGroupP, R.color.colorGroupM, R.color.colorGroupK, R.color.colorGroupN,
                R.color.colorGroupS, R.color.colorGroupH, R.color.colorGroupO};
        // getChildCount counts only laid-out rows, so with every group collapsed the seven rows
        // are the seven groups in resource order.
        assertEquals(7, list.getChildCount());
        for (int i = 0; i < 7; i++) {
            View group = list.getChildAt(i);
            assertEquals(groups[i], ((TextView) group.findViewById(R.id.textGroup)).getText().toString());
            // Each group header's background must be a ColorDrawable whose colour is parsed from
            // the matching colour resource's string; a different drawable type fails the cast.
            assertEquals(Color.parseColor(picker.getString(colors[i])),
                    ((ColorDrawable) group.findViewById(R.id.ll).getBackground()).getColor());
        }

        // The asserts require that opening group 0 closes group 3, so at most one group may be
        // open at a time.
        list.expandGroup(3);
        list.expandGroup(0);
        assertTrue(list.isGroupExpanded(0));
        assertFalse(list.isGroupExpanded(3));
        shadowOf(Looper.getMainLooper()).idle();
        // With group 0 open at the top, flat position 0 is its header and position 1 is its first
        // child.
        View firstSteel = list.getChildAt(1);
        assertEquals(picker.getResources().getStringArray(R.array.groupP)[0],
                ((TextView) firstSteel.findViewById(R.id.textChild)).getText().toString());
        // The click must make the picker finish with RESULT_OK and put the child's name under the
        // "name" extra.
        list.performItemClick(firstSteel, 1, list.getItemIdAtPosition(1));

        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(picker.getResources().getStringArray(R.array.groupP)[0], result.getStringExtra("name"));
        // receiveResult runs the calculator's result handling as if the picker had returned. 1500
        // and 0.21 are the kc and mc expected for the first P material.
        shadowOf(calculator).receiveResult(started.intent, Activity.RESULT_OK, result);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1500", FromStart.text(calculator, R.id.etkc));
        assertEquals("0.21", FromStart.text(calculator, R.id.etmc));
    }

    @Test
    public void everyGroupHasANameForEachCoefficient() {
        // Built without an intent, since only the coefficient arrays and string resources are
        // read.
        SelectionMaterial picker = Robolectric.buildActivity(SelectionMaterial.class).setup().get();
        int[] names = {R.array.groupP, R.array.groupM, R.array.groupK, R.array.groupN, R.array.groupS,
                R.array.groupH, R.array.groupO};
        int[][] kc = {picker.arrayPkc, picker.arrayMkc, picker.arrayKkc, picker.arrayNkc, picker.arraySkc,
                picker.arrayHkc, picker.arrayOkc};
        // Expected counts follow the order P, M, K, N, S, H, O. Because each kc array must match
        // its name array, adding a material means extending both.
        int[] expected = {5, 3, 4, 6, 7, 4, 3};
        for (int i = 0; i < names.length; i++) {
            assertEquals(expected[i], kc[i].length);
            assertEquals(kc[i].length, picker.getResources().getStringArray(names[i]).length);
        }
    }
}
