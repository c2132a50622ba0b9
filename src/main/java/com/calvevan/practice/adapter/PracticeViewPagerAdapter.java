/*
 * Pager adapter that serves each fragment of a caller-supplied list as one page, in list order.
 */
package com.calvevan.practice.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * One page per fragment of the given list.
 */
public class PracticeViewPagerAdapter extends FragmentPagerAdapter {
    /**
     * Kept by reference, so later changes to the list show up in getItem and getCount.
     */
    private List<? extends Fragment> fragmentList;

    public PracticeViewPagerAdapter(FragmentManager fm, List<? extends Fragment> fragmentList) {
        super(fm);
        this.fragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        // Position must be below getCount(), else List.get throws IndexOutOfBoundsException.
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }
}
