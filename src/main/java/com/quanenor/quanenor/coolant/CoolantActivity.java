/*
 * Hosts the coolant top-up screen: a toolbar whose subtitle shows the unit system, a one-page
 * ViewPager holding a CoolantTabOne, and clear and menu controls that drive that tab. onCreate
 * builds the views and restores the saved tank volume, concentrations and unit system into the tab
 * through loadValues. onPause writes them back through WorkValues. The tab reads the restored
 * values and the subtitle view when it builds its own view, so onCreate hands both to it. The
 * options menu toggles the tab between metric and inch units.
 */
package com.quanenor.quanenor.coolant;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanenor.quanenor.PagerAdapter;
import com.quanenor.quanenor.R;
import com.quanenor.quanenor.classes.WorkValues;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class CoolantActivity extends AppCompatActivity {

    /**
     * The pager asks getItem only for positions below this count, so only the first of the
     * adapter's two fragments is shown.
     */
    static final int PAGE_COUNT = 1;
    private ViewPager pager;
    CoolantFragmentPagerAdapter titleAdapter;
    CoolantTabOne f1;
    CoolantTabOne f2;
    ImageButton btnClear, btnUp, btnDown;
    Toolbar toolbar;
    TextView toolbarTitle;
    TextView toolbarSubtitle;
    ImageView toolbarIcon;

    int page_action = 0;
    /**
     * Holds the unit system under the key SystemOfMeasures; it is saved and loaded under the name
     * setting.
     */
    Map<String, String> setting = new HashMap<>();
    /**
     * Tank volumes and concentrations copied from the tab, keyed by field name and saved under the
     * name valuesCoolant.
     */
    Map<String,Double> valuesCoolant = new HashMap<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.coolant_activity);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        toolbar = findViewById(R.id.toolbar);
        toolbarTitle = findViewById(R.id.toolbar_main__title);
        toolbarSubtitle = findViewById(R.id.toolbar_main__subtitle);
        toolbarIcon = findViewById(R.id.toolbar_main__icon);
        toolbarTitle.setText(getResources().getString(R.string.Coolant));
        toolbarIcon.setImageResource(R.drawable.ic_microbor);

        toolbar.inflateMenu(R.menu.operation_menu);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);


        // Получаем ViewPager
        pager = findViewById(R.id.vpCoolant);
        // f1 and f2 are separate instances; all loading, saving, clearing and unit switching go
        // through f1 only. When the system rebuilds the screen, f1 is the tab the pager kept.
        f1 = PagerAdapter.kept(getSupportFragmentManager(), R.id.vpCoolant, 0, new CoolantTabOne());
        f2 = new CoolantTabOne();

        // Создаем адаптер
        titleAdapter =  new CoolantFragmentPagerAdapter(getSupportFragmentManager(), f1, f2);
        // Присоединяем адаптер
        pager.setAdapter(titleAdapter);
        // Выбираем начальную страницу
        pager.setCurrentItem(page_action);

        btnClear = findViewById(R.id.btnClear);
        btnClear.setOnLongClickListener(toClear);
        btnDown=findViewById(R.id.btnDown);
        btnUp=findViewById(R.id.btnUp);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            // Обработчик прокрутки окон
            public void onPageScrolled(int position,
                                       float positionOffset, int positionOffsetPixels) {
            }

            // Обработчик перехода на новое окно
            public void onPageSelected(int position) {

                // Получаем номер страницы
                page_action = position;
                // Пишем на текущей странице ее номер
                if (page_action==0) f1.tvInfo.setText(Integer.toString(position));
                if (page_action==1) f2.tvInfo.setText(Integer.toString(position));
            }

            // Обработчик изменения состояния скроллинга
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Must run before the tab builds its view, because CoolantTabOne.onCreateView reads
        // f1.values and f1.SystemOfMeasures.
        loadValues();

        // The tab's loadValues calls selectionSystem, which writes the subtitle, so this reference
        // must be in place before the tab's view is created.
        f1.toolbarSubtitle = findViewById(R.id.toolbar_main__subtitle);

    }
    /**
     * Saves whenever the screen leaves the foreground, so the entries are stored before the
     * activity can be stopped.
     */
    protected void onPause() {
        super.onPause();
        saveValues();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.operation_menu, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item toggles units. The watcher is removed first because selectionSystem
        // rewrites the volume field while SystemOfMeasures still names the old unit; with the
        // watcher attached, getState would parse an inch figure such as 26.4 as the metric volume
        // and overwrite VolumeTankMetric.
        f1.removeTextWatcher();
        f1.switchingSystem();
        f1.addTextWatcher();
        return super.onOptionsItemSelected(item);
    }
    /**
     * Hands the pager the two tabs by position; getItem indexes frags directly, and getCount keeps
     * the position at 0.
     */
    private class CoolantFragmentPagerAdapter extends FragmentPagerAdapter {
        public final Fragment[] frags = new Fragment[2];
        public CoolantFragmentPagerAdapter(FragmentManager fm, CoolantTabOne f1, CoolantTabOne f2) {
            super(fm);
            frags[0] = f1;
            frags[1] = f2;
        }
        @Override
        public Fragment getItem(int position) {
            return frags[position];
        }
        @Override
        public int getCount() {
            return PAGE_COUNT;
        }
    }

    ///////////////////     СОХРАНЕНИЕ - ЗАГРУЗКА СОСТОЯНИЯ      ///////////////////////
    // СОХРАНЕНИЕ ПЕРЕМЕННЫХ
    void saveValues(){
        // These fields are NaN for any input left blank, because getState sets them that way, so
        // NaN can reach WorkValues; the tab's loadValues treats NaN like 0 and leaves the field
        // empty.
        valuesCoolant.put("VolumeTankMetric", f1.VolumeTankMetric);
        valuesCoolant.put("VolumeTankInch", f1.VolumeTankInch);
        valuesCoolant.put("ActualConcen", f1.ActualConcen);
        valuesCoolant.put("NecessaryConcen", f1.NecessaryConcen);
        WorkValues.saveValues(this,valuesCoolant,"valuesCoolant");

        setting.put("SystemOfMeasures", f1.SystemOfMeasures);
        WorkValues.saveString(this, setting,"setting");
    }
    // ЗАГРУЗКА ПЕРЕМЕННЫХ
    void loadValues() {
        // Stored values come back as strings and are parsed into f1.values; a stored text that is
        // not a number makes parseDouble throw.
        for (Map.Entry entry : (Set<Map.Entry>) WorkValues.loadValues(this,"valuesCoolant").entrySet()) {
            f1.values.put((String) entry.getKey(), Double.parseDouble((String) entry.getValue()));
        }
        // Replaces the setting map outright; when no unit was saved, get returns null and the tab
        // later falls back to metric.
        setting= WorkValues.loadValues(this,"setting");
        f1.SystemOfMeasures= setting.get("SystemOfMeasures");
    }

    /**
     * Clearing happens only on a long press, and returning true consumes it so no ordinary click
     * follows.
     */
    View.OnLongClickListener toClear = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            f1.toClear();
            return true;
        }
    };

}
