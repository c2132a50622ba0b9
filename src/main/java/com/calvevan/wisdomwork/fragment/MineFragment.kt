/*
 * Shows the signed-in user's cached profile (avatar, names, school) and sends taps on its entries
 * to web pages, activities and router paths. initData binds every clickable view to
 * onBindViewClick and then fills the header from the cached user. An UpdateUserInfoEvent delivered
 * on the main thread fills the header again. Changing the avatar is a chain: the picker returns a
 * cropped image, an upload URL is fetched, the file is uploaded, and the returned URL is sent to
 * the server before the cached user and header image are updated. Each step starts only from the
 * success callback of the one before, so a null or empty result stops the chain there.
 */
package com.calvevan.wisdomwork.fragment

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import com.luck.picture.lib.entity.LocalMedia
import com.project.common.base.BaseEvent
import com.project.common.base.BasicFragment
import com.project.common.base.entity.ResultEntity
import com.project.common.base.entity.UserEntity
import com.project.common.event.IEventBus
import com.project.common.network.http.HttpManager
import com.project.common.network.listener.HttpOnNextListener
import com.project.common.network.part.HttpPart
import com.project.common.utils.SpUtil
import com.calvevan.common.res.activity.ServiceActivity
import com.calvevan.common.res.entity.PictureSelectorParamsEntity
import com.calvevan.common.res.entity.ServerUploadResultEntity
import com.calvevan.common.res.entity.UpdateAvatarEntity
import com.calvevan.common.res.media.MediaConfig
import com.calvevan.common.res.router.RouterUtil
import com.calvevan.common.res.utils.ApiUtil
import com.calvevan.common.res.utils.AppUtil
import com.calvevan.common.res.utils.FileUtils
import com.calvevan.common.res.utils.GlideUtil
import com.calvevan.common.res.view.UserInfoPwdDialog
import com.calvevan.webframework.WebPageActivity
import com.calvevan.webframework.event.UpdateUserInfoEvent
import com.calvevan.wisdomwork.R
import com.calvevan.wisdomwork.activity.AboutActivity
import com.calvevan.wisdomwork.activity.LessonWorkActivity
import com.calvevan.wisdomwork.activity.MineCollectActivity
import com.calvevan.wisdomwork.activity.MineQrcodeActivity
import com.calvevan.wisdomwork.activity.SettingActivity
import com.calvevan.wisdomwork.activity.SmallVideoListActivity
import com.calvevan.wisdomwork.utils.Constant
import com.calvevan.wisdomwork.utils.PreventSpeedinessClick
import com.tfedu.update.utils.UpdateUtils

import io.reactivex.Observable

import kotlinx.android.synthetic.main.fragment_mine.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements IEventBus so that onEventReceiver, the annotated subscriber below, can refresh the
 * header when user info changes elsewhere.
 */
class MineFragment : BasicFragment(), IEventBus {


    override fun getLayoutId(): Int {
        return R.layout.fragment_mine
    }

    /**
     * Decides which entries are visible, wires click handling, then loads the user into the
     * header.
     */
    override fun initData(savedInstanceState: Bundle?) {
        // The reading entry is hidden only for the "com.calvevan.wisdomwork.lg" package and shown for
        // every other build.
        if (requireActivity().packageName == "com.calvevan.wisdomwork.lg") {
            cmsv_reading.visibility = View.GONE
        } else {
            cmsv_reading.visibility = View.VISIBLE
        }
        // Every id handled in onBindViewClick is listed here. A new entry needs both a view here
        // and a when branch there.
        bindViewClickListener(
            civ_user_header,
            tv_qrcode,
            cmsv_grxx,
            cmsv_wdbj,
            cmsv_change_token,
            cmsv_help,
            cmsv_wkzy,
            cmsv_version,
            cmsv_about,
            cmsv_service,
            cmsv_reading,
            cmsv_setting,
            layout_top_one,
            layout_top_two,
            layout_top_thr,
            layout_top_fou
        )

        // Runs after binding because showUserInfo may clear the header's click listener. Doing it
        // earlier would let the binding restore avatar changing for users without a password.
        showUserInfo()
    }

    /**
     * 刷新个人信息
     */
    private fun showUserInfo() {
        // If nothing is cached, or it is not a UserEntity, the header keeps its layout defaults.
        val user = SpUtil.getUser() as? UserEntity ?: return
        GlideUtil.loadImage(civ_user_header, user.avatar)
        tv_fullname.text = user.fullName
        tv_username.text = user.name
        tv_school.text = user.schoolInfo?.name

        // Hidden by default. It is shown again only in the no-password branch, when userType is
        // "3".
        cmsv_change_token.visibility = View.GONE

        // TextUtils.isEmpty treats both null and "" as empty. Such users cannot change the avatar,
        // and the cmsv_grxx entry is hidden.
        if (TextUtils.isEmpty(user.password)) {
            civ_user_header.setOnClickListener(null)
            cmsv_grxx.visibility = View.GONE
            // userType 为 "3" 时显示切换按钮
            if (TextUtils.equals(SpUtil.getData("userType"), "3") ) {
                cmsv_change_token.visibility = View.VISIBLE
            } else {
                cmsv_change_token.visibility = View.GONE
            }
        }

    }



    /**
     * Maps each bound view id to a destination. Ids not listed here do nothing.
     */
    override fun onBindViewClick(view: View) {
        when (view.id) {
            R.id.cmsv_grxx -> {//个人信息，进入H5页面
                val infoPwdDialog = UserInfoPwdDialog(activity as Context)
                // The profile page opens only from the dialog's success callback, not on the tap
                // itself.
                infoPwdDialog.setSuccessListener {
                    WebPageActivity.openWebPage(activity as Context,Constant.STUDENT_PROFILE)
                }
            }
            R.id.tv_qrcode -> {//跳转二维码页面
                MineQrcodeActivity.startActivity(activity as Context)
            }
            R.id.civ_user_header -> {//更换头像
                updateAvatar()
            }
            R.id.cmsv_wdbj -> {//班级
                WebPageActivity.openWebPage(activity as Context,Constant.TEACHER_CLASSLIST)
            }
            R.id.cmsv_help -> {//帮助
                WebPageActivity.openWebPage(activity as Context,Constant.TEACHER_HELP)
            }
            R.id.cmsv_wkzy -> {//作业
                LessonWorkActivity.startActivity(activity as Context)
            }
            R.id.layout_top_one -> {//卡片
                // The fast-click guard applies only to the two router navigations, so a double tap
                // cannot push the same route twice.
                if(PreventSpeedinessClick.isNotFastClick()){
                    RouterUtil.navigation("/work/Test")
                }
            }
            R.id.layout_top_two -> {//练习
                if(PreventSpeedinessClick.isNotFastClick()) {
                    RouterUtil.navigation("/Practice/Practice")
                }
            }
            R.id.layout_top_thr -> {//风采
                SmallVideoListActivity.startActivity(activity as Context)
            }
            R.id.layout_top_fou -> {//收藏
                MineCollectActivity.startActivity(activity as Context)
            }
            R.id.cmsv_version -> {//版本更新
                UpdateUtils.checkUpdate(activity as Activity, activity.packageName, true)
            }
            R.id.cmsv_about -> {//关于我们
                AboutActivity.startActivity(activity as Context)
            }
            R.id.cmsv_service -> {//在线客服
                ServiceActivity.startActivity(activity as Context, Constant.SOBOT_SEVER)
            }
            R.id.cmsv_reading -> {

                // Passes the cached user's name and password straight to AppUtil.startQdreading.
                val user = SpUtil.getUser() as UserEntity
                AppUtil.startQdreading(activity as Context, user.getName(), user.getPassword())

            }

            R.id.cmsv_setting -> {//设置
                SettingActivity.startActivity(activity as Context)
            }

            R.id.cmsv_change_token -> {
                // Copies the stored appToken and userType values into the bundle handed to the
                // router destination.
                val bundle = Bundle().apply {
                    putString("appToken", SpUtil.getData("appToken"))
                    putString("userType", SpUtil.getData("userType"))
                }
                RouterUtil.navigation(activity as Context, "/thirdparty/HeEduActivity", bundle)
            }
        }
    }

    /**
     * Configures the picker to require exactly one image, cropped at a 1:1 ratio to 180 by 180
     * under a circular dimmed layer, with no crop frame or grid.
     */
    private fun updateAvatar() {
        val pictureSelectorParamsEntity = PictureSelectorParamsEntity()
        pictureSelectorParamsEntity.maxSelectNum = 1
        pictureSelectorParamsEntity.minSelectNum = 1
        pictureSelectorParamsEntity.selectionMode = 1
        pictureSelectorParamsEntity.isCircleDimmedLayer = true
        pictureSelectorParamsEntity.isShowCropFrame = false
        pictureSelectorParamsEntity.isShowCropGrid = false
        pictureSelectorParamsEntity.cropW = 180
        pictureSelectorParamsEntity.cropH = 180
        pictureSelectorParamsEntity.ratioX = 1
        pictureSelectorParamsEntity.ratioY = 1
        MediaConfig.getInstance().openSelectImage(activity as Activity, pictureSelectorParamsEntity, object : MediaConfig.OnResultCallback {
            override fun onSelected(result: MutableList<LocalMedia>) {

                // Only the first selection is used, and only its compressed file. If that file
                // does not exist, nothing is uploaded.
                val localMedia = result[0]
                val imagePath = localMedia.compressPath
                //需要上传图片到服务器上
                if (FileUtils.isExist(imagePath)) {
                    //可以进行头像上传的接口
                    //1。首先获取上传URL 2。根据URL 上传图片 3。拿到图片地址，做上传头像的更新接口
                    uploadAvatarImage(imagePath)
                }
            }
        })
    }

    /**
     * First asks the server for an upload URL, then uploads the image to it, then passes the first
     * returned URL to updateAvatar(String).
     */
    private fun uploadAvatarImage(imagePath: String) {
        val apiService = ApiUtil.getApiService(activity as Context)
        val uploadUrl: Observable<ResultEntity<String>> = apiService.getUploadUrl()
        HttpManager.getInstance().doHttpRequest(activity as Context, uploadUrl, object : HttpOnNextListener<String?>() {
            override fun onNext(uploadurl: String?) {
                // With a null URL the chain stops and no upload is attempted.
                if (uploadurl != null) {
                    // The image goes out as a multipart part named "file".
                    val uploadFileObservable: Observable<List<ServerUploadResultEntity>> = ApiUtil.getApiService(activity as Context).uploadFile(uploadurl, HttpPart.getImagePart(imagePath, "file"))
                    HttpManager.getInstance().doHttpUpload(activity as Context, uploadFileObservable, object : HttpOnNextListener<List<ServerUploadResultEntity>?>() {
                        override fun onNext(lists: List<ServerUploadResultEntity>?) {
                            // If the list is null or empty, the avatar is left unchanged. With
                            // several entries, only the first one's friendly_url is used.
                            if (lists != null && lists.size > 0) {
                                val serverUploadResultEntity = lists[0]
                                val imageUrl = serverUploadResultEntity.friendly_url
                                updateAvatar(imageUrl)
                            }
                        }
                    })
                }
            }
        }, true)
    }

    /**
     * Overload of the no-argument updateAvatar. This one saves an already uploaded image URL as
     * the user's avatar.
     */
    internal fun updateAvatar(avatarUrl: String) {
        val updateAvatarEntity = UpdateAvatarEntity(avatarUrl)
        val apiService = ApiUtil.getApiService(activity as Context)
        val updateAvatarObservable: Observable<ResultEntity<String>> = apiService.updateAvatar(updateAvatarEntity)
        HttpManager.getInstance().doHttpRequest(activity as Context, updateAvatarObservable, object : HttpOnNextListener<String>() {
            override fun onNext(entity: String) {
                // The cached user and the header image change only after the server call succeeds,
                // so neither shows an avatar the server did not accept.
                val userEntity = SpUtil.getUser()
                userEntity.setAvatar(avatarUrl)
                SpUtil.setUser(userEntity)
                GlideUtil.loadImage(civ_user_header, avatarUrl)
            }
        })
    }

    /**
     * Delivered on the main thread because showUserInfo writes to views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onEventReceiver(baseEvent: BaseEvent<*>) {
        if (baseEvent is UpdateUserInfoEvent) {
            showUserInfo()
        }
    }

    companion object {

        /**
         * Builds the fragment with no arguments. All data comes from SpUtil when the view is set
         * up.
         */
        fun newInstance(): MineFragment {
            return MineFragment()
        }
    }


}
