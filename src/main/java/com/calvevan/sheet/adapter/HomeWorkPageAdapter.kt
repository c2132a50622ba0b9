package com.calvevan.sheet.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * 答题页，每组题一页，最后一页是答题卡。
 * Uses the one-argument constructor so pages still get setUserVisibleHint, which the answer card
 * reloads on.
 */
class HomeWorkPageAdapter(fm: FragmentManager, private val fragmentList: MutableList<Fragment>) :
    FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment {
        return fragmentList[position]
    }

    override fun getCount(): Int {
        return fragmentList.size
    }
}
