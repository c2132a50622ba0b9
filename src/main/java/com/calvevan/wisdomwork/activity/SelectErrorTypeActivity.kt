/*
 * Shows the error types for a subject in a three-column grid, lets the user pick one, and on save
 * posts an `ErrorTypeEvent` with the chosen id and name before finishing. `queryType` fetches the
 * types using the subject id from the intent plus the term and user ids from `SpUtil`. The result
 * is shown after a fixed entry with id 0, and the entry matching the current `errorId` is
 * highlighted. When the device is offline a network panel appears, and its button reruns the
 * query.
 */
package com.calvevan.wisdomwork.activity

import android.view.View
import android.widget.Button
import android.widget.LinearLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jess.arms.integration.EventBusManager
import com.project.common.base.BasicActivity
import com.project.common.base.entity.ResultEntity
import com.project.common.network.http.HttpManager
import com.project.common.network.listener.HttpOnNextListener
import com.project.common.utils.SpUtil
import com.calvevan.common.res.utils.RxJavaUtil
import com.calvevan.wisdomwork.R
import com.calvevan.wisdomwork.adapter.ErrorTypeAdapter
import com.calvevan.wisdomwork.entity.ErrorTypeModel
import com.calvevan.wisdomwork.event.ErrorTypeEvent
import com.calvevan.wisdomwork.utils.ApiUtil
import com.calvevan.wisdomwork.utils.NetUtils
import com.calvevan.wisdomwork.widget.TitleView

import io.reactivex.Observable

class SelectErrorTypeActivity : BasicActivity(), ErrorTypeAdapter.OnItemClickListener {

    /**
     * Cleared and rebuilt on each successful query, then handed to the adapter.
     */
    var mDataList = mutableListOf<ErrorTypeModel>()
    var mAdapter: ErrorTypeAdapter? = null
    /**
     * Starts from the intent (0 when the extra is absent) and changes on each item click.
     */
    var errorId: Long? = null
    var errorName: String? = null
    var subjectId: String? = null

    /**
     * Highlights the tapped cell and records its id and name for the save action.
     */
    override fun setOnItemClickListener(position: Int, id: Long, name: String) {
        mAdapter?.setOnClick(position)
        this.errorId = id
        this.errorName = name
    }

    override fun setupView() {
        val tlv = findViewById<TitleView>(R.id.titleBar)
        tlv.setTitleStyle(TitleView.TITLE_STYLE_2)
        tlv.setTitle("选择错误类型")
        tlv.setRightText("保存")
        tlv.setRightTextColor(resources.getColor(R.color.color_666666))
        tlv.setOnRightClickListener(object : TitleView.RightClickListener {
            override fun onRightClick() {
                // `errorName` is set only by a click, so saving without tapping an item finishes
                // without posting, even though `errorId` came from the intent.
                if (errorId != null && errorName != null) {
                    EventBusManager.getInstance().post(
                        ErrorTypeEvent(
                            javaClass,
                            errorId!!,
                            errorName!!
                        )
                    )
                    finish()
                } else {
                    finish()
                }
            }
        })
        // Visibility is chosen once from connectivity at startup, and `queryType` still runs
        // afterwards even when offline.
        if (!NetUtils.isConnected(activity)) {
            findViewById<LinearLayout>(R.id.network_layout).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.type_recy).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.network_layout).visibility = View.GONE
            findViewById<RecyclerView>(R.id.type_recy).visibility = View.VISIBLE
        }
        bindViewClickListener(findViewById<Button>(R.id.networkBtn))
        // A missing extra yields 0, the id of the prepended fallback entry, so that entry is
        // highlighted by default.
        errorId = intent.getLongExtra("errorId", 0)
        subjectId = intent.getStringExtra("subjectId")
        findViewById<RecyclerView>(R.id.type_recy).layoutManager = GridLayoutManager(this, 3)
        // The adapter and its click listener are set up before `queryType`, because `onNext` fills
        // and highlights this adapter.
        mAdapter = ErrorTypeAdapter()
        findViewById<RecyclerView>(R.id.type_recy).adapter = mAdapter
        mAdapter?.saveOnItemClickListener(this)
        queryType(subjectId)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_errortype_layout
    }

    override fun onBindViewClick(v: View) {
        when (v.id) {
            // The retry reuses the subject id from the intent.
            R.id.networkBtn -> queryType(subjectId)
        }
    }

    private fun queryType(subjectId: String?) {
        val typeObservable =
            ApiUtil.getApiService(activity).getType(
                subjectId!!.toLong(),
                SpUtil.getTermId(),
                SpUtil.getUserId()
            )
        HttpManager.getInstance()
            .doHttpRequest(activity, typeObservable, object :
                HttpOnNextListener<List<ErrorTypeModel>>() {
                override fun onNext(t: List<ErrorTypeModel>?) {
                    // Any successful response switches from the network panel to the grid, which
                    // covers a retry that succeeds after an offline start.
                    findViewById<LinearLayout>(R.id.network_layout).visibility = View.GONE
                    findViewById<RecyclerView>(R.id.type_recy).visibility = View.VISIBLE
                    t?.let {
                        mDataList.clear()
                        // This entry is always first, so the fetched types start at position 1.
                        mDataList.add(ErrorTypeModel(0, "未分类", 0, false))
                        mDataList.addAll(it)
                        mAdapter?.setData(mDataList)
                        // Finds the position of `errorId` in the list, falling back to 0 when
                        // there is no match. For example, `errorId` 7 with ids [0, 5, 7] gives
                        // position 2, while `errorId` 9 gives 0.
                        RxJavaUtil.run(object : RxJavaUtil.OnRxAndroidListener<Int> {
                            override fun doInBackground(): Int {
                                var position = 0
                                for (i in 0 until mDataList.size) {
                                    if (errorId == null || errorId != mDataList[i].id) {
                                        continue
                                    }
                                    position = i
                                    break
                                }
                                return position
                            }

                            override fun onFinish(position: Int) {
                                position.let {
                                    mAdapter?.setOnClick(it)
                                }
                            }

                            // Errors are ignored, and the highlight stays at whatever the adapter
                            // held before.
                            override fun onError(e: Throwable?) {

                            }
                        })

                    }
                }
            })
    }
}
