/*
 * Hosts the work screen by loading a fragment from the router path /work/Work/Fragment and adding
 * it into the container view about one second after initData runs. onDestroyView clears the
 * pending post, so the delayed add cannot run once this fragment's view is gone.
 */
package com.calvevan.wisdomwork.fragment

import android.os.Bundle
import android.os.Handler

import androidx.fragment.app.Fragment

import cn.hzw.doodle.R

import com.gyf.immersionbar.ImmersionBar
import com.project.common.base.BasicFragment
import com.calvevan.common.res.router.RouterUtil

/**
 *  @describe 作业
 *
 */
class HomeWorkFragment: BasicFragment() {
    /**
     * Handler() uses the looper of the thread that creates it, so the delayed runnable runs on
     * that thread.
     */
    private val handler = Handler()

    override fun initData(savedInstanceState: Bundle?) {
        ImmersionBar.setTitleBar(this, rootView)
        handler.postDelayed(Runnable {
            // The transaction uses the host activity's fragment manager, so the added fragment
            // belongs to the activity and not to this fragment.
            val childFt = activity!!.supportFragmentManager.beginTransaction()
            val fragment = RouterUtil.navigation("/work/Work/Fragment") as Fragment
            childFt.add(R.id.container, fragment)
            // If the activity has already saved its state by the time the delay ends, this commit
            // still goes ahead instead of throwing.
            childFt.commitAllowingStateLoss()
        }, 1000)
    }

    override fun onDestroyView() {
        // A null token removes every pending callback and message on this handler, including the
        // delayed add.
        handler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    override fun getLayoutId(): Int {
        return com.calvevan.wisdomwork.R.layout.fragment_homework
    }

    companion object {
        fun newInstance(): HomeWorkFragment {
            return HomeWorkFragment()
        }
    }
}
