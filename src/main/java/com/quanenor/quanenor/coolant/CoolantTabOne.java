/*
 * Holds the coolant calculator's inputs and result for one tab: tank volume, actual and wanted
 * concentrate percentages, and a text view for the top-up message. The host activity fills values,
 * SystemOfMeasures and toolbarSubtitle before the view is built. onCreateView then shows them
 * through loadValues, which re-reads the fields with getState and runs calculate. Afterwards one
 * shared TextWatcher repeats getState and calculate on every edit. The volume is kept in both
 * metric and inch forms, and calculate prepares the message for both, so switchingSystem can swap
 * the shown figure and message without recomputing.
 */
package com.quanenor.quanenor.coolant;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.quanenor.quanenor.R;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class CoolantTabOne extends Fragment {

    EditText etVolumeTank, etActualConcen, etNecessaryConcen;
    TextView tvAdd, tvInfo;

    Map<String,EditText> etCoolant = new HashMap<>();
    Map<String, Double> valuesMetricCoolant = new HashMap<>();
    Map<String, Double> valuesInchCoolant = new HashMap<>();

    /**
     * Normally metric or inch; empty until the activity sets it, and any other value makes every
     * unit-dependent branch do nothing.
     */
    String SystemOfMeasures = "";

    /**
     * Volumes and percentages as last parsed; NaN marks a blank field and 0 a cleared or
     * never-entered one, and the display code treats both as empty.
     */
    double
            VolumeTankMetric, VolumeTankInch, LevelTank,
            NecessaryConcen, ActualConcen;

    /**
     * Unit labels from resources, plus the last top-up message for each unit, which
     * selectionSystem shows without recomputing.
     */
    String  volumeMetric="",
            volumeInch="",
            addMetric="",
            addInch="";

    TextView toolbarSubtitle;
    /**
     * Saved values put here by the activity before the view is built; loadValues reads them once
     * in onCreateView.
     */
    public Map<String, Double> values = new HashMap<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.coolant_tab_one, container, false);
        etVolumeTank = rootView.findViewById(R.id.etVolumeTank);
        etActualConcen = rootView.findViewById(R.id.etActualConcen);
        etNecessaryConcen = rootView.findViewById(R.id.etNecessaryConcen);
        tvAdd = rootView.findViewById(R.id.tvAdd);
        tvInfo = rootView.findViewById(R.id.tvInfo);

        volumeMetric = getResources().getString(R.string.volume);
        volumeInch = getResources().getString(R.string.volume_in);


        // Reset before loading, so any key missing from values leaves 0, which the display code
        // shows as an empty field.
        VolumeTankMetric=0;
        VolumeTankInch=0;
        ActualConcen=0;
        NecessaryConcen=0;


        // The watcher is attached only after loading, so the setText calls in loadValues do not
        // trigger it; loadValues runs getState and calculate itself at its end.
        loadValues(values);
        addTextWatcher();
        etVolumeTank.requestFocus();
        return rootView;
    }

    void loadValues(Map<String, Double> values){
        // The null checks matter because assigning a null Double to a primitive field unboxes it
        // and throws.
        if (values.get("VolumeTankMetric")!=null) {
            VolumeTankMetric = (values.get("VolumeTankMetric"));
        }
        if (values.get("VolumeTankInch")!=null) {
            VolumeTankInch = (values.get("VolumeTankInch"));
        }
        if (values.get("ActualConcen")!=null) {
            ActualConcen = (values.get("ActualConcen"));
        }
        if (values.get("NecessaryConcen")!=null) {
            NecessaryConcen = (values.get("NecessaryConcen"));
        }
        Log.d("Mylog","Load SystemOfMeasures: "+SystemOfMeasures );
        // Reached when the activity found no saved unit; metric becomes the default.
        if (SystemOfMeasures == null) SystemOfMeasures = "metric";
        // Called before the fields are filled so the hint and subtitle match the unit; the volume
        // write below repeats its own and also blanks the field when the value is 0 or NaN.
        selectionSystem(SystemOfMeasures);
        if(SystemOfMeasures.equals("metric") ) {
            if (VolumeTankMetric != 0 && !Double.isNaN(VolumeTankMetric))
                etVolumeTank.setText(String.format(Locale.ENGLISH, "%.1f", VolumeTankMetric));
            else etVolumeTank.setText("");
        }
        if (SystemOfMeasures.equals("inch")){
            if (VolumeTankInch != 0 && !Double.isNaN(VolumeTankInch))
                etVolumeTank.setText(String.format(Locale.ENGLISH, "%.1f", VolumeTankInch));
            else etVolumeTank.setText("");
        }
        // Percentages are shown with Double.toString, so 5 appears as 5.0, while volumes are
        // rounded to one decimal.
        if (ActualConcen != 0  && !Double.isNaN(ActualConcen))
            etActualConcen.setText(Double.toString(ActualConcen));
        else etActualConcen.setText("");
        if (NecessaryConcen != 0  && !Double.isNaN(NecessaryConcen))
            etNecessaryConcen.setText(Double.toString(NecessaryConcen));
        else etNecessaryConcen.setText("");

        // Re-reading the fields turns blank ones into NaN and, for the volume, derives the other
        // unit's figure before calculate runs.
        getState();
        calculate();
    }

    //////////////////////////////////     CALCULATIONS      //////////////////////////////////////
    public void toClear(){
        // Called from the activity's long press. With the watcher attached, each setText reruns
        // getState and calculate, leaving the fields NaN and the message empty; the assignments
        // below then set them to 0.
        etVolumeTank.setText("");
        etActualConcen.setText("");
        etNecessaryConcen.setText("");

        //ОБНУЛЕНИЕ
        VolumeTankMetric=0;
        VolumeTankInch=0;
        ActualConcen=0;
        NecessaryConcen=0;
        etVolumeTank.requestFocus();
    }

    public void calculate(){

        // The message is cleared unless wanted is below 100 and volume, actual and wanted are
        // non-zero. A NaN wanted value fails the first test, so a blank wanted field clears the
        // message; a NaN volume or actual passes through to getTopUp, where no amount is shown.
        if(!(NecessaryConcen<100) ||  VolumeTankMetric==0 || ActualConcen==0 || NecessaryConcen==0) {
            addMetric="";
            addInch="";
            tvAdd.setText(addMetric);
        } else {
            // Both units are computed each time so a unit switch can show the other message at
            // once; the inch message uses the inch volume, so its amounts are in that unit.
            addMetric= getTopUp(VolumeTankMetric, ActualConcen, NecessaryConcen, "metric");
            addInch= getTopUp(VolumeTankInch, ActualConcen, NecessaryConcen, "inch");
            if(SystemOfMeasures.equals("metric")) {
                tvAdd.setText(addMetric);
            }
            if (SystemOfMeasures.equals("inch")) {
                tvAdd.setText(addInch);
            }
        }

        Log.d("Mylog"," calculate Metric: " + addMetric);
        Log.d("Mylog"," calculate Inch: " + addInch);
    }

    /**
     * Uses the same formulas as CoolantCalculation.getTopUp, with the unit label chosen by
     * systemOfMeasures; the parameters shadow the fields of the same names, so the division by 100
     * changes only the local copies.
     */
    public String getTopUp(double Volume, double ActualConcen, double NecessaryConcen, String systemOfMeasures){
        String unit="";
        String returnString="";
        double result,resultWater;
        ActualConcen=ActualConcen/100;
        NecessaryConcen=NecessaryConcen/100;

        if(systemOfMeasures.equals("metric"))
            unit= getResources().getString(R.string.volume);
        if(systemOfMeasures.equals("inch"))
            unit= getResources().getString(R.string.volume_in);
        if (ActualConcen<NecessaryConcen){
            // Amount of concentrate to add
            result=Volume*(1-ActualConcen)*NecessaryConcen/(1-NecessaryConcen)-Volume*ActualConcen;
            Log.d("Mylog","TopUp: " + result);
            // A NaN amount, which comes from a NaN volume, leaves the message empty.
            if (!Double.isNaN(result))returnString=getResources().getString(R.string.message_AddCoolant)
                    + String.format(Locale.ENGLISH, "%.1f",result)
                    + " "+ unit + " \n"
                    + getResources().getString(R.string.message_NewVolume)
                    + String.format(Locale.ENGLISH, "%.1f",(Volume+result))
                    + " "+ unit
            ;
        }
        if (ActualConcen>NecessaryConcen){
            // Amount of water to add
            resultWater=(ActualConcen*Volume-ActualConcen*Volume*NecessaryConcen)/NecessaryConcen-(1-ActualConcen)*Volume;
            Log.d("Mylog","TopUp: " + resultWater);
            if (!Double.isNaN(resultWater)) returnString= getResources().getString(R.string.message_AddWater)
                    + String.format(Locale.ENGLISH, "%.1f",resultWater)
                    + " " + unit +" \n"
                    + getResources().getString(R.string.message_NewVolume)
                    + String.format(Locale.ENGLISH, "%.1f",(Volume+resultWater))
                    + " " + unit
            ;
        }
        // Equal percentages give only the no-top-up message, with no unit.
        if (ActualConcen==NecessaryConcen){
            returnString=getResources().getString(R.string.message_AddNotRequired);
        }
        return returnString;
    }

    ///////////////////    Выбор типа значений      ///////////////////////
    void selectionSystem(String s){
        // Changes only the display for unit s: hint, volume text, cached message and toolbar
        // subtitle. SystemOfMeasures stays as it is and callers set it; the volume text is left
        // unchanged when the stored value is 0 or NaN.
        if(s.equals("metric")) {
            toConversionHint("metric");
            if (VolumeTankMetric != 0 && !Double.isNaN(VolumeTankMetric))
                etVolumeTank.setText(String.format(Locale.ENGLISH, "%.1f", VolumeTankMetric));
            tvAdd.setText(addMetric);
            toolbarSubtitle.setText(getResources().getString(R.string.metric));
        } else if(s.equals("inch")) {
            toConversionHint("inch");
            if (VolumeTankInch != 0 && !Double.isNaN(VolumeTankInch))
                etVolumeTank.setText(String.format(Locale.ENGLISH, "%.1f", VolumeTankInch));
            tvAdd.setText(addInch);
            toolbarSubtitle.setText(getResources().getString(R.string.inch));
        }
    }
    void switchingSystem() {
        // Toggles between the two units; the host removes the watcher around this call because the
        // volume text is rewritten before SystemOfMeasures changes. Any other value leaves
        // everything as it is.
        Log.d("Mylog","switchingSystem: " + SystemOfMeasures);
        if(SystemOfMeasures.equals("metric") ) {
            selectionSystem("inch");
            SystemOfMeasures="inch";
        } else if (SystemOfMeasures.equals("inch")) {
            selectionSystem("metric");
            SystemOfMeasures="metric";
        }

    }

    ///////////////////    Текстовые подсказки      ///////////////////////
    public void toConversionHint(String s){
        if(s.equals("metric")) {
            etVolumeTank.setHint(volumeMetric);
        } else if(s.equals("inch")) {
            etVolumeTank.setHint(volumeInch);
        }
    }
    /////////////////////////////////     GET STATE      /////////////////////////////////////
    void getState(){
        Log.d("MyLog", "getState");
        // Fields are read in order (volume, actual, wanted), each on its own; a partial entry such
        // as "-" keeps that field's value read before.
        try {

                // Only the unit being shown is parsed, and the other is derived with the factor
                // 0.2641, so 100 metric gives 26.41 inch and 26.41 inch gives back 100 metric; a
                // blank field makes both NaN.
                if (SystemOfMeasures.equals("metric")) {
                    if (etVolumeTank.getText().length() != 0) {
                        VolumeTankMetric=Double.parseDouble(etVolumeTank.getText().toString());
                    } else {
                        VolumeTankMetric = Double.NaN;
                    }
                    VolumeTankInch=VolumeTankMetric*0.2641;
                }

                if (SystemOfMeasures.equals("inch")) {
                    if (etVolumeTank.getText().length() != 0) {
                        VolumeTankInch=Double.parseDouble(etVolumeTank.getText().toString());
                    } else {
                        VolumeTankInch = Double.NaN;
                    }
                    VolumeTankMetric=VolumeTankInch/0.2641;
                }
        } catch (NumberFormatException e) {}
        try {
            if (etActualConcen.getText().length() != 0) {
                ActualConcen=Double.parseDouble(etActualConcen.getText().toString());
            } else {
                ActualConcen = Double.NaN;
            }
        } catch (NumberFormatException e) {}
        try {
            if (etNecessaryConcen.getText().length() != 0) {
                NecessaryConcen=Double.parseDouble(etNecessaryConcen.getText().toString());
            } else {
                NecessaryConcen = Double.NaN;
            }
        } catch (NumberFormatException e) {
            // Invalid input keeps this field's value read before
        }
        Log.d("MyLog", "VolumeTankMetric: " + VolumeTankMetric);
        Log.d("MyLog", "VolumeTankInch: " + VolumeTankInch);
        Log.d("MyLog", "ActualConcen: " + ActualConcen);
        Log.d("MyLog", "NecessaryConcen: " + NecessaryConcen);

    }

    void getViewElements(){

        etCoolant.put("VolumeTank",etVolumeTank);
        etCoolant.put("ActualConcen",etActualConcen);
        etCoolant.put("NecessaryConcen",etNecessaryConcen);

    }
    ///////////////////     Листенер текстовых полей      ///////////////////////
    // ПРИСВОЕНИЕ ЛИСТЕНЕРОВ ТЕКСТОВЫМ ПОЛЯМ (ДЛЯ ПРОВЕРКИ ВВЕДЕННЫХ ЗНАЧЕНИЙ)
    void addTextWatcher(){
        // The same watcher instance goes on all three fields, so removeTextWatcher detaches it
        // from each by reference.
        etVolumeTank.addTextChangedListener(CoolantTabOneTextWatcher);
        etActualConcen.addTextChangedListener(CoolantTabOneTextWatcher);
        etNecessaryConcen.addTextChangedListener(CoolantTabOneTextWatcher);
    }
    void removeTextWatcher(){
        etVolumeTank.removeTextChangedListener(CoolantTabOneTextWatcher);
        etActualConcen.removeTextChangedListener(CoolantTabOneTextWatcher);
        etNecessaryConcen.removeTextChangedListener(CoolantTabOneTextWatcher);
    }
    /**
     * Any edit in any of the three fields re-parses all of them and recomputes the message; only
     * afterTextChanged does work.
     */
    TextWatcher CoolantTabOneTextWatcher = new TextWatcher() {


        public void afterTextChanged(Editable s) {
            getState();
            calculate();
        }

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    };

    ///////////////////     Листенер нажатий      ///////////////////////
    ///////////  Button CALCULATE ///////////////////////
    public View.OnClickListener btnCalculateClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Recalculates from the values as last parsed, without calling getState.
            view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
            calculate();
        }
    };}
