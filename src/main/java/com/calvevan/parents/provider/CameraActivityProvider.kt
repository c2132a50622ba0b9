/*
 * Renders the camera row of a multi-type list, chosen by the Constant.TYPE_CAMERA view type, and
 * routes taps on its buttons. Each bind stores the row's studentId in the shared childUserId
 * field, fills the avatar and name from SpUtil, and registers this provider as the click listener
 * on the row's views. onClick then dispatches on the tapped view's id to router paths, web pages
 * or activities. The error-print entry reads childUserId, so it sees the id from the most recent
 * convert call.
 */
package com.calvevan.parents.provider

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.project.common.utils.SpUtil
import com.calvevan.common.res.router.RouterUtil
import com.calvevan.common.res.utils.GlideUtil
import com.calvevan.parents.R
import com.calvevan.parents.activity.MyChildActivity
import com.calvevan.parents.activity.ParentsErrorPrintActivity
import com.calvevan.parents.entity.NormalMultipleEntity
import com.calvevan.parents.utils.Constant
import com.calvevan.webframework.WebPageActivity

class CameraActivityProvider : BaseItemProvider<NormalMultipleEntity,BaseViewHolder>(), View.OnClickListener {

    /**
     * 当前孩子id
     */
    var childUserId: Long?=null
    override fun layout(): Int {
        return R.layout.parents_item_home_camera_layout
    }

    override fun viewType(): Int {
        return Constant.TYPE_CAMERA
    }

    override fun onClick(v: View?) {
        // A null view, or an id not listed here, falls to the empty branch and nothing opens.
        when (v?.id) {
            R.id.wrong_topic_hisLayout -> RouterUtil.navigation(mContext, "/student/ParentsRecordActivity")
            R.id.image_change_body -> {
                val intent = Intent(mContext,MyChildActivity::class.java)
                mContext.startActivity(intent)
            }
            R.id.photo_collect_iv -> RouterUtil.navigation(mContext, "/wisdomwork/TestParentsCameraActivity")
            R.id.ic_home_type_one -> WebPageActivity.openWebPage(mContext, Constant.PARENTS_WORK)
            R.id.ic_home_type_two -> WebPageActivity.openWebPage(mContext, Constant.PARENTS_EXERCISES)
            R.id.ic_home_type_fou -> ParentsErrorPrintActivity.startActivity(mContext, childUserId)
            else -> {
            }
        }
    }

    override fun convert(helper: BaseViewHolder, data: NormalMultipleEntity?, position: Int) {
        childUserId = data?.studentId
        showUserInfo(helper)
        // A single listener instance serves every button, and onClick tells them apart by view id.
        helper.getView<ImageView>(R.id.image_change_body).setOnClickListener(this)
        helper.getView<TextView>(R.id.wrong_topic_hisLayout).setOnClickListener(this)
        helper.getView<ImageView>(R.id.photo_collect_iv).setOnClickListener(this)
        helper.getView<LinearLayout>(R.id.ic_home_type_one).setOnClickListener(this)
        helper.getView<LinearLayout>(R.id.ic_home_type_two).setOnClickListener(this)
        helper.getView<LinearLayout>(R.id.ic_home_type_thr).setOnClickListener(this)
        helper.getView<LinearLayout>(R.id.ic_home_type_fou).setOnClickListener(this)
    }

    /**
     * 展示用户头像和姓名
     *
     * @param helper
     */
    private fun showUserInfo(helper: BaseViewHolder) {
        val user = SpUtil.getUser()
        // Without a stored user, the avatar and name views keep whatever they showed before.
        if (user != null) {
            val imageView = helper.getView<ImageView>(R.id.headImg)
            GlideUtil.loadImage(imageView, user.avatar)
            val loginOrRegisterBtn = helper.getView<TextView>(R.id.loginOrRegisterBtn)
            loginOrRegisterBtn.text = SpUtil.getData("parents_name") as CharSequence?
        }
    }
}
