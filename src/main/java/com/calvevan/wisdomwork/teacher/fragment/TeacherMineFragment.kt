/*
 * Builds the teacher's profile screen: it fills the header from the cached user, sends each row
 * tap to a web page, activity, router path, update check or the reading app, and lets the user
 * replace their avatar. Changing the avatar runs as a chain: image picker, then a request for an
 * upload bucket, then a multipart upload, then the avatar update call, and finally the cached user
 * is saved and the header image reloaded. An UpdateUserInfoEvent, handled on the main thread,
 * redraws the header from the cache.
 */
package com.calvevan.wisdomwork.teacher.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View

import com.luck.picture.lib.entity.LocalMedia
import com.project.common.base.BaseEvent
import com.project.common.base.BasicFragment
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
import com.calvevan.webframework.WebPageActivity
import com.calvevan.webframework.event.UpdateUserInfoEvent
import com.calvevan.wisdomwork.teacher.R
import com.calvevan.wisdomwork.teacher.activity.StudentReportsActivity
import com.calvevan.wisdomwork.teacher.activity.TeacherAboutActivity
import com.calvevan.wisdomwork.teacher.activity.TeacherLessonListActivity
import com.calvevan.wisdomwork.teacher.activity.TeacherSettingActivity
import com.calvevan.wisdomwork.teacher.util.Constant
import com.tfedu.update.utils.UpdateUtils

import kotlinx.android.synthetic.main.teacher_fragment_mine.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TeacherMineFragment: BasicFragment(), IEventBus {
    override fun getLayoutId(): Int {
        return R.layout.teacher_fragment_mine
    }

    override fun initData(savedInstanceState: Bundle?) {
        // The reading row is hidden only when the host package name equals this exact value; every
        // other package shows it.
        if(requireActivity().packageName == "com.calvevan.wisdomwork.lg"){
            cmsv_reading.visibility = View.GONE
        }else{
            cmsv_reading.visibility = View.VISIBLE
        }
        // Only the views listed here send clicks to onBindViewClick, so a new row must be added
        // both here and to its when branch.
        bindViewClickListener(civ_user_header, cmsv_grxx, cmsv_wdbj, cmsv_help, cmsv_wdwk,
            cmsv_bjwk, cmsv_version, cmsv_about, cmsv_service, cmsv_reading, cmsv_setting, cmsv_xbwk,
            cmsv_see_report)
        // Runs after the click binding so that showUserInfo can clear the header's listener; in
        // the opposite order the binding would restore it.
        showUserInfo()
    }

    private fun showUserInfo(){
        val user = SpUtil.getUser()
        // With no cached user, the header fields keep whatever the layout gives them.
        if(user != null){
            GlideUtil.loadImage(civ_user_header, user.getAvatar())
            tv_fullname.text = user.fullName
            tv_username.text = user.name
            tv_school.text = user.schoolInfo?.name
            //免登录拦截
            if(TextUtils.isEmpty(user.password)){
                // Removing the listener after binding turns off avatar changes, and the profile
                // row is hidden as well.
                civ_user_header.setOnClickListener(null)
                cmsv_grxx.visibility = View.GONE
            }


        }

    }

    override fun onBindViewClick(view: View) {
        when (view.id) {
            R.id.civ_user_header -> updateAvatar()
            R.id.cmsv_grxx -> WebPageActivity.openWebPage(activity, Constant.TEACHER_PROFILE)
            R.id.cmsv_wdbj -> WebPageActivity.openWebPage(activity, Constant.TEACHER_CLASSLIST)
            R.id.cmsv_help -> WebPageActivity.openWebPage(activity, Constant.TEACHER_HELP)
            R.id.cmsv_xbwk -> RouterUtil.navigation(activity, "/wisdomwork/SmallVideoListActivity")
            R.id.cmsv_wdwk -> TeacherLessonListActivity.startActivity(mContext)
            R.id.cmsv_bjwk -> WebPageActivity.openWebPage(activity, Constant.TEACHER_LIST)
            R.id.cmsv_version -> UpdateUtils.checkUpdate(activity, activity.packageName, true)
            R.id.cmsv_about -> TeacherAboutActivity.startActivity(activity)
            R.id.cmsv_service -> ServiceActivity.startActivity(activity, Constant.SOBOT_SEVER)
            R.id.cmsv_setting -> TeacherSettingActivity.startActivity(activity)
            R.id.cmsv_reading -> {
                val user = SpUtil.getUser()
                // Passes the cached name and password straight to the reading app launcher.
                AppUtil.startQdreading(activity,user.name,user.password)
            }
            R.id.cmsv_see_report ->
                StudentReportsActivity.start(requireContext())
        }
    }

    //选择新的头像
    private fun updateAvatar(){
        // Asks for exactly one image, cropped to 180 by 180 with a 1:1 ratio and a circular dimmed
        // overlay.
        val paramsEntity = PictureSelectorParamsEntity().apply {
            maxSelectNum = 1
            minSelectNum = 1
            selectionMode = 1
            isCircleDimmedLayer = true
            isShowCropFrame = false
            isShowCropGrid = false
            cropW = 180
            cropH = 180
            ratioX = 1
            ratioY = 1
        }
        MediaConfig.getInstance().openSelectImage(activity, paramsEntity, object: MediaConfig.OnResultCallback{
            override fun onSelected(result: MutableList<LocalMedia>) {
                // Index 0 is the only pick because both the minimum and maximum are 1; the
                // compressed path is used, so if that file does not exist the upload is silently
                // skipped.
                val localMedia = result[0]
                val imagePath = localMedia.compressPath
                if(FileUtils.isExist(imagePath)){
                    uploadAvatarImage(imagePath)
                }
            }
        })
    }

    //上传图片
    private fun uploadAvatarImage(imagePath: String){
        val apiService = ApiUtil.getApiService(activity)
        val uploadUrl = apiService.uploadUrl
        // The first request only returns a bucket name; the file upload is nested inside so it
        // starts only after a non-null bucket arrives.
        HttpManager.getInstance().doHttpRequest(activity, uploadUrl, object: HttpOnNextListener<String>(){
            override fun onNext(bucket: String?) {
                if(bucket != null){
                    val part = HttpPart.getImagePart(imagePath, "file")
                    val uploadObservable = ApiUtil.getApiService(activity).uploadFile(bucket, part)
                    HttpManager.getInstance().doHttpUpload(activity, uploadObservable, object: HttpOnNextListener<List<ServerUploadResultEntity>>(){
                        override fun onNext(fileList: List<ServerUploadResultEntity>?) {
                            // Only the first returned entry's friendly_url is used; an empty or
                            // null list ends the chain with no change.
                            if(fileList != null && fileList.size > 0){
                                val avatarUrl = fileList[0].friendly_url
                                // This resolves to the String overload below, which saves the URL
                                // on the server, not to the picker method with no arguments.
                                updateAvatar(avatarUrl)
                            }
                        }
                    })
                }
            }
        }, true)
    }

    //更新头像
    fun updateAvatar(avatarUrl: String){
        val entity = UpdateAvatarEntity(avatarUrl)
        val observable = ApiUtil.getApiService(activity).updateAvatar(entity)
        HttpManager.getInstance().doHttpRequest(activity, observable, object: HttpOnNextListener<String>(){
            // The response body is ignored; success alone updates the cached user so that a later
            // showUserInfo shows the new avatar.
            override fun onNext(entity: String) {
                val user = SpUtil.getUser()
                user.avatar = avatarUrl
                SpUtil.setUser(user)
                GlideUtil.loadImage(civ_user_header, avatarUrl)
            }
        })

    }

    /**
     * The MAIN thread mode is needed because the handler writes to views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onEventReceiver(baseEvent: BaseEvent<*>) {
        when(baseEvent){
            //更改用户信息
            is UpdateUserInfoEvent -> showUserInfo()
        }
    }

    companion object{
        /**
         * Takes no arguments; the fragment reads all it needs from SpUtil when it builds its data.
         */
        fun newInstance(): TeacherMineFragment {
            return TeacherMineFragment()
        }
    }
}
