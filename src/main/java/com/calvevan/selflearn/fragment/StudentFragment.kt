/*
 * Shows the user's chosen subjects as a three-column grid. On load it asks the server for the
 * user's selected grade. If one comes back, it stores the grade id and fetches the subject history
 * for that grade, which fills the shared list behind the adapter. A RefreshEvent clears that list
 * and runs the same two-step chain again. Tapping a cell opens the video list for the stored grade
 * and that subject.
 */
package com.calvevan.selflearn.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.gyf.immersionbar.ImmersionBar
import com.project.common.base.BaseEvent
import com.project.common.base.BasicFragment
import com.project.common.base.entity.ResultEntity
import com.project.common.event.IEventBus
import com.project.common.network.http.HttpManager
import com.project.common.network.listener.HttpOnNextListener
import com.project.common.utils.SpUtil
import com.calvevan.selflearn.R
import com.calvevan.selflearn.activity.StudentStudyActivity
import com.calvevan.selflearn.activity.VideoListActivity
import com.calvevan.selflearn.adapter.StudentAdapter
import com.calvevan.selflearn.entity.GradeCursorModel
import com.calvevan.selflearn.entity.GradeModel
import com.calvevan.selflearn.entity.HistorySelectModel
import com.calvevan.selflearn.event.HistorySelectedEvent
import com.calvevan.selflearn.event.RefreshEvent
import com.calvevan.selflearn.utils.ApiUtil
import com.calvevan.selflearn.utils.NetUtils

import io.reactivex.Observable

import java.io.Serializable

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as the adapter's item-click callback and as the event-bus receiver for refresh events.
 */
class StudentFragment : BasicFragment(), StudentAdapter.OnItemClickListenter, IEventBus {

    /**
     * Stays null until a non-null grade arrives, and is passed on as it is, possibly null.
     */
    var gradeId: Long? = null
    var mAdapter: StudentAdapter? = null
    /**
     * The adapter is handed this same list through setData, so its indices are the grid positions
     * used on click.
     */
    var mDataList: MutableList<GradeCursorModel> = mutableListOf()

    override fun getLayoutId(): Int {
        return R.layout.fragment_student_layout
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Without an arguments bundle the back button is hidden.
        rootView.findViewById<ImageView>(R.id.iv_back).visibility =
            if (arguments?.getBoolean("showBack") == true) View.VISIBLE else View.GONE

        ImmersionBar.setTitleBar(this, rootView)
        // Connectivity is checked only here, and each successful response hides the panel again.
        if (!NetUtils.isConnected(activity)) {
            rootView.findViewById<LinearLayout>(R.id.network_layout).visibility = View.VISIBLE
        } else {
            rootView.findViewById<LinearLayout>(R.id.network_layout).visibility = View.GONE
        }
        // Taps on these four views are routed to onBindViewClick.
        bindViewClickListener(
            rootView.findViewById(R.id.iv_back),
            rootView.findViewById(R.id.right_layout),
            rootView.findViewById(R.id.selectBtn),
            rootView.findViewById(R.id.networkBtn)
        )

        rootView.findViewById<RecyclerView>(R.id.study_recy_layout).layoutManager =
            GridLayoutManager(activity, 3)
        mAdapter = StudentAdapter()
        rootView.findViewById<RecyclerView>(R.id.study_recy_layout).adapter = mAdapter
        querySelectGrade()
        // Registers this fragment so that grid taps reach setOnItemClickListenter with the tapped
        // position.
        mAdapter?.saveOnItemClickListenter(this)

    }

    /**
     * Reads gradeId, so it is only called after querySelectGrade has stored it.
     */
    private fun queryCursor() {
        val request = HistorySelectedEvent(SpUtil.getUserId(), gradeId)
        val observable: Observable<ResultEntity<List<HistorySelectModel>>> =
            ApiUtil.getApiService(activity).queryHistorySelected(request)
        HttpManager.getInstance()
            .doHttpRequest(activity, observable, object :
                HttpOnNextListener<List<HistorySelectModel>?>() {
                override fun onNext(t: List<HistorySelectModel>?) {
                    rootView.findViewById<LinearLayout>(R.id.network_layout).visibility = View.GONE
                    // A null or empty result leaves mDataList and the grid unchanged.
                    if (t != null && t.isNotEmpty()) {
                        mDataList.clear()
                        t.forEach {
                            // Each history entry is flattened into a grid model from its subject
                            // and its optional banben, jiaocai and zhangjie nodes.
                            val gradeCursorModel = GradeCursorModel(
                                it.subjectId,
                                it.subjectName,
                                it.banben?.nodeName,
                                it.banben?.nodeCode,
                                it.jiaocai?.nodeCode,
                                it.jiaocai?.nodeName,
                                it.zhangjie?.nodeName,
                                it.zhangjie?.nodeCode
                            )
                            mDataList.add(gradeCursorModel)
                            // The adapter receives the same list after each addition, so once the
                            // loop ends it holds every entry.
                            mAdapter?.setData(mDataList)

                        }
                    }
                }
            })
    }

    private fun querySelectGrade() {
        val observable: Observable<ResultEntity<GradeModel>> =
            ApiUtil.getApiService(activity).querySelectedGrade(SpUtil.getUserId())
        HttpManager.getInstance()
            .doHttpRequest(activity, observable, object : HttpOnNextListener<GradeModel?>() {
                override fun onNext(t: GradeModel?) {
                    var view = rootView.findViewById<LinearLayout>(R.id.network_layout)
                    view.visibility = View.GONE
                    // No grade selected: hide the change-textbook control and the grid, and show
                    // the empty layout instead.
                    if (t == null) {
                        rootView.findViewById<TextView>(R.id.tv_text_right).visibility = View.GONE
                        rootView.findViewById<ImageView>(R.id.right_iv_select).visibility =
                            View.GONE
                        rootView.findViewById<LinearLayout>(R.id.none_layout).visibility =
                            View.VISIBLE
                        rootView.findViewById<RecyclerView>(R.id.study_recy_layout).visibility =
                            View.GONE
                    } else {
                        rootView.findViewById<LinearLayout>(R.id.none_layout).visibility =
                            View.GONE
                        rootView.findViewById<RecyclerView>(R.id.study_recy_layout).visibility =
                            View.VISIBLE
                        rootView.findViewById<TextView>(R.id.tv_text_right).apply {
                            text = "更改教材"
                            visibility = View.VISIBLE
                        }
                        rootView.findViewById<ImageView>(R.id.right_iv_select).visibility =
                            View.VISIBLE
                        // Must be set before queryCursor, which builds its request from this
                        // field.
                        gradeId = t.id
                        queryCursor()

                    }
                }
            })
    }

    /**
     * The right header opens the study screen with false and the current gradeId. The select
     * button opens it with true and no grade. The network button retries the whole load.
     */
    override fun onBindViewClick(v: View) {
        when (v.id) {
            R.id.iv_back -> {
                // Throws if the fragment is no longer attached to an activity.
                activity!!.onBackPressed()
            }
            R.id.right_layout -> {
                StudentStudyActivity.openActivity(activity, false, gradeId)
            }
            R.id.selectBtn -> {
                StudentStudyActivity.openActivity(activity, true, null)

            }
            R.id.networkBtn -> {
                querySelectGrade()
            }
        }


    }


    /**
     * Runs on the main thread, so it can change views directly. Other event types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onEventReceiver(baseEvent: BaseEvent<*>) {
        if (baseEvent is RefreshEvent && baseEvent.isRefresh) {
            mDataList.clear()
            mAdapter?.setData(mDataList)
            querySelectGrade()
            // The grid is shown before the new response arrives. If querySelectGrade then gets a
            // null grade, it swaps the grid back to the empty layout.
            rootView.findViewById<LinearLayout>(R.id.none_layout).visibility = View.GONE
            rootView.findViewById<RecyclerView>(R.id.study_recy_layout).visibility = View.VISIBLE
        }
    }

    override fun setOnItemClickListenter(position: Int) {
        // Skips taps while the list is empty. A non-empty list still requires position to be a
        // valid index.
        if (mDataList.isNotEmpty()) {
            val intent = Intent(activity, VideoListActivity::class.java)
            // The cast to Serializable? picks the Serializable putExtra overload, so a nullable
            // Long can be passed.
            intent.putExtra("gradeId", gradeId as Serializable?)
            intent.putExtra("subjectId", mDataList[position].id as Serializable?)
            startActivity(intent)
        }


    }

    companion object {
        /**
         * Sets no arguments, so showBack reads as absent and the back button stays hidden.
         */
        fun newInstance(): StudentFragment {
            return StudentFragment()
        }
    }

}
