/*
 * Turning calculator screen: it reads cutting inputs from text fields spread over three tabbed
 * fragments, derives the missing speed and feed values, removal rate, chip thickness and area,
 * power and torque, and writes the results back into fields. Each edit to an input field fires
 * turningWatcher, which calls runCalculation. That method reads the fields through getState, fills
 * in derived keys with turningCalculationMetric or turningCalculationInch, mirrors the result into
 * the other unit system with conversionValues, and writes the output through displayCalculation.
 * valuesMetricTurning and valuesInchTurning hold the latest state in each system; the toolbar menu
 * swaps SystemOfMeasures and redisplays the matching map, onPause persists both maps and the
 * setting through WorkValues, and loadValues restores them. getViewElements has to run before
 * loadValues and before any watcher fires, because the other methods look fields up in etTurning,
 * rbButton and spProfileType.
 */
package com.quanenor.quanenor.turning;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class TurningActivity extends AppCompatActivity {
    /**
     * Assigned this at the end of onCreate and used as the Context for toasts and WorkValues
     * calls, so those calls depend on onCreate having finished.
     */
    Activity activityTurning;
    TextView tvInfo;
    Toolbar toolbar;
    /**
     * Either "metric" or "inch". It chooses which calculation runCalculation runs and which map
     * selectionSystem shows. onPause saves it under the key SystemOfMeasures, and loadValues reads
     * it back and falls back to metric when it is missing.
     */
    String SystemOfMeasures = "metric";
    ImageButton btnClear; //Кнопка для сброса всех значений
    /**
     * Maps each value key to its EditText in one of the three fragments. getViewElements fills it
     * and it is empty before that, so an earlier get returns null and the caller throws
     * NullPointerException.
     */
    Map<String, EditText> etTurning = new HashMap<>();
    /**
     * Latest computed state in metric units, keyed like etTurning plus the switch keys rgSpeed,
     * rgFeed and spProfileType. runCalculation swaps this reference for a new map on each run, so
     * code must not keep an older reference and expect it to update.
     */
    Map<String, Double> valuesMetricTurning = new HashMap<>();
    /**
     * Same keys as the metric map but in inch units. conversionValues keeps it in step after each
     * calculation, so a unit switch can show it without recalculating.
     */
    Map<String, Double> valuesInchTurning = new HashMap<>();
    /**
     * The four radio buttons from the speed tab. For each speed pair and each feed pair, the
     * checked button marks which value the user typed, and the calculation derives the other one.
     */
    Map<String, RadioButton> rbButton = new HashMap<>();
    /**
     * String settings saved under the prefix "setting". loadValues replaces this map with the
     * stored one, and onPause puts SystemOfMeasures into it before saving.
     */
    Map<String, String> setting = new HashMap<>();
    //toolbar
    TextView toolbarTitle;
    TextView toolbarSubtitle;
    ImageView toolbarIcon;
   
    /* Классы настроек разных вкладок - фрагментов
     *  и создание переменных для масссива фрагментов
     *  и отображения в виде вкладок со скролингом страниц
     */
    Spinner spProfileType;
    /**
     * Tab fragments at positions 0, 1 and 2. onCreate may replace each one with the instance
     * returned by PagerAdapter.kept, so these fields must be read after onCreate and not captured
     * before it.
     */
    SpeedCuting TurningTabSpeed = new SpeedCuting();
    TurningPerformance TurningTabPerformance = new TurningPerformance();
    TurningForce TurningTabForce = new TurningForce();

    //Итоговый массив фрагментов
    Fragment[] fragmentArray;

    /**
     * Tab pager. Its id, vpDrilling, is also the container id passed to each PagerAdapter.kept
     * call.
     */
    ViewPager pager;
    PagerAdapter titleAdapter;
    //Хранение значения текущей вкладки
    int page_action = 0;
    
    /**
     * One shared watcher for the twelve input fields that addTextWatcher registers. Each finished
     * edit reruns the whole calculation. displayCalculation writes into some of these same fields
     * and detaches this watcher around each write; otherwise its setText would fire
     * afterTextChanged again and recurse.
     */
    TextWatcher turningWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            Log.d("MyLog", "turningWatcher");

            // Prints the EditText objects themselves through their toString, not the text typed
            // into them.
            for (Object inst:etTurning.values())
                System.out.println("Value: " + inst); //Вывод в консоль поля

            // Recalculates from every field, not only the edited one, because getState rereads all
            // of them.
            runCalculation();
        }
    };

    //Обработка выбора типа профиля
    public AdapterView.OnItemSelectedListener ItemSelected = new AdapterView.OnItemSelectedListener() {
        // Positions 0 and 1 are the two profile types that selectedTypeEdge handles. The
        // recalculation runs straight after it so the chip values switch to the matching formula
        // at once.
        public void onItemSelected(AdapterView<?> parent, View v,
                                   int position, long id) {
            Log.d("MyLog", "ItemSelected: " + position);
            selectedTypeEdge(position);
            runCalculation();
        }

        public void onNothingSelected(AdapterView<?> arg0) {
        }
    };

    //Обработка события нажатия кнопки очистка
    View.OnLongClickListener btnLongClick = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            // A long press on btnClear clears everything. A plain tap is handled by btnClick and
            // only shows a message.
            switch (v.getId()) {
                case R.id.btnClear:
                    clearValues();
                    break;
            }
            // Returning true consumes the long press, so the framework does not also deliver it as
            // a click and the toast from btnClick does not appear.
            return true;
        }
    };

    //tooltip Очистка значений
    View.OnClickListener btnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btnClear:
                    // activityTurning is set at the end of onCreate, before any click can arrive,
                    // so it is ready as the Context here.
                    Toast.makeText(activityTurning, getResources().getString(R.string.message_Clear), Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // setContentView must come before the findViewById calls below; without it they find
        // nothing and return null.
        setContentView(R.layout.turning_activity);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // инициализация layout
        toolbar = findViewById(R.id.toolbar);
        toolbarTitle = findViewById(R.id.toolbar_main__title);
        toolbarSubtitle = findViewById(R.id.toolbar_main__subtitle);
        toolbarIcon = findViewById(R.id.toolbar_main__icon);

        toolbarTitle.setText(getResources().getString(R.string.Turning));
        toolbarIcon.setImageResource(R.drawable.ic_microbor);

        // The menu is inflated onto the toolbar here and again in onCreateOptionsMenu once the
        // toolbar has become the action bar.
        toolbar.inflateMenu(R.menu.operation_menu);

        setSupportActionBar(toolbar);
        // The title is shown through toolbarTitle, so the action bar's own title is hidden to
        // avoid showing it twice.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Инициализация кнопки очистки и присвоение ей обработчика события
        btnClear = findViewById(R.id.btnClear);
        // Long click clears the values; the plain click below only shows the hint toast.
        btnClear.setOnLongClickListener(btnLongClick);
        btnClear.setOnClickListener(btnClick);
        //Инициализация поля для вывода информационных сообщений
        tvInfo = findViewById(R.id.tvInfo);

        //Набор полей для ввода данных с присвоением им значений
        valuesMetricTurning.put("Tooth", 1.0); //«zn» число зубов
        // Defaults that stand until loadValues overwrites them. Tooth starts at 1.0 so the feed
        // formulas have a nonzero tooth count, and every other key starts at 0.0, which
        // displayValue never writes into a field.
        valuesMetricTurning.put("Diametr", 0.0); // «d» диаметр мм
        valuesMetricTurning.put("SpeedCut", 0.0); //«vc» cкорость резания м/мин
        valuesMetricTurning.put("SpeedRev", 0.0); //«n» частота вращения об/мин
        valuesMetricTurning.put("FeedTooth", 0.0); //«fz» подача на зуб мм
        valuesMetricTurning.put("FeedRate", 0.0); //«vf» подача мм/мин
        // rgSpeed and rgFeed hold the index of the checked radio button as a double. For rgSpeed,
        // 0 means SpeedCut was typed and 1 means SpeedRev was typed; for rgFeed, 0 means FeedTooth
        // and 1 means FeedRate. loadValues and displayCalculation rely on this mapping.
        valuesMetricTurning.put("rgSpeed", 0.0); //переключатель скорости
        valuesMetricTurning.put("rgFeed", 0.0); //переключатель подачи
        valuesMetricTurning.put("DepthCut", 0.0); //«ap» глубина резания мм
        valuesMetricTurning.put("AngleEdge", 0.0); //«кроеугла*» угол при вершине
        valuesMetricTurning.put("RadiusEdge", 0.0); //«кроеугла*» радиус при вершине мм
        valuesMetricTurning.put("RemovalRate", 0.0); //«Q» скорость удаления материала
        valuesMetricTurning.put("ChipMax", 0.0); //«hmax» максимальная толщина стружки мм
        valuesMetricTurning.put("ChipArea", 0.0); //«A» площать поперечного сечения стружки мм2
        // Holds the spinner position; loadValues turns it back into an int for selectedTypeEdge.
        valuesMetricTurning.put("spProfileType", 0.0); //Выбор типа профиля
        valuesMetricTurning.put("Efficiency", 0.0); //«η%» КПД
        valuesMetricTurning.put("kc", 0.0); //«kc» удельная сила резания
        valuesMetricTurning.put("mc", 0.0); //«mc» показатель степени
        valuesMetricTurning.put("PowerCut", 0.0); //мощность резания
        valuesMetricTurning.put("MomentCut", 0.0); //крутящий момент

        // The inch map carries exactly the same keys as the metric map, so conversionValues,
        // displayValue and onPause can handle either map the same way.
        valuesInchTurning.put("Tooth", 1.0); //«zn» число зубов
        valuesInchTurning.put("Diametr", 0.0); // «d» диаметр
        valuesInchTurning.put("SpeedCut", 0.0); //«vc» cкорость резания
        valuesInchTurning.put("SpeedRev", 0.0); //«n» частота вращения об/мин
        valuesInchTurning.put("FeedTooth", 0.0); //«fz» подача на зуб
        valuesInchTurning.put("FeedRate", 0.0); //«vf» подача
        valuesInchTurning.put("rgSpeed", 0.0); //переключатель скорости
        valuesInchTurning.put("rgFeed", 0.0); //переключатель подачи
        valuesInchTurning.put("DepthCut", 0.0); //«ap» глубина резания
        valuesInchTurning.put("AngleEdge", 0.0); //«кроеугла*» угол при вершине
        valuesInchTurning.put("RadiusEdge", 0.0); //«кроеугла*» радиус при вершине
        valuesInchTurning.put("RemovalRate", 0.0); //«Q» скорость удаления материала
        valuesInchTurning.put("ChipMax", 0.0); //«hmax» максимальная толщина стружки
        valuesInchTurning.put("ChipArea", 0.0); //«A» площать поперечного сечения стружки
        valuesInchTurning.put("spProfileType", 0.0); //Выбор типа профиля
        valuesInchTurning.put("Efficiency", 0.0); //«η%» КПД
        valuesInchTurning.put("kc", 0.0); //«kc» удельная сила резания
        valuesInchTurning.put("mc", 0.0); //«mc» показатель степени
        valuesInchTurning.put("PowerCut", 0.0); //мощность резания
        valuesInchTurning.put("MomentCut", 0.0); //крутящий момент

        // Tab titles listed in the same order as fragmentArray below: speed, performance, force.
        String[] TurningTabName = {
                getResources().getString(R.string.SpeedTab),
                getResources().getString(R.string.PerformanceTab),
                getResources().getString(R.string.ForceTab),
        };
        pager = findViewById(R.id.vpDrilling);
        // When the system rebuilds the screen, the pager shows the tabs it kept, so the fields and
        // the array name those.
        TurningTabSpeed = PagerAdapter.kept(getSupportFragmentManager(), R.id.vpDrilling, 0, TurningTabSpeed);
        TurningTabPerformance = PagerAdapter.kept(getSupportFragmentManager(), R.id.vpDrilling, 1, TurningTabPerformance);
        TurningTabForce = PagerAdapter.kept(getSupportFragmentManager(), R.id.vpDrilling, 2, TurningTabForce);
        // The order in this array sets the tab order. It must stay in step with TurningTabName and
        // with the indexes passed to kept above.
        fragmentArray = new Fragment[]{TurningTabSpeed, TurningTabPerformance, TurningTabForce};
        titleAdapter  = new PagerAdapter (getSupportFragmentManager(), fragmentArray, TurningTabName);
        pager.setAdapter(titleAdapter);
        //Установк последний выбраной вкладки
        pager.setCurrentItem(page_action);
        // A limit equal to the tab count keeps all three pages alive, so the EditTexts collected
        // in etTurning stay attached while the user moves between tabs.
        pager.setOffscreenPageLimit(fragmentArray.length);

        // setFlags changes only the bits named in the mask, so passing FLAG_ALT_FOCUSABLE_IM as
        // both flag and mask sets that flag and leaves all other window flags as they are.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // Toasts and WorkValues use this as their Context, so it must be set before any listener
        // can run.
        activityTurning = this;

        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            //Событие изменения окна
            public void onPageSelected(int position) {
                // Stores the tab the user moved to in page_action. The switch below takes no
                // action for any of the three positions.
                page_action = position;
                switch(page_action) {
                    case 0:
                        break;
                    case 1:
                        break;
                    case 2:
                        break;
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        TurningTabSpeed.typeOperation = "Turning"; //Название метода обработки
    }

    //Создаем меню в toolbar из XML-файла
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.operation_menu, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    //Сохроняем значения при выходе в off и остановке приложения
    @Override
    protected void onPause() {
        // Copies the two radio group positions into both maps before saving, so the saved maps
        // hold the current selection even when no recalculation has happened since it changed.
        super.onPause();
        // If any view used here is null, the catch skips the whole block and neither map is saved.
        // The setting below is still written.
        try
        {
            //Проверяем переключатели скорости и подачи
            int rdbtnSpeedId = TurningTabSpeed.rgSpeed.getCheckedRadioButtonId();
            int rdbtnFeedId = TurningTabSpeed.rgFeed.getCheckedRadioButtonId();
            // The checked button's index is 0 or 1. With nothing checked, getCheckedRadioButtonId
            // returns -1, findViewById(-1) returns null and indexOfChild returns -1, so -1 is
            // stored.
            valuesMetricTurning.put("rgSpeed", (double) TurningTabSpeed.rgSpeed.indexOfChild(findViewById(rdbtnSpeedId)));
            valuesMetricTurning.put("rgFeed", (double) TurningTabSpeed.rgFeed.indexOfChild(findViewById(rdbtnFeedId)));

            // The same indexes go into the inch map, because the switch positions do not depend on
            // the unit system.
            valuesInchTurning.put("rgSpeed", (double) TurningTabSpeed.rgSpeed.indexOfChild(findViewById(rdbtnSpeedId)));
            valuesInchTurning.put("rgFeed", (double) TurningTabSpeed.rgFeed.indexOfChild(findViewById(rdbtnFeedId)));
            //Сохраняем значения
            saveValues(valuesMetricTurning, "valuesMetricTurning");
            // The two prefixes here are the ones loadValues reads back.
            saveValues(valuesInchTurning, "valuesInchTurning");
        }
        catch (NullPointerException e){
            //Ошибка не обработана
        }
        setting.put("SystemOfMeasures", SystemOfMeasures);
        // Saved outside the try block, so the unit system is stored even when saving the maps
        // failed.
        WorkValues.saveString(activityTurning, setting, "setting");
    }

    /**
     * Copies the kc and mc extras of a returned Intent into the force tab fields. requestCode and
     * resultCode are not checked, so any result that carries an Intent writes into those two
     * fields. A missing extra gives null, and setText(null) empties the field.
     */
    @Override
    protected void onActivityResult (int requestCode, int resultCode, Intent intent){
        super.onActivityResult(requestCode, resultCode, intent);
        // A result without an Intent leaves both force fields unchanged.
        if (intent == null) {
            return;
        }
        String data_kc = intent.getStringExtra("kc");
        String data_mc = intent.getStringExtra("mc");

        // If turningWatcher is attached, each setText here reruns the calculation, so power and
        // torque update with the new kc and mc.
        TurningTabForce.etkc.setText(data_kc);
        TurningTabForce.etmc.setText(data_mc);
    }

    /**
     * Every menu item switches the unit system; the item id is only logged.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Log.d("Mylog", "item: " + item.getItemId());

        //Выбор системы единиц измерения
        switchingSystem();
        return super.onOptionsItemSelected(item);
    }

    /**
     * The parameter called setting hides the field of the same name and holds whichever value map
     * is passed in. Prefix picks the stored group, valuesMetricTurning or valuesInchTurning, which
     * loadValues reads back under the same name.
     */
    void saveValues ( Map<String, Double> setting , String Prefix )
    {
        WorkValues.saveValues(activityTurning, setting, Prefix);
        for (Map.Entry<String, Double> entry : setting.entrySet()){
            Log.d("MyLog", "SaveValue: " + entry.getKey() + "| Value: " + entry.getValue());
        }
    }

    /**
     * Restores, in order, the radio switches, both value maps, the unit system, the profile type
     * and the displayed values, and attaches the watchers last. This order keeps the setText calls
     * made during the restore from each starting a calculation. It needs getViewElements first
     * because it reads rbButton, etTurning and spProfileType.
     */
    void loadValues( )
    {
        Log.d("MyLog", "loadValues");

        //Выясняем параметры переключателей для правельного отображение при загрузки значений
        Map<String, String> savedValuesMetric = WorkValues.loadValues(activityTurning, "valuesMetricTurning");
        // Replaces the setting map with the stored one; SystemOfMeasures is read from it further
        // down.
        setting = WorkValues.loadValues(activityTurning, "setting");
        try {
            // Saved values come back as strings, so each switch position is compared with the text
            // "1.0". Only the second button is clicked, and position 0 leaves the layout's default
            // checked. A missing key makes get return null, and the catch then skips the rest of
            // this block.
            if (savedValuesMetric.get("rgSpeed").equals("1.0")) {
                rbButton.get("rbSpeedRev").performClick();
            }
            if (savedValuesMetric.get("rgFeed").equals("1.0")) {
                rbButton.get("rbFeedRate").performClick();
            }
        }
        catch (NullPointerException e){
            //Ошибка не обработана
        }
        // Stored keys that the map does not already have are ignored. The strings "0.0" and "NaN"
        // are skipped so the default stays: a saved Tooth of 0.0 leaves Tooth at 1.0. Other values
        // are parsed and replace the defaults.
        Map<String, String> savedValues = WorkValues.loadValues(activityTurning,"valuesMetricTurning");
        for (Map.Entry<String, String> entry : savedValues.entrySet()){
            Log.d("MyLog", "LoadValues Metric: " + entry.getKey() + "| Value: " + entry.getValue());
            if(valuesMetricTurning.containsKey(entry.getKey())){
                String value=entry.getValue();
                if (!value.equals("0.0") && !value.equals("NaN") ){
                    valuesMetricTurning.put(entry.getKey(), Double.parseDouble(value));
                }
            }
        }
        // Same filtering as above, applied to the inch group.
        savedValues = WorkValues.loadValues(activityTurning,"valuesInchTurning");
        for (Map.Entry<String, String> entry : savedValues.entrySet()){
            Log.d("MyLog", "LoadValues Inch: " + entry.getKey() + "| Value: " + entry.getValue());
            if(valuesInchTurning.containsKey(entry.getKey())){
                String value=entry.getValue();
                if (!value.equals("0.0") && !value.equals("NaN") ){
                    valuesInchTurning.put(entry.getKey(), Double.parseDouble(value));
                }
            }
        }

        //Загружаем систему измерения из настроек
        SystemOfMeasures = setting.get("SystemOfMeasures");
        //Устанавливаем метрическую систему, если в файле настроек значение отсутствует
        if (SystemOfMeasures == null) {
            // A missing setting, such as on the first run, falls back to metric.
            SystemOfMeasures = "metric";
        }
        Log.d("MyLog", "SystemOfMeasures : " + SystemOfMeasures);
        // profile stays 0 when SystemOfMeasures is neither metric nor inch, and in that case no
        // map is displayed.
        int profile = 0;
        if (SystemOfMeasures.equals("metric")) {
            // The saved spinner position of the active system decides which edge field
            // selectedTypeEdge enables.
            profile = valuesMetricTurning.get("spProfileType").intValue();
            selectionSystem("metric");
        }
        else if (SystemOfMeasures.equals("inch")) {
            profile = valuesInchTurning.get("spProfileType").intValue();
            selectionSystem("inch");
        }
        selectedTypeEdge(profile);
        Log.d("TextWatcher", "loadValues addTextWatcher");
        // Watchers are attached only after every field has been filled, so restoring does not run
        // runCalculation once per field.
        addTextWatcher();
        // Profile changes are handled only from here on; selectedTypeEdge has already applied the
        // restored position to the spinner and fields.
        spProfileType.setOnItemSelectedListener(ItemSelected);
        // Diametr gets focus last, overriding the focus that selectedTypeEdge requested.
        etTurning.get("Diametr").requestFocus();
    }

    //Получаем текущие значения EditText
    Map<String, Double> getState() {

        // Builds a new map on each call from the current field text. Empty or unparsable text
        // becomes 0.0; for example "1,5" makes parseDouble throw NumberFormatException and is read
        // as 0.0. The result fields are read too. PowerCut and MomentCut carry a unit suffix and
        // so parse to 0.0, but the calculation overwrites those keys anyway.
        Map<String, Double> valuesCalc = new HashMap<>();
        //Пройтись по списку полей для ввода данных, проверить их содержимое на 0 и занести в общий массив
        for (Map.Entry<String, EditText> entry : etTurning.entrySet()){
            if (entry.getValue().getText().length() != 0) { //Если поле не пустое, то

                try //Обрабатываем исключение преобразования строки в число
                {
                    valuesCalc.put(entry.getKey(), Double.parseDouble(entry.getValue().getText().toString())); //Заносим в массив
                }
                catch(NumberFormatException e){
                    valuesCalc.put(entry.getKey(), 0.0); //Заносим в массив
                }
            }else {
                valuesCalc.put(entry.getKey(), 0.0); //В противном случае заносим нули
            }
        }

        //Проверяем переключатели скорости и подачи
        int rdbtnSpeedId = TurningTabSpeed.rgSpeed.getCheckedRadioButtonId();
        // Switch positions and the profile are read from the widgets, not from the stored maps, so
        // each calculation uses the selection currently on screen.
        int rdbtnFeedId = TurningTabSpeed.rgFeed.getCheckedRadioButtonId();
        valuesCalc.put("rgSpeed", (double) TurningTabSpeed.rgSpeed.indexOfChild(findViewById(rdbtnSpeedId)));
        valuesCalc.put("rgFeed", (double) TurningTabSpeed.rgFeed.indexOfChild(findViewById(rdbtnFeedId)));
        //Значение типа профиля
        valuesCalc.put("spProfileType", (double) spProfileType.getSelectedItemPosition());

        for (Map.Entry<String, Double> entry : valuesCalc.entrySet()){
            Log.d("MyLog", "getState: " + entry.getKey() +"| Value: " + entry.getValue());
        }

        // Every etTurning key plus rgSpeed, rgFeed and spProfileType is present, so the
        // calculation methods can get any of them without a null check.
        return valuesCalc;
    }

    //Запуск вычисления
    void runCalculation()
    {
        // The active system is calculated from the fields, and the other map is produced by
        // conversion, so a later unit switch shows matching figures. A NullPointerException, for
        // example when getViewElements has not run yet, ends the run at the point it occurred, and
        // later steps are skipped.
        try {
            if (SystemOfMeasures.equals("metric")){
                valuesMetricTurning = turningCalculationMetric(getState());
                valuesInchTurning = conversionValues(valuesMetricTurning,"inch");
                displayCalculation(valuesMetricTurning, SystemOfMeasures);
            }
            // A separate if rather than else; only one of the two conditions can match because
            // SystemOfMeasures holds a single value.
            if (SystemOfMeasures.equals("inch")){
                //Вычисления в дюймовой системе
                valuesInchTurning = turningCalculationInch(getState());
                //Конверсия значений из дюймовой системе в метрическую систему
                valuesMetricTurning = conversionValues(valuesInchTurning,"metric");
                displayCalculation(valuesInchTurning, SystemOfMeasures);
            }
        }catch (NullPointerException e){
            //Ошибка не обработана
        }

    }

    //Расчет вычислений
    Map<String, Double> turningCalculationMetric(Map<String, Double> getValues) {
        // Each radio pair decides which value is typed and which is derived. The speed step comes
        // first because getFeedRate and getFeedTooth take SpeedRev: when SpeedCut drives, the feed
        // step uses the spindle speed that was just derived, not the stale one from the field.
        Log.d("MyLog", "calc start");
        try {
            if (rbButton.get("rbSpeedCut").isChecked()) { //Если последнее обновление было в vc м/мин, подставить значение vc в скорость об/мин n
                getValues.put("SpeedRev", CutingCalculation.getSpeedRev(getValues.get("Diametr"), getValues.get("SpeedCut")));
                //n = (1000 * vc) / (π * d);
            }
            if (rbButton.get("rbSpeedRev").isChecked()) { //Если последнее обновление было в об/мин n, подставить значение об/мин n в скорость м/мин vc
                getValues.put("SpeedCut", CutingCalculation.getSpeedCut(getValues.get("Diametr"), getValues.get("SpeedRev")));
                //vc = (π * d * n) / 1000;
            }
            if (rbButton.get("rbFeedTooth").isChecked()) {//Если последнее обновление было в fz мм, подставить значение fz в подачу vf мм/мин
                getValues.put("FeedRate", CutingCalculation.getFeedRate(getValues.get("Tooth"), getValues.get("FeedTooth"), getValues.get("SpeedRev")));
                //vf = zn * fz * n;
            }
            if (rbButton.get("rbFeedRate").isChecked()) { //Если последнее обновление было в vf мм/мин, подставить значение vf в подачу fz мм
                getValues.put("FeedTooth", CutingCalculation.getFeedTooth(getValues.get("Tooth"), getValues.get("FeedRate"), getValues.get("SpeedRev")));
                //fz = vf / (zn * n);
            }
        }catch (NumberFormatException e) {}

        // Removal rate is the product fz·ap·vc; for example FeedTooth 0.2, DepthCut 2 and SpeedCut
        // 150 give 60. chipMax and chipArea start at 0 and stay 0 when neither profile branch
        // applies.
        double removalRate;
        double chipMax = 0;
        double chipArea = 0;

        try {
            removalRate = getValues.get("FeedTooth") * getValues.get("DepthCut") * getValues.get("SpeedCut"); //Q = fz * ap * Vc;
            // Profile 0 accepts AngleEdge only up to 90. For a larger angle both chip values stay
            // 0. Otherwise the chip area is ap·fz; for example 2 · 0.2 gives 0.4.
            if (spProfileType.getSelectedItemPosition() == 0 && getValues.get("AngleEdge") <= 90){
                chipMax = CutingCalculation.getChipThick(getValues.get("FeedTooth"), 90, getValues.get("AngleEdge")); //hmax = fz * sin90* sin(кроеугла);
                chipArea = getValues.get("DepthCut") * getValues.get("FeedTooth"); //A = ap * fz;
            }
            // Profile 1 needs RadiusEdge below 32 and DepthCut no larger than RadiusEdge. For
            // example, RadiusEdge 0.8 with DepthCut 2 shows message_VertexRadius and leaves both
            // chip values at 0.
            if (spProfileType.getSelectedItemPosition() == 1) {
                if (getValues.get("RadiusEdge") < 32) {
                    if ( getValues.get("DepthCut") <= getValues.get("RadiusEdge")){
                        chipMax = CutingCalculation.getChipThickRound(getValues.get("FeedTooth"), 90, getValues.get("DepthCut"), getValues.get("RadiusEdge")); //hmax = fz * sin(90)* sin(arcsin(ap/кроеугла));
                        chipArea = CutingCalculation.getAreaChipTurning(getValues.get("FeedTooth"), getValues.get("RadiusEdge"), getValues.get("DepthCut")); //A = ((π * R^2 * ACOS(1 - (fz * 0.5) / R)) / 180) - fz / 2 * ROOT(R^2 - (fz * 0.5)^2)
                    } else {
                        Toast.makeText(this, getResources().getString(R.string.message_VertexRadius), Toast.LENGTH_SHORT).show();
                    }
                }
                else {
                    Toast.makeText(this, getResources().getString(R.string.message_BigVertexRadius), Toast.LENGTH_SHORT).show();
                }
            }
            getValues.put("RemovalRate", removalRate);
            getValues.put("ChipMax", chipMax);
            getValues.put("ChipArea", chipArea);
        }catch (NumberFormatException e) {
        }

        // Force = chipArea·kc·chipMax^(−mc). With 0.4, 2000, 0.2 and mc 0.25 this gives about
        // 1196.3, so SpeedCut 150 and Efficiency 90 give power 150·1196.3/54000 ≈ 3.32, and
        // Diametr 50 gives torque ≈ 29.9. If chipMax is 0 and mc is positive, pow returns Infinity
        // and 0·Infinity is NaN. If mc is 0, pow returns 1.
        double forceCut = (chipArea * getValues.get("kc")* Math.pow(chipMax, -getValues.get("mc"))); //Сила резания
        double powerCut = getValues.get("SpeedCut") * forceCut / (getValues.get("Efficiency") * 60000 / 100); //Мощность резания
        double momentCut = (forceCut* getValues.get("Diametr"))/ 2000; //Крутящий момент

        getValues.put("PowerCut", powerCut);
        getValues.put("MomentCut", momentCut);

        for (Map.Entry<String, Double> entry : getValues.entrySet()){
            Log.d("MyLog", "valuesCalc: " + entry.getKey() +"| Value: " + entry.getValue());
        }

        return getValues;
    }

    //Расчет вычислений
    Map<String, Double> turningCalculationInch( Map<String, Double> getValues) {
        // Same steps as turningCalculationMetric, but the speed results are scaled: the derived
        // SpeedRev is multiplied by 12/1000 and the derived SpeedCut by 1000/12. For example, a
        // getSpeedRev result of 1000 stores 12. The order still matters, because the feed step
        // uses the SpeedRev derived here.
        try {
            if (rbButton.get("rbSpeedCut").isChecked()) { //Если последнее обновление было в vc, подставить значение vc в скорость об/мин n
                getValues.put("SpeedRev", (CutingCalculation.getSpeedRev(getValues.get("Diametr"), getValues.get("SpeedCut"))/1000)* 12);
                //n = (1000 * vc) / (π * d);
            }
            if (rbButton.get("rbSpeedRev").isChecked()) { //Если последнее обновление было в об/мин n, подставить значение об/мин n в скорость vc
                getValues.put("SpeedCut", CutingCalculation.getSpeedCut(getValues.get("Diametr"), getValues.get("SpeedRev")) * 1000/12);
                //vc = (π * d * n) / 1000;
            }
            if (rbButton.get("rbFeedTooth").isChecked()) {//Если последнее обновление было в fz, подставить значение fz в подачу vf
                getValues.put("FeedRate", CutingCalculation.getFeedRate(getValues.get("Tooth"), getValues.get("FeedTooth"), getValues.get("SpeedRev")));
                //vf = zn * fz * n;
            }
            if (rbButton.get("rbFeedRate").isChecked()) { //Если последнее обновление было в vf, подставить значение vf в подачу fz
                getValues.put("FeedTooth", CutingCalculation.getFeedTooth(getValues.get("Tooth"), getValues.get("FeedRate"), getValues.get("SpeedRev")));
                //fz = vf / (zn * n);
            }
        }catch (NumberFormatException e) {}

        double removalRate;
        double chipMax = 0;
        double chipArea = 0;

        try {
            // The removal rate gets an extra factor of 12 compared with the metric method; the
            // chip branches below are the same as in the metric method.
            removalRate = getValues.get("FeedTooth") * getValues.get("DepthCut") * getValues.get("SpeedCut") * 12; //Q = fz * ap * Vc;
            if (spProfileType.getSelectedItemPosition() == 0 && getValues.get("AngleEdge") <= 90){
                chipMax = CutingCalculation.getChipThick(getValues.get("FeedTooth"), 90, getValues.get("AngleEdge")); //hmax = fz * sin90* sin(кроеугла);
                chipArea = getValues.get("DepthCut") * getValues.get("FeedTooth"); //A = ap * fz;
            }
            if (spProfileType.getSelectedItemPosition() == 1) {
                if (getValues.get("RadiusEdge") < 32) {
                    if ( getValues.get("DepthCut") <= getValues.get("RadiusEdge")){
                        chipMax = CutingCalculation.getChipThickRound(getValues.get("FeedTooth"), 90, getValues.get("DepthCut"), getValues.get("RadiusEdge")); //hmax = fz * sin(90)* sin(arcsin(ap/кроеугла));
                        chipArea = CutingCalculation.getAreaChipTurning(getValues.get("FeedTooth"), getValues.get("RadiusEdge"), getValues.get("DepthCut")); //A = ((π * R^2 * ACOS(1 - (fz * 0.5) / R)) / 180) - fz / 2 * ROOT(R^2 - (fz * 0.5)^2)
                    } else {
                        Toast.makeText(this, getResources().getString(R.string.message_VertexRadius), Toast.LENGTH_SHORT).show();
                    }
                }
                else {
                    Toast.makeText(this, getResources().getString(R.string.message_BigVertexRadius), Toast.LENGTH_SHORT).show();
                }
            }
            getValues.put("RemovalRate", removalRate);
            getValues.put("ChipMax", chipMax);
            getValues.put("ChipArea", chipArea);
        }catch (NumberFormatException e) {
        }

        // The force formula is the same as in the metric method. Power and torque are then scaled
        // by fixed factors that the metric method does not apply, and the log line shows power
        // before that scaling.
        double forceCut = (chipArea * getValues.get("kc")* Math.pow(chipMax, -getValues.get("mc"))); //Сила резания
        Log.d("MyLog", "PowerInch: " + getValues.get("SpeedCut") * forceCut / (getValues.get("Efficiency") * 60000 / 100));
        double powerCut = getValues.get("SpeedCut") * forceCut / (getValues.get("Efficiency") * 60000 / 100) * 135.45327224826; //Мощность резания
        double momentCut = (forceCut* getValues.get("Diametr"))/ 2000* 6127.60045574063; //Крутящий момент

        getValues.put("PowerCut", powerCut);
        getValues.put("MomentCut", momentCut);

        for (Map.Entry<String, Double> entry : getValues.entrySet()){
            Log.d("MyLog", "valuesCalc: " + entry.getKey() +"| Value: " + entry.getValue());
        }

        return getValues;
    }

    //Отображение расчитаных значений при вводе
    void displayCalculation(Map<String, Double> valuesCalc, String SystemOfMeasures)
    {
        // For each radio pair, only the value the user did not type is written, so the field being
        // edited is left alone. The watcher is removed around each such write to stop recursion.
        // The result fields RemovalRate, ChipMax, ChipArea, PowerCut and MomentCut never get the
        // watcher, so they are written directly.
        String moment = "";
        String power = "";
        if (SystemOfMeasures.equals("metric")) {
            moment = getResources().getString(R.string.moment);
            power = getResources().getString(R.string.power);
        }
        if (SystemOfMeasures.equals("inch")) {
            moment = getResources().getString(R.string.moment_in);
            power = getResources().getString(R.string.power_in);
        }
        //Обновляем поле расчета провсто, таким образом, избегаем циклной перезаписи
        //Заполняем поле об/мин при последнем вводе скорости резания
        if (valuesCalc.get("rgSpeed") == 0 )
        {
            etTurning.get("SpeedRev").removeTextChangedListener(turningWatcher);
            // Zero, positive infinity and NaN show as an empty field. Locale.ENGLISH keeps a dot
            // as the decimal mark, so getState can parse the text back; a comma form such as
            // "1234,6" would be read as 0.0. For example 1234.56 is shown as "1234.6".
            if (valuesCalc.get("SpeedRev") != 0 && valuesCalc.get("SpeedRev")!=Double.POSITIVE_INFINITY && !Double.isNaN(valuesCalc.get("SpeedRev"))) {
                etTurning.get("SpeedRev").setText(String.format(Locale.ENGLISH, "%.1f", valuesCalc.get("SpeedRev")));
            }
            else etTurning.get("SpeedRev").setText("");

            etTurning.get("SpeedRev").addTextChangedListener(turningWatcher);
        }
        //Заполняем поле скорости резания, если в последний раз вводили данные об/мин
        if (valuesCalc.get("rgSpeed") == 1 )
        {
            etTurning.get("SpeedCut").removeTextChangedListener(turningWatcher);
            if (valuesCalc.get("SpeedCut")!= 0&& valuesCalc.get("SpeedCut")!=Double.POSITIVE_INFINITY && !Double.isNaN(valuesCalc.get("SpeedCut"))) {
                etTurning.get("SpeedCut").setText(String.format(Locale.ENGLISH, "%.1f", valuesCalc.get("SpeedCut")));
            }
            else etTurning.get("SpeedCut").setText("");

            etTurning.get("SpeedCut").addTextChangedListener(turningWatcher);
        }
        //Заполняем поле минутной подачи при последнем вводе подачи на зуб
        if (valuesCalc.get("rgFeed") == 0 )
        {
            etTurning.get("FeedRate").removeTextChangedListener(turningWatcher);
            if (valuesCalc.get("FeedRate")!= 0&& valuesCalc.get("FeedRate")!=Double.POSITIVE_INFINITY && !Double.isNaN(valuesCalc.get("FeedRate"))) {
                etTurning.get("FeedRate").setText(String.format(Locale.ENGLISH, "%.1f", valuesCalc.get("FeedRate")));
            }
            else etTurning.get("FeedRate").setText("");

            etTurning.get("FeedRate").addTextChangedListener(turningWatcher);
        }
        //Заполняем подачу на зуб при последнем вводе минутной подачи
        if (valuesCalc.get("rgFeed") == 1 )
        {
            etTurning.get("FeedTooth").removeTextChangedListener(turningWatcher);
            if (valuesCalc.get("FeedTooth")!= 0&& valuesCalc.get("FeedTooth")!=Double.POSITIVE_INFINITY && !Double.isNaN(valuesCalc.get("FeedTooth"))) {
                // Five decimals here, because small feeds would vanish at one decimal; for example
                // 0.007874 shows as "0.00787" instead of "0.0".
                etTurning.get("FeedTooth").setText(String.format(Locale.ENGLISH, "%.5f", valuesCalc.get("FeedTooth")));
            }
            else etTurning.get("FeedTooth").setText("");

            etTurning.get("FeedTooth").addTextChangedListener(turningWatcher);
        }

        //Скорость удаления
        if (valuesCalc.get("RemovalRate")!= 0 && valuesCalc.get("RemovalRate")!=Double.POSITIVE_INFINITY && !Double.isNaN(valuesCalc.get("RemovalRate"))) {
            // Removal rate, chip thickness and chip area are plain results with no watcher
            // attached, so they are written without detaching anything.
            etTurning.get("RemovalRate").setText(String.format(Locale.ENGLISH, "%.3f", valuesCalc.get("RemovalRate")));
        }
        else etTurning.get("RemovalRate").setText("");

        //Макимальная толщина стружки
        if (valuesCalc.get("ChipMax")!= 0 && valuesCalc.get("ChipMax")!=Double.POSITIVE_INFINITY && !Double.isNaN(valuesCalc.get("ChipMax"))) {
            etTurning.get("ChipMax").setText(String.format(Locale.ENGLISH, "%.3f", valuesCalc.get("ChipMax")));
        }
        else etTurning.get("ChipMax").setText("");
        //Площать поперечного сечения стружки
        if (valuesCalc.get("ChipArea")!= 0&& valuesCalc.get("ChipArea")!=Double.POSITIVE_INFINITY && !Double.isNaN(valuesCalc.get("ChipArea"))) {
            etTurning.get("ChipArea").setText(String.format(Locale.ENGLISH, "%.5f", valuesCalc.get("ChipArea")));
        }
        else etTurning.get("ChipArea").setText("");

        //Мощность резания
        if (valuesCalc.get("PowerCut")>0) {
            etTurning.get("PowerCut").setText(String.format(Locale.ENGLISH, "%.2f", valuesCalc.get("PowerCut")) + " " + power);
        }
        // Power is blanked when it is not positive, is infinite or NaN, or when mc or Efficiency is 0.
        if (valuesCalc.get("PowerCut")<=0 || valuesCalc.get("PowerCut")==Double.POSITIVE_INFINITY || Double.isNaN(valuesCalc.get("PowerCut")) || valuesCalc.get("mc") == 0 || valuesCalc.get("Efficiency") == 0) {
            etTurning.get("PowerCut").setText("");
        }

        //Крутящий момент
        if (valuesCalc.get("MomentCut")>0 ) {
            etTurning.get("MomentCut").setText(String.format(Locale.ENGLISH, "%.2f", valuesCalc.get("MomentCut")) + " " + moment);
        }
        // Torque is blanked on the same mc and Efficiency conditions as power, even though the
        // torque formula does not use Efficiency.
        if (valuesCalc.get("MomentCut")<=0 || valuesCalc.get("MomentCut")==Double.POSITIVE_INFINITY || Double.isNaN(valuesCalc.get("MomentCut")) || valuesCalc.get("mc") == 0 || valuesCalc.get("Efficiency") == 0) {
            etTurning.get("MomentCut").setText("");
        }

    }

    //Отображение значений в выбраной системе измерения
    void displayValue(Map<String, Double> valuesConvert, Map<String, EditText> etList, String SystemOfMeasures) {

        // Fills every field that has a nonzero, finite value in valuesConvert, using a fixed
        // format for each key. Callers run it while the watchers are detached, switchingSystem by
        // removing them and loadValues before adding them, so its writes do not start a
        // calculation.
        String moment = "";
        String power = "";
        if (SystemOfMeasures.equals("metric")) {
            moment = getResources().getString(R.string.moment);
            power = getResources().getString(R.string.power);
        }
        if (SystemOfMeasures.equals("inch")) {
            moment = getResources().getString(R.string.moment_in);
            power = getResources().getString(R.string.power_in);
        }
        // formats has an entry for each key that getViewElements puts into etTurning. A new field
        // needs an entry here too, or String.format gets a null format and throws. For example kc
        // 2000.4 with "%.0f" shows "2000".
        Map<String, String> formats = new HashMap<>();
        formats.put("Tooth", "%.0f");
        formats.put("Diametr", "%.2f");
        formats.put("SpeedCut", "%.1f");
        formats.put("SpeedRev", "%.1f");
        formats.put("FeedTooth", "%.5f");
        formats.put("FeedRate", "%.1f");
        formats.put("DepthCut", "%.2f");
        formats.put("AngleEdge", "%.1f");
        formats.put("RadiusEdge", "%.1f");
        formats.put("RemovalRate", "%.3f");
        formats.put("ChipArea", "%.5f");
        formats.put("ChipMax", "%.3f");
        formats.put("Efficiency", "%.1f");
        formats.put("kc", "%.0f");
        formats.put("mc", "%.2f");
        formats.put("PowerCut", "%.2f");
        formats.put("MomentCut", "%.2f");

        //Пройтись по списку полей и вывести в них ненулевые значения
        for (Map.Entry<String, EditText> entry : etList.entrySet()){

            Log.d("MyLog","displayValue: " + entry.getKey());
            // Keys in etTurning that valuesConvert lacks are skipped.
            if(valuesConvert.containsKey(entry.getKey())){


                double value = valuesConvert.get(entry.getKey());
                // Fields whose value is zero, infinite or NaN keep their current text instead of
                // being cleared.
                if (value !=0 && !Double.isNaN(value) && !Double.isInfinite(value)) {
                    entry.getValue().setText(String.format(Locale.ENGLISH, formats.get(entry.getKey()), value));
                    // For PowerCut and MomentCut the plain number written just above is replaced
                    // at once by the same number followed by the unit label for the chosen system.
                    if (entry.getKey().equals("PowerCut")) {
                        entry.getValue().setText(String.format(Locale.ENGLISH, formats.get(entry.getKey()), value) + " " + power);
                    }
                    if (entry.getKey().equals("MomentCut")) {
                        entry.getValue().setText(String.format(Locale.ENGLISH, formats.get(entry.getKey()), value) + " " + moment);
                    }
                }
            }
        }
    }

    //Получаем все элементы формы из классов
    void getViewElements(){

        //Фреагмент настроейки скорости резания
        etTurning.put("Tooth", TurningTabSpeed.etTooth);
        // Copies the widget references the three fragments currently hold into etTurning, rbButton
        // and spProfileType. A reference that is still null is stored as null and makes later
        // lookups throw, so the fragments' views have to exist before this runs.
        etTurning.put("Diametr", TurningTabSpeed.etDiametr);
        etTurning.put("SpeedCut", TurningTabSpeed.etSpeedCut);
        etTurning.put("SpeedRev", TurningTabSpeed.etSpeedRev);
        etTurning.put("FeedTooth", TurningTabSpeed.etFeedTooth);
        etTurning.put("FeedRate", TurningTabSpeed.etFeedRate);
        //фрагмент настройки общей производительность
        etTurning.put("DepthCut", TurningTabPerformance.etDepthCut);
        etTurning.put("AngleEdge", TurningTabPerformance.etAngleEdge);
        etTurning.put("RadiusEdge", TurningTabPerformance.etRadiusEdge);
        etTurning.put("RemovalRate", TurningTabPerformance.etRemovalRate);
        etTurning.put("ChipMax", TurningTabPerformance.etChipMax);
        etTurning.put("ChipArea", TurningTabPerformance.etChipArea);
        spProfileType = TurningTabPerformance.spProfileType;
        //Фрагмент настройки силового резанья
        etTurning.put("Efficiency", TurningTabForce.etEfficiency);
        etTurning.put("kc", TurningTabForce.etkc);
        etTurning.put("mc", TurningTabForce.etmc);
        etTurning.put("PowerCut", TurningTabForce.etPowerCut);
        etTurning.put("MomentCut", TurningTabForce.etMomentCut);

        //переключатели
        rbButton.put("rbSpeedCut", TurningTabSpeed.rbSpeedCut);
        rbButton.put("rbSpeedRev", TurningTabSpeed.rbSpeedRev);
        rbButton.put("rbFeedTooth", TurningTabSpeed.rbFeedTooth);
        rbButton.put("rbFeedRate", TurningTabSpeed.rbFeedRate);

        // Hints start in metric; selectionSystem in loadValues replaces them when the saved system
        // is inch.
        toConversionHint("metric"); //Установка текста hint в соответствии с системой измерения
    }

    //Добавление обработчиков событий
    void addTextWatcher(){
        // Only the twelve input fields get the watcher; the five result fields are filled by code
        // and have none. TextView keeps its watchers in a list without checking for duplicates, so
        // each call must be paired with removeTextWatcher. Two adds in a row would run every
        // calculation twice per edit.
        Log.d("TextWatcher", "addTextWatcher");
        etTurning.get("Tooth").addTextChangedListener(turningWatcher);
        etTurning.get("Diametr").addTextChangedListener(turningWatcher);
        etTurning.get("SpeedCut").addTextChangedListener(turningWatcher);
        etTurning.get("SpeedRev").addTextChangedListener(turningWatcher);
        etTurning.get("FeedTooth").addTextChangedListener(turningWatcher);
        etTurning.get("FeedRate").addTextChangedListener(turningWatcher);
        etTurning.get("DepthCut").addTextChangedListener(turningWatcher);
        etTurning.get("AngleEdge").addTextChangedListener(turningWatcher);
        etTurning.get("RadiusEdge").addTextChangedListener(turningWatcher);
        etTurning.get("Efficiency").addTextChangedListener(turningWatcher);
        etTurning.get("kc").addTextChangedListener(turningWatcher);
        etTurning.get("mc").addTextChangedListener(turningWatcher);
    }

    //Удаление обработчиков событий
    void removeTextWatcher(){
        // Mirrors addTextWatcher field by field. Each remove takes off one registration, which
        // balances one earlier add.
        Log.d("TextWatcher", "removeTextWatcher");
        etTurning.get("Tooth").removeTextChangedListener(turningWatcher);
        etTurning.get("Diametr").removeTextChangedListener(turningWatcher);
        etTurning.get("SpeedCut").removeTextChangedListener(turningWatcher);
        etTurning.get("SpeedRev").removeTextChangedListener(turningWatcher);
        etTurning.get("FeedTooth").removeTextChangedListener(turningWatcher);
        etTurning.get("FeedRate").removeTextChangedListener(turningWatcher);
        etTurning.get("DepthCut").removeTextChangedListener(turningWatcher);
        etTurning.get("AngleEdge").removeTextChangedListener(turningWatcher);
        etTurning.get("RadiusEdge").removeTextChangedListener(turningWatcher);
        etTurning.get("Efficiency").removeTextChangedListener(turningWatcher);
        etTurning.get("kc").removeTextChangedListener(turningWatcher);
        etTurning.get("mc").removeTextChangedListener(turningWatcher);
    }

    //Перевод текста полей в подсказки
    void toConversionHint(String SystemOfMeasures ){
        // Any other system string leaves all hints as they are.
        Log.d("MyLog", "toConversionHint: " + SystemOfMeasures);
        if (SystemOfMeasures.equals("metric")) {
            etTurning.get("Diametr").setHint(getResources().getString(R.string.length));
            etTurning.get("SpeedCut").setHint(getResources().getString(R.string.speed_cut));
            etTurning.get("FeedTooth").setHint(getResources().getString(R.string.length));
            etTurning.get("FeedRate").setHint(getResources().getString(R.string.feed_rate));
            etTurning.get("DepthCut").setHint(getResources().getString(R.string.length));
            // The removal rate and chip area hint strings go through Html.fromHtml, so any HTML
            // inside them is rendered rather than shown as text.
            etTurning.get("RemovalRate").setHint(Html.fromHtml(getResources().getString(R.string.performance)));
            etTurning.get("ChipMax").setHint(getResources().getString(R.string.length));
            etTurning.get("ChipArea").setHint(Html.fromHtml(getResources().getString(R.string.square)));
            etTurning.get("PowerCut").setHint(getResources().getString(R.string.power));
            etTurning.get("MomentCut").setHint(getResources().getString(R.string.moment));
            Log.d("MyLog", "toConversionHint END");
        }
        else if (SystemOfMeasures.equals("inch")) {
            etTurning.get("Diametr").setHint(getResources().getString(R.string.length_in));
            etTurning.get("SpeedCut").setHint(getResources().getString(R.string.speed_cut_in));
            etTurning.get("FeedTooth").setHint(getResources().getString(R.string.length_in));
            etTurning.get("FeedRate").setHint(getResources().getString(R.string.feed_rate_in));
            etTurning.get("DepthCut").setHint(getResources().getString(R.string.length_in));
            etTurning.get("RemovalRate").setHint(Html.fromHtml(getResources().getString(R.string.performance_in)));
            etTurning.get("ChipMax").setHint(getResources().getString(R.string.length_in));
            etTurning.get("ChipArea").setHint(Html.fromHtml(getResources().getString(R.string.square_in)));
            etTurning.get("PowerCut").setHint(getResources().getString(R.string.power_in));
            etTurning.get("MomentCut").setHint(getResources().getString(R.string.moment_in));
            Log.d("MyLog", "toConversionHint END");
        }
    }

    //Выбор системы измерения
    void selectionSystem(String SystemOfMeasures)
    {
        // Shows the stored map of the given system without recalculating, and updates hints and
        // the subtitle to match. The parameter hides the field of the same name and does not
        // change it; switchingSystem updates the field.
        if (SystemOfMeasures.equals("inch")) {
            Log.d("MyLog","SystemOfMeasures: " + "to inch");
            HashMapToLogs(valuesInchTurning);
            toConversionHint("inch");
            displayValue(valuesInchTurning, etTurning,"inch");
            toolbarSubtitle.setText(getResources().getString(R.string.inch));
        }
        else if (SystemOfMeasures.equals("metric")){
            Log.d("MyLog","SystemOfMeasures: " + "to metric");
            HashMapToLogs(valuesMetricTurning);
            toConversionHint("metric");
            displayValue(valuesMetricTurning, etTurning,"metric");
            toolbarSubtitle.setText(getResources().getString(R.string.metric));
        }
    }
    //Переключаем систему измерения
    void switchingSystem(){

        // The watchers are removed first because selectionSystem rewrites the fields in the new
        // units while SystemOfMeasures still names the old system. A watcher firing then would
        // calculate the new-unit text as old-unit input. Any value other than metric or inch
        // changes nothing.
        Log.d("TextWatcher", "btnClick removeTextWatcher");
        removeTextWatcher(); //Удаляем обработчики событий
        switch(SystemOfMeasures){
            case "metric":
                selectionSystem("inch");
                SystemOfMeasures = "inch";
                break;
            case "inch":
                selectionSystem("metric");
                SystemOfMeasures = "metric";
                break;
        }
        Log.d("TextWatcher", "btnClick addTextWatcher");
        // Reattached once the field holds the new system, so the next edit is calculated in the
        // units now shown.
        addTextWatcher(); //добовляем обработчики событий
    }

    //Очистка всех значений
    void clearValues()
    {
        // The watchers are detached first, so emptying each field does not start a calculation per
        // field. Putting a key that already exists does not change the HashMap's structure, so the
        // loops below can reset values while iterating keySet.
        Log.d("TextWatcher", "btnLongClick removeTextWatcher");
        removeTextWatcher(); //Удаляем обработчики событий
        for (EditText value : etTurning.values()){
            value.setText("");
        }

        for (String value : valuesMetricTurning.keySet()){
            valuesMetricTurning.put(value, 0.0);
        }
        for (String value : valuesInchTurning.keySet()){
            valuesInchTurning.put(value, 0.0);
        }
        //Устанавливаем по умолчанию некоторые значения
        valuesMetricTurning.put("Tooth", 1.0);
        valuesMetricTurning.put("AngleEdge", 90.0);
        valuesMetricTurning.put("Efficiency", 90.0);
        valuesInchTurning.put("AngleEdge", 90.0);
        valuesInchTurning.put("Efficiency", 90.0);
        valuesInchTurning.put("Tooth", 1.0);
        //Устанавливаем по умолчанию переключатели
        rbButton.get("rbSpeedCut").performClick();
        rbButton.get("rbFeedTooth").performClick();
        spProfileType.setSelection(0);
        //Заменяем некоторые поля обратно на значения по умолчанию
        etTurning.get("AngleEdge").setText("90");
        etTurning.get("Efficiency").setText("90");
        etTurning.get("Diametr").requestFocus();
        Log.d("TextWatcher", "btnLongClick addTextWatcher");
        addTextWatcher();
    }

    //Конвертируем значения в выбраную систему
    Map<String, Double> conversionValues(Map<String, Double> valuesMetric, String SystemOfMeasures) {

        // With "metric" each value is multiplied by its factor; with "inch" it is divided. Keys
        // without a factor, such as rgSpeed, rgFeed and spProfileType, are copied unchanged. For
        // example FeedTooth 0.2 becomes 0.2/25.4 ≈ 0.007874 in inch, and Diametr 2 becomes 50.8 in
        // metric. Any other system string returns an empty map.
        Map<String, Double> valuesConvert = new HashMap<>();
        Map<String, Double> kConversion = new HashMap<>();

        kConversion.put("Tooth", 1.0);
        kConversion.put("Diametr", 25.4);
        kConversion.put("SpeedCut", 0.3048);
        kConversion.put("SpeedRev", 1.0);
        kConversion.put("FeedTooth", 25.4);
        kConversion.put("FeedRate", 25.4);
        kConversion.put("DepthCut", 25.4);
        kConversion.put("AngleEdge", 1.0);
        kConversion.put("RadiusEdge", 25.4);
        kConversion.put("RemovalRate", 16.387064);
        kConversion.put("ChipMax", 25.4);
        kConversion.put("ChipArea", 645.16);
        kConversion.put("Efficiency", 1.0);
        kConversion.put("kc", 1.0);
        kConversion.put("mc", 1.0);
        // Power and torque use the fixed factors given here; they are applied the same way as the
        // others, multiplied toward metric and divided toward inch.
        kConversion.put("PowerCut", 0.715820656136262);
        kConversion.put("MomentCut", 1.32325988780093);

        if (SystemOfMeasures.equals("metric")) {

            //Умножаем значения на коэффициенты перевода в метрическую систему
            for (Map.Entry<String, Double> entry : valuesMetric.entrySet()){
                // The parameter named valuesMetric holds inch values on this branch, since
                // runCalculation passes the inch map when converting to metric.
                if(kConversion.containsKey(entry.getKey())){
                    valuesConvert.put(entry.getKey(), entry.getValue() * kConversion.get(entry.getKey()));
                    Log.d("MyLog","Inch: " + entry.getKey() +"| Value: " + valuesMetric.get(entry.getKey()));
                    Log.d("MyLog","Metric: " + entry.getKey() +"| Value: " + valuesConvert.get(entry.getKey()));
                }
                else {
                    valuesConvert.put(entry.getKey(), entry.getValue());
                }
            }
        }
        if (SystemOfMeasures.equals("inch")) {
            //Делим значения на коэффициенты перевода в дюймовую систему
            for (Map.Entry<String, Double> entry : valuesMetric.entrySet()){
                if(kConversion.containsKey(entry.getKey())){
                    // RemovalRate 60 here becomes 60/16.387064 ≈ 3.661.
                    valuesConvert.put(entry.getKey(), entry.getValue() / kConversion.get(entry.getKey()));
                    Log.d("MyLog","Metric: " + entry.getKey() +"| Value: " + valuesMetric.get(entry.getKey()));
                    Log.d("MyLog","Inch: " + entry.getKey() +"| Value: " + valuesConvert.get(entry.getKey()));
                }
                else {
                    valuesConvert.put(entry.getKey(), entry.getValue());
                }
            }
        }

        return valuesConvert;
    }

    //Настройка поля радиуса при вершине
    void selectedTypeEdge(int position) {

        // Of AngleEdge and RadiusEdge, the field the profile uses gets weight 0 and is enabled and
        // focused; the other gets weight 1 and is disabled. Positions other than 0 or 1 change
        // nothing.
        LinearLayout.LayoutParams paramsActive = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.0f);
        LinearLayout.LayoutParams paramsInactive = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        switch(position){
            case 0: //Выбор параметров при стандартном угле
                etTurning.get("RadiusEdge").setLayoutParams(paramsInactive);
                etTurning.get("RadiusEdge").setEnabled(false);
                etTurning.get("AngleEdge").setLayoutParams(paramsActive);
                etTurning.get("AngleEdge").setEnabled(true);
                etTurning.get("AngleEdge").requestFocus();
                // Moves the spinner to the same position, which matters when loadValues calls this
                // with a restored profile rather than the spinner itself.
                spProfileType.setSelection(position, false);
                break;
            case 1: //Выбор параметров при скоуглении
                etTurning.get("AngleEdge").setLayoutParams(paramsInactive);
                etTurning.get("AngleEdge").setEnabled(false);
                etTurning.get("RadiusEdge").setLayoutParams(paramsActive);
                etTurning.get("RadiusEdge").setEnabled(true);
                etTurning.get("RadiusEdge").requestFocus();
                spProfileType.setSelection(position, false);
                break;
        }
    }

    //Отоброжение значений в HashMap
    void HashMapToLogs (Map<String, Double> Values){
        // Writes each key and value of the map to the log under the "Display" label.
        for (Map.Entry<String, Double> entry : Values.entrySet()){
            Log.d("MyLog","Display: " + entry.getKey() +"| Value: " + String.valueOf(Values.get(entry.getKey())));
        }
    }

    //Метод тестирования показателей
    void testingMethod() {
    }

}
