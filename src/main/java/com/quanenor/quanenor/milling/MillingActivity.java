package com.quanenor.quanenor.milling;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.quanenor.quanenor.PagerAdapter;
import com.quanenor.quanenor.R;
import com.quanenor.quanenor.classes.CutingCalculation;
import com.quanenor.quanenor.classes.WorkValues;
import com.quanenor.quanenor.fragment.SpeedCuting;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Milling calculator over three tabs: speed and feed, performance (removal rate, engagement angle,
 * chip thickness) and force (power and torque). valuesMilling holds the numbers and etMilling the
 * fields, under the same string keys.
 */
public class MillingActivity extends AppCompatActivity {

    ImageButton btnClear;
    Activity activityMilling;

    Map<String, EditText> etMilling = new HashMap<>();
    Map<String, Double> valuesMilling = new HashMap<>();
    Map<String, RadioButton> rbButton = new HashMap<>();
    Spinner spProfileType;

    ViewPager pager;
    PagerAdapter titleAdapter;

    // Страницы ViewPager. typeOperation stays unset on the speed tab: the milling form, with teeth.
    SpeedCuting MillingTabSpeed = new SpeedCuting();
    MillingPerformance MillingTabPerformance = new MillingPerformance();
    MillingForce MillingTabForce = new MillingForce();

    /**
     * The array order fixes the page indices (0 speed, 1 performance, 2 force) and must match
     * PageTitles.
     */
    Fragment[] fragmentArray;

    /**
     * Fields typed by the user; the others only show results and are never watched.
     */
    String[] inputKeys = {"Tooth", "Diametr", "SpeedCut", "SpeedRev", "FeedTooth", "FeedRate",
            "DepthCut", "WidthCut", "AngleEdge", "RadiusEdge", "Efficiency", "kc", "mc"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.drilling_activity);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        btnClear = findViewById(R.id.btnClear);
        btnClear.setOnLongClickListener(toClear);

        String[] PageTitles = new String[]{getResources().getString(R.string.SpeedTab), getResources().getString(R.string.PerformanceTab),
                getResources().getString(R.string.ForceTab)};
        pager = findViewById(R.id.vpDrilling);
        // When the system rebuilds the screen, the pager shows the tabs it kept, so the fields and
        // the array name those.
        MillingTabSpeed = PagerAdapter.kept(getSupportFragmentManager(), R.id.vpDrilling, 0, MillingTabSpeed);
        MillingTabPerformance = PagerAdapter.kept(getSupportFragmentManager(), R.id.vpDrilling, 1, MillingTabPerformance);
        MillingTabForce = PagerAdapter.kept(getSupportFragmentManager(), R.id.vpDrilling, 2, MillingTabForce);
        fragmentArray = new Fragment[]{MillingTabSpeed, MillingTabPerformance, MillingTabForce};
        titleAdapter = new PagerAdapter(getSupportFragmentManager(), fragmentArray, PageTitles);
        pager.setAdapter(titleAdapter);
        // Keeps all three pages alive, so the fields gathered by getViewElements stay valid.
        pager.setOffscreenPageLimit(fragmentArray.length);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        activityMilling = this;

        for (String key : new String[]{"Tooth", "Diametr", "SpeedCut", "SpeedRev", "FeedTooth", "FeedRate", "rgSpeed", "rgFeed",
                "DepthCut", "WidthCut", "AngleEdge", "RadiusEdge", "RemovalRate", "AnglesSector", "ChipMax", "ProfileType",
                "Efficiency", "kc", "mc", "PowerCut", "MomentCut"})
            valuesMilling.put(key, 0.0);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saved on every pause, so the form survives leaving the screen.
        getState();
        WorkValues.saveValues(activityMilling, valuesMilling, "MillingValues");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is null when the material picker closes without a choice.
        if (data == null) {
            return;
        }
        // setText fires the watcher, so the form recalculates with the new material.
        etMilling.get("kc").setText(data.getStringExtra("kc"));
        etMilling.get("mc").setText(data.getStringExtra("mc"));
    }

    /**
     * Restores what onPause saved. Watchers are detached while the fields are filled and attached
     * again at the end.
     */
    void loadValues() {
        removeTextWatcher();
        Map<String, String> values = WorkValues.loadValues(activityMilling, "MillingValues");
        for (Map.Entry<String, String> entry : values.entrySet()) {
            String str = entry.getValue();
            // "0.0" and "NaN" are skipped, so unset fields stay empty.
            if (!valuesMilling.containsKey(entry.getKey()) || str.equals("0.0") || str.equals("NaN")) continue;
            valuesMilling.put(entry.getKey(), Double.parseDouble(str));
            if (etMilling.containsKey(entry.getKey())) etMilling.get(entry.getKey()).setText(str);
        }
        if (valuesMilling.get("rgSpeed") == 1) rbButton.get("rbSpeedRev").performClick();
        if (valuesMilling.get("rgFeed") == 1) rbButton.get("rbFeedRate").performClick();
        selectedTypeEdge(valuesMilling.get("ProfileType").intValue());
        // Watchers first: setState detaches and re-attaches the derived fields' own.
        addTextWatcher();
        runCalculation();
        // The listener is attached after the saved profile is applied.
        spProfileType.setOnItemSelectedListener(ItemSelected);
        etMilling.get("Diametr").requestFocus();
    }

    /**
     * Reads the typed fields and the choices. Empty or unparsable text counts as 0.
     */
    void getState() {
        for (String key : inputKeys) {
            try {
                valuesMilling.put(key, Double.parseDouble(etMilling.get(key).getText().toString()));
            } catch (NumberFormatException e) {
                valuesMilling.put(key, 0.0);
            }
        }
        valuesMilling.put("rgSpeed", rbButton.get("rbSpeedRev").isChecked() ? 1.0 : 0.0);
        valuesMilling.put("rgFeed", rbButton.get("rbFeedRate").isChecked() ? 1.0 : 0.0);
        valuesMilling.put("ProfileType", (double) spProfileType.getSelectedItemPosition());
    }

    // Each edit runs the full cycle: read the fields, compute, write the results.
    void runCalculation() {
        getState();
        millingCalc();
        setState();
    }

    void millingCalc() {
        Map<String, Double> v = valuesMilling;
        // Speed first: both feed formulas use the spindle speed.
        if (rbButton.get("rbSpeedCut").isChecked())
            v.put("SpeedRev", CutingCalculation.getSpeedRev(v.get("Diametr"), v.get("SpeedCut")));
        else v.put("SpeedCut", CutingCalculation.getSpeedCut(v.get("Diametr"), v.get("SpeedRev")));
        if (rbButton.get("rbFeedTooth").isChecked())
            v.put("FeedRate", CutingCalculation.getFeedRate(v.get("FeedTooth"), v.get("Tooth"), v.get("SpeedRev")));
        else v.put("FeedTooth", CutingCalculation.getFeedTooth(v.get("Tooth"), v.get("FeedRate"), v.get("SpeedRev")));

        v.put("RemovalRate", CutingCalculation.getRemovalRate(v.get("DepthCut"), v.get("WidthCut"), v.get("FeedRate")));
        double anglesSector = CutingCalculation.getAnglesSector(v.get("Diametr"), v.get("WidthCut"));
        v.put("AnglesSector", anglesSector);
        // Profile 0: edge angle; the engagement counts up to 90°. Profile 1: insert radius.
        if (spProfileType.getSelectedItemPosition() == 0)
            v.put("ChipMax", CutingCalculation.getChipThick(v.get("FeedTooth"), v.get("AngleEdge"), Math.min(anglesSector, 90)));
        else
            v.put("ChipMax", CutingCalculation.getChipThickRound(v.get("FeedTooth"), 90, v.get("DepthCut"), v.get("RadiusEdge")));

        // Power in kW from the specific cutting force kc / hmax^mc; Efficiency is a percentage.
        double momentSpecific = v.get("kc") / Math.pow(v.get("ChipMax"), v.get("mc"));
        v.put("PowerCut", (v.get("RemovalRate") * momentSpecific) / (v.get("Efficiency") * 60000 / 100));
        v.put("MomentCut", (v.get("PowerCut") * 9500) / v.get("SpeedRev"));
    }

    /**
     * Writes the derived values; one with no valid value shows empty. The derived speed and feed
     * fields are watched, so the watcher is detached while they are written.
     */
    void setState() {
        String derivedSpeed = rbButton.get("rbSpeedCut").isChecked() ? "SpeedRev" : "SpeedCut";
        String derivedFeed = rbButton.get("rbFeedTooth").isChecked() ? "FeedRate" : "FeedTooth";
        etMilling.get(derivedSpeed).removeTextChangedListener(millingWatcher);
        etMilling.get(derivedFeed).removeTextChangedListener(millingWatcher);
        showValue(derivedSpeed, "%.1f", "");
        showValue(derivedFeed, derivedFeed.equals("FeedRate") ? "%.1f" : "%.3f", "");
        etMilling.get(derivedSpeed).addTextChangedListener(millingWatcher);
        etMilling.get(derivedFeed).addTextChangedListener(millingWatcher);

        showValue("RemovalRate", "%.3f", "");
        showValue("AnglesSector", "%.1f", "");
        showValue("ChipMax", "%.3f", "");
        showValue("PowerCut", "%.2f", " " + MillingTabForce.PowerCutSymbol);
        showValue("MomentCut", "%.2f", " " + MillingTabForce.MomentCutSymbol);
    }

    void showValue(String key, String format, String unit) {
        double value = valuesMilling.get(key);
        if (value > 0 && !Double.isInfinite(value) && !Double.isNaN(value))
            etMilling.get(key).setText(String.format(Locale.ENGLISH, format, value) + unit);
        else etMilling.get(key).setText("");
    }

    /**
     * Runs once the three tabs have their views (MillingForce calls it).
     */
    public void getViewElements() {
        etMilling.put("Tooth", MillingTabSpeed.etTooth);
        etMilling.put("Diametr", MillingTabSpeed.etDiametr);
        etMilling.put("SpeedCut", MillingTabSpeed.etSpeedCut);
        etMilling.put("SpeedRev", MillingTabSpeed.etSpeedRev);
        etMilling.put("FeedTooth", MillingTabSpeed.etFeedTooth);
        etMilling.put("FeedRate", MillingTabSpeed.etFeedRate);
        etMilling.put("DepthCut", MillingTabPerformance.etDepthCut);
        etMilling.put("WidthCut", MillingTabPerformance.etWidthCut);
        etMilling.put("AngleEdge", MillingTabPerformance.etAngleEdge);
        etMilling.put("RadiusEdge", MillingTabPerformance.etRadiusEdge);
        etMilling.put("RemovalRate", MillingTabPerformance.etRemovalRate);
        etMilling.put("AnglesSector", MillingTabPerformance.etAngleSector);
        etMilling.put("ChipMax", MillingTabPerformance.etChipMax);
        etMilling.put("Efficiency", MillingTabForce.etEfficiency);
        etMilling.put("kc", MillingTabForce.etkc);
        etMilling.put("mc", MillingTabForce.etmc);
        etMilling.put("PowerCut", MillingTabForce.etPowerCut);
        etMilling.put("MomentCut", MillingTabForce.etMomentCut);
        spProfileType = MillingTabPerformance.spProfileType;

        rbButton.put("rbSpeedCut", MillingTabSpeed.rbSpeedCut);
        rbButton.put("rbSpeedRev", MillingTabSpeed.rbSpeedRev);
        rbButton.put("rbFeedTooth", MillingTabSpeed.rbFeedTooth);
        rbButton.put("rbFeedRate", MillingTabSpeed.rbFeedRate);

        etMilling.get("RadiusEdge").setHint(MillingTabPerformance.CutRadiusHint);
        addTextWatcher();
    }

    void addTextWatcher() {
        for (String key : inputKeys) etMilling.get(key).addTextChangedListener(millingWatcher);
    }

    void removeTextWatcher() {
        for (String key : inputKeys) etMilling.get(key).removeTextChangedListener(millingWatcher);
    }

    TextWatcher millingWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            runCalculation();
        }
    };

    public AdapterView.OnItemSelectedListener ItemSelected = new AdapterView.OnItemSelectedListener() {
        public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
            selectedTypeEdge(position);
            runCalculation();
        }

        public void onNothingSelected(AdapterView<?> arg0) {
        }
    };

    /**
     * Profile 0 enables the edge-angle field, profile 1 the insert-radius field, as in turning.
     */
    void selectedTypeEdge(int position) {
        LinearLayout.LayoutParams paramsActive = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.0f);
        LinearLayout.LayoutParams paramsInactive = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        EditText active = etMilling.get(position == 1 ? "RadiusEdge" : "AngleEdge");
        EditText inactive = etMilling.get(position == 1 ? "AngleEdge" : "RadiusEdge");
        inactive.setLayoutParams(paramsInactive);
        inactive.setEnabled(false);
        active.setLayoutParams(paramsActive);
        active.setEnabled(true);
        active.requestFocus();
        spProfileType.setSelection(position, false);
    }

    // Long press on clear: empties the form; efficiency and edge angle go back to 90.
    View.OnLongClickListener toClear = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            removeTextWatcher();
            for (EditText et : etMilling.values()) et.setText("");
            for (String key : valuesMilling.keySet()) valuesMilling.put(key, 0.0);
            valuesMilling.put("AngleEdge", 90.0);
            valuesMilling.put("Efficiency", 90.0);
            rbButton.get("rbSpeedCut").performClick();
            rbButton.get("rbFeedTooth").performClick();
            selectedTypeEdge(0);
            etMilling.get("AngleEdge").setText("90");
            etMilling.get("Efficiency").setText("90");
            etMilling.get("Diametr").requestFocus();
            addTextWatcher();
            return true;
        }
    };
}
