/*
 * Serves a fixed list of fragments to a ViewPager by index, with the page count equal to the list
 * size. The order of the given list is the page order.
 */
package com.calvevan.wisdomwork.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * 描述:答案ViewPager 适配器
 */
@Suppress("DEPRECATION")
class AnswerViewPagerAdapter(fm: FragmentManager,tabFragments:List<Fragment>):FragmentPagerAdapter(fm){
    private val  tabFragments:List<Fragment> = tabFragments
    override fun getItem(position: Int): Fragment {
        return tabFragments[position]
    }

    override fun getCount(): Int {
        return tabFragments.size
    }
}
