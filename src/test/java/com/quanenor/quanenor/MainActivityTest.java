/*
 * Robolectric tests of the start screen. In the first test, each tile click must start its screen
 * and disable the guarded buttons until the screen is paused and resumed. In the second test, each
 * link button must start an ACTION_VIEW intent carrying a fixed address. Both tests read started
 * intents from the activity's shadow, in the order the clicks fire.
 */
package com.quanenor.quanenor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.quanenor.quanenor.coolant.CoolantActivity;
import com.quanenor.quanenor.drilling.DrillingActivity;
import com.quanenor.quanenor.milling.MillingActivity;
import com.quanenor.quanenor.tolerance.ToleranceActivity;
import com.quanenor.quanenor.turning.TurningActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Start screen and its outside links. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void tilesOpenTheirScreensAndAreDisabledUntilTheUserComesBack() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        assertEquals("Cutting calculator", main.toolbarTitle.getText().toString());

        // tiles and screens are parallel arrays, so index i pairs a button id with the activity
        // class it must start. The last two tiles both lead to AboutApp.
        int[] tiles = {R.id.btnMilling, R.id.btnTurning, R.id.btnDrilling, R.id.btnCoolant, R.id.btnTolerance,
                R.id.btnAboutApp, R.id.btnHelpProject};
        Class<?>[] screens = {MillingActivity.class, TurningActivity.class, DrillingActivity.class,
                CoolantActivity.class, ToleranceActivity.class, AboutApp.class, AboutApp.class};
        // guarded is not paired by index: after every click, all of these views are checked
        // together.
        View[] guarded = {main.btnMilling, main.btnTurning, main.btnDrilling, main.btnCoolant, main.btnTolerance,
                main.btnGooglePlay, main.btnHelpProject};
        // Each round clicks one tile and checks the target class. Every guarded view must then be
        // disabled while btnInstagram stays enabled. The round ends by re-enabling the buttons.
        for (int i = 0; i < tiles.length; i++) {
            main.findViewById(tiles[i]).performClick();
            // getNextStartedActivity pops the oldest unread intent, so each click's intent is read
            // exactly once and in order.
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            for (View v : guarded) assertFalse(v.isEnabled());
            assertTrue(main.btnInstagram.isEnabled());

            // Pause then resume acts as the user coming back from the opened screen. The guarded
            // buttons must be enabled again here, so the next round starts from the same state.
            controller.pause().resume();
            for (View v : guarded) assertTrue(v.isEnabled());
        }
    }

    @Test
    public void linksSendTheirAddresses() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // buttons and addresses are parallel arrays. The first banner and the toolbar icon expect
        // the same address, and the second entry comes from a string resource rather than a
        // literal.
        int[] buttons = {R.id.btnGooglePlay, R.id.btnInstagram, R.id.btnVK, R.id.btnFB, R.id.btnYoutube, R.id.btnTikTok,
                R.id.wrapperBanner1, R.id.wrapperBanner2, R.id.wrapperBanner3, R.id.toolbar_main__icon};
        String[] addresses = {"https://play.google.com/store/apps/details?id=com.quanenor.quanenor",
                main.getString(R.string.microbor_instagramm), "https://vk.com/exampleshop",
                "https://www.facebook.com/exampleshop", "https://www.youtube.com/channel/YOUR_CHANNEL_ID",
                "https://www.tiktok.com/@exampleshop?",
                "https://shop.example/?utm_source=Android&utm_medium=banner&utm_content=main",
                "https://shop.example/?utm_source=Android&utm_medium=banner&utm_content=osnastka",
                "https://shop.example/?utm_source=Android&utm_medium=banner&utm_content=freza",
                "https://shop.example/?utm_source=Android&utm_medium=banner&utm_content=main"};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            Intent sent = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, sent.getAction());
            // The data string must match exactly, query parameters included, so any change to a
            // link or its tracking fields breaks this test.
            assertEquals(addresses[i], sent.getDataString());
        }
    }
}
