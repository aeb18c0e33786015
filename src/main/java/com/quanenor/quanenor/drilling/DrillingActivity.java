package com.quanenor.quanenor.drilling;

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
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.quanenor.quanenor.PagerAdapter;
import com.quanenor.quanenor.R;
import com.quanenor.quanenor.classes.CutingCalculation;
import com.quanenor.quanenor.classes.WorkValues;
import com.quanenor.quanenor.fragment.SpeedCuting;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

// Тестовый активити.

public class DrillingActivity extends AppCompatActivity{

    String measuring_system = "metric";  // ЕИ, 1)metric, 2)imperial

    ImageButton btnClear;
    TextView tvInfo;
    Activity activityDrilling;

    Map<String,EditText> etDrilling = new HashMap<>();
    Map<String,Double> valuesDrilling = new HashMap<>();
    Map<String,RadioButton> rbButton = new HashMap<>();

    ViewPager pager;
    PagerAdapter titleAdapter;
    int page_action=0;      // Номер вызываемой страницы (current item)

    // Страницы ViewPager
    SpeedCuting DrillingTabSpeed = new SpeedCuting();
    DrillingPerformance DrillingTabPerformance = new DrillingPerformance();
    DrillingForce DrillingTabForce = new DrillingForce();

    /**
     * The array order fixes the page indices (0 speed, 1 performance, 2 force) and must match
     * PageTitles.
     */
    Fragment[] fragmentArray;
    Spinner spProfileType;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.drilling_activity);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);     // Заблокировать ориентацию экрана (только портерт)

        btnClear = findViewById(R.id.btnClear);
        btnClear.setOnLongClickListener(toClear);

        tvInfo = findViewById(R.id.tvInfo);

        // Установить заголовки.
        String[] PageTitles = new String[]{getResources().getString(R.string.SpeedTab), getResources().getString(R.string.PerformanceTab),
                                           getResources().getString(R.string.ForceTab) };

        // Прикрутить ViewPager. Установить адаптер и текущую страницу.
        pager = findViewById(R.id.vpDrilling);
        // When the system rebuilds the screen, the pager shows the tabs it kept, so the fields and
        // the array name those.
        DrillingTabSpeed = PagerAdapter.kept(getSupportFragmentManager(), R.id.vpDrilling, 0, DrillingTabSpeed);
        DrillingTabPerformance = PagerAdapter.kept(getSupportFragmentManager(), R.id.vpDrilling, 1, DrillingTabPerformance);
        DrillingTabForce = PagerAdapter.kept(getSupportFragmentManager(), R.id.vpDrilling, 2, DrillingTabForce);
        fragmentArray = new Fragment[]{DrillingTabSpeed, DrillingTabPerformance, DrillingTabForce};
        titleAdapter = new PagerAdapter(getSupportFragmentManager(),fragmentArray, PageTitles);
        pager.setAdapter(titleAdapter);
        pager.setCurrentItem(page_action);
        // Keeps all three pages alive, so the EditText references gathered from every fragment
        // stay valid while any page is shown.
        pager.setOffscreenPageLimit(fragmentArray.length);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        activityDrilling = this;

        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {  // Слушатель изменения страницы VievPager
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                page_action=position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Инициализация контейнера valuesDrilling значениями по умолчанию
        valuesDrilling.put("Tooth", 1.0);
        valuesDrilling.put("Diametr", 0.0);
        valuesDrilling.put("SpeedCut", 0.0);
        valuesDrilling.put("SpeedRev", 0.0);
        valuesDrilling.put("FeedTooth", 0.0);
        valuesDrilling.put("FeedRate", 0.0);
        valuesDrilling.put("rgSpeed", 0.0);     // выбранная радио-кнопка режима скорости (0- скорость резания, 1 - обороты шпинделя)
        valuesDrilling.put("rgFeed", 0.0);      // выбранная радио-кнопка режима подачи (0- подача на зуб, 1 - подача на оборот)
        valuesDrilling.put("DepthHole", 0.0);   // Глубина отверстия
        valuesDrilling.put("NumberHoles", 0.0);   // Количество отверстий
        valuesDrilling.put("DrillPointAngle", 0.0); // Угол заточки сверла
        valuesDrilling.put("TimeProcessing", 0.0);  // Время резания, мин
        valuesDrilling.put("RemovalRate", 0.0);  // Объемносорость снятия материала, куб.см/мин
        valuesDrilling.put("ChipMax", 0.0);  // Максимальная толщина стружки, мм.
        valuesDrilling.put("Efficiency", 0.0);  // КПД станка, %
        valuesDrilling.put("kc", 0.0);  // Коэффициент, зависящий от обрабатываемого материала, кг/мм. кв
        valuesDrilling.put("mc", 0.0);  // Коэффициент, зависящий от обрабатываемого материала
        valuesDrilling.put("PowerCut", 0.0);  // Мощность резания, кВт
        valuesDrilling.put("MomentCut", 0.0);  // Крутящий момент

        // Set on the same instance held in fragmentArray, so the page actually shown receives it.
        DrillingTabSpeed.typeOperation="Drilling";    // Тип операции
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.operation_menu, menu);
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saved on every pause, so the form survives leaving the screen.
        saveValues();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is null when the called screen finishes without setting a result.
        if (data == null) {
            return;
        }
        String kc_value = data.getStringExtra("kc");
        String mc_value = data.getStringExtra("mc");
        // These keys exist only after getViewElements has run. setText fires the watcher, so the
        // form recalculates with the new material values.
        etDrilling.get("kc").setText(kc_value);
        etDrilling.get("mc").setText(mc_value);
    }

    void saveValues(){  // Сохтанение значений формы
        // Reads the current field text first so that the live input is saved rather than the last
        // calculated state.
        getState(); //принудительный вызов получания данных от пользователя
        // loadValues reads the same storage key, so the two must change together.
        WorkValues.saveValues(activityDrilling, valuesDrilling, "TurningValues");
    }

    void loadValues(){  //загрузка значений формы
        // Watchers are detached while fields are filled; each restored setText would otherwise run
        // a full recalculation. addTextWatcher at the end re-attaches them.
        removeTextWatcher();
        Map <String, String> values = WorkValues.loadValues(activityDrilling, "TurningValues");
        for(Map.Entry<String, EditText> entry: etDrilling.entrySet())
        {
            if(values.containsKey(entry.getKey()))
            {
                String str = values.get(entry.getKey());
                // "0.0" and "NaN" are skipped so that unset fields stay empty instead of showing a
                // number.
                if(!str.equals("0.0") && !str.equals("NaN")) entry.getValue().setText(str);
            }
        }

        for(Map.Entry<String, String> entry: values.entrySet())
        {
            Log.d("MyLog", "LoadValues : " + entry.getKey() + "| Value: " + values.get(entry.getKey()));
            if(valuesDrilling.containsKey(entry.getKey()))
            {
                String str = values.get(entry.getKey());
                if(!str.equals("0.0") && !str.equals("NaN")) valuesDrilling.put(entry.getKey(), Double.parseDouble(str) );
            }
        }
        // A missing key makes get return null. The NullPointerException is swallowed, which also
        // skips the steps after it, including the focus request.
        try{
            // Matches the index written by getState, stored as the text of a double.
            if(values.get("rgSpeed").equals("1.0"))
                rbButton.get("rbSpeedRev").performClick();    // Нажата в 1 (последней) кнопка RadioButton
            if(values.get("rgFeed").equals("1.0"))
                rbButton.get("rbFeedRate").performClick();    // Нажата в 1 (последней) кнопка RadioButton
            if(values.get("ProfileType").equals("1.0"))
                spProfileType.setSelection(1);
            etDrilling.get("Tooth").requestFocus(); // Класть фокус в самое последнее поле ввода
        }
        catch (NullPointerException e){
        }

        addTextWatcher();
        // The results were filled in as stored numbers; show them as the form does.
        setState();
    }

    public void getState() {  // Получение данных от пользователя
        try {
            for (Map.Entry<String, EditText> entry : etDrilling.entrySet()) {
                // An empty field is stored as 0.0. Text that fails to parse (a result shown with
                // its unit) keeps that key's previous value.
                try {
                    if (!(entry.getValue().getText().length() == 0))
                        valuesDrilling.put(entry.getKey(), Double.parseDouble(entry.getValue().getText().toString()));
                    else valuesDrilling.put(entry.getKey(), 0.0);
                } catch (NumberFormatException e) {}
            }

            // Какая радио-кнопка нажата в режиме скоростей
            int radioSpeed = DrillingTabSpeed.rgSpeed.getCheckedRadioButtonId();
            int radioFeed = DrillingTabSpeed.rgFeed.getCheckedRadioButtonId();
            // The checked button's position in its group is stored as a double: 0 for the first
            // button, 1 for the second, and -1 if none is found.
            valuesDrilling.put("rgSpeed", Double.valueOf(DrillingTabSpeed.rgSpeed.indexOfChild(this.findViewById(radioSpeed))));
            valuesDrilling.put("rgFeed", Double.valueOf(DrillingTabSpeed.rgFeed.indexOfChild(this.findViewById(radioFeed))));

            for(Map.Entry<String, Double> entry: valuesDrilling.entrySet())
                Log.d("MyLog", "getState: " +entry.getKey() + "| Value: " + entry.getValue());
        }
        catch(NumberFormatException e) {}
    }

    public void setState() { //Вывод данных для пользователя
        if(rbButton.get("rbSpeedCut").isChecked()) {
            // The watcher is detached around each computed write; otherwise setText would fire
            // afterTextChanged and recalculate from inside setState again and again.
            etDrilling.get("SpeedRev").removeTextChangedListener(drillingWatcher);
            // Zero, positive infinity and NaN are shown as an empty field rather than as a number.
            if(valuesDrilling.get("SpeedRev") != 0 && valuesDrilling.get("SpeedRev") != Double.POSITIVE_INFINITY && !Double.isNaN(valuesDrilling.get("SpeedRev")))
                etDrilling.get("SpeedRev").setText(String.format(Locale.ENGLISH, "%.1f", valuesDrilling.get("SpeedRev")));
            else etDrilling.get("SpeedRev").setText("");
            etDrilling.get("SpeedRev").addTextChangedListener(drillingWatcher);
        }
        if(rbButton.get("rbSpeedRev").isChecked()) {
            etDrilling.get("SpeedCut").removeTextChangedListener(drillingWatcher);
            if(valuesDrilling.get("SpeedCut") != 0 && valuesDrilling.get("SpeedCut") != Double.POSITIVE_INFINITY && !Double.isNaN(valuesDrilling.get("SpeedCut")))
                etDrilling.get("SpeedCut").setText(String.format(Locale.ENGLISH, "%.1f", valuesDrilling.get("SpeedCut")));
            else etDrilling.get("SpeedCut").setText("");
            etDrilling.get("SpeedCut").addTextChangedListener(drillingWatcher);
        }

        if(rbButton.get("rbFeedTooth").isChecked()) {
            etDrilling.get("FeedRate").removeTextChangedListener(drillingWatcher);
            if(valuesDrilling.get("FeedRate") != 0 && valuesDrilling.get("FeedRate") != Double.POSITIVE_INFINITY && !Double.isNaN(valuesDrilling.get("FeedRate")))
                etDrilling.get("FeedRate").setText(String.format(Locale.ENGLISH, "%.1f", valuesDrilling.get("FeedRate")));
            else etDrilling.get("FeedRate").setText("");
            etDrilling.get("FeedRate").addTextChangedListener(drillingWatcher);
        }
        if(rbButton.get("rbFeedRate").isChecked()) {
            etDrilling.get("FeedTooth").removeTextChangedListener(drillingWatcher);
            if(valuesDrilling.get("FeedTooth") != 0 && valuesDrilling.get("FeedTooth") != Double.POSITIVE_INFINITY && !Double.isNaN(valuesDrilling.get("FeedTooth")))
                etDrilling.get("FeedTooth").setText(String.format(Locale.ENGLISH, "%.3f", valuesDrilling.get("FeedTooth")));
            else etDrilling.get("FeedTooth").setText("");
            etDrilling.get("FeedTooth").addTextChangedListener(drillingWatcher);
        }

        // The result fields from here down have no watcher in addTextWatcher, so writing them
        // directly does not trigger another calculation.
        if(valuesDrilling.get("RemovalRate") != 0 && valuesDrilling.get("RemovalRate") != Double.POSITIVE_INFINITY && !Double.isNaN(valuesDrilling.get("RemovalRate")))
            etDrilling.get("RemovalRate").setText(String.format(Locale.ENGLISH, "%.3f", valuesDrilling.get("RemovalRate")));
        else etDrilling.get("RemovalRate").setText("");

        if(valuesDrilling.get("ChipMax") != 0 && valuesDrilling.get("ChipMax") != Double.POSITIVE_INFINITY && !Double.isNaN(valuesDrilling.get("ChipMax")))
            etDrilling.get("ChipMax").setText(String.format(Locale.ENGLISH, "%.3f", valuesDrilling.get("ChipMax")));
        else etDrilling.get("ChipMax").setText("");

        if(valuesDrilling.get("TimeProcessing") > 0) etDrilling.get("TimeProcessing").setText(CutingCalculation.getTime(valuesDrilling.get("TimeProcessing")));
        else etDrilling.get("TimeProcessing").setText("");

        if(valuesDrilling.get("PowerCut") > 0)
            etDrilling.get("PowerCut").setText(String.format(Locale.ENGLISH, "%.1f", valuesDrilling.get("PowerCut")) + " " + getResources().getString(R.string.power));
        // Runs after the write above and can override it, blanking power when it is non-positive,
        // infinite or NaN, or when mc or Efficiency is zero.
        if(valuesDrilling.get("PowerCut") <= 0 || valuesDrilling.get("PowerCut") == Double.POSITIVE_INFINITY || Double.isNaN(valuesDrilling.get("PowerCut")) || valuesDrilling.get("mc") == 0 || valuesDrilling.get("Efficiency") == 0)
            etDrilling.get("PowerCut").setText("");

        // Like power, a moment that is not positive, is infinite or NaN is shown as an empty field.
        if(valuesDrilling.get("MomentCut") > 0 && valuesDrilling.get("MomentCut") != Double.POSITIVE_INFINITY)
            etDrilling.get("MomentCut").setText( String.format(Locale.ENGLISH,"%.1f", valuesDrilling.get("MomentCut")) + " " +
                                             getResources().getString(R.string.moment));
        else etDrilling.get("MomentCut").setText("");
    }

    public void drillingCalc(){  // Расчет по введенным значениям.
        double speedRev, speedCut, removalRate, timeProcessing, chipMax, powerCut, momentCut;

        try {
            // Расчет оборотов из введенной скорости резания или скорости реза из введенных оборотов.
            if(rbButton.get("rbSpeedCut").isChecked()){
                speedRev = CutingCalculation.getSpeedRev(valuesDrilling.get("Diametr"), valuesDrilling.get("SpeedCut"));
                valuesDrilling.put("SpeedRev", speedRev);
            }
            if(rbButton.get("rbSpeedRev").isChecked()){
                speedCut = CutingCalculation.getSpeedCut(valuesDrilling.get("Diametr"), valuesDrilling.get("SpeedRev"));
                valuesDrilling.put("SpeedCut", speedCut);
            }
            // Расчет подачи на зуб из введенной подачи на оборот или подачи на оборотот из введенной подачи на зуб.
            if(rbButton.get("rbFeedTooth").isChecked()){
                // The tooth count argument is fixed at 1.0 here, whatever is stored under "Tooth".
                double feedRate = CutingCalculation.getFeedRate(1.0, valuesDrilling.get("FeedTooth"), valuesDrilling.get("SpeedRev"));
                valuesDrilling.put("FeedRate", feedRate);
            }
            if(rbButton.get("rbFeedRate").isChecked()){
                double feedTooth = CutingCalculation.getFeedTooth(1.0, valuesDrilling.get("FeedRate"), valuesDrilling.get("SpeedRev"));
                valuesDrilling.put("FeedTooth", feedTooth);
            }
            // Производительность, Максимальная толщина стружки, Время резания
            removalRate = (valuesDrilling.get("FeedRate")*Math.PI*(Math.pow(valuesDrilling.get("Diametr"), 2))/4000);
            // Chip thickness is FeedTooth*sin(half the point angle). With 0.1 and 140° this gives
            // 0.1*sin70° = 0.094. An angle of 0 gives 0, and the field is then shown empty.
            chipMax = (valuesDrilling.get("FeedTooth")*Math.sin(Math.toRadians(valuesDrilling.get("DrillPointAngle")/2)));
            // FeedTooth*SpeedRev is the feed per minute, since the tooth count is fixed at 1. With
            // depth 30, 0.1, 1000 rpm and 4 holes this gives 30/100*4 = 1.2.
            timeProcessing = (valuesDrilling.get("DepthHole")/(valuesDrilling.get("FeedTooth")*valuesDrilling.get("SpeedRev")))*valuesDrilling.get("NumberHoles");

            valuesDrilling.put("RemovalRate", removalRate);
            valuesDrilling.put("ChipMax", chipMax);
            valuesDrilling.put("TimeProcessing", timeProcessing);
        }
        catch (NumberFormatException e){ return; }

        // Мощность резания, кВт
        double momentSpecific = valuesDrilling.get("kc") / (Math.pow(valuesDrilling.get("ChipMax"), valuesDrilling.get("mc")));
        // Efficiency is a percentage, so the divisor is Efficiency*600. With 15.71*3612/(90*600)
        // this gives ≈ 1.05.
        powerCut = (valuesDrilling.get("RemovalRate") * momentSpecific) / ((valuesDrilling.get("Efficiency") * 60000 / 100));
        valuesDrilling.put("PowerCut", powerCut);

        // Крутящий момент
        momentCut = (valuesDrilling.get("PowerCut") * 9500) / valuesDrilling.get("SpeedRev");
        valuesDrilling.put("MomentCut", momentCut);
    }

    /**
     * Must run only after all three fragments have created their views, or the maps hold null
     * fields. Each call also attaches drillingWatcher again.
     */
    public void getViewElements(){

        etDrilling.put("Diametr", DrillingTabSpeed.etDiametr);    // Диаметр
        etDrilling.put("SpeedCut", DrillingTabSpeed.etSpeedCut);    // Скорость резания
        etDrilling.put("SpeedRev", DrillingTabSpeed.etSpeedRev);    // Обороты шпинделя
        etDrilling.put("FeedTooth", DrillingTabSpeed.etFeedTooth); // Подача на зуб
        etDrilling.put("FeedRate", DrillingTabSpeed.etFeedRate); // Подача на оборот
        etDrilling.put("DepthHole", DrillingTabPerformance.etDepthHole);  // Глубина отверстия
        etDrilling.put("NumberHoles", DrillingTabPerformance.etNumberHoles);  // Количество отверстий
        etDrilling.put("DrillPointAngle", DrillingTabPerformance.etDrillPointAngle);  // Угол заточки сверла
        etDrilling.put("TimeProcessing", DrillingTabPerformance.etTimeProcessing);  // Время обработки
        etDrilling.put("RemovalRate", DrillingTabPerformance.etRemovalRate);  // Производительность
        etDrilling.put("ChipMax", DrillingTabPerformance.etChipMax);  // Максимальная толщина стружки
        etDrilling.put("Efficiency", DrillingTabForce.etEfficiency);  // КПД станка
        etDrilling.put("kc", DrillingTabForce.etkc);  // Коэффициент kc
        etDrilling.put("mc", DrillingTabForce.etmc);  // Коэффициент mc
        etDrilling.put("PowerCut", DrillingTabForce.etPowerCut);  // Мощность резания
        etDrilling.put("MomentCut", DrillingTabForce.etMomentCut);  // Крутящий момент


        rbButton.put("rbSpeedCut", DrillingTabSpeed.rbSpeedCut); // Переключатъель скоростей на
        rbButton.put("rbSpeedRev", DrillingTabSpeed.rbSpeedRev); // Скорость резания или на Обороты шпинделя
        rbButton.put("rbFeedTooth", DrillingTabSpeed.rbFeedTooth); // Переключатель подачи на
        rbButton.put("rbFeedRate", DrillingTabSpeed.rbFeedRate); // Подачу на зуб или на Подачу на оборот

        addTextWatcher();   // Вызвать привязку
    }

    // Привязка addTextWatcher требуется, т.к. в OnCreate в этот момент элементы etDrilling еще не созданы.
    // При заполнении полей EditText при помощи loadValue добавляется обработчик событий textChanged и вызывается последюущие, на лишние, медленные вычисления.

    void addTextWatcher(){
        etDrilling.get("Diametr").addTextChangedListener(drillingWatcher);
        etDrilling.get("SpeedCut").addTextChangedListener(drillingWatcher);
        etDrilling.get("SpeedRev").addTextChangedListener(drillingWatcher);
        etDrilling.get("FeedTooth").addTextChangedListener(drillingWatcher);
        etDrilling.get("FeedRate").addTextChangedListener(drillingWatcher);
        etDrilling.get("DepthHole").addTextChangedListener(drillingWatcher);
        etDrilling.get("NumberHoles").addTextChangedListener(drillingWatcher);
        etDrilling.get("DrillPointAngle").addTextChangedListener(drillingWatcher);
        etDrilling.get("Efficiency").addTextChangedListener(drillingWatcher);
        etDrilling.get("kc").addTextChangedListener(drillingWatcher);
        etDrilling.get("mc").addTextChangedListener(drillingWatcher);
    }
    /**
     * The key list must mirror addTextWatcher exactly, or a watcher stays attached.
     */
    void removeTextWatcher(){
        etDrilling.get("Diametr").removeTextChangedListener(drillingWatcher);
        etDrilling.get("SpeedCut").removeTextChangedListener(drillingWatcher);
        etDrilling.get("SpeedRev").removeTextChangedListener(drillingWatcher);
        etDrilling.get("FeedTooth").removeTextChangedListener(drillingWatcher);
        etDrilling.get("FeedRate").removeTextChangedListener(drillingWatcher);
        etDrilling.get("DepthHole").removeTextChangedListener(drillingWatcher);
        etDrilling.get("NumberHoles").removeTextChangedListener(drillingWatcher);
        etDrilling.get("DrillPointAngle").removeTextChangedListener(drillingWatcher);
        etDrilling.get("Efficiency").removeTextChangedListener(drillingWatcher);
        etDrilling.get("kc").removeTextChangedListener(drillingWatcher);
        etDrilling.get("mc").removeTextChangedListener(drillingWatcher);
    }


    // Тексовое наблюдение еТ, т.е. автоматический расчет
    TextWatcher drillingWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        // Each edit runs the full cycle: read all fields, compute, write the results.
        @Override
        public void afterTextChanged(Editable s) {
            getState();
            drillingCalc();
            setState();
        }
    };

    // Дополнительные устройства
    View.OnLongClickListener toClear = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {  // тут код очистки всех полей ввода
            // Watchers are removed so that clearing each field does not recalculate once per
            // field.
            removeTextWatcher();
            for(EditText et_val: etDrilling.values()) et_val.setText("");
            for(String key: valuesDrilling.keySet()) valuesDrilling.put(key, 0.0);
            // Efficiency is the only value reset to a non-zero default, both in the map and in its
            // field.
            valuesDrilling.put("Efficiency", 90.0);
            // performClick checks the radio button, returning both selectors to cutting speed and
            // feed per tooth.
            rbButton.get("rbSpeedCut").performClick();    // RadioButton
            rbButton.get("rbFeedTooth").performClick();    // RadioButton
            etDrilling.get("Efficiency").setText("90");
            etDrilling.get("Diametr").requestFocus();
            addTextWatcher();
            // Returning true consumes the long press, so the short-click handler does not also
            // run.
            return true;
        }
    };
    View.OnClickListener btnTesting = new View.OnClickListener() {
        @Override
         public void onClick(View v) {  // тестовый код
            getState();
        }
    };

}
