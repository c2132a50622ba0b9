/*
 * Serves a fixed list of fragments to a pager. getItem returns the fragment at the page index and
 * getCount is the list's size, so pages follow list order.
 */
package com.calvevan.wisdomwork.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * @Description: fragment 分页适配器
 */
class PhotoCollectViewPagerAdapter(fm: FragmentManager, private val mFragment: List<Fragment>) : FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment {
        return mFragment[position]
    }

    override fun getCount(): Int {

        return mFragment.size
    }
}
