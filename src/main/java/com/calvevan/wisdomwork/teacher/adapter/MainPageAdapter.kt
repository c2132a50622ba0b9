/*
 * Serves fragments and their tab titles by the same index. The page count comes from fragments
 * alone, so titles must hold at least as many entries, or getPageTitle throws for the extra pages.
 */
package com.calvevan.wisdomwork.teacher.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/** Pages with titles, for a TabLayout bound to the ViewPager. */
class MainPageAdapter(fm: FragmentManager, private val fragments: List<Fragment>, private val titles: List<String>) :
        FragmentPagerAdapter(fm) {
    override fun getItem(position: Int): Fragment = fragments[position]
    override fun getCount(): Int = fragments.size
    override fun getPageTitle(position: Int): CharSequence = titles[position]
}
