/*
 * Fragment that computes limit sizes from a nominal size, a hole-or-shaft system, a tolerance zone
 * letter and a grade number. Three NumberPickers and the size field feed getStateTolerance, which
 * reads the current selections into a string map; that map drives every calculation and is also
 * what the host saves. A picker change narrows the zone and grade lists to what Tolerance returns,
 * then fetches deviations and shows them; a size edit recomputes from the current selections
 * without narrowing. loadValues restores saved input by replaying system, zone and grade changes
 * in that order, since each one narrows the next list.
 */
package com.quanenor.quanenor.tolerance;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.quanenor.quanenor.R;
import com.quanenor.quanenor.classes.Tolerance;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class ToleranceTab extends Fragment {

    DecimalFormat decimalFormat;
    EditText etSize;
    TextView tvResult, tvSizeMax, tvSizeMin, tvSizeTolerance, tvSizeMid, tvUpDeviations, tvDnDeviations;
    NumberPicker npToleranceZone, npToleranceGradeNumber, npToleranceSystem;
    /**
     * deviations holds lower deviation, upper deviation and tolerance at indices 0, 1 and 2;
     * starting as NaN makes displayTolerance treat it as no result.
     */
    double size, deviations[] = {Double.NaN, Double.NaN, Double.NaN};


    /**
     * Grade last picked on the grade picker; after a zone change it is reselected when the new
     * grade list still contains it.
     */
    String gradeNumber = "";
    String listToleranceSystem[] = {"hole", "shaft"};
    String defaultListToleranceZone[] = {"A", "B", "C", "D", "E", "F", "G", "H", "JS", "J", "K", "M",
            "N", "P", "R", "S", "T", "U", "V", "X", "Y", "Z", "ZA", "ZB", "ZC"};

    String defaultListToleranceGradeNumber[] = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11",
            "12", "13", "14", "15", "16", "17", "18"};

    /**
     * Filled by the host activity before the view is built and read once in onCreateView.
     */
    public Map<String, String> loadValues = new HashMap<>();




    NumberPicker.OnValueChangeListener ToleranceListener = new NumberPicker.OnValueChangeListener() {

        @Override
        public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
            System.out.println("ToleranceListener");


            // A one-entry blank list, shown when Tolerance returns nothing and paired with a max
            // value of 0.
            String BlockValue[] = {""};

            String arrayToleranceZone[], arrayToleranceGradeNumber[];

            // getStateTolerance turns an empty field or a lone dot into "0"; any other text that
            // is not a number makes parseDouble throw NumberFormatException.
            size = Double.parseDouble(getStateTolerance().get("size"));
            String toleranceSystem = getStateTolerance().get("toleranceSystem");

            // A positive size is passed to Tolerance; a size of 0 or below uses the overload that
            // takes only the system.
            if (size > 0) {
                arrayToleranceZone = Tolerance.getUniqueToleranceZone(size, toleranceSystem).toArray(new String[0]);
            } else
                arrayToleranceZone = Tolerance.getUniqueToleranceZone(toleranceSystem).toArray(new String[0]);

            // The displayed array must never be shorter than the picker's range, so when the list
            // shrinks the max is lowered first, and when it grows the longer array is set first.
            // For example, going from 25 zones to 10 sets max 9 and then the 10-entry array.
            if (arrayToleranceZone.length > 0) {
                if (arrayToleranceZone.length <= npToleranceZone.getDisplayedValues().length) {
                    npToleranceZone.setMaxValue(arrayToleranceZone.length - 1);
                    npToleranceZone.setDisplayedValues(arrayToleranceZone);
                }
                if (arrayToleranceZone.length > npToleranceZone.getDisplayedValues().length) {
                    npToleranceZone.setDisplayedValues(arrayToleranceZone);
                    npToleranceZone.setMaxValue(arrayToleranceZone.length - 1);
                }

            } else {
                npToleranceZone.setMaxValue(0);
                npToleranceZone.setDisplayedValues(BlockValue);
            }


            // Read after the zone picker was narrowed, so this is the entry now shown at the
            // picker's current index, and the grade list below depends on it.
            String toleranceZone = getStateTolerance().get("toleranceZone");

            if (size > 0) {

                arrayToleranceGradeNumber = Tolerance.getToleranceGradeNumber(size, toleranceZone, toleranceSystem).toArray(new String[0]);
            } else
                arrayToleranceGradeNumber = Tolerance.getToleranceGradeNumber(toleranceZone, toleranceSystem).toArray(new String[0]);


            // Same shrink-or-grow ordering as for the zone picker above.
            if (arrayToleranceGradeNumber.length > 0) {

                if (arrayToleranceGradeNumber.length <= npToleranceGradeNumber.getDisplayedValues().length) {
                    npToleranceGradeNumber.setMaxValue(arrayToleranceGradeNumber.length - 1);
                    npToleranceGradeNumber.setDisplayedValues(arrayToleranceGradeNumber);
                }

                if (arrayToleranceGradeNumber.length > npToleranceGradeNumber.getDisplayedValues().length) {
                    npToleranceGradeNumber.setDisplayedValues(arrayToleranceGradeNumber);
                    npToleranceGradeNumber.setMaxValue(arrayToleranceGradeNumber.length - 1);

                }
            } else {
                npToleranceGradeNumber.setMaxValue(0);
                npToleranceGradeNumber.setDisplayedValues(BlockValue);
            }


            // Only a zone change restores the remembered grade. Example: with gradeNumber "7" and
            // a new list "5", "6", "7", "8", index 2 is selected; if "7" is absent the picker
            // keeps its current index.
            if (picker.getId() == npToleranceZone.getId()) {

                int gradeNumberIndex = Arrays.asList(arrayToleranceGradeNumber).indexOf(gradeNumber);
                System.out.println("npToleranceZone SELECT");


                if (gradeNumberIndex > -1) {
                    System.out.println("gradeNumberIndex " + gradeNumberIndex);
                    npToleranceGradeNumber.setValue(gradeNumberIndex);

                }
            }

            // A grade-picker change updates the remembered grade.
            if (picker.getId() == npToleranceGradeNumber.getId()) {
                gradeNumber = getStateTolerance().get("toleranceGradeNumber");
            }


            // Read after any reselection above, so the shown grade matches the one passed to
            // getDeviations.
            String toleranceGradeNumber = getStateTolerance().get("toleranceGradeNumber");

            if (arrayToleranceZone.length > 0 && arrayToleranceGradeNumber.length > 0) {
                // Deviations are fetched only when both lists are non-empty, using the entries at
                // the pickers' current indices in the narrowed arrays.
                deviations = Tolerance.getDeviations(size, arrayToleranceZone[npToleranceZone.getValue()], arrayToleranceGradeNumber[npToleranceGradeNumber.getValue()], toleranceSystem);
                displayTolerance(size, toleranceSystem, toleranceZone, toleranceGradeNumber, deviations);
            }
        }
    };

    TextWatcher ToleranceTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            // Recomputes from the pickers' current entries without narrowing their lists; an empty
            // field counts as size 0.
            size = Double.parseDouble(getStateTolerance().get("size"));
            String toleranceSystem = getStateTolerance().get("toleranceSystem");
            String toleranceZone = getStateTolerance().get("toleranceZone");
            String toleranceGradeNumber = getStateTolerance().get("toleranceGradeNumber");

            System.out.println("ToleranceTextWatcher:");

            System.out.println("size: " + size);
            System.out.println("toleranceSystem: " + toleranceSystem);
            System.out.println("toleranceZone: " + toleranceZone);
            System.out.println("toleranceGradeNumber: " + toleranceGradeNumber);

            if (defaultListToleranceZone.length > 0 && defaultListToleranceGradeNumber.length > 0) {
                deviations = Tolerance.getDeviations(size, toleranceZone, toleranceGradeNumber, toleranceSystem);
                displayTolerance(size, toleranceSystem, toleranceZone, toleranceGradeNumber, deviations);
            }
        }
    };

    public View.OnClickListener btnCalculateClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tolerance_tab, container, false);


        // Pattern "0" with English symbols prints a dot separator, no grouping and no trailing
        // zeros, and 340 fraction digits keeps values from being rounded: 25.0 prints as "25" and
        // 0.025 as "0.025".
        decimalFormat = new DecimalFormat("0", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
        decimalFormat.setMaximumFractionDigits(340);
        etSize = view.findViewById(R.id.etSize);
        tvUpDeviations = view.findViewById(R.id.tvUpDeviations);
        tvDnDeviations = view.findViewById(R.id.tvDnDeviations);
        tvResult = view.findViewById(R.id.tvResult);

        tvSizeMax = view.findViewById(R.id.tvSizeMax);
        tvSizeMin = view.findViewById(R.id.tvSizeMin);
        tvSizeMid = view.findViewById(R.id.tvSizeMid);
        tvSizeTolerance = view.findViewById(R.id.tvSizeTolerance);


        npToleranceSystem = view.findViewById(R.id.npToleranceSystem);
        npToleranceZone = view.findViewById(R.id.npToleranceZone);
        npToleranceGradeNumber = view.findViewById(R.id.npToleranceGradeNumber);

        // Index 0 maps to "hole" and 1 to "shaft" in getStateTolerance; the range comes from
        // listToleranceSystem, so the resource array needs at least two entries.
        npToleranceSystem.setDisplayedValues(getResources().getStringArray(R.array.toleranceSystem));
        npToleranceSystem.setMinValue(0);
        npToleranceSystem.setMaxValue(listToleranceSystem.length - 1);

        npToleranceZone.setDisplayedValues(defaultListToleranceZone);
        npToleranceZone.setMinValue(0);
        npToleranceZone.setMaxValue(defaultListToleranceZone.length - 1);
        System.out.println("Init ToleranceGradeNumber");
        // The grade list starts as what Tolerance returns for the first zone of the hole system,
        // replacing the 1 to 18 default.
        defaultListToleranceGradeNumber = Tolerance.getToleranceGradeNumber(defaultListToleranceZone[0], listToleranceSystem[0]).toArray(new String[0]);
        npToleranceGradeNumber.setDisplayedValues(defaultListToleranceGradeNumber);
        npToleranceGradeNumber.setMinValue(0);
        npToleranceGradeNumber.setMaxValue(defaultListToleranceGradeNumber.length - 1);

        // Listeners are attached before loadValues so that restoring the size text fires the text
        // watcher.
        npToleranceSystem.setOnValueChangedListener(ToleranceListener);
        npToleranceZone.setOnValueChangedListener(ToleranceListener);
        npToleranceGradeNumber.setOnValueChangedListener(ToleranceListener);
        etSize.addTextChangedListener(ToleranceTextWatcher);


        etSize.requestFocus();

        loadValues(loadValues);

        return view;
    }


    /**
     * Builds a fresh map on each call with keys size, toleranceSystem, toleranceZone and
     * toleranceGradeNumber, all as strings. Zone and grade come from the pickers' displayed arrays
     * at their current index, so after narrowing they name the shown entry, not the default list's
     * entry at that index.
     */
    public Map<String, String> getStateTolerance() {
        Map<String, String> state = new HashMap<>();

        String strSize, strToleranceSystem, strToleranceZone, strGradeNumber;

        if (etSize.getText().length() == 0 || etSize.getText().toString().equals(".")) {
            strSize = "0";
        } else {
            strSize = etSize.getText().toString();
        }
        if (npToleranceSystem.getValue() == 0) {
            strToleranceSystem = "hole";
        } else {
            strToleranceSystem = "shaft";
        }
        if (defaultListToleranceZone.length > 0) {
            strToleranceZone = npToleranceZone.getDisplayedValues()[npToleranceZone.getValue()];
        } else strToleranceZone = "";

        if (defaultListToleranceGradeNumber.length > 0) {
            strGradeNumber = npToleranceGradeNumber.getDisplayedValues()[npToleranceGradeNumber.getValue()];
        } else strGradeNumber = "";

        state.put("size", strSize);
        state.put("toleranceSystem", strToleranceSystem);
        state.put("toleranceZone", strToleranceZone);
        state.put("toleranceGradeNumber", strGradeNumber);

        return state;
    }


    public void displayTolerance(double size, String toleranceSystem, String toleranceZone, String toleranceGradeNumber, double deviations[]) {

        // A NaN in any slot means Tolerance gave no result, which the else branch handles.
        if (!Double.isNaN(deviations[0]) &&
                !Double.isNaN(deviations[1]) &&
                !Double.isNaN(deviations[2])) {

            tvResult.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT, 1));

            // BigDecimal.valueOf goes through Double.toString, so the sums keep the short decimal
            // form. Example: size 10, lower -0.015, upper 0 gives max 10, min 9.985 and mid 10 +
            // (-0.015 + 0) x 0.5 = 9.9925.
            BigDecimal bdSize = BigDecimal.valueOf(size);

            BigDecimal bdDownDeviations = BigDecimal.valueOf(deviations[0]);
            BigDecimal bdUpDeviations = BigDecimal.valueOf(deviations[1]);
            BigDecimal tolerance = BigDecimal.valueOf(deviations[2]);

            tvSizeTolerance.setText(decimalFormat.format(tolerance));

            tvSizeMax.setText(decimalFormat.format(bdSize.add(bdUpDeviations)));
            tvSizeMin.setText(decimalFormat.format(bdSize.add(bdDownDeviations)));
            tvSizeMid.setText(decimalFormat.format(bdSize.add((bdUpDeviations.add(bdDownDeviations)).multiply(new BigDecimal("0.5")))));
            // Equal magnitudes are shown as one symmetric value: lower -0.0045 and upper 0.0045
            // print as "± 0.0045" and the lower field is emptied.
            if (Math.abs(deviations[0]) == Math.abs(deviations[1])) {
                tvUpDeviations.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT, 0));
                tvUpDeviations.setText("± " + decimalFormat.format(deviations[1]));
                tvDnDeviations.setText("");
            } else {
                tvUpDeviations.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT, 1));
                // A plus sign is prefixed only to positive values; negatives already carry a minus
                // and zero prints as "0", so upper 0.025 shows "+0.025".
                tvUpDeviations.setText(((deviations[1]<=0)?"":"+")+decimalFormat.format(deviations[1]));
                tvDnDeviations.setText(((deviations[0]<=0)?"":"+")+decimalFormat.format(deviations[0]));
            }

        } else {
            tvUpDeviations.setText("");
            tvDnDeviations.setText("");
            tvSizeMax.setText("");
            tvSizeMin.setText("");
            tvSizeMid.setText("");
            tvSizeTolerance.setText("");
            // Size 0 or below prompts for a size; a positive size with no result shows the
            // not-regulated message.
            if (size <= 0)
                tvResult.setText(getResources().getString(R.string.sizeEnter));
            else
                tvResult.setText(getResources().getString(R.string.sizeNotRegulated));
            tvResult.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT, 0));
        }
    }


    /**
     * Restores only when a nonzero size was saved. Setting the text fires the text watcher and the
     * cursor goes to the end; then system, zone and grade are set in that order, each looked up in
     * its picker's current list, because each replayed change narrows the next picker's list.
     */
    void loadValues(Map<String, String> loadValues) {
        System.out.println("loadValues:");
        System.out.println(loadValues);
        if (loadValues.containsKey("size"))

            if (!loadValues.get("size").equals("0")) {
                etSize.setText(loadValues.get("size"));
                etSize.setSelection(loadValues.get("size").length());

                if (loadValues.containsKey("toleranceSystem")) {
                    int indexToleranceSystem = Arrays.asList(listToleranceSystem).indexOf(loadValues.get("toleranceSystem"));
                    npToleranceSystem.setValue(indexToleranceSystem);

                    // NumberPicker.setValue does not notify the change listener, so the listener
                    // is called directly to narrow the zone and grade lists.
                    ToleranceListener.onValueChange(npToleranceSystem, npToleranceSystem.getValue(), indexToleranceSystem);
                }

                if (loadValues.containsKey("toleranceZone") && !loadValues.get("toleranceZone").equals("")) {
                    // The saved zone is searched in the list narrowed by the system step above.
                    int indexToleranceZone = Arrays.asList(npToleranceZone.getDisplayedValues()).indexOf(loadValues.get("toleranceZone"));
                    npToleranceZone.setValue(indexToleranceZone);
                    ToleranceListener.onValueChange(npToleranceZone, npToleranceZone.getValue(), indexToleranceZone);
                }

                if (loadValues.containsKey("toleranceGradeNumber") && !loadValues.get("toleranceGradeNumber").equals("")) {
                    int indexToleranceGradeNumber = Arrays.asList(npToleranceGradeNumber.getDisplayedValues()).indexOf(loadValues.get("toleranceGradeNumber"));
                    npToleranceGradeNumber.setValue(indexToleranceGradeNumber);
                    ToleranceListener.onValueChange(npToleranceGradeNumber, npToleranceGradeNumber.getValue(), indexToleranceGradeNumber);
                }
            }

    }

    public void toClear() {
        // Emptying the field fires the text watcher, which recomputes with size 0.
        etSize.setText("");
    }


}
