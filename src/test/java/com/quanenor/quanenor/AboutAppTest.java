/*
 * Checks the About screen as reached from the start screen's tile. It covers the HTML page loaded
 * into the web view, the mail chooser started by the first button, and the view intent started by
 * each of the other buttons. After the mail tap every button is disabled until the screen pauses
 * and resumes, and the loop repeats that cycle after each later tap.
 */
package com.quanenor.quanenor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

/** About screen, opened from the start screen's About tile. */
@RunWith(RobolectricTestRunner.class)
public class AboutAppTest {

    @Test
    public void aboutTextMailAndLinks() {
        ActivityController<AboutApp> controller = FromStart.open(AboutApp.class, R.id.btnAboutApp);
        AboutApp about = controller.get();

        ShadowWebView.LoadDataWithBaseURL page = shadowOf(about.wwAbout).getLastLoadDataWithBaseURL();
        assertTrue(page.data.startsWith("<html>"));
        // The page must wrap the AboutMessage string in this exact body, including the two spaces
        // before the closing tag.
        assertTrue(page.data.contains("<body>\n" + about.getString(R.string.AboutMessage) + "  </body>\n</html>"));
        assertEquals("text/html", page.mimeType);

        View[] buttons = {about.btnEmail, about.btnYandexMoney, about.btnQiwi, about.btnPayPal, about.btnGooglePlay};
        about.btnEmail.performClick();
        // getNextStartedActivity takes the oldest queued intent, so each tap's intent is read
        // exactly once.
        Intent chooser = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:exampledev%40mail.example?subject=Cutting%20calculator&body=", mail.getDataString());
        for (View b : buttons) assertFalse(b.isEnabled());
        controller.pause().resume();
        for (View b : buttons) assertTrue(b.isEnabled());

        String[] addresses = {"https://money.yandex.ru/to/0000000000000000", "https://qiwi.com/n/EXAMPLEDEV",
                "https://paypal.me/exampledev?locale.x=ru_RU",
                "https://play.google.com/store/apps/details?id=com.quanenor.quanenor"};
        // Starts at 1 because button 0 is the mail button, so addresses[i - 1] is the expected
        // address for buttons[i].
        for (int i = 1; i < buttons.length; i++) {
            buttons[i].performClick();
            Intent sent = shadowOf(about).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, sent.getAction());
            assertEquals(addresses[i - 1], sent.getDataString());
            controller.pause().resume();
        }
    }
}
