/*
 * Shows the homework's question list, read from a cached object, and lets the student hand in the
 * answers from a post button. The cache is read again each time the fragment becomes visible, so
 * the list reflects what was saved when the page is shown. A FinishEvent clears isFinish, which
 * makes the post button warn about unanswered questions before the final confirmation. Hiding the
 * fragment sets isFinish back to true. Confirming hands the submission to the hosting
 * SheetHomeWorkActivity, which must be the host for the casts here to succeed.
 */
package com.calvevan.sheet.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.project.common.base.BaseEvent
import com.project.common.base.BasicFragment
import com.project.common.event.IEventBus
import com.calvevan.common.res.utils.FileUtils
import com.calvevan.sheet.R
import com.calvevan.sheet.activity.SheetHomeWorkActivity
import com.calvevan.sheet.adapter.SheetTopicAdapter
import com.calvevan.sheet.entity.StudentQuestionListEntity
import com.calvevan.sheet.event.FinishEvent
import com.calvevan.sheet.event.PageEvent
import com.calvevan.sheet.view.CommonDialogView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SheetPostFragment:BasicFragment(), IEventBus {
    companion object {
        /**
         * Stores the cache key in the arguments so it survives fragment recreation; initData reads
         * it back under the same "workCacheKey" name.
         */
        fun newInstance(workCacheKey: String?): SheetPostFragment {
            val args = Bundle()
            args.putString("workCacheKey", workCacheKey)
            val fragment = SheetPostFragment()
            fragment.arguments = args
            return fragment
        }
    }

    var mAdapter: SheetTopicAdapter? = null
    var workCacheKey: String? = null
    var module: StudentQuestionListEntity? = null
    /**
     * True means no FinishEvent has arrived since the fragment was last hidden; it picks which
     * dialog the post button opens.
     */
    var isFinish = true

    override fun getLayoutId(): Int {
        return R.layout.fragment_sheetpost_layout
    }

    override fun initData(savedInstanceState: Bundle?) {
        workCacheKey = arguments?.getString("workCacheKey")
        bindViewClickListener(requireView().findViewById<View>(R.id.btn_post) as TextView)
        val rvTopic = requireView().findViewById<View>(R.id.rv_topic) as RecyclerView
        rvTopic.layoutManager = LinearLayoutManager(activity)
        rvTopic.isNestedScrollingEnabled = false
        // A visibility hint given before the view existed returned early in setUserVisibleHint, so
        // it is replayed here once the view is built.
        if (userVisibleHint) setUserVisibleHint(true)
    }


    override fun onBindViewClick(view: View) {
        if (view.id == R.id.btn_post) {
            if (isFinish) {
                showAskDialog()
            } else {
                // The warning dialog comes first and its confirm leads into the same ask dialog,
                // so submitting on this path takes two confirmations.
                showToastDialog()
            }
        }
    }

    private fun showToastDialog() {
        CommonDialogView(activity)
            .setTitle("提示")
            .setContent("你还有试题没有作答，确定要交作业吗？")
            .setDialogClickListener(object : CommonDialogView.DialogClickListener {
                override fun confirm() {
                    showAskDialog()
                }

                override fun cancel() {}
            })
            .show()
    }

    private fun showAskDialog() {
        CommonDialogView(activity)
            .setTitle("提示")
            .setContent("确定要交作业吗？仔细检查，交卷勿慌哦~")
            .setDialogClickListener(object : CommonDialogView.DialogClickListener {
                override fun confirm() {
                    (activity as SheetHomeWorkActivity).forceCommitStudentAnswer()
                }

                override fun cancel() {}
            })
            .show()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            if (view == null) return
            // Each time the page is shown, a fresh adapter is built and given the cached list; if
            // the cache read yields null, setNewData receives a null list.
            module = FileUtils.readObject(
                activity,
                workCacheKey
            ) as StudentQuestionListEntity?
            mAdapter = SheetTopicAdapter()
            val rvTopic = requireView().findViewById<View>(R.id.rv_topic) as RecyclerView
            rvTopic.adapter = mAdapter
            mAdapter?.setNewData(module?.parentQuestionList)
        } else {
            isFinish = true
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onEventReceiver(baseEvent: BaseEvent<*>) {
        // The MAIN thread mode delivers events on the main thread, so the activity can be scrolled
        // directly from here.
        if (baseEvent is PageEvent) {
            (activity as SheetHomeWorkActivity).scrollPage(baseEvent.page!!)
        } else if (baseEvent is FinishEvent) {
            isFinish = false
        }
    }

}
