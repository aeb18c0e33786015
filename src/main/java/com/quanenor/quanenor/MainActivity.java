/*
 * Runs the app's portrait home screen: a custom toolbar, section buttons, social and store
 * buttons, and banners. Every clickable view shares one listener that switches on the view id.
 * Depending on the id, it starts the milling, turning, drilling, coolant or tolerance activity,
 * opens AboutApp, or sends a browser intent for an outside web page. After any tap, the listener
 * disables the section, store and help buttons, and onResume re-enables them when the screen is
 * shown again.
 */
package com.quanenor.quanenor;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanenor.quanenor.coolant.CoolantActivity;
import com.quanenor.quanenor.drilling.DrillingActivity;
import com.quanenor.quanenor.milling.MillingActivity;
import com.quanenor.quanenor.tolerance.ToleranceActivity;
import com.quanenor.quanenor.turning.TurningActivity;

public class MainActivity extends AppCompatActivity {
    Toolbar toolbar;
    TextView toolbarTitle, toolbarSubtitle;
    ImageButton btnGooglePlay, btnHelpProject, btnInstagram, btnVK, btnFB, btnYoutube, btnTikTok;
    ImageView toolbarIcon;
    /**
     * These ConstraintLayout containers act as tappable buttons and banners once a click listener
     * is attached.
     */
    ConstraintLayout btnMilling, btnTurning, btnDrilling, btnCoolant, btnTolerance, btnAboutApp, advertisingBanner,
            wrapperBanner1, wrapperBanner2, wrapperBanner3;

    @ Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        toolbar = findViewById(R.id.toolbar);
        toolbarTitle = findViewById(R.id.toolbar_main__title);
        toolbarSubtitle = findViewById(R.id.toolbar_main__subtitle);
        toolbarIcon = findViewById(R.id.toolbar_main__icon);
        // The toolbar icon uses the same listener as the buttons and opens the same page as the
        // first banner.
        toolbarIcon.setOnClickListener(selectionSection);
        toolbarTitle.setText(getResources().getString(R.string.name));
        // GONE removes the subtitle from layout, so it takes no space beside the title.
        toolbarSubtitle.setVisibility(View.GONE);
        toolbarIcon.setImageResource(R.drawable.ic_microbor_title_white);
        toolbar.inflateMenu(R.menu.operation_menu);
        setSupportActionBar(toolbar);
        // setSupportActionBar must run first or getSupportActionBar returns null. Hiding the
        // default title leaves only the custom title and icon views in the toolbar.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        btnMilling = findViewById(R.id.btnMilling);
        btnTurning = findViewById(R.id.btnTurning);
        btnDrilling = findViewById(R.id.btnDrilling);
        btnCoolant = findViewById(R.id.btnCoolant);
        btnTolerance = findViewById(R.id.btnTolerance);
        btnAboutApp = findViewById(R.id.btnAboutApp);
        btnInstagram = findViewById(R.id.btnInstagram);
        btnVK = findViewById(R.id.btnVK);
        btnFB = findViewById(R.id.btnFB);
        btnYoutube = findViewById(R.id.btnYoutube);
        btnTikTok = findViewById(R.id.btnTikTok);
        btnGooglePlay = findViewById(R.id.btnGooglePlay);
        btnHelpProject = findViewById(R.id.btnHelpProject);
        advertisingBanner = findViewById(R.id.advertisingBanner);

        wrapperBanner1 = findViewById(R.id.wrapperBanner1);
        wrapperBanner2 = findViewById(R.id.wrapperBanner2);
        wrapperBanner3 = findViewById(R.id.wrapperBanner3);

        btnMilling.setOnClickListener(selectionSection);
        btnTurning.setOnClickListener(selectionSection);
        btnDrilling.setOnClickListener(selectionSection);
        btnCoolant.setOnClickListener(selectionSection);
        btnTolerance.setOnClickListener(selectionSection);
        btnAboutApp.setOnClickListener(selectionSection);
        btnGooglePlay.setOnClickListener(selectionSection);
        btnHelpProject.setOnClickListener(selectionSection);
        btnInstagram.setOnClickListener(selectionSection);
        btnVK.setOnClickListener(selectionSection);
        btnFB.setOnClickListener(selectionSection);
        btnYoutube.setOnClickListener(selectionSection);
        btnTikTok.setOnClickListener(selectionSection);
        // advertisingBanner has no case of its own in selectionSection, so a tap on it reaches the
        // default branch and only disables the buttons.
        advertisingBanner.setOnClickListener(selectionSection);

        // Each wrapper banner opens its own web page; the three pages differ only in the
        // utm_content query value.
        wrapperBanner1.setOnClickListener(selectionSection);
        wrapperBanner2.setOnClickListener(selectionSection);
        wrapperBanner3.setOnClickListener(selectionSection);
    }

    View.OnClickListener selectionSection = new View.OnClickListener() {
        @ Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btnMilling:
                    Intent milling = new Intent(MainActivity.this, MillingActivity.class);
                    startActivity(milling);
                    break;
                case R.id.btnTurning:
                    Intent turning = new Intent(MainActivity.this, TurningActivity.class);
                    startActivity(turning);
                    break;
                case R.id.btnDrilling:
                    Intent drilling = new Intent(MainActivity.this, DrillingActivity.class);
                    startActivity(drilling);
                    break;
                case R.id.btnCoolant:
                    Intent coolant = new Intent(MainActivity.this, CoolantActivity.class);
                    startActivity(coolant);
                    break;
                case R.id.btnTolerance:
                    Intent tolerance = new Intent(MainActivity.this, ToleranceActivity.class);
                    startActivity(tolerance);
                    break;
                case R.id.btnAboutApp:
                // The about and help buttons share one case, so either opens AboutApp.
                case R.id.btnHelpProject:
                    Intent About = new Intent(MainActivity.this, AboutApp.class);
                    startActivity(About);
                    break;
                case R.id.btnGooglePlay:
                    Intent Google = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.quanenor.quanenor"));
                    startActivity(Google);
                    break;
                case R.id.btnInstagram:
                    // This link is read from a string resource, while the other outside links are
                    // written into the code.
                    Intent Instagram = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.microbor_instagramm)));
                    startActivity(Instagram);
                    break;
                case R.id.btnVK:
                    Intent VK = new Intent(Intent.ACTION_VIEW, Uri.parse("https://vk.com/exampleshop"));
                    startActivity(VK);
                    break;
                case R.id.btnFB:
                    Intent FB = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/exampleshop"));
                    startActivity(FB);
                    break;
                case R.id.btnYoutube:
                    Intent Youtube = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/channel/YOUR_CHANNEL_ID"));
                    startActivity(Youtube);
                    break;
                case R.id.btnTikTok:
                    Intent TikTok = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.tiktok.com/@exampleshop?"));
                    startActivity(TikTok);
                    break;
                case R.id.wrapperBanner1:
                // The toolbar icon falls into the first banner's case and opens the same page.
                case R.id.toolbar_main__icon:
                    Intent LinkMicrobor = new Intent(Intent.ACTION_VIEW, Uri.parse("https://shop.example/?utm_source=Android&utm_medium=banner&utm_content=main"));
                    startActivity(LinkMicrobor);
                    break;
                case R.id.wrapperBanner2:
                    Intent LinkMicrobor2 = new Intent(Intent.ACTION_VIEW, Uri.parse("https://shop.example/?utm_source=Android&utm_medium=banner&utm_content=osnastka"));
                    startActivity(LinkMicrobor2);
                    break;
                case R.id.wrapperBanner3:
                    Intent LinkMicrobor3 = new Intent(Intent.ACTION_VIEW, Uri.parse("https://shop.example/?utm_source=Android&utm_medium=banner&utm_content=freza"));
                    startActivity(LinkMicrobor3);
                    break;
                default:
                    break;
            }

            // Runs after every branch, including default. The intent is started first, and
            // disabling afterwards stops a second tap from launching another copy before the new
            // screen covers this one.
            ButtonDisabled();
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so the buttons start enabled. On return from
        // any launched screen or outside app, it re-enables the buttons that were turned off on
        // the way out.
        ButtonEnabled();
    }

    /**
     * Disables only the five section buttons plus the store and help buttons. The about, social
     * and banner controls stay tappable after a click.
     */
    private void ButtonDisabled() {
        btnMilling.setEnabled(false);
        btnTurning.setEnabled(false);
        btnDrilling.setEnabled(false);
        btnCoolant.setEnabled(false);
        btnTolerance.setEnabled(false);
        btnGooglePlay.setEnabled(false);
        btnHelpProject.setEnabled(false);
    }

    /**
     * Mirrors ButtonDisabled over the same seven buttons, so the two methods must be edited
     * together.
     */
    private void ButtonEnabled() {
        btnMilling.setEnabled(true);
        btnTurning.setEnabled(true);
        btnDrilling.setEnabled(true);
        btnCoolant.setEnabled(true);
        btnTolerance.setEnabled(true);
        btnGooglePlay.setEnabled(true);
        btnHelpProject.setEnabled(true);
    }
}
