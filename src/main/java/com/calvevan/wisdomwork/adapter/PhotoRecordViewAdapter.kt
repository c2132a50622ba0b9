/*
 * Pairs a list of fragments with a list of tab titles for a pager. The page count and the titles
 * both come from mTabList, so tabFragments must hold at least as many entries or getItem throws.
 */
package com.calvevan.wisdomwork.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * @Description: PhotoRecord 分页适配器
 */
class PhotoRecordViewAdapter(fm: FragmentManager, private val tabFragments: MutableList<Fragment>, private val mTabList: List<String>)
    : FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment {
        return tabFragments[position]
    }

    override fun getCount(): Int {
        return mTabList.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return mTabList[position]
    }

}
