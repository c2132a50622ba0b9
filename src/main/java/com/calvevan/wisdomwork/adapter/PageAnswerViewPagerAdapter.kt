/*
 * Serves a fixed list of fragments to a pager. The page count comes from mTabList, so tabFragments
 * needs at least as many entries.
 */
package com.calvevan.wisdomwork.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class PageAnswerViewPagerAdapter(fm: FragmentManager, private val tabFragments: List<Fragment>, private val mTabList: List<String>) :
        FragmentPagerAdapter(fm) {

    override fun getItem(p0: Int): Fragment {
        return tabFragments[p0]
    }

    override fun getCount(): Int {
        return mTabList.size
    }

}
