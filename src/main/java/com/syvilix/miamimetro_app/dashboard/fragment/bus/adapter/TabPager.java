/*
 * Keeps parallel lists of fragments and titles that add fills in step, so one position indexes
 * both; getCount follows the fragment list, and ArrayList.get throws for a position past it.
 */
package com.syvilix.miamimetro_app.dashboard.fragment.bus.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pager of the tabbed screens: one fragment per tab, shown under the title it was added with.
 */
public class TabPager extends FragmentPagerAdapter {

    private final ArrayList<Fragment> lstFragment = new ArrayList<>();
    private final ArrayList<CharSequence> lstTitle = new ArrayList<>();

    public TabPager(FragmentManager fm) {
        super(fm);
    }

    /**
     * Nothing here calls notifyDataSetChanged, so a pager that already holds this adapter is not
     * told about tabs added later.
     */
    public void add(Fragment fragment, CharSequence title) {
        lstFragment.add(fragment);
        lstTitle.add(title);
    }

    @Override
    public Fragment getItem(int position) {
        return lstFragment.get(position);
    }

    @Override
    public int getCount() {
        return lstFragment.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return lstTitle.get(position);
    }
}
