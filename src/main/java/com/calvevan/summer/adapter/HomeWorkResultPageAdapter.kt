/*
 * Serves a fixed list of fragments that is passed in at construction, and the page count is the
 * size of that list.
 */
package com.calvevan.summer.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class HomeWorkResultPageAdapter(fm: FragmentManager,private val tabFragments: List<Fragment>) : FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment {
        return tabFragments[position]
    }

    override fun getCount(): Int {
        return  tabFragments.size
    }

}
