/*
 * Provides the report tab fragment, which only inflates parents_fragment_report; initData does
 * nothing, so the screen shows just what that layout defines.
 */
package com.calvevan.parents.fragment

import android.os.Bundle

import com.project.common.base.BasicFragment
import com.calvevan.parents.R

/**
 * 报告
 */
class ParentsReportFragment : BasicFragment() {

    override fun getLayoutId(): Int = R.layout.parents_fragment_report

    override fun initData(savedInstanceState: Bundle?) {

    }

    companion object {
        fun newInstance(): ParentsReportFragment {
            return ParentsReportFragment()
        }
    }
}
