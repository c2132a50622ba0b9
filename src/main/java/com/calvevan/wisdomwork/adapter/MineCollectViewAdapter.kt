/*
 * Pages through the given fragments and titles each page with the string at the same index.
 */
package com.calvevan.wisdomwork.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class MineCollectViewAdapter(fm: FragmentManager, private val tabFragments: List<Fragment>, private val mTabList: List<String>) :
    FragmentPagerAdapter(fm) {


    override fun getItem(position: Int): Fragment {
        return tabFragments[position]
    }

    /**
     * The page count comes from the titles, so tabFragments needs at least as many entries as
     * mTabList.
     */
    override fun getCount(): Int {
        return mTabList.size
    }

    override fun getPageTitle(position: Int): CharSequence {

        return mTabList[position]
    }
}
