/*
 * Home screen. initData wires click handling for six views, writes the stored user into the header
 * and builds the subject list for the stored term. onBindViewClick routes the clicks. Single, page
 * and collect clicks pass a fast-click guard and then a storage-and-camera permission request, and
 * only then reach goToCamera. goToCamera starts TestOCRCameraActivity with extras that choose
 * single-question, full-page or collect mode. The collect click opens a PhotoCollectSubjectDialog
 * holding the subject list, and its onSubmit callback opens the camera in collect mode with the
 * chosen subject. The login button's text also acts as the login state.
 */
package com.calvevan.wisdomwork.fragment

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.project.common.base.BasicFragment
import com.project.common.utils.SpUtil
import com.calvevan.common.res.utils.GlideUtil
import com.calvevan.common.res.view.CircleImageView
import com.calvevan.webframework.WebPageActivity
import com.calvevan.wisdomwork.R
import com.calvevan.wisdomwork.activity.LoginActivity
import com.calvevan.wisdomwork.activity.PhotoRecordActivity
import com.calvevan.wisdomwork.activity.TestOCRCameraActivity
import com.calvevan.wisdomwork.entity.CollectSubjectModel
import com.calvevan.wisdomwork.utils.Constant
import com.calvevan.wisdomwork.utils.PreventSpeedinessClick
import com.calvevan.wisdomwork.widget.PhotoCollectSubjectDialog
import com.tbruyelle.rxpermissions2.RxPermissions

class HomeFragment : BasicFragment(), PhotoCollectSubjectDialog.OnSubmitListener {

    /**
     * Created on the first collect click and reused after that, with this fragment as its submit
     * listener.
     */
    var mSubjectDialog: PhotoCollectSubjectDialog? = null
    /**
     * Filled by querySubject; it stays empty when the term id is not 1, 2 or 3, and then the
     * collect click does nothing.
     */
    var mSubjectDataList: MutableList<CollectSubjectModel>? = null

    companion object {
        fun newInstance() = HomeFragment()
    }

    override fun getLayoutId(): Int = R.layout.fragment_home

    override fun initData(savedInstanceState: Bundle?) {
        bindViewClickListener(
                requireView().findViewById<TextView>(R.id.loginOrRegisterBtn),
                requireView().findViewById<TextView>(R.id.wrong_topic_hisLayout),
                requireView().findViewById<ImageView>(R.id.iv_home_collect),
                requireView().findViewById<LinearLayout>(R.id.layout_single),
                requireView().findViewById<LinearLayout>(R.id.layout_page),
                requireView().findViewById<ImageView>(R.id.ic_summer_in)
        )
        // showUserInfo runs here and may replace the login button's label, which decides later
        // whether a click on it opens LoginActivity.
        showUserInfo()
        querySubject()
    }

    override fun onBindViewClick(view: View) {
        when (view.id) {
        //选择题拍摄
            R.id.layout_single -> if (PreventSpeedinessClick.isNotFastClick()) requestPermission {
                goToCamera(true, false, null, null)
            }
        //整页拍摄
            R.id.layout_page -> if (PreventSpeedinessClick.isNotFastClick()) requestPermission {
                goToCamera(false, false, null, null)
            }
        //拍照采集
            R.id.iv_home_collect -> if (PreventSpeedinessClick.isNotFastClick()) requestPermission {
                // A null or empty subject list skips the dialog silently, even after permission
                // was granted.
                mSubjectDataList?.let {
                    if (it.isNotEmpty()) {
                        if (this.mSubjectDialog == null) {
                            this.mSubjectDialog = PhotoCollectSubjectDialog(this.mContext)
                            this.mSubjectDialog?.setOnSubmitListener(this)
                        }
                        // The list is handed over again on every click, not only when the dialog
                        // is first created.
                        this.mSubjectDialog?.saveData(mSubjectDataList!!)
                        this.mSubjectDialog?.show()
                    }
                }
            }
        //错题集
            R.id.wrong_topic_hisLayout -> if (PreventSpeedinessClick.isNotFastClick()) {
                mContext.startActivity(Intent(mContext, PhotoRecordActivity::class.java))
            }
        //暑假作业
            R.id.ic_summer_in -> if (PreventSpeedinessClick.isNotFastClick()) {
                WebPageActivity.openWebPage(activity, Constant.SUMMER_HOLIDAY)
            }
            R.id.loginOrRegisterBtn -> {
                val textView = requireView().findViewById<TextView>(R.id.loginOrRegisterBtn)
                // Only the default label opens login; once showUserInfo has put the user's full
                // name here, the click does nothing.
                if (textView?.text.toString() == "登录/注册") {
                    mContext.startActivity(Intent(mContext, LoginActivity::class.java))
                }
            }
        }
    }

    private fun querySubject() {
        // A fresh list on each call, so calling it again never appends duplicates.
        this.mSubjectDataList = ArrayList()
        // Term 1 gives three subjects, and terms 2 and 3 give nine each. Terms 2 and 3 share the
        // first eight entries in the same order and differ only in the last, id 42 versus id 7.
        when (SpUtil.getTermId()) {
            1L -> {
                this.mSubjectDataList?.add(CollectSubjectModel(2, "数学"))
                this.mSubjectDataList?.add(CollectSubjectModel(1, "语文"))
                this.mSubjectDataList?.add(CollectSubjectModel(3, "英语"))
            }
            2L -> {
                this.mSubjectDataList?.add(CollectSubjectModel(2, "数学"))
                this.mSubjectDataList?.add(CollectSubjectModel(4, "物理"))
                this.mSubjectDataList?.add(CollectSubjectModel(5, "化学"))
                this.mSubjectDataList?.add(CollectSubjectModel(1, "语文"))
                this.mSubjectDataList?.add(CollectSubjectModel(3, "英语"))
                this.mSubjectDataList?.add(CollectSubjectModel(6, "生物"))
                this.mSubjectDataList?.add(CollectSubjectModel(8, "历史"))
                this.mSubjectDataList?.add(CollectSubjectModel(9, "地理"))
                this.mSubjectDataList?.add(CollectSubjectModel(42, "道德与法治"))
            }
            3L -> {
                this.mSubjectDataList?.add(CollectSubjectModel(2, "数学"))
                this.mSubjectDataList?.add(CollectSubjectModel(4, "物理"))
                this.mSubjectDataList?.add(CollectSubjectModel(5, "化学"))
                this.mSubjectDataList?.add(CollectSubjectModel(1, "语文"))
                this.mSubjectDataList?.add(CollectSubjectModel(3, "英语"))
                this.mSubjectDataList?.add(CollectSubjectModel(6, "生物"))
                this.mSubjectDataList?.add(CollectSubjectModel(8, "历史"))
                this.mSubjectDataList?.add(CollectSubjectModel(9, "地理"))
                this.mSubjectDataList?.add(CollectSubjectModel(7, "政治"))
            }
        }
    }

    /**
     * isIngle is true for single-question capture and false for full-page capture. Collect mode
     * passes false for it, true for isCollect, and the subject from the dialog; the other modes
     * pass null subject values.
     */
    private fun goToCamera(isIngle: Boolean, isCollect: Boolean, subjectName: String?, subjectId: Long?) {
        var intent = Intent(this.mContext, TestOCRCameraActivity::class.java)
        intent.putExtra("camera_type", isIngle)
        intent.putExtra("camera_collect", isCollect)
        intent.putExtra("collect_subjectName", subjectName)
        intent.putExtra("collect_subjectId", subjectId)
        mContext.startActivity(intent)
    }

    private fun showUserInfo() {
        val user = SpUtil.getUser()
        // With no stored user, the default avatar and label stay in place, so the login click
        // remains active.
        if (user != null) {
            //头像
            GlideUtil.loadImage(requireView().findViewById<CircleImageView>(R.id.headImg), user.avatar)
            //用户名
            val textView = requireView().findViewById<TextView>(R.id.loginOrRegisterBtn);
            textView?.run {
                textView.text = user.fullName
            }
        }
    }


    /**
     * Runs onGranted once storage and camera are all granted: at once when they already are,
     * otherwise when the user answers the permission prompt.
     */
    private fun requestPermission(onGranted: () -> Unit) {
        RxPermissions(this)
                .request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .subscribe {
                    if (it) onGranted()
                }
    }


    /**
     * Called by the subject dialog after the user picks a subject. The dialog is dismissed first,
     * then the camera opens in full-page collect mode.
     */
    override fun onSubmit(subjectName: String?, subjectId: Long?) {
        //拍摄采集
        this.mSubjectDialog?.dismiss()
        goToCamera(false, true, subjectName, subjectId)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Only drops the reference; a new dialog would be built on the next collect click.
        if (this.mSubjectDialog != null) {
            this.mSubjectDialog = null
        }
    }
}
