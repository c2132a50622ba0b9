/*
 * Backs a tab pager with fixed fragments, pairing each page's fragment and title by index.
 */
package com.calvevan.wisdomwork.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class PhotoCollectDelViewAdapter(fm: FragmentManager, private val tabFragments: List<Fragment>, private val mTabList: List<String>) : FragmentPagerAdapter(fm) {
    override fun getItem(position: Int): Fragment {
        return tabFragments[position]
    }
    override fun getCount(): Int {
        // Page count follows the title list, so tabFragments needs at least as many entries.
        return mTabList.size
    }
    override fun getPageTitle(position: Int): CharSequence? {
        return mTabList[position]
    }
}
