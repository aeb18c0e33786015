/*
 * Shows a portrait-only about screen. Its text comes from a string resource, wrapped in an
 * inline-styled HTML page and rendered in a WebView, and five buttons hand off to other apps. All
 * five buttons share one click listener that switches on the view id and fires an intent: an email
 * app chooser, or a browser view of a web page. The listener then disables every button, and
 * onResume turns them back on, so they stay off only until this screen is shown again.
 */
package com.quanenor.quanenor;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

public class AboutApp extends AppCompatActivity {
    /**
     * Assigned in onCreate, which always runs before onResume, so ButtonEnabled never meets an
     * unset field.
     */
    Button btnEmail, btnYandexMoney, btnQiwi, btnPayPal, btnGooglePlay;
    WebView wwAbout;

    @ Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_app);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        btnEmail = findViewById(R.id.btnEmail);
        btnYandexMoney = findViewById(R.id.btnYandexMoney);
        btnQiwi = findViewById(R.id.btnQiwi);
        btnPayPal = findViewById(R.id.btnPayPal);
        btnGooglePlay = findViewById(R.id.btnGooglePlay);
        // The layout element with id tvAbout must be a WebView, since the result is stored in a
        // WebView field.
        wwAbout = findViewById(R.id.tvAbout);


        btnEmail.setOnClickListener(choicePay);
        btnYandexMoney.setOnClickListener(choicePay);
        btnQiwi.setOnClickListener(choicePay);
        btnPayPal.setOnClickListener(choicePay);
        btnGooglePlay.setOnClickListener(choicePay);


        // Head of the page: dark background, light justified 18px text, indented paragraphs, and
        // two link classes the resource text can use. The link-mail class is a block with a 36px
        // line height, so each mail link sits on its own line.
        String cssPack =      "<html>\n" +
                "  <head>\n" +
                "<style>\n" +
                "      body {\n" +
                "        text-align: justify;\n" +
                "        color: #fbffff;\n" +
                "        background-color: #202123;\n" +
                "        font-size: 18px;\n" +
                "      }\n" +
                "\n" +
                "      p {\n" +
                "        text-indent: 14px;\n" +
                "        margin-top: 16px;\n" +
                "        margin-bottom: 16px;\n" +
                "      }\n" +
                "\n" +
                "      .link {\n" +
                "        color: #e18d47;\n" +
                "        text-decoration: none;\n" +
                "      }\n" +
                "\n" +
                "      .link-mail {\n" +
                "        display: block;\n" +
                "        color: #e18d47;\n" +
                "        text-decoration: none;\n" +
                "        font-size: 18px;\n" +
                "        line-height: 36px;\n" +
                "      }\n" +
                "    </style>" +
                "  </head>\n  <body>\n";

        String theLastPart = "  </body>\n" +
                "</html>\n";
        // The page is built as head, then resource text, then closing tags. The resource is
        // inserted as is, so any HTML tags in it render as markup rather than as visible text.
        String theTextStyle = cssPack + getResources().getString(R.string.AboutMessage) + theLastPart;
        // The page goes in with the text/html type and UTF-8 encoding, so non-ASCII text in the
        // resource displays correctly. No base URL or history URL is given.
        wwAbout.loadDataWithBaseURL(null, theTextStyle, "text/html", "UTF-8", null);
    }

    View.OnClickListener choicePay = new View.OnClickListener() {
        @ Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btnEmail:
                    Intent Email = new Intent(Intent.ACTION_SENDTO);
                    // Each part is percent-encoded, so the subject Cutting calculator goes into
                    // the URI as Cutting%20calculator. ACTION_SENDTO with a mailto URI limits the
                    // handlers to apps that accept that scheme.
                    Email.setData(Uri.parse("mailto:" + Uri.encode("exampledev@mail.example")
                            + "?subject=" + Uri.encode("Cutting calculator")
                            + "&body=" + Uri.encode("")));
                    // The chooser asks the user to pick an app on every tap instead of going to a
                    // saved default.
                    startActivity(Intent.createChooser(Email, "Send mail..."));
                    break;
                case R.id.btnYandexMoney:
                    Intent YandexMoney = new Intent(Intent.ACTION_VIEW, Uri.parse("https://money.yandex.ru/to/0000000000000000"));
                    startActivity(YandexMoney);
                    break;
                case R.id.btnQiwi:
                    Intent Qiwi = new Intent(Intent.ACTION_VIEW, Uri.parse("https://qiwi.com/n/EXAMPLEDEV"));
                    startActivity(Qiwi);
                    break;
                case R.id.btnPayPal:
                    Intent Paypal = new Intent(Intent.ACTION_VIEW, Uri.parse("https://paypal.me/exampledev?locale.x=ru_RU"));
                    startActivity(Paypal);
                    break;
                case R.id.btnGooglePlay:
                    Intent Google = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.quanenor.quanenor"));
                    startActivity(Google);
                    break;
                default:
                    break;
            }
            // Runs for every click, including ids that match no case, and turns all five buttons
            // off. Repeated taps before the next screen appears therefore cannot start the intent
            // twice, and onResume undoes this.
            ButtonDisabled();
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        ButtonEnabled();
    }

    private void ButtonDisabled() {
        btnEmail.setEnabled(false);
        btnYandexMoney.setEnabled(false);
        btnQiwi.setEnabled(false);
        btnPayPal.setEnabled(false);
        btnGooglePlay.setEnabled(false);
    }

    private void ButtonEnabled() {
        btnEmail.setEnabled(true);
        btnYandexMoney.setEnabled(true);
        btnQiwi.setEnabled(true);
        btnPayPal.setEnabled(true);
        btnGooglePlay.setEnabled(true);
    }
}
