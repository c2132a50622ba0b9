/*
 * Hosts a ListTestFragment by adding a new instance into layout_container during setupView, inside
 * the activity_listwork layout.
 */
package com.calvevan.work.activity

import com.project.common.base.BasicActivity
import com.calvevan.work.R
import com.calvevan.work.fragment.ListTestFragment

/**
 * 作业练习
 */
class ListTestActivity : BasicActivity() {
    override fun getLayoutId() = R.layout.activity_listwork

    override fun setupView() {
        val transaction = activity.supportFragmentManager.beginTransaction()
        val fragment = ListTestFragment.newInstance()
        // The !! makes setup throw if newInstance returns null.
        transaction.add(R.id.layout_container,fragment!!)
        // Committing allowing state loss lets this run after state is saved, though the addition
        // may then be lost on restore.
        transaction.commitAllowingStateLoss()
    }
}
