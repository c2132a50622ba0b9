/*
 * Runs the signed-in user's "mine" screen. It shows the avatar, names and school label, and sends
 * taps on each row to a web page, an update check, an activity or a router path. On setup it binds
 * the seven clickable views, requests the user's control scope to fill the school label, then
 * paints the cached user from SpUtil. Tapping the avatar starts a chain: pick and crop one image,
 * fetch an upload URL, upload the file, then save the returned URL on the server. Only then are
 * the cached user and header image updated. An UpdateUserInfoEvent repaints from the cache.
 */
package com.calvevan.manager.fragment

import android.os.Bundle
import android.view.View
import com.luck.picture.lib.entity.LocalMedia
import com.project.common.base.BaseEvent
import com.project.common.base.BasicFragment
import com.project.common.event.IEventBus
import com.project.common.network.http.HttpManager
import com.project.common.network.listener.HttpOnNextListener
import com.project.common.network.part.HttpPart
import com.project.common.utils.SpUtil
import com.calvevan.common.res.entity.PictureSelectorParamsEntity
import com.calvevan.common.res.entity.ServerUploadResultEntity
import com.calvevan.common.res.entity.UpdateAvatarEntity
import com.calvevan.common.res.media.MediaConfig
import com.calvevan.common.res.router.RouterUtil
import com.calvevan.common.res.utils.FileUtils
import com.calvevan.common.res.utils.GlideUtil
import com.calvevan.manager.R
import com.calvevan.manager.activity.ManagerAboutActivity
import com.calvevan.manager.activity.ManagerSettingActivity
import com.calvevan.manager.entity.ControlScopeModel
import com.calvevan.manager.utils.ApiUtil
import com.calvevan.manager.utils.Constant
import com.calvevan.webframework.WebPageActivity
import com.calvevan.webframework.event.UpdateUserInfoEvent
import com.tfedu.update.utils.UpdateUtils
import kotlinx.android.synthetic.main.manager_fragment_mine.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ManagerMineFragment : BasicFragment(), IEventBus {
    override fun getLayoutId(): Int {
        return R.layout.manager_fragment_mine
    }

    /**
     * The click listeners are bound before any data is loaded. showUserInfo reads only the cached
     * user, not the network, so it does not wait on the control-scope request.
     */
    override fun initData(savedInstanceState: Bundle?) {
        bindViewClickListener(
            civ_user_header,
            cmsv_grxx,
            cmsv_version,
            cmsv_about,
            cmsv_setting,
            cmsv_help,
            cmsv_xbwk
        )
        getControlData()
        showUserInfo()
    }

    private fun showUserInfo() {
        // With no cached user, the header and both name fields keep whatever the layout sets.
        val user = SpUtil.getUser() ?: return
        GlideUtil.loadImage(civ_user_header, user.avatar)
        tv_fullname.text = user.fullName
        tv_username.text = user.name
    }

    override fun onBindViewClick(view: View) {
        when (view.id) {
            R.id.civ_user_header -> updateAvatar()
            R.id.cmsv_grxx -> WebPageActivity.openWebPage(activity, Constant.MANAGER_PROFILE)
            R.id.cmsv_version -> UpdateUtils.checkUpdate(activity, activity.packageName, true)
            R.id.cmsv_help -> WebPageActivity.openWebPage(activity, Constant.MANAGER_HELP)
            R.id.cmsv_about -> ManagerAboutActivity.startActivity(activity)
            R.id.cmsv_setting -> ManagerSettingActivity.startActivity(activity)
            R.id.cmsv_xbwk -> RouterUtil.navigation(activity, "/wisdomwork/SmallVideoListActivity")

        }
    }

    /**
     * Only the first scope entry is read, and only a "SCHOOL" scope writes tv_school. A null or
     * empty list, or any other scopeEnum, leaves the label unchanged. A null schoolArea sets the
     * text to null.
     */
    private fun getControlData() {
        val observable = ApiUtil.getApiService(activity).getControlScope(SpUtil.getUserId())
        HttpManager.getInstance()
            .doHttpRequest(activity, observable, object : HttpOnNextListener<List<ControlScopeModel>>() {
                override fun onNext(t: List<ControlScopeModel>?) {
                    if (t == null || t.isEmpty()) {
                        return
                    }
                    val model = t[0]
                    when (model.scopeEnum) {
                        "SCHOOL" -> {
                            tv_school.text = model.schoolArea?.name
                        }
                    }
                }
            })
    }

    /**
     * Selection is fixed at exactly one image. It is cropped to a 1:1 ratio at 180x180 with a
     * circular dimmed overlay, and no crop frame or grid is shown.
     */
    private fun updateAvatar() {
        val params = PictureSelectorParamsEntity()
        params.maxSelectNum = 1
        params.minSelectNum = 1
        params.selectionMode = 1
        //裁剪参数
        params.isCircleDimmedLayer = true
        params.isShowCropFrame = false
        params.isShowCropGrid = false
        params.cropW = 180
        params.cropH = 180
        params.ratioX = 1
        params.ratioY = 1
        MediaConfig.getInstance()
            .openSelectImage(activity, params, object : MediaConfig.OnResultCallback {
                override fun onSelected(result: MutableList<LocalMedia>) {
                    // The compressed path of the single picked item is uploaded only if that file
                    // exists. Otherwise the tap ends with no request and no message.
                    val cropPath = result[0].compressPath
                    if (FileUtils.isExist(cropPath))
                        uploadAvatarImage(cropPath)
                }
            })
    }

    /**
     * 上传头像
     * @param imagePath
     */
    private fun uploadAvatarImage(imagePath: String) {
        // The upload target is not fixed. The server first returns a URL string, then the image is
        // posted there as a part named "file". A null URL stops the chain before any upload.
        val service = com.calvevan.common.res.utils.ApiUtil.getApiService(activity)
        val uploadUrlObservable = service.getUploadUrl()
        HttpManager.getInstance().doHttpRequest(activity, uploadUrlObservable, object : HttpOnNextListener<String?>() {
            override fun onNext(entity: String?) {
                if (entity == null) return
                val observable = com.calvevan.common.res.utils.ApiUtil.getApiService(activity).uploadFile(
                    entity,
                    HttpPart.getImagePart(imagePath, "file")
                )
                HttpManager.getInstance().doHttpUpload(activity, observable, object : HttpOnNextListener<List<ServerUploadResultEntity>>() {
                    override fun onNext(t: List<ServerUploadResultEntity>?) {
                        t?.let {
                            if (it.size > 0) {
                                // Only the first result's friendly_url becomes the new avatar. An
                                // empty or null result list ends the chain without saving
                                // anything.
                                val avatarUrl = it[0].friendly_url
                                updateAvatar(avatarUrl)
                            }
                        }
                    }
                })

            }
        }, true)
    }

    /**
     * 保存头像
     * @param avatarUrl
     */
    fun updateAvatar(avatarUrl: String) {
        val entity = UpdateAvatarEntity(avatarUrl)
        val observable = com.calvevan.common.res.utils.ApiUtil.getApiService(activity).updateAvatar(entity)
        HttpManager.getInstance().doHttpRequest(activity, observable, object : HttpOnNextListener<String>() {
            override fun onNext(entity: String) {
                // The cached user is rewritten only after the server accepts the new URL. This
                // keeps the local avatar in step with the server, and later showUserInfo calls
                // read the new value.
                val user = SpUtil.getUser()
                user.avatar = avatarUrl
                SpUtil.setUser(user)
                GlideUtil.loadImage(civ_user_header, avatarUrl)
            }
        })
    }

    /**
     * Runs on the main thread because showUserInfo writes to views. Events other than
     * UpdateUserInfoEvent are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onEventReceiver(baseEvent: BaseEvent<*>) {
        when(baseEvent) {
            is UpdateUserInfoEvent -> {
                showUserInfo()
            }
        }
    }


    companion object {
        fun newInstance(): ManagerMineFragment {
            return ManagerMineFragment()
        }
    }
}
