/*
 * Shows the signed-in parent's bound children and lets the parent switch the active child, unbind
 * a child, or start binding a new one by scanning a QR code. The list is fetched in setupView,
 * again on every onResume, and whenever a BindChildEvent with isAdd arrives; each fetch rebuilds
 * mDataList and hands it to the adapter. The adapter reports taps through the two item listeners,
 * which send change or unbind requests and then edit mDataList in place before refreshing the
 * adapter. Leaving with the back button posts a BindChildRefreshEvent.
 */
package com.calvevan.parents.activity

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jess.arms.integration.EventBusManager
import com.project.common.base.BaseEvent
import com.project.common.base.BasicActivity
import com.project.common.event.IEventBus
import com.project.common.network.http.HttpManager
import com.project.common.network.listener.HttpOnNextListener
import com.project.common.utils.SpUtil
import com.project.common.utils.ToastUtil
import com.calvevan.common.res.utils.RxJavaUtil
import com.calvevan.parents.R
import com.calvevan.parents.adapter.ParentsMyChildAdapter
import com.calvevan.parents.entity.ChildListModel
import com.calvevan.parents.entity.PublicBindEntity
import com.calvevan.parents.event.BindChildEvent
import com.calvevan.parents.event.BindChildRefreshEvent
import com.calvevan.parents.utils.ApiUtil
import com.calvevan.parents.utils.Constant
import com.calvevan.parents.view.TitleView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 我的孩子
 */
class MyChildActivity : BasicActivity(), ParentsMyChildAdapter.OnItemUnBindListener , IEventBus, ParentsMyChildAdapter.OnItemChangeListener {

    var mAdapter: ParentsMyChildAdapter? = null
    /**
     * One list instance shared with the adapter and edited in place; positions from adapter
     * callbacks index into it, so its order must match the rows shown.
     */
    var mDataList: MutableList<ChildListModel> = ArrayList()


    override fun onItemChangeListener(childUserId: Long?, position: Int) {
        changeChild(childUserId, position)
    }
    /**
     * Unbinding is refused locally, with a toast and no request, when only one child is left or
     * when the tapped child is the selected one (selected equals "1").
     */
    override fun onItemUnBindListener(childUserId: Long?, position: Int) {
        if (mDataList.size == 1) {
            ToastUtil.show(activity, "一个家长必须得绑定一个孩子")
        } else if (TextUtils.equals(mDataList[position].selected, "1")) {
            ToastUtil.show(activity, "请先切换到别的孩子")
        } else {
            unBindChild(childUserId, position)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.parents_activity_my_child_layout
    }

    override fun setupView() {
        val tlv = findViewById<TitleView>(R.id.tlv)
        //设置标题
        tlv.setTitleStyle(TitleView.TITLE_STYLE_1)
        tlv.setTitle("我的孩子")

        val rvChild = findViewById<RecyclerView>(R.id.rv_child)
        rvChild.layoutManager = LinearLayoutManager(activity)
        mAdapter = ParentsMyChildAdapter()
        findViewById<RecyclerView>(R.id.rv_child).adapter = mAdapter
        mAdapter?.saveOnItemUnBindListener(this)
        mAdapter?.saveOnItemChangeListener(this)

        val tvAddChild = findViewById<TextView>(R.id.tv_add_child)
        bindViewClickListener(tvAddChild)

        getChildList()
    }

    /**
     * An empty or null response leaves mDataList and the adapter unchanged, so the last shown list
     * stays.
     */
    private fun getChildList() {
        val model = ApiUtil.getApiService(activity).getChildList(SpUtil.getUserId())
        HttpManager.getInstance().doHttpRequest(activity, model, object : HttpOnNextListener<List<ChildListModel>>(){
            override fun onNext(t: List<ChildListModel>?) {
                t?.let {
                    if (it.isNotEmpty()) {
                        mDataList.clear()
                        // Each item is copied into a new model whose isCheck comes from selected:
                        // only "1" gives true. For example, items with selected "", "1" and "0"
                        // become isCheck false, true and false.
                        it.map { childListModel ->
                            if (TextUtils.isEmpty(childListModel.selected)) {
                                mDataList.add(ChildListModel(childListModel.name,childListModel.fullname,childListModel.avatar,childListModel.userId,
                                        childListModel.selected,childListModel.guardianType,childListModel.guardianName,false,childListModel.gender,childListModel.schoolName))
                            } else if (TextUtils.equals(childListModel.selected, "1")) {
                                mDataList.add(ChildListModel(childListModel.name,childListModel.fullname,childListModel.avatar,childListModel.userId,
                                        childListModel.selected,childListModel.guardianType,childListModel.guardianName,true,childListModel.gender,childListModel.schoolName))
                            } else {
                                mDataList.add(ChildListModel(childListModel.name,childListModel.fullname,childListModel.avatar,childListModel.userId,
                                        childListModel.selected,childListModel.guardianType,childListModel.guardianName,false,childListModel.gender,childListModel.schoolName))
                            }
                        }
                        mAdapter?.setNewData(mDataList)
                    }
                }
            }
        })
    }

    /**
     * On a non-null reply, the row at position becomes the only selected one.
     */
    private fun changeChild(slaveId: Long?, position: Int) {
        val entity = PublicBindEntity(SpUtil.getUserId(), slaveId)
        val model = ApiUtil.getApiService(activity).changeChild(entity)
        HttpManager.getInstance().doHttpRequest(activity, model, object : HttpOnNextListener<String>() {
            override fun onNext(t: String?) {
                t?.let {
                    ToastUtil.show(activity, "切换成功")
                    RxJavaUtil.run(object : RxJavaUtil.OnRxAndroidListener<Boolean> {
                        override fun doInBackground(): Boolean {
                            return true
                        }

                        override fun onFinish(result: Boolean) {
                            // The tapped row gets isCheck true and selected "1" unless it was
                            // already checked, and every other row is cleared. With three children
                            // and position 2, rows 0 and 1 are cleared and row 2 is set.
                            for (childIndex in mDataList.indices) {
                                if (childIndex == position) {
                                    if (!(mDataList[childIndex].isCheck)!!) {
                                        mDataList[childIndex].isCheck = true
                                        mDataList[childIndex].selected = "1" //更新selected
                                    }
                                } else {
                                    mDataList[childIndex].isCheck = false
                                    mDataList[childIndex].selected = "" //更新selected
                                }
                            }
                            // The adapter's list is changed and refreshed on the main thread.
                            mAdapter?.setNewData(mDataList)
                        }

                        override fun onError(e: Throwable?) {
                        }
                    })
                }
            }
        })
    }


    /**
     * On a non-null reply, the row at position is removed, so position must still point at the
     * child tapped when the listener fired.
     */
    private fun unBindChild(slaveId: Long?, position: Int?) {
        val entity = PublicBindEntity(SpUtil.getUserId(), slaveId)
        val deleteUnBindChild = ApiUtil.getApiService(activity).deleteUnBindChild(entity)
        HttpManager.getInstance().doHttpRequest(activity, deleteUnBindChild, object : HttpOnNextListener<Any>(){
            override fun onNext(t: Any?) {
                t?.let {
                    ToastUtil.show(activity, "解除绑定成功")
                    mDataList.removeAt(position!!)
                    mAdapter?.setNewData(mDataList)
                }
            }
        })
    }

    override fun onBindViewClick(view: View) {
        when (view.id) {
            R.id.tv_add_child -> {
                // Request code 1 is the one onActivityResult matches to read the scan result.
                ParentsQrcodeScanActivity.startQrCodeScanActivityForResult(activity,1)
            }
        }
    }

    override fun onBackPressed() {
        // The refresh event is posted after super.onBackPressed, so it is sent as the screen
        // closes.
        super.onBackPressed()
        //返回时通知刷新孩子数据
        EventBusManager.getInstance().post(BindChildRefreshEvent(MyChildActivity::class.java,true))
    }

    override fun onResume() {
        super.onResume()
        // Reloads the list whenever the screen returns to the foreground, for example after the
        // binding screen opened by a scan.
        getChildList()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onEventReceiver(event: BaseEvent<*>?) {
        // Only a BindChildEvent whose isAdd is true triggers a refetch; other events are ignored.
        if (event is BindChildEvent && event.isAdd) {
            getChildList()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            1 -> {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    val res = data.getStringExtra("result")
                    // The scan text is split on underscores and used only if it has at least four
                    // parts and a third part equal to "4"; the fourth part becomes the child id.
                    // For example "x_y_4_1001" opens BindingSettingUserActivity with CHILD_NEWID
                    // "1001".
                    val result = res?.split("_")!!
                    if (result.size >= 4 && result[2] == "4") {
                        //绑定孩子
                        startActivity(Intent(this, BindingSettingUserActivity::class.java).putExtra(Constant.CHILD_NEWID,result[3]))
                    }
                }
            }
        }
    }

}
