/*
 * Portrait-only activity that shows a custom toolbar and a ViewPager holding one ToleranceTab
 * page, and keeps that tab's input between sessions through WorkValues under the key
 * "valuesTolerance". At the end of onCreate, loadValues copies the stored entries into the tab's
 * public loadValues map, which the tab reads when it builds its view; onPause writes the tab's
 * current state back. A long press on the clear button empties the tab's size field, and the up
 * and down buttons give haptic feedback and record the focused view.
 */
package com.quanenor.quanenor.tolerance;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.HapticFeedbackConstants;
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

public class ToleranceActivity extends AppCompatActivity {

    Toolbar toolbar;
    TextView toolbarTitle, toolbarSubtitle;
    ImageView toolbarIcon;
    /**
     * getCount returns this, so the pager shows only page 0 even though the adapter's array has
     * two slots.
     */
    static final int PAGE_COUNT = 1;
    ImageButton btnClear, btnDown, btnUp;
    ToleranceFragmentPagerAdapter titleAdapter;
    View viewActivity;
    ToleranceTab tabTolerance;
    private ViewPager pager;
    /**
     * Index of the selected page, updated in onPageSelected and used for the initial
     * setCurrentItem.
     */
    int page_action = 0;
    Map<String, String> setting = new HashMap<>();
    Map<String, Double> valuesTolerance = new HashMap<>();


    View.OnClickListener Navigation = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
            // Records the view that has focus at the moment of the press; the per-button branches
            // below take no further action.
            viewActivity = getCurrentFocus();
            switch (view.getId()) {
                case R.id.btnClear: {

                    break;
                }
                case R.id.btnDown: {

                    break;
                }
                case R.id.btnUp: {

                    break;
                }
            }
        }
    };

    View.OnLongClickListener toClear = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            tabTolerance.toClear();
            // Returning true consumes the long press, so no ordinary click is dispatched after it.
            return true;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tolerance_activity);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);


        toolbar = findViewById(R.id.toolbar);

        toolbarTitle = findViewById(R.id.toolbar_main__title);
        toolbarSubtitle = findViewById(R.id.toolbar_main__subtitle);
        toolbarIcon = findViewById(R.id.toolbar_main__icon);


        toolbarTitle.setText(getResources().getString(R.string.Tolerance));
        toolbarSubtitle.setText(getResources().getString(R.string.metric));
        toolbarIcon.setImageResource(R.drawable.ic_microbor);

        setSupportActionBar(toolbar);
        // The default title is hidden because the toolbar's own TextViews carry the title and
        // subtitle.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        pager = findViewById(R.id.vpCoolant);
        // When the system rebuilds the screen, the tab is the one the pager kept.
        tabTolerance = PagerAdapter.kept(getSupportFragmentManager(), R.id.vpCoolant, 0, new ToleranceTab());
        // The adapter is given the same tab instance the activity holds, so toClear and saveValues
        // act on the page that is shown.
        titleAdapter = new ToleranceFragmentPagerAdapter(getSupportFragmentManager(), tabTolerance);

        pager.setAdapter(titleAdapter);

        pager.setCurrentItem(page_action);

        btnClear = findViewById(R.id.btnClear);
        btnClear.setOnLongClickListener(toClear);

        btnDown = findViewById(R.id.btnDown);
        btnUp = findViewById(R.id.btnUp);

        btnDown.setOnClickListener(Navigation);
        btnUp.setOnClickListener(Navigation);

        //подавление клавиатуры
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                page_action = position;

                switch (page_action) {
                    case 0:
                        break;
                    case 1:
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
        // Runs after the tab instance is fixed above, so the entries land in the map of the tab
        // the pager shows.
        loadValues();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saving on every pause keeps the stored state current whenever the screen leaves the
        // foreground; getStateTolerance reads the tab's views to build it.
        saveValues();
    }

    void saveValues() {
        System.out.println("saveValues");
        System.out.println(tabTolerance.getStateTolerance());
        // The tab's four-key state map is saved under the same key that loadValues reads.
        WorkValues.saveString(this, tabTolerance.getStateTolerance(), "valuesTolerance");
    }

    void loadValues() {
        // The stored map is iterated as raw entries and each key and value is cast to String, so a
        // non-String entry would throw ClassCastException.
        Set set = WorkValues.loadValues(this, "valuesTolerance").entrySet();
        System.out.println(set);
        for (Object o : set) {
            Map.Entry mentry = (Map.Entry) o;
            tabTolerance.loadValues.put((String)mentry.getKey(),(String)mentry.getValue());
        }
    }

    //Адаптер для связи вкладок
    private class ToleranceFragmentPagerAdapter extends FragmentPagerAdapter {
        public final Fragment[] frags = new Fragment[2];

        public ToleranceFragmentPagerAdapter(FragmentManager fm, ToleranceTab tab) {
            super(fm);
            frags[0] = tab;
        }

        @Override
        public Fragment getItem(int position) {
            // Only index 0 is ever filled, matching PAGE_COUNT.
            return frags[position];
        }

        @Override
        public int getCount() {
            return PAGE_COUNT;
        }
    }


}
