/*
 * Runs a turning-cutting calculator on one screen split across three swiped tabs (speed,
 * performance, force) whose input views are collected into keyed maps. Any edit in a watched field
 * triggers the same chain: getState parses every field into valuesTurning, turningCalc derives the
 * missing speed or feed and the chip, removal, force, power and moment figures, and setState
 * writes those results back into their fields. The field, value and radio maps must be filled by
 * getViewElements before watchers, clearing or loading run, since each of those looks views up by
 * key. Values are saved on pause under one preference key.
 */
package com.quanenor.quanenor.turning;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.quanenor.quanenor.PagerAdapter;
import com.quanenor.quanenor.R;
import com.quanenor.quanenor.classes.CutingCalculation;
import com.quanenor.quanenor.classes.WorkValues;
import com.quanenor.quanenor.fragment.SpeedCuting;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class TurningActivityOld extends AppCompatActivity {
    String measuring_system = "metric";
    PagerAdapter titleAdapter;
    ViewPager pager;
    Fragment[] fragmentArray;
    /**
     * Input and result fields by key; getState, setState and loadValues match these keys with
     * valuesTurning, and "CutEdge" holds an angle or a radius depending on the profile spinner.
     */
    Map<String, EditText> etTurning = new HashMap<>();
    /**
     * Numeric state behind all fields; results are written here by turningCalc before setState
     * shows them.
     */
    Map<String, Double> valuesTurning = new HashMap<>();
    /**
     * The two radio pairs decide which of each speed pair and feed pair is typed in and which is
     * computed.
     */
    Map<String, RadioButton> rbButton = new HashMap<>();
    Spinner spProfileType;
    ImageButton btnClear;
    TextView tvInfo;
    int page_action = 0;
    SpeedCuting TurningTabSpeed = new SpeedCuting();
    TurningPerformance TurningTabPerformance = new TurningPerformance();
    TurningForce TurningTabForce = new TurningForce();
    Activity activityTurning;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.turning_activity);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        btnClear =  findViewById(R.id.btnClear);
        btnClear.setOnLongClickListener(toClear);
        btnClear.setOnClickListener(btnTesting);

        tvInfo = findViewById(R.id.tvInfo);

        String[] titles = {getResources().getString(R.string.SpeedTab),
                getResources().getString(R.string.PerformanceTab), getResources().getString(R.string.ForceTab)};
        pager = findViewById(R.id.vpDrilling);
        // When the system rebuilds the screen, the pager shows the tabs it kept, so the fields and
        // the array name those.
        TurningTabSpeed = PagerAdapter.kept(getSupportFragmentManager(), R.id.vpDrilling, 0, TurningTabSpeed);
        TurningTabPerformance = PagerAdapter.kept(getSupportFragmentManager(), R.id.vpDrilling, 1, TurningTabPerformance);
        TurningTabForce = PagerAdapter.kept(getSupportFragmentManager(), R.id.vpDrilling, 2, TurningTabForce);
        // The array order must match the titles order, since the adapter pairs fragment i with
        // title i.
        fragmentArray = new Fragment[]{TurningTabSpeed, TurningTabPerformance, TurningTabForce};
        titleAdapter = new PagerAdapter(getSupportFragmentManager(), fragmentArray, titles);
        pager.setAdapter(titleAdapter);
        pager.setCurrentItem(page_action);

        // With the limit equal to the tab count all three pages stay alive, so views from every
        // tab held in the maps keep working while another tab is shown.
        pager.setOffscreenPageLimit(fragmentArray.length);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        // Kept as the context passed to WorkValues when saving and loading.
        activityTurning = this;
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Records the selected tab; the switch below takes no action for any position.
                page_action = position;
        switch (page_action){
            case 0: //Режимы резания
                break;
            case 1: //Производительность
                break;
            case 2:
                break;
            case 3:
                break;
        }
            }

            @Override
            public void onPageScrollStateChanged(int state) {    }
        });

        // Seeds every key that setState or turningCalc reads before any edit; "ChipArea" and
        // "ProfileType" are not seeded and first appear when turningCalc or the spinner listener
        // writes them.
        valuesTurning.put("Tooth", 1.0);
        valuesTurning.put("Diametr", 0.0);
        valuesTurning.put("SpeedCut", 0.0);
        valuesTurning.put("SpeedRev", 0.0);
        valuesTurning.put("FeedTooth", 0.0);
        valuesTurning.put("FeedRate", 0.0);
        valuesTurning.put("rgSpeed", 0.0);
        valuesTurning.put("rgFeed", 0.0);
        valuesTurning.put("DepthCut", 0.0);
        valuesTurning.put("AngleEdge", 0.0);
        valuesTurning.put("RadiusEdge", 0.0);
        valuesTurning.put("RemovalRate", 0.0);
        valuesTurning.put("ChipMax", 0.0);
        valuesTurning.put("spProfileType", 0.0);
        valuesTurning.put("Efficiency", 0.0);
        valuesTurning.put("kc", 0.0);
        valuesTurning.put("mc", 0.0);
        valuesTurning.put("PowerCut", 0.0);
        valuesTurning.put("MomentCut", 0.0);

// Включаем ту формулу расчета, которая нужна для данного типа инструмента
        TurningTabSpeed.typeOperation = "Turning";

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.operation_menu, menu);
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saving on every pause means values survive leaving the screen without an explicit save
        // step.
        saveValues();
    }

    View.OnLongClickListener toClear = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            // Watchers are removed first so that blanking each field does not run a full
            // recalculation per field.
            removeTextWatcher();
            for (EditText et : etTurning.values()) {
                et.setText("");
            }

            for (String key : valuesTurning.keySet()) {
                valuesTurning.put(key, 0.0);
            }
            // After zeroing, angle and efficiency restart at 90; efficiency is a percentage, so 90
            // makes the power divisor 90 * 60000 / 100 = 54000.
            valuesTurning.put("AngleEdge", 90.0);
            valuesTurning.put("Efficiency", 90.0);
            rbButton.get("rbSpeedCut").performClick();
            rbButton.get("rbFeedTooth").performClick();
            // Profile 0 makes CutEdge an angle again, matching the "90" written into it next.
            spProfileType.setSelection(0);
            etTurning.get("CutEdge").setText("90");
            etTurning.get("Efficiency").setText("90");
            etTurning.get("Diametr").requestFocus();

            // Watchers go back on only after all fields hold their reset text, so the next user
            // edit recalculates from a consistent state.
            addTextWatcher();
            return true;
        }
    };

    /**
     * Refreshes valuesTurning from the fields before persisting, so edits not yet parsed are
     * included.
     */
    void saveValues() {
        getState();
        WorkValues.saveValues(activityTurning, valuesTurning,"TurningValues");
    }

    /**
     * Restores saved values with watchers off; a stored "0.0" or "NaN" leaves the field blank and
     * the current value unchanged rather than showing a zero or NaN.
     */
    void loadValues() {
        removeTextWatcher();
        Map<String, String> map;
        map = WorkValues.loadValues(activityTurning,"TurningValues");
        for (Map.Entry<String, EditText> item : etTurning.entrySet()) {
            if (map.containsKey(item.getKey())) {
                String vol = map.get(item.getKey());
                if (!vol.equals("0.0") && !vol.equals("NaN")) {
                    item.getValue().setText(vol);
                }
            }
        }
        for (Map.Entry<String, String> item : map.entrySet()) {
            Log.d("MyLog", "LoadValues : " + item.getKey() + "| Value: " + map.get(item.getKey()));
            // Only keys already present in valuesTurning are copied, so saved keys with no seeded
            // entry are skipped.
            if (valuesTurning.containsKey(item.getKey())) {
                String vol = map.get(item.getKey());
                if (!vol.equals("0.0") && !vol.equals("NaN")) {
                    valuesTurning.put(item.getKey(), Double.parseDouble(vol));
                }
            }
        }
        // A saved radio index of 1.0 means the second button was checked, so the computed field
        // becomes the typed one; if "rgSpeed", "rgFeed" or "ProfileType" is missing, the
        // NullPointerException ends this block and the later steps, including the focus request,
        // are skipped.
        try {
            if (map.get("rgSpeed").equals("1.0")) {
                rbButton.get("rbSpeedRev").performClick();
            }
            if (map.get("rgFeed").equals("1.0")) {
                rbButton.get("rbFeedRate").performClick();
            }
            if (map.get("ProfileType").equals("1.0")) {
                spProfileType.setSelection(1);
            }
            etTurning.get("Tooth").requestFocus();
        } catch (NullPointerException e) {

        }
        addTextWatcher();
    }

    /**
     * Copies every mapped field into valuesTurning under the same key, and writes 0.0 for empty
     * fields. A field that fails to parse (a result shown with its unit) keeps its old value, and
     * the pass goes on.
     */
    public void getState() {
        try {
            for (Map.Entry<String, EditText> item : etTurning.entrySet()) {
                try {
                    if (item.getValue().getText().length() != 0) {
                        valuesTurning.put(item.getKey(), Double.parseDouble(item.getValue().getText().toString()));
                    } else {
                        valuesTurning.put(item.getKey(), 0.0);
                    }
                } catch (NumberFormatException e) {}
            }
            // Radio choices are stored as the index of the checked child, 0.0 for the first button
            // and 1.0 for the second, which loadValues reads back.
            int RadioButton_id_rgSpeed = TurningTabSpeed.rgSpeed.getCheckedRadioButtonId();
            int RadioButton_id_rgFeed = TurningTabSpeed.rgFeed.getCheckedRadioButtonId();

            valuesTurning.put("rgSpeed", (double) TurningTabSpeed.rgSpeed.indexOfChild(findViewById(RadioButton_id_rgSpeed)));
            valuesTurning.put("rgFeed", (double) TurningTabSpeed.rgFeed.indexOfChild(findViewById(RadioButton_id_rgFeed)));

            valuesTurning.put("spProfileType", (double) spProfileType.getSelectedItemPosition());

            // The one CutEdge field feeds AngleEdge at profile 0 and RadiusEdge at profile 1; a
            // parse failure here jumps to the outer catch and leaves both unchanged.
            if (spProfileType.getSelectedItemPosition() == 0) {
                Log.d("MyLog", "spProfileType: " + spProfileType.getSelectedItemPosition());
                if (etTurning.get("CutEdge").getText().length() != 0) {
                    valuesTurning.put("AngleEdge", Double.parseDouble(etTurning.get("CutEdge").getText().toString()));
                }
            }
            if (spProfileType.getSelectedItemPosition() == 1) {
                Log.d("MyLog", "spProfileType: " + spProfileType.getSelectedItemPosition());
                if (etTurning.get("CutEdge").getText().length() != 0) {
                    valuesTurning.put("RadiusEdge", Double.parseDouble(etTurning.get("CutEdge").getText().toString()));
                }
            }

            for (Map.Entry<String, Double> item : valuesTurning.entrySet()) {
                Log.d("MyLog", "getState: " + item.getKey() + "| Value: " + item.getValue());
            }

        } catch (NumberFormatException FE) {
        }
    }

    /**
     * Writes computed results back into fields; for each radio pair only the unchecked side is
     * written, e.g. with rbSpeedCut checked, SpeedRev is shown and SpeedCut stays as typed.
     */
    public void setState() {
        if (rbButton.get("rbSpeedCut").isChecked()) {
            // The watcher is detached around setText so that writing a result does not fire
            // afterTextChanged and restart getState, turningCalc and setState.
            etTurning.get("SpeedRev").removeTextChangedListener(turningWatcher);
            if (valuesTurning.get("SpeedRev") != 0 &&
                    valuesTurning.get("SpeedRev") != Double.POSITIVE_INFINITY &&
                    !Double.isNaN(valuesTurning.get("SpeedRev"))) {
                // Locale.ENGLISH forces a dot decimal separator, so Double.parseDouble in getState
                // can read the shown value back; 0, positive infinity and NaN show as blank.
                etTurning.get("SpeedRev").setText(String.format(Locale.ENGLISH, "%.1f", valuesTurning.get("SpeedRev")));
            } else {
                etTurning.get("SpeedRev").setText("");
            }
            etTurning.get("SpeedRev").addTextChangedListener(turningWatcher);
        }

        if (rbButton.get("rbSpeedRev").isChecked()) {
            etTurning.get("SpeedCut").removeTextChangedListener(turningWatcher);
            if (valuesTurning.get("SpeedCut") != 0 &&
                    valuesTurning.get("SpeedCut") != Double.POSITIVE_INFINITY &&
                    !Double.isNaN(valuesTurning.get("SpeedCut"))) {
                etTurning.get("SpeedCut").setText(String.format(Locale.ENGLISH, "%.1f", valuesTurning.get("SpeedCut")));
            } else {
                etTurning.get("SpeedCut").setText("");
            }
            etTurning.get("SpeedCut").addTextChangedListener(turningWatcher);
        }

        if (rbButton.get("rbFeedTooth").isChecked()) {
            etTurning.get("FeedRate").removeTextChangedListener(turningWatcher);
            if (valuesTurning.get("FeedRate") != 0 &&
                    valuesTurning.get("FeedRate") != Double.POSITIVE_INFINITY &&
                    !Double.isNaN(valuesTurning.get("FeedRate"))) {
                etTurning.get("FeedRate").setText(String.format(Locale.ENGLISH, "%.1f", valuesTurning.get("FeedRate")));
            } else {
                etTurning.get("FeedRate").setText("");
            }
            etTurning.get("FeedRate").addTextChangedListener(turningWatcher);
        }

        if (rbButton.get("rbFeedRate").isChecked()) {
            etTurning.get("FeedTooth").removeTextChangedListener(turningWatcher);
            if (valuesTurning.get("FeedTooth") != 0 &&
                    valuesTurning.get("FeedTooth") != Double.POSITIVE_INFINITY &&
                    !Double.isNaN(valuesTurning.get("FeedTooth"))) {
                etTurning.get("FeedTooth").setText(String.format(Locale.ENGLISH, "%.3f", valuesTurning.get("FeedTooth")));
            } else {
                etTurning.get("FeedTooth").setText("");
            }
            etTurning.get("FeedTooth").addTextChangedListener(turningWatcher);
        }

        // RemovalRate, ChipMax and ChipArea carry no watcher, so they are written without
        // detaching one.
        if (valuesTurning.get("RemovalRate") != 0 &&
                valuesTurning.get("RemovalRate") != Double.POSITIVE_INFINITY &&
                !Double.isNaN(valuesTurning.get("RemovalRate"))) {
            etTurning.get("RemovalRate").setText(String.format(Locale.ENGLISH, "%.3f", valuesTurning.get("RemovalRate")));
        } else {
            etTurning.get("RemovalRate").setText("");
        }

        if (valuesTurning.get("ChipMax") != 0 &&
                valuesTurning.get("ChipMax") != Double.POSITIVE_INFINITY &&
                !Double.isNaN(valuesTurning.get("ChipMax"))) {
            etTurning.get("ChipMax").setText(String.format(Locale.ENGLISH, "%.3f", valuesTurning.get("ChipMax")));
        } else {
            etTurning.get("ChipMax").setText("");
        }

        if (valuesTurning.get("ChipArea") != 0 &&
                valuesTurning.get("ChipArea") != Double.POSITIVE_INFINITY &&
                !Double.isNaN(valuesTurning.get("ChipArea"))) {
            etTurning.get("ChipArea").setText(String.format(Locale.ENGLISH, "%.3f", valuesTurning.get("ChipArea")));
        } else {
            etTurning.get("ChipArea").setText("");
        }
        // Power and moment are shown with a unit suffix and cleared when not positive, infinite,
        // NaN, or when mc or Efficiency is 0.
        if (valuesTurning.get("PowerCut") > 0) {
            etTurning.get("PowerCut").setText(String.format(Locale.ENGLISH, "%.1f", valuesTurning.get("PowerCut")) + " " + getResources().getString(R.string.power));
        }
        if (valuesTurning.get("PowerCut") <= 0 ||
                valuesTurning.get("PowerCut") == Double.POSITIVE_INFINITY ||
                Double.isNaN(valuesTurning.get("PowerCut")) ||
                valuesTurning.get("mc") == 0 ||
                valuesTurning.get("Efficiency") == 0) {
            etTurning.get("PowerCut").setText("");
        }
        if (valuesTurning.get("MomentCut") > 0) {
            etTurning.get("MomentCut").setText(String.format(Locale.ENGLISH, "%.1f", valuesTurning.get("MomentCut")) + " " + getResources().getString(R.string.moment));
        }
        if (valuesTurning.get("MomentCut") <= 0 ||
                valuesTurning.get("MomentCut") == Double.POSITIVE_INFINITY ||
                Double.isNaN(valuesTurning.get("MomentCut")) ||
                valuesTurning.get("mc") == 0 ||
                valuesTurning.get("Efficiency") == 0) {
            etTurning.get("MomentCut").setText("");
        }
    }

    /**
     * Works only on valuesTurning, so getState must run first; speed is resolved before feed
     * because the feed formulas read SpeedRev, which the speed branch may just have updated.
     */
    public void turningCalc() {
        try {
            if (rbButton.get("rbSpeedCut").isChecked()) {
                double result = CutingCalculation.getSpeedRev(valuesTurning.get("Diametr"), valuesTurning.get("SpeedCut"));
                valuesTurning.put("SpeedRev", result);
            }
            if (rbButton.get("rbSpeedRev").isChecked()) {
                double result = CutingCalculation.getSpeedCut(valuesTurning.get("Diametr"), valuesTurning.get("SpeedRev"));
                valuesTurning.put("SpeedCut", result);
            }
            if (rbButton.get("rbFeedTooth").isChecked()) {
                // A count of 1 is passed as the first argument instead of the seeded "Tooth"
                // value.
                double result = CutingCalculation.getFeedRate(1, valuesTurning.get("FeedTooth"), valuesTurning.get("SpeedRev"));
                valuesTurning.put("FeedRate", result);
            }
            if (rbButton.get("rbFeedRate").isChecked()) {
                double result = CutingCalculation.getFeedTooth(1, valuesTurning.get("FeedRate"), valuesTurning.get("SpeedRev"));
                valuesTurning.put("FeedTooth", result);
            }

            // Removal rate is feed times depth times speed; e.g. feed 0.2, depth 2 and speed 150
            // give 0.2 * 2 * 150 = 60.
            double removalRate = valuesTurning.get("FeedTooth") * valuesTurning.get("DepthCut") * valuesTurning.get("SpeedCut");
            double chipMax = 0;
            double areaChip = 0;

            // Angle profile: chip thickness comes only when the angle is at most 90, otherwise it
            // stays 0; chip area is depth times feed, e.g. 2 * 0.2 = 0.4.
            if (spProfileType.getSelectedItemPosition() == 0 && valuesTurning.get("AngleEdge") <= 90) {
                chipMax = CutingCalculation.getChipThick(valuesTurning.get("FeedTooth"), 90, valuesTurning.get("AngleEdge"));
                areaChip = valuesTurning.get("DepthCut") * valuesTurning.get("FeedTooth");
            }
            // Radius profile needs a radius under 32 and a depth no larger than the radius;
            // otherwise a message is shown and the chip area stays 0.
            if (spProfileType.getSelectedItemPosition() == 1) {
                if (valuesTurning.get("RadiusEdge") < 32) {
                    if (valuesTurning.get("DepthCut") <= valuesTurning.get("RadiusEdge")) {
                        chipMax = CutingCalculation.getChipThickRound(valuesTurning.get("FeedTooth"), 90
                                , valuesTurning.get("DepthCut"), valuesTurning.get("RadiusEdge"));
                        areaChip = CutingCalculation.getAreaChipTurning(valuesTurning.get("FeedTooth")
                                , valuesTurning.get("RadiusEdge"), valuesTurning.get("DepthCut"));
                    } else {
                        Toast.makeText(TurningActivityOld.this, getResources().getString(R.string.message_VertexRadius), Toast.LENGTH_SHORT).show();
                        areaChip = 0;
                    }
                } else {
                    Toast.makeText(TurningActivityOld.this, getResources().getString(R.string.message_BigVertexRadius), Toast.LENGTH_SHORT).show();
                    areaChip = 0;
                }
            }
            valuesTurning.put("RemovalRate", removalRate);
            valuesTurning.put("ChipMax", chipMax);
            valuesTurning.put("ChipArea", areaChip);

            // Force = area * kc * chipMax^(-mc); e.g. area 0.4, kc 2000, chipMax 0.2, mc 0.25 give
            // 0.4 * 2000 * 1.4953 ≈ 1196.3. When chipMax is 0 with mc above 0 the power term is
            // infinite, and with area 0 the force becomes NaN, which setState shows as blank.
            double Force = areaChip * valuesTurning.get("kc") * Math.pow(chipMax, -valuesTurning.get("mc"));
            // Efficiency is a percentage; with speed 150, force 1196.3 and efficiency 90, power is
            // 179445 / 54000 ≈ 3.32, while efficiency 0 divides by zero and setState blanks the
            // field.
            double PowerCut = (valuesTurning.get("SpeedCut") * Force) / (valuesTurning.get("Efficiency") * 60000 / 100);
            // Moment uses half the diameter scaled by 1000; with diameter 50 and force 1196.3 it
            // is 1196.3 * 25 / 1000 ≈ 29.9.
            double MomentCut = (Force * valuesTurning.get("Diametr") / 2) / 1000;
            valuesTurning.put("PowerCut", PowerCut);
            valuesTurning.put("MomentCut", MomentCut);

            for (Map.Entry<String, Double> item : valuesTurning.entrySet()) {
                Log.d("MyLog", "valuesCalc: " + item.getKey() + "| Value: " + item.getValue());
            }

        } catch (NumberFormatException E) {

        }
    }

    TextWatcher turningWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The order is fixed: parse fields, compute, then display; setState relies on results
            // turningCalc has just put into valuesTurning.
            getState();
            turningCalc();
            setState();
        }
    };

    /**
     * Switches the meaning of the shared CutEdge field between angle and radius; the spinner
     * already reports the new position here, so getState files the refilled text under the new
     * kind.
     */
    public AdapterView.OnItemSelectedListener ItemSelected = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            switch (position) {
                case 0:
                    etTurning.get("CutEdge").setHint(getString(R.string.angle));
                    // Records the profile for loadValues, which looks for "ProfileType", unlike
                    // getState, which writes "spProfileType".
                    valuesTurning.put("ProfileType", 0.0);
                    if (valuesTurning.get("AngleEdge") != 0) {
                        // Refills CutEdge from the stored value for the new kind, e.g. 90.0 as
                        // "90.0", replacing the other kind's text before getState reads it; with
                        // watchers attached this setText already runs one full recalculation.
                        etTurning.get("CutEdge").setText(Double.toString(valuesTurning.get("AngleEdge")));
                    } else {
                        etTurning.get("CutEdge").setText("");
                    }
                    // Recomputes from the new profile; setState is not called directly, so shown
                    // results change only through the watcher fired by setText.
                    getState();
                    turningCalc();
                    break;
                case 1:
                    etTurning.get("CutEdge").setHint(getString(R.string.length));
                    valuesTurning.put("ProfileType", 1.0);
                    if (valuesTurning.get("RadiusEdge") != 0) {
                        etTurning.get("CutEdge").setText(Double.toString(valuesTurning.get("RadiusEdge")));
                    } else {
                        etTurning.get("CutEdge").setText("");
                    }
                    getState();
                    turningCalc();
                    break;
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    /**
     * Watches only the ten input fields; result fields never get the watcher. Each add must be
     * balanced by removeTextWatcher, since a second add would run the calculation twice per edit.
     */
    void addTextWatcher() {
        etTurning.get("Diametr").addTextChangedListener(turningWatcher);
        etTurning.get("SpeedCut").addTextChangedListener(turningWatcher);
        etTurning.get("SpeedRev").addTextChangedListener(turningWatcher);
        etTurning.get("FeedTooth").addTextChangedListener(turningWatcher);
        etTurning.get("FeedRate").addTextChangedListener(turningWatcher);
        etTurning.get("DepthCut").addTextChangedListener(turningWatcher);
        etTurning.get("CutEdge").addTextChangedListener(turningWatcher);
        etTurning.get("Efficiency").addTextChangedListener(turningWatcher);
        etTurning.get("kc").addTextChangedListener(turningWatcher);
        etTurning.get("mc").addTextChangedListener(turningWatcher);
    }

    /**
     * Mirrors addTextWatcher field for field so the two stay balanced.
     */
    void removeTextWatcher() {
        etTurning.get("Diametr").removeTextChangedListener(turningWatcher);
        etTurning.get("SpeedCut").removeTextChangedListener(turningWatcher);
        etTurning.get("SpeedRev").removeTextChangedListener(turningWatcher);
        etTurning.get("FeedTooth").removeTextChangedListener(turningWatcher);
        etTurning.get("FeedRate").removeTextChangedListener(turningWatcher);
        etTurning.get("DepthCut").removeTextChangedListener(turningWatcher);
        etTurning.get("CutEdge").removeTextChangedListener(turningWatcher);
        etTurning.get("Efficiency").removeTextChangedListener(turningWatcher);
        etTurning.get("kc").removeTextChangedListener(turningWatcher);
        etTurning.get("mc").removeTextChangedListener(turningWatcher);
    }

    /**
     * Reads the views from the three fragment objects, so it can work only after their views
     * exist; the Performance tab's angle field is stored as "CutEdge". Calling it twice would
     * attach the watchers twice.
     */
    public void getViewElements(){
        etTurning.put("Diametr", TurningTabSpeed.etDiametr);
        etTurning.put("SpeedCut", TurningTabSpeed.etSpeedCut);
        etTurning.put("SpeedRev", TurningTabSpeed.etSpeedRev);
        etTurning.put("FeedTooth", TurningTabSpeed.etFeedTooth);
        etTurning.put("FeedRate", TurningTabSpeed.etFeedRate);
        etTurning.put("DepthCut",TurningTabPerformance.etDepthCut);
        etTurning.put("RemovalRate",TurningTabPerformance.etRemovalRate);
        etTurning.put("ChipMax",TurningTabPerformance.etChipMax);
        etTurning.put("ChipArea",TurningTabPerformance.etChipArea);
        etTurning.put("CutEdge",TurningTabPerformance.etAngleEdge);
        spProfileType=TurningTabPerformance.spProfileType;
        etTurning.put("Efficiency",TurningTabForce.etEfficiency);
        etTurning.put("kc",TurningTabForce.etkc);
        etTurning.put("mc",TurningTabForce.etmc);
        etTurning.put("PowerCut",TurningTabForce.etPowerCut);
        etTurning.put("MomentCut",TurningTabForce.etMomentCut);
        rbButton.put("rbSpeedCut", TurningTabSpeed.rbSpeedCut);
        rbButton.put("rbSpeedRev", TurningTabSpeed.rbSpeedRev);
        rbButton.put("rbFeedTooth", TurningTabSpeed.rbFeedTooth);
        rbButton.put("rbFeedRate", TurningTabSpeed.rbFeedRate);
        // Watchers and the spinner listener are attached last, once every key they touch is in the
        // maps.
        addTextWatcher(); // включаем TextWatcher для измерений
        spProfileType.setOnItemSelectedListener(ItemSelected);
    }

    /**
     * Handles every request code alike: kc and mc extras fill the force inputs, and since both
     * fields are watched each setText triggers a recalculation.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        String kc = data.getStringExtra("kc");
        String mc = data.getStringExtra("mc");
        TurningTabForce.etkc.setText(kc);
        TurningTabForce.etmc.setText(mc);
    }
    /**
     * A short press only re-reads the fields into valuesTurning; it runs no calculation and
     * changes no field.
     */
    View.OnClickListener btnTesting = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            getState();
        }
    };
}
