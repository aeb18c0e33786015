/*
 * Two-way calculator screen: the user enters Tooth, Diametr, one of SpeedCut or SpeedRev and one
 * of FeedTooth or FeedRate, and Calculate fills in the other value of each pair. Every edit passes
 * through speedWatcher into the valuesSpeed map and the matching double field. Calculate reads
 * only that map, scales each result by its factor and writes it back to the map and to the
 * disabled output field. rbClick decides which field of each pair is input and stores that choice
 * as rgSpeed and rgFeed indices in the same map. On view creation, typeOperation adjusts the form
 * and valuesLoad is replayed through loadValues.
 */
package com.quanenor.quanenor.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.quanenor.quanenor.R;
import com.quanenor.quanenor.classes.CutingCalculation;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class SpeedCuting extends Fragment {

    public String nameTab="Скорость";
    public String[] values={"","","","","","","",""};
    String measuring_system="metric";

    public LinearLayout llTooth, llTouchCut, llTouchRev, llTouchTooth, llTouchRate;
    public EditText etTooth, etDiametr, etSpeedCut,
                 etSpeedRev, etFeedTooth, etFeedRate;

    /**
     * Mirrors of the numbers in valuesSpeed, updated alongside the map by the watcher and by
     * Calculate; Calculate itself reads only the map.
     */
    public double Tooth;
    public double Diametr;
    public double SpeedCut;
    public double SpeedRev;
    public double FeedTooth;
    public double FeedRate;

    /**
     * Multipliers on each computed result in Calculate; at 1 the formula result is shown as is,
     * while a factor of 2 doubles both the stored and the displayed value.
     */
    public double SpeedCutFactor=1, SpeedRevFactor=1, FeedToothFactor=1, FeedRateFactor=1;

    public String typeOperation;

    public TextView tvInfo, tvTooth, tvDiametr, tvFeedTooth;

    /**
     * Working values keyed by field name, plus rgSpeed and rgFeed holding the chosen radio index
     * (0 or 1) as a double, so one map carries the whole form state.
     */
    public Map<String, Double> valuesSpeed = new HashMap<String, Double>();
    /**
     * Entries replayed when the view is created, using the same keys as valuesSpeed; if nothing
     * fills it before onCreateView, nothing is restored.
     */
    public Map<String, Double> valuesLoad = new HashMap<String, Double>();
    public Map<String, EditText> etSpeed = new HashMap<String, EditText>();
    public Map<String, RadioGroup> rbGroup = new HashMap<String, RadioGroup>();

    public RadioGroup rgSpeed, rgFeed;
    public RadioButton rbSpeedCut, rbSpeedRev, rbFeedTooth, rbFeedRate;
    /**
     * Index of the chosen option in each pair: 0 for SpeedCut or FeedTooth, 1 for SpeedRev or
     * FeedRate, as set by rbClick.
     */
    public  int rbSpeedChild, rbFeedChild;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.speed_cuting, container, false);

        llTooth = view.findViewById(R.id.llTooth);
        llTouchCut = view.findViewById(R.id.llTouchCut);
        llTouchRev = view.findViewById(R.id.llTouchRev);
        llTouchTooth = view.findViewById(R.id.llTouchTooth);
        llTouchRate = view.findViewById(R.id.llTouchRate);

        etTooth = view.findViewById(R.id.etTooth);
        etDiametr = view.findViewById(R.id.etDiametr);
        etSpeedCut = view.findViewById(R.id.etSpeedCut);
        etSpeedRev = view.findViewById(R.id.etSpeedRev);
        etFeedTooth = view.findViewById(R.id.etFeedTooth);
        etFeedRate = view.findViewById(R.id.etFeedRate);

        tvInfo = view.findViewById(R.id.tvInfo);
        tvTooth = view.findViewById(R.id.tvTooth);
        tvDiametr = view.findViewById(R.id.tvDiametr);
        tvFeedTooth = view.findViewById(R.id.tvFeedTooth);

        rgSpeed = view.findViewById(R.id.rgSpeed);
        rbSpeedCut = view.findViewById(R.id.rbSpeedCut);
        rbSpeedRev = view.findViewById(R.id.rbSpeedRev);
        rgFeed = view.findViewById(R.id.rgFeed);
        rbFeedTooth = view.findViewById(R.id.rbFeedTooth);
        rbFeedRate = view.findViewById(R.id.rbFeedRate);

        // The radio buttons and the touch layouts beside them all go to rbClick, which handles
        // each button together with its layout.
        rbSpeedCut.setOnClickListener(rbClick);
        rbSpeedRev.setOnClickListener(rbClick);
        rbFeedTooth.setOnClickListener(rbClick);
        rbFeedRate.setOnClickListener(rbClick);
        llTouchCut.setOnClickListener(rbClick);
        llTouchRev.setOnClickListener(rbClick);
        llTouchTooth.setOnClickListener(rbClick);
        llTouchRate.setOnClickListener(rbClick);

        rbSpeedCut.setFocusable(false);
        rbSpeedRev.setFocusable(false);
        rbFeedTooth.setFocusable(false);
        rbFeedRate.setFocusable(false);

        etSpeed.put("Tooth", etTooth);
        etSpeed.put("Diametr", etDiametr);
        etSpeed.put("SpeedCut", etSpeedCut);
        etSpeed.put("SpeedRev", etSpeedRev);
        etSpeed.put("FeedTooth", etFeedTooth);
        etSpeed.put("FeedRate", etFeedRate);

        // Seeding every key lets Calculate read each entry before anything is typed; rgSpeed and
        // rgFeed start at index 0.
        valuesSpeed.put("Tooth", 0d);
        valuesSpeed.put("Diametr", 0d);
        valuesSpeed.put("SpeedCut", 0d);
        valuesSpeed.put("SpeedRev", 0d);
        valuesSpeed.put("FeedTooth", 0d);
        valuesSpeed.put("FeedRate", 0d);
        valuesSpeed.put("rgSpeed", 0d);
        valuesSpeed.put("rgFeed", 0d);

        // Watchers are attached before setTypeOperation and loadValues, so text those calls set is
        // parsed into valuesSpeed as if typed.
        for (EditText et : etSpeed.values()) {
            et.addTextChangedListener(speedWatcher);
        }
        rbGroup.put("rgSpeed", rgSpeed);
        rbGroup.put("rgFeed", rgFeed);

        // typeOperation must be assigned before the view is created; any value other than Turning
        // or Drilling leaves the tooth row visible and editable.
        setTypeOperation(typeOperation);
        // Runs after rbGroup and etSpeed are filled, because loadValues finds its targets through
        // them.
        loadValues(valuesLoad);

        return view;
    }

    public void Calculate() {
        // A NumberFormatException skips the remaining branches and is swallowed, so results from
        // earlier branches stay in place.
        try {

            if (rbSpeedCut.isChecked()) {
                // The scaled result is stored before it is displayed, so the feed branches below
                // read the fresh SpeedRev.
                SpeedRev = CutingCalculation.getSpeedRev(valuesSpeed.get("Diametr"), valuesSpeed.get("SpeedCut"))*SpeedRevFactor;
                valuesSpeed.put("SpeedRev", SpeedRev);
                // Zero, positive infinity and NaN clear the field. Locale.ENGLISH keeps a dot
                // separator, so 1273.239 shows as 1273.2 and Double.parseDouble can read it back.
                if (SpeedRev != 0 && SpeedRev != Double.POSITIVE_INFINITY && Double.isNaN(SpeedRev) == false)
                    etSpeedRev.setText(String.format(Locale.ENGLISH, "%.1f", SpeedRev));
                else etSpeedRev.setText("");
            }

            if (rbSpeedRev.isChecked()) {
                SpeedCut = CutingCalculation.getSpeedCut(valuesSpeed.get("Diametr"), valuesSpeed.get("SpeedRev"))*SpeedCutFactor;
                valuesSpeed.put("SpeedCut", SpeedCut);
                if (SpeedCut != 0 && SpeedCut != Double.POSITIVE_INFINITY && Double.isNaN(SpeedCut) == false)
                    etSpeedCut.setText(String.format(Locale.ENGLISH, "%.1f", SpeedCut));
                else etSpeedCut.setText("");
            }

            // Runs after the speed branches, so when SpeedCut is the input this uses the SpeedRev
            // just computed.
            if (rbFeedTooth.isChecked()) {
                FeedRate = CutingCalculation.getFeedRate(valuesSpeed.get("Tooth"), valuesSpeed.get("FeedTooth"), valuesSpeed.get("SpeedRev"))*FeedRateFactor;
                valuesSpeed.put("FeedRate", FeedRate);
                if (FeedRate != 0 && FeedRate != Double.POSITIVE_INFINITY && Double.isNaN(FeedRate) == false)
                    etFeedRate.setText(String.format(Locale.ENGLISH, "%.1f", FeedRate));
                else etFeedRate.setText("");
            }

            if (rbFeedRate.isChecked()) {
                FeedTooth = CutingCalculation.getFeedTooth(valuesSpeed.get("Tooth"), valuesSpeed.get("FeedRate"), valuesSpeed.get("SpeedRev"))*FeedToothFactor;
                valuesSpeed.put("FeedTooth", FeedTooth);
                // Three decimals keep small per-tooth feeds visible: 0.0456 shows as 0.046, where
                // one decimal would show 0.0.
                if (FeedTooth != 0 && FeedTooth != Double.POSITIVE_INFINITY && Double.isNaN(FeedTooth) == false)
                    etFeedTooth.setText(String.format(Locale.ENGLISH, "%.3f", FeedTooth));
                else etFeedTooth.setText("");
            }

        } catch (NumberFormatException e) {
        }

    }

    TextWatcher speedWatcher = new TextWatcher() {

        //опрашиваются все EditText, присваиваются переменным

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Any edit in a watched field shows tvInfo; nothing in this class hides it again.
            tvInfo.setVisibility(View.VISIBLE);
        }

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        public void afterTextChanged(Editable s) {
            try {

                // Empty text counts as 0. Partial input such as "." or "-" makes parseDouble
                // throw, so the value from the last parseable text stays.
                double tempValue = s.length() != 0 ? Double.parseDouble(s.toString()) : 0;

                // One watcher serves all six fields, so the changed field is found by comparing
                // the identity of its Editable.
                if (s == etTooth.getEditableText()) {
                    Tooth = tempValue;
                    valuesSpeed.put("Tooth", tempValue);
                }
                if (s == etDiametr.getEditableText()) {
                    Diametr = tempValue;
                    valuesSpeed.put("Diametr", tempValue);
                }
                // The speed and feed fields are stored only while their radio is checked, so
                // Calculate writing a rounded 1273.2 into an output field cannot replace the
                // unrounded 1273.239 already in the map.
                if ((s == etSpeedCut.getEditableText())&&(rbSpeedCut.isChecked())) {
                    SpeedCut = tempValue;
                    valuesSpeed.put("SpeedCut", tempValue);
                }
                if ((s == etSpeedRev.getEditableText())&&(rbSpeedRev.isChecked())) {
                    SpeedRev = tempValue;
                    valuesSpeed.put("SpeedRev", tempValue);
                }
                if ((s == etFeedTooth.getEditableText())&&(rbFeedTooth.isChecked())) {
                    FeedTooth = tempValue;
                    valuesSpeed.put("FeedTooth", tempValue);
                }
                if ((s == etFeedRate.getEditableText())&&(rbFeedRate.isChecked())) {
                    FeedRate = tempValue;
                    valuesSpeed.put("FeedRate", tempValue);
                }

            } catch (NumberFormatException e) {

            }
        }
    };

    View.OnClickListener rbClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Each radio button shares a case with its touch layout. The chosen field is enabled
            // and focused, and the other field of the pair is disabled so it only shows
            // Calculate's output.
            switch (v.getId()) {
                case R.id.rbSpeedCut:
                case R.id.llTouchCut:
                    rbSpeedCut.setChecked(true);
                    etSpeedRev.setEnabled(false);
                    etSpeedCut.setEnabled(true);
                    etSpeedCut.requestFocus();
                    // A 0x0 view cannot be clicked, so after this only the unchosen side's touch
                    // layout, stretched to its parent, can catch a tap to switch the mode.
                    llTouchCut.setLayoutParams(new FrameLayout.LayoutParams(0, 0));
                    llTouchRev.setLayoutParams(new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                    // Storing the index in valuesSpeed lets loadValues replay the choice by
                    // clicking the group's child at that index.
                    rbSpeedChild=0;
                    valuesSpeed.put("rgSpeed", Double.valueOf(rbSpeedChild));
                    break;
                case R.id.rbSpeedRev:
                case R.id.llTouchRev:
                    rbSpeedRev.setChecked(true);
                    etSpeedCut.setEnabled(false);
                    etSpeedRev.setEnabled(true);
                    etSpeedRev.requestFocus();
                    llTouchRev.setLayoutParams(new FrameLayout.LayoutParams(0, 0));
                    llTouchCut.setLayoutParams(new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                    rbSpeedChild=1;
                    valuesSpeed.put("rgSpeed", Double.valueOf(rbSpeedChild));
                    break;
                case R.id.rbFeedTooth:
                case R.id.llTouchTooth:
                    rbFeedTooth.setChecked(true);
                    etFeedRate.setEnabled(false);
                    etFeedTooth.setEnabled(true);
                    etFeedTooth.requestFocus();
                    llTouchTooth.setLayoutParams(new FrameLayout.LayoutParams(0, 0));
                    llTouchRate.setLayoutParams(new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                    rbFeedChild=0;
                    valuesSpeed.put("rgFeed", Double.valueOf(rbFeedChild));
                    break;
                case R.id.rbFeedRate:
                case R.id.llTouchRate:
                    rbFeedRate.setChecked(true);
                    etFeedTooth.setEnabled(false);
                    etFeedRate.setEnabled(true);
                    etFeedRate.requestFocus();
                    llTouchRate.setLayoutParams(new FrameLayout.LayoutParams(0, 0));
                    llTouchTooth.setLayoutParams(new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                    rbFeedChild=1;
                    valuesSpeed.put("rgFeed", Double.valueOf(rbFeedChild));
                    break;
            }
        }
    };

    /**
     * Restores radio choices and field texts from values. Keys that match neither rbGroup nor
     * etSpeed are ignored.
     */
    void loadValues(Map<String, Double> values) {
        for (Map.Entry<String, Double> entry : values.entrySet()) {
            if (rbGroup.containsKey(entry.getKey())) {
                // The index is stored as a double, so 1.0 becomes child 1. performClick runs
                // rbClick as if that child were tapped.
                int child = (int) Double.parseDouble(entry.getValue().toString());
                rbGroup.get(entry.getKey()).getChildAt(child).performClick();
            }
            if (etSpeed.containsKey(entry.getKey())) {
                double value = Double.parseDouble(entry.getValue().toString());
                // Only positive values are written, so the 0 seed of an unset field leaves it
                // empty. The text goes through speedWatcher, which records a speed or feed value
                // only if its radio is already checked. HashMap iteration gives no fixed order
                // between group entries and field entries.
                if (value > 0)
                    etSpeed.get(entry.getKey()).setText(Double.toString(value));
            }
        }
    }

    /**
     * Needs the views bound in onCreateView. Turning and Drilling differ only in the diameter
     * label; any other value, including null, changes nothing.
     */
    public void setTypeOperation(String typeOperation) {
        if ("Turning".equals(typeOperation)) {
            tvDiametr.setText(Html.fromHtml(getString(R.string.DiameterTurning)));
            tvFeedTooth.setText(Html.fromHtml(getString(R.string.FeedPerTurn)));

            etFeedTooth.setHint(getResources().getString(R.string.feed_turn));
            etTooth.setEnabled(false);
            llTooth.setVisibility(View.GONE);

            etDiametr.requestFocus();
            // Fixes the tooth count at 1 while the row is hidden. The watcher puts 1 into
            // valuesSpeed, and the field is also set directly.
            etTooth.setText("1");
            Tooth = 1d;
        }
        if ("Drilling".equals(typeOperation)) {
            tvDiametr.setText(Html.fromHtml(getString(R.string.DiameterDrilling)));
            tvFeedTooth.setText(Html.fromHtml(getString(R.string.FeedPerTurn)));

            etFeedTooth.setHint(getResources().getString(R.string.feed_turn));
            etTooth.setEnabled(false);
            llTooth.setVisibility(View.GONE);

            etDiametr.requestFocus();
            etTooth.setText("1");
            Tooth = 1d;
        }
    }

}
