/*
 * Serves pages from a fragment list that saveFragmentList replaces as a whole. Because
 * getItemPosition always returns POSITION_NONE, each notifyDataSetChanged makes the pager drop its
 * current pages and ask for them again, so the new list's fragments are shown.
 */
package com.calvevan.summer.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

class HomeWorkDetailsPageAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {
    var tabFragments: MutableList<Fragment> = mutableListOf()

    override fun getItem(position: Int): Fragment {
        return tabFragments[position]
    }

    override fun getCount(): Int {

        return if (!tabFragments.isEmpty()){
            tabFragments.size
        }else 0
    }
    fun saveFragmentList(tabFragments:MutableList<Fragment>){
        this.tabFragments.clear()
        this.tabFragments.addAll(tabFragments)
        notifyDataSetChanged()
    }

    override fun getItemPosition(obj: Any): Int {
        return POSITION_NONE
    }
}
