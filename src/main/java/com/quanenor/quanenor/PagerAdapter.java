package com.quanenor.quanenor;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.Arrays;

public class PagerAdapter extends FragmentPagerAdapter {
    private Fragment[] fragmentArray;
    private int PAGE_COUNT =0;
    private String[] fragmentNames;

    /**
     * The page count is fixed here from the fragment array's length. The title array must be at
     * least as long, since getPageTitle indexes it by the same position.
     */
    public PagerAdapter(FragmentManager fm, Fragment[] fragmentArray, String[] fragmentNames) {
        super(fm);
        this.fragmentArray = fragmentArray;
        this.fragmentNames = fragmentNames;
        this.PAGE_COUNT = fragmentArray.length;
    }
    /**
     * This replaces only the titles, with a copy. The page count stays as set in the constructor.
     */
    void setNameTab(String[] titleTab){
        this.fragmentNames = Arrays.copyOf(titleTab,titleTab.length);
    }
    /**
     * When the system rebuilds a screen, its pager shows the tab that it kept at this position, not
     * a new one; this answers that kept tab, or the given one when there is none.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T kept(FragmentManager fm, int pagerId, int position, T tab) {
        Fragment keptTab = fm.findFragmentByTag("android:switcher:" + pagerId + ":" + position);
        return keptTab != null ? (T) keptTab : tab;
    }
    @Override
    public Fragment getItem(int position) {
        return fragmentArray[position];
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }

    // Возвращает заголовок для каждой страницы
    @Override
    public CharSequence getPageTitle(int position) {
        return fragmentNames[position];
    }
}
