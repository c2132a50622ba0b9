/*
 * Pages a fixed list of CommentScoreFragment instances. getItem returns the list entry at that
 * index, so the list must stay in page order. Only the page on screen is resumed.
 */
package com.calvevan.recordlesson.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.calvevan.recordlesson.fragment.CommentScoreFragment

/**
 * One page per answer image of the student being marked.
 */
class CommentPageAdapter(fm: FragmentManager, private val fragments: ArrayList<CommentScoreFragment>) :
        FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size
}
