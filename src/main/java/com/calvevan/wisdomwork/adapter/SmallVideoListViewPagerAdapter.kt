/*
 * Serves a fixed list of fragments to a ViewPager, with one page per entry in list order.
 */
package com.calvevan.wisdomwork.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class SmallVideoListViewPagerAdapter(fm: FragmentManager, private val tabFragments: List<Fragment>) : FragmentPagerAdapter(fm) {
    /**
     * The position indexes straight into the list.
     */
    override fun getItem(p0: Int): Fragment {
        return tabFragments[p0]
    }

    override fun getCount(): Int {
        return tabFragments.size
    }
}
