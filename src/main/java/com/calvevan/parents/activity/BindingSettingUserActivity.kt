/*
 * Binds a child account to the logged-in parent. It reads the child id from the launching Intent,
 * loads relationship options into a three-column grid, and lets the user check at most one of
 * them. The checked option's type becomes guardianType. Confirm sends the parent id, child id and
 * guardianType in one request. On success it posts either a web-frame event or a BindChildEvent,
 * depending on the isParentRegister preference, and then finishes. Leaving the screen resets that
 * preference to false.
 */
package com.calvevan.parents.activity

import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.jess.arms.integration.EventBusManager
import com.project.common.base.BasicActivity
import com.project.common.network.http.HttpManager
import com.project.common.network.listener.HttpOnNextListener
import com.project.common.utils.SpUtil
import com.project.common.utils.ToastUtil
import com.calvevan.common.res.utils.RxJavaUtil
import com.calvevan.parents.R
import com.calvevan.parents.adapter.ParentsBindFamilyAdapter
import com.calvevan.parents.entity.BindEntity
import com.calvevan.parents.entity.FamilyModel
import com.calvevan.parents.event.BindChildEvent
import com.calvevan.parents.utils.ApiUtil
import com.calvevan.parents.utils.Constant
import com.calvevan.parents.view.TitleView
import com.calvevan.webframework.entity.SendEventEntity
import com.calvevan.webframework.event.WebFrameEvent

import kotlinx.android.synthetic.main.parents_activity_bind_user_layout.*

class BindingSettingUserActivity() : BasicActivity(), ParentsBindFamilyAdapter.OnItemclickListener {

    var mAdapter: ParentsBindFamilyAdapter? = null
    // Holds fresh copies of the server's options, and the adapter is handed this same list on
    // every refresh.
    var mDataList = mutableListOf<FamilyModel?>()
    var childUserId: Long?=null
    // 0 means no relationship is chosen, and confirm refuses to send while it stays 0.
    var guardianType = 0
    override fun getLayoutId(): Int {
        return R.layout.parents_activity_bind_user_layout
    }

    override fun setupView() {
        val tlv: TitleView = findViewById(R.id.tlv)
        tlv.setTitleStyle(TitleView.TITLE_STYLE_1)
        tlv.setTitle("绑定学生号")
        // The child id arrives as a string extra and is converted to a Long here.
        childUserId = intent.getStringExtra(Constant.CHILD_NEWID).toLong()
        //获取绑定列表
        rc_bind.layoutManager = GridLayoutManager(activity, 3)
        mAdapter = ParentsBindFamilyAdapter()
        rc_bind.adapter = mAdapter
        bindViewClickListener(bt_confirm)
        getFamilyList()
        // Registers this activity so that taps on grid items reach setOnItemClickListener below.
        mAdapter?.saveOnItemClickListener(this)

    }

    override fun setOnItemClickListener(position: Int) {
        // doInBackground only echoes the position, and onFinish does the selection update using
        // the captured position.
        RxJavaUtil.run(object : RxJavaUtil.OnRxAndroidListener<Int> {
            override fun doInBackground(): Int {
                return position
            }

            override fun onFinish(result: Int) {
                // This is a single-choice toggle. Tapping the checked item clears it and leaves
                // type at 0. Tapping another item checks it, takes its type and unchecks all the
                // rest. For example, with item 1 checked, tapping 1 gives type 0, while tapping 0
                // gives item 0's type.
                var type = 0
                for (i in 0 until mDataList.size) {
                    if (i == position) {
                        if (mDataList[i]?.isCheck!!) {
                            mDataList[i]?.isCheck = false
                            type = 0
                        } else {
                            mDataList[i]?.isCheck = true
                            type = mDataList[i]?.type!!
                        }
                    } else {
                        mDataList[i]?.isCheck = false
                    }
                }
                guardianType = type
                mAdapter?.setNewData(mDataList)
            }

            override fun onError(e: Throwable) {

            }
        })

    }

    private fun getFamilyList() {
        val familyList = ApiUtil.getApiService(activity).getFamilyList()
        HttpManager.getInstance()
            .doHttpRequest(
                activity, familyList, object : HttpOnNextListener<List<FamilyModel>>() {
                    override fun onNext(t: List<FamilyModel>?) {
                        t?.let {
                            // A null or empty response leaves the current list and the selection
                            // untouched.
                            if (t.size > 0) {
                                mDataList.clear()
                                // Each entry is rebuilt from its type and name with false as the
                                // third argument, rather than reusing the server object.
                                t.map { mDataList.add(FamilyModel(it.type, it.name, false)) }
                                mAdapter?.setNewData(mDataList)
                            }
                        }
                    }
                })
    }

    private fun addChild() {
        val bindEntity = BindEntity(SpUtil.getUserId(), childUserId, guardianType)
        val addChild = ApiUtil.getApiService(activity).addChild(bindEntity)
        HttpManager.getInstance().doHttpRequest(activity, addChild, object : HttpOnNextListener<String>() {
            override fun onNext(result: String?) {
                // Only a non-null result is treated as success.
                result?.let {
                    ToastUtil.show(activity, "添加孩子成功")
                    // The flag picks who is told about the binding. The web frame gets a
                    // bindChildSuccess event, and otherwise a BindChildEvent carrying true is
                    // posted.
                    if (SpUtil.getBoolean("isParentRegister")) {
                        val entity = SendEventEntity()
                        entity.setEvent("bindChildSuccess")
                        EventBusManager.getInstance()
                            .post(WebFrameEvent(this.javaClass, entity))
                        finish()
                    } else {
                        EventBusManager.getInstance().post(BindChildEvent(this.javaClass, true))
                        finish()
                    }
                }


            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // The flag is cleared on destroy, so later openings take the BindChildEvent path unless it
        // is set again.
        SpUtil.setBoolean("isParentRegister", false)
    }


    override fun onBindViewClick(view: View) {
        when (view.id) {
            R.id.bt_confirm -> {
                // Blocks the request until a relationship option is checked.
                if (guardianType == 0) {
                    ToastUtil.show(activity, "请设置和孩子关系")
                } else {
                    addChild()
                }
            }
        }
    }


}
