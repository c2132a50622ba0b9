/*
 * Lets a user arriving with an app token choose an identity, then opens either the homework module
 * or the reading module. setupView picks the mode from the application package name and installs
 * one of two adapters over the shared mStudentDataList. It reads appToken and userType from the
 * intent and calls getChildListData. That call either fills the list, shows a dialog explaining
 * missing data, or stores the credentials and launches at once. In homework mode a selection lives
 * in each item's isCheck flag plus clickPosition; in reading mode it is
 * readingAdapter.selectedPosition. The confirm button reads the selection, checks the name, school
 * and class, and then calls startWisdomWork or startQdreading.
 */
package com.calvevan.thirdparty.activity

import android.text.TextUtils
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.jess.arms.integration.AppManager
import com.luck.picture.lib.tools.ScreenUtils
import com.project.common.base.BasicActivity
import com.project.common.network.http.HttpManager
import com.project.common.network.listener.HttpOnNextListener
import com.project.common.utils.SpUtil
import com.project.common.utils.ToastUtil
import com.project.common.view.RecyclerViewDivider
import com.calvevan.common.res.router.RouterUtil
import com.calvevan.common.res.utils.AppUtil
import com.calvevan.common.res.utils.DialogUtil
import com.calvevan.common.res.utils.GlideUtil
import com.calvevan.common.res.utils.NewDialogUtil
import com.calvevan.common.res.utils.RxJavaUtil
import com.calvevan.thirdparty.R
import com.calvevan.thirdparty.adapter.HeEduAdapter
import com.calvevan.thirdparty.adapter.HeEduReadingAdapter
import com.calvevan.thirdparty.entity.ParamUserRegisterEntity
import com.calvevan.thirdparty.entity.StudentEntity
import com.calvevan.thirdparty.entity.UserRegisterEntity
import com.calvevan.thirdparty.utils.ApiUtil
import com.calvevan.thirdparty.utils.Constant
import com.calvevan.thirdparty.view.ThirdPartyDialog

import kotlinx.android.synthetic.main.activity_heedu.*

/**
 * 广西和教育(此页面同时适配于有声阅读)
 * 1、展示多个账号时，选中对应的子账号之后，跳转到所对应的 作业系统 or 有声阅读
 */

class HeEduActivity : BasicActivity(), HeEduAdapter.OnItemCheckListener {

    // Only one adapter is created for a given mode and the other stays null, which is why every
    // adapter call below is guarded by a null check.
    var mAdapter: HeEduAdapter? = null
    var readingAdapter: HeEduReadingAdapter? = null
    // Both adapters receive this same list instance, and the isCheck flags are changed in place on
    // its items before setNewData is called again.
    var mStudentDataList = mutableListOf<StudentEntity>()

    // appToken comes from the intent and is saved to SpUtil before a launch; name is filled by the
    // confirm paths and passed to the launch call.
    var appToken: String? = null
    var name: String? = null

    // Assigned once in setupView; it decides the adapter, the request flag, the dialog style and
    // the confirm path.
    private var isReading: Boolean = false

    override fun getLayoutId(): Int = R.layout.activity_heedu

    override fun setupView() {
        val packageName = application.packageName
        // Reading mode holds only when the running application's package name equals
        // Constant.PACKAGE_NAME_READING.
        isReading = packageName == Constant.PACKAGE_NAME_READING
        tv_title.text = "请选择一个身份登录"
        if (isReading) bt_confirm.background = ContextCompat.getDrawable(activity, R.drawable.bg_reading_commit)

        // rv_check is a tappable row whose click toggles checkBox in onBindViewClick.
        bindViewClickListener(iv_back, bt_confirm, rv_check)

        rv_bindchild.layoutManager = LinearLayoutManager(activity)

        if (isReading) {
            // Reading mode adds a divider decoration built from a 16dp value converted to pixels.
            rv_bindchild.addItemDecoration(
                RecyclerViewDivider(
                    activity,
                    0,
                    ScreenUtils.dip2px(activity, 16f),
                    0
                ))
            readingAdapter = HeEduReadingAdapter()
            rv_bindchild.adapter = readingAdapter
        } else {
            mAdapter = HeEduAdapter()
            // Registering this activity routes item taps to setOnItemCheckListener, which keeps
            // the check flags in mStudentDataList up to date.
            if (mAdapter != null)  mAdapter!!.saveOnItemCheckListener(this)
            rv_bindchild.adapter = mAdapter
        }


        appToken = intent.getStringExtra("appToken")
        val userType = intent.getStringExtra("userType")
        // A userType extra of "1" hides tv_titleOne.
        if (TextUtils.equals(userType, "1"))
            tv_titleOne.visibility = View.GONE

        // A missing appToken throws NullPointerException; userType must be present and numeric,
        // for example "3" becomes 3, or the !! or toInt call throws.
        appToken?.let { getChildListData(it, userType!!.toInt()) } ?: throw NullPointerException()
    }

    private fun getChildListData(appToken: String, userType: Int) {

        DialogUtil.showProgressDialog(activity, "", "加载中")
        val param = ParamUserRegisterEntity(
            appToken,
            if (isReading) 2 else 1, // 有声阅读传2，否则传1
            userType
        )
        val httpRequest = ApiUtil.getApiService(activity).getGuangXiUserList(param)
        HttpManager.getInstance().doHttpRequest(activity, httpRequest, object : HttpOnNextListener<UserRegisterEntity>() {
            override fun onNext(entity: UserRegisterEntity?) {
                // The progress dialog is closed before branching, so it is gone whatever path
                // follows.
                DialogUtil.dismissProgressDialog()


                // Only userType 3 uses the child list; any other value falls through to the
                // user-info checks and may launch straight away.
                if (userType == 3) {
                    //有孩子数据
                    if (entity?.studentData != null && entity.studentData?.size != 0) {
                        // The list is cleared before it is filled, so a repeated response replaces
                        // the items rather than adding duplicates.
                        mStudentDataList.clear()
                        mStudentDataList.addAll(entity.studentData!!)
                        // Reading mode only fills its adapter and skips the header fields filled
                        // below.
                        if (isReading) {
                            showReadingChild()
                            return
                        }
                        val userInfo = entity.userInfo
                        GlideUtil.loadImage(iv_headImg, userInfo?.avatar)
                        tv_nameTv.text = userInfo?.userName
                        tv_phoneTv.text = userInfo?.name
                        if (mAdapter != null) mAdapter!!.setNewData(mStudentDataList)
                        return
                    }
                    // Reached when userType is 3 but the student list is null or empty; with
                    // isBack true, confirming the dialog closes every activity and opens the login
                    // route.
                    if (isReading) {
                        NewDialogUtil.showDialog(
                            activity,
                            "您的帐号尚未绑定孩子，请前往“广西和教育”web端绑定孩子，并完善孩子的学校、班级信息",
                            "取消",
                            "确定",
                            { NewDialogUtil.dismissDialog() },
                            { NewDialogUtil.dismissDialog() }
                        )
                    } else {
                        showConfirmDialog("您的帐号尚未绑定孩子，请前往", "“广西和教育”", "web端绑定孩子，并完善孩子的学校、班级信息", true)
                    }
                    return
                }

                //只有个人信息，没有孩子信息
                if (entity?.userInfo == null) {
                    if (isReading) {
                        NewDialogUtil.showDialog(
                            activity,
                            "很抱歉，没有获取到您的学校、年级、学科信息，请前往“广西和教育”web端完善个人信息",
                            "取消",
                            "确定",
                            { NewDialogUtil.dismissDialog() },
                            { NewDialogUtil.dismissDialog() }
                        )
                    } else {
                        showConfirmDialog("很抱歉，没有获取到您的学校、年级、学科信息，请前往", "“广西和教育”", "web端完善个人信息", true)
                    }

                    return
                }
                if (TextUtils.isEmpty(entity.userInfo?.name)) {
                    if (isReading) {
                        NewDialogUtil.showDialog(
                            activity,
                            "很抱歉，没有获取到您的学校、年级、学科信息，请前往“广西和教育”web端完善个人信息",
                            "取消",
                            "确定",
                            {
                                // Only this dialog's first button also closes the activity; every
                                // other reading-mode dialog just dismisses itself.
                                NewDialogUtil.dismissDialog()
                                finish()
                            },
                            { NewDialogUtil.dismissDialog() }
                        )
                    } else {
                        showConfirmDialog("很抱歉，没有获取到您的学校、年级、学科信息，请前往", "“广西和教育”", "web端完善个人信息", true)
                    }

                    return
                }

                // The direct path always saves userType "1", while a launch after picking a child
                // saves "3".
                SpUtil.setData("userType", 1.toString())
                SpUtil.setData("appToken", appToken)

                if (isReading) {
                    AppUtil.startQdreading(activity, entity?.userInfo?.name, "")
                    finish()
                } else {
                    AppUtil.startWisdomWork(activity, entity?.userInfo?.name, "")
                    finish()
                }
            }

            // On failure the progress dialog is closed and the activity finishes, so the user is
            // not left on an empty list.
            override fun onError(e: Throwable) {
                super.onError(e)
                DialogUtil.dismissProgressDialog()
                finish()
            }
        })
    }

    fun showReadingChild() {
        if (readingAdapter!=null) readingAdapter!!.setNewData(mStudentDataList)
    }

    private fun readingCommit() {
        if (readingAdapter != null) {
            // A selectedPosition of -1 means nothing is selected; any other value indexes
            // mStudentDataList, so the adapter's positions must follow the list order.
            val position: Int = readingAdapter!!.selectedPosition
            if (position != -1) {
                if (TextUtils.isEmpty(mStudentDataList[position].schoolName)
                    || TextUtils.isEmpty(mStudentDataList[position].className)
                ) {
                    NewDialogUtil.showDialog(
                        activity,
                        "很抱歉，没有获取到孩子的学校、班级信息，请前往“广西和教育”web端完善孩子的个人信息",
                        "取消",
                        "确定",
                        { NewDialogUtil.dismissDialog() },
                        { NewDialogUtil.dismissDialog() }
                    )
                } else {
                    // Kept in the field because startQdreading reads name rather than taking it as
                    // an argument.
                    name = mStudentDataList[position].name
                    if (TextUtils.isEmpty(name)) {
                        NewDialogUtil.showDialog(
                            activity,
                            "很抱歉，没有获取到孩子的学校、班级信息，请前往“广西和教育”web端完善孩子的个人信息",
                            "取消",
                            "确定",
                            { NewDialogUtil.dismissDialog() },
                            { NewDialogUtil.dismissDialog() }
                        )
                    } else {
                        startQdreading()
                    }
                }
            } else ToastUtil.show(activity, "请选择一个用户")
        }
    }

    // The dialog text is passed as three separate segments; isBack true closes all activities and
    // navigates to "/app/login", while false only dismisses the dialog.
    fun showConfirmDialog(
        defaultColorText: String,
        blueColorText: String,
        defaultLastText: String,
        isBack: Boolean
    ) {
        val dialog = ThirdPartyDialog(activity)
        dialog.saveText(defaultColorText, blueColorText, defaultLastText)
        dialog.setOnSelectListener(object : ThirdPartyDialog.OnSelectListener {
            override fun onSelect() {
                if (isBack) {
                    // 关闭所有页面，跳转登录首页
                    dialog.dismiss()
                    AppManager.getAppManager().killAll()
                    RouterUtil.navigation(activity,"/app/login")
                } else {
                    dialog.dismiss()
                }
            }
        })
        dialog.show()
    }

    override fun onBindViewClick(view: View) {
        when (view.id) {
            R.id.iv_back -> onBackPressed()
            R.id.rv_check -> {
                // Checking the box clears every child's isCheck flag and refreshes the list, so a
                // checked box stands for no child chosen.
                if (checkBox.isChecked) {
                    checkBox.isChecked = false
                } else {
                    checkBox.isChecked = true
                    RxJavaUtil.run(object : RxJavaUtil.OnRxAndroidListener<Boolean> {
                        // The background step only returns true; the actual work happens in
                        // onFinish.
                        override fun doInBackground(): Boolean {
                            return true
                        }

                        override fun onFinish(result: Boolean?) {
                            mStudentDataList.map {
                                it.isCheck = false
                            }
                            if (mAdapter != null) mAdapter!!.setNewData(mStudentDataList)
                        }

                        override fun onError(e: Throwable?) {}
                    })
                }

            }
            R.id.bt_confirm -> {
                if (isReading) {
                    readingCommit()
                } else {
                    // In homework mode, confirm does nothing while the box is checked.
                    if (!checkBox.isChecked) {

                        // Reset so that a name from an earlier selection cannot survive when no
                        // item is flagged now.
                        name = null
                        RxJavaUtil.run(object : RxJavaUtil.OnRxAndroidListener<Boolean> {
                            override fun doInBackground(): Boolean {

                                var isClick = false
                                // Every item is scanned; if several were flagged the last one's
                                // name would win, and isClick becomes true if any item is flagged.
                                mStudentDataList.map {
                                    if (it.isCheck) {
                                        isClick = true
                                        name = it.name
                                    }
                                }
                                return isClick
                            }

                            override fun onFinish(result: Boolean?) {
                                if (result!!) {
                                    if (TextUtils.isEmpty(name)) {
                                        showConfirmDialog("很抱歉，没有获取到孩子的学校、班级信息，请前往", "“广西和教育”", "web端完善个人信息", false)
                                        return
                                    }
                                    // Looks up school and class through clickPosition rather than
                                    // the scanned index; the two agree because
                                    // setOnItemCheckListener leaves only the tapped item flagged.
                                    if (TextUtils.isEmpty(mStudentDataList[clickPosition!!].schoolName)
                                        ||
                                        TextUtils.isEmpty(mStudentDataList[clickPosition!!].className)
                                    ) {
                                        showConfirmDialog("很抱歉，没有获取到孩子的学校、班级信息，请前往", "“广西和教育”", "web端完善个人信息", false)
                                    } else {
                                        startWisdomWork()
                                    }
                                } else {
                                    ToastUtil.show(activity, "请选择一个用户")
                                }
                            }

                            override fun onError(e: Throwable?) {}
                        })
                    }
                }
            }
        }
    }

    // Index of the most recently tapped child, null until the first tap; it is not cleared when
    // that item is deselected.
    var clickPosition: Int? = null

    // The tapped item takes the opposite of isCheck and every other item is cleared. For example,
    // with flags [false, true, false], tapping 1 with isCheck true gives all false, and tapping 0
    // with isCheck false gives [true, false, false].
    override fun setOnItemCheckListener(position: Int, isCheck: Boolean) {
        clickPosition = position
        RxJavaUtil.run(object : RxJavaUtil.OnRxAndroidListener<Boolean> {
            override fun doInBackground(): Boolean {
                return true
            }

            override fun onFinish(result: Boolean?) {
                for (i in 0 until mStudentDataList.size) {
                    if (i == position) {
                        mStudentDataList[i].isCheck = !isCheck
                    } else {
                        mStudentDataList[i].isCheck = false
                    }
                }
                if (mAdapter != null) mAdapter!!.setNewData(mStudentDataList)
            }

            override fun onError(e: Throwable?) {}
        })
    }

    /**
     * 跳转到主页
     */
    private fun startWisdomWork() {
        // Saves userType "3" and the token before launching, then finishes so the picker is not
        // left on the back stack.
        SpUtil.setData("userType", 3.toString())
        SpUtil.setData("appToken", appToken)
        AppUtil.startWisdomWork(activity, name, "")
        finish()
    }


    /**
     * 跳转到有声阅读
     */
    private fun startQdreading() {
        // Same order as startWisdomWork: save userType "3" and the token, launch the reading
        // module with name, then finish.
        SpUtil.setData("userType", 3.toString())
        SpUtil.setData("appToken", appToken)
        AppUtil.startQdreading(activity, name, "")
        finish()
    }

}
