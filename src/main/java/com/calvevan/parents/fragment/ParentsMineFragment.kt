/*
 * Backs the parent account page: it loads the child list, caches a display name built from the
 * selected child, fills the header from the stored user and routes row taps to other screens.
 * Changing the avatar runs as a chain: the image picker yields a compressed file, a first request
 * fetches an upload URL, the file is uploaded there, and the returned URL is saved on the server,
 * in the cached user and in the header image. EventBus events about user info or child binding
 * re-run the display and child-list steps.
 */
package com.calvevan.parents.fragment

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import com.jess.arms.integration.EventBusManager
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
import com.calvevan.parents.R
import com.calvevan.parents.activity.AboutActivity
import com.calvevan.parents.activity.MyChildActivity
import com.calvevan.parents.activity.ParentsSettingActivity
import com.calvevan.parents.entity.ChildListModel
import com.calvevan.parents.event.BindChildEvent
import com.calvevan.parents.event.BindChildRefreshEvent
import com.calvevan.parents.utils.ApiUtil
import com.calvevan.parents.utils.Constant
import com.calvevan.webframework.WebPageActivity
import com.calvevan.webframework.entity.SendEventEntity
import com.calvevan.webframework.event.UpdateUserInfoEvent
import com.calvevan.webframework.event.WebFrameEvent
import com.tfedu.update.utils.UpdateUtils

import kotlinx.android.synthetic.main.parents_fragment_mine.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ParentsMineFragment : BasicFragment(), IEventBus {

    override fun getLayoutId(): Int = R.layout.parents_fragment_mine

    /**
     * Registers one click handler for all seven views, dispatched through onBindViewClick, then
     * starts the child-list request, whose callback is what first fills the header.
     */
    override fun initData(savedInstanceState: Bundle?) {

        bindViewClickListener(civ_user_header, cmsv_grxx, cmsv_change, cmsv_version,
                cmsv_about, cmsv_setting, cmsv_change_token)

        getChildList()
    }

    fun getChildList() {
        // The request carries the stored user id; the response is handled asynchronously in
        // onNext.
        val childList = ApiUtil.getApiService(activity)
                .getChildList(SpUtil.getUserId())
        HttpManager.getInstance()
                .doHttpRequest(activity, childList, object : HttpOnNextListener<List<ChildListModel>>(){
                    override fun onNext(t: List<ChildListModel>?) {
                        if (t != null){
                            // Stops at the first child whose selected flag is the string "1";
                            // later matches are ignored.
                            for (i in 0 until t.size){
                                if (TextUtils.equals("1", t[i].selected)){
                                    val fullname = t[i].fullname
                                    val guardianType = t[i].guardianType;
                                    var guardian = ""
                                    // guardianType 1 to 7 picks a relation label; any other value
                                    // leaves guardian empty, so the stored name is the fullname
                                    // alone. For example, fullname "A" with type 2 stores "A"
                                    // followed by the label for 2.
                                    when (guardianType) {
                                        1 -> guardian = "妈妈"
                                        2 -> guardian = "爸爸"
                                        3 -> guardian = "奶奶"
                                        4 -> guardian = "爷爷"
                                        5 -> guardian = "姥姥"
                                        6 -> guardian = "姥爷"
                                        7 -> guardian = "亲戚"
                                    }
                                    SpUtil.setData("parents_name", fullname + guardian)
                                    break
                                }
                            }

                            // Checks the stored value rather than the loop result, so when no
                            // child is selected, a name cached by an earlier call still triggers
                            // showUserInfo.
                            if (!TextUtils.isEmpty(SpUtil.getData("parents_name")))
                                showUserInfo()
                        }
                    }
                })
    }

    private fun showUserInfo() {
        // Nothing is shown when no user is stored.
        val user = SpUtil.getUser()

        val GUEST = "3"

        user?.let {
            GlideUtil.loadImage(civ_user_header, it.avatar)
            tv_fullname.text = SpUtil.getData("parents_name")
            tv_username.text = it.mobilePhone

            // Only for accounts with an empty password: the header loses its click handler and the
            // profile row is hidden. With a password set, these views keep their layout defaults.
            if (TextUtils.isEmpty(it.password)) {
                civ_user_header.setOnClickListener(null)
                cmsv_grxx.visibility = View.GONE
                // The token row appears only when the stored userType equals GUEST; otherwise it
                // is hidden.
                if (TextUtils.equals(SpUtil.getData("userType"), GUEST)){
                    cmsv_change_token.visibility = View.VISIBLE
                } else {
                    cmsv_change_token.visibility = View.GONE
                }
            }
        }

    }

    override fun onBindViewClick(view: View) {
        when (view.id) {
            R.id.civ_user_header -> updateAvatar()
            R.id.cmsv_grxx -> WebPageActivity.openWebPage(activity, Constant.PARENTS_PROFILE)
            R.id.cmsv_change_token -> {
                val bundle = Bundle()
                // Passes the cached appToken and userType on to the routed screen.
                bundle.putString("appToken", SpUtil.getData("appToken"))
                bundle.putString("userType", SpUtil.getData("userType"))
                RouterUtil.navigation(activity, "/thirdparty/HeEduActivity", bundle)
            }
            R.id.cmsv_change -> startActivity(Intent(activity, MyChildActivity::class.java))
            R.id.cmsv_version -> UpdateUtils.checkUpdate(activity, activity.packageName, true)
            R.id.cmsv_about -> AboutActivity.startActivity(activity)
            R.id.cmsv_setting -> ParentsSettingActivity.startActivity(activity)
        }
    }

    private fun updateAvatar() {
        val entity = PictureSelectorParamsEntity()
        // Asks for exactly one image, cropped to 180 by 180 at a 1:1 ratio, with a circular dimmed
        // overlay and no crop frame or grid.
        entity.maxSelectNum = 1
        entity.minSelectNum = 1
        entity.selectionMode = 1
        entity.isCircleDimmedLayer = true
        entity.isShowCropFrame = false
        entity.isShowCropGrid = false
        entity.cropW = 180
        entity.cropH = 180
        entity.ratioX = 1
        entity.ratioY = 1

        MediaConfig.getInstance().openSelectImage(activity, entity, object : MediaConfig.OnResultCallback {
            override fun onSelected(items: List<LocalMedia>) {
                // Uses only the first selection and its compressed path; the upload starts only if
                // that file exists.
                val item = items[0]
                val imagePath = item.compressPath
                if (FileUtils.isExist(imagePath)) {
                    uploadAvatarImage(imagePath)
                }
            }
        })
    }

    private fun uploadAvatarImage(imagePath: String) {
        // All three avatar requests use the common-res ApiUtil, not the parents ApiUtil used for
        // the child list.
        val uploadUrl = com.calvevan.common.res.utils.ApiUtil.getApiService(activity)
                .uploadUrl
        HttpManager.getInstance()
                .doHttpRequest(activity, uploadUrl, object : HttpOnNextListener<String>() {
                    override fun onNext(entity: String?) {
                        if (entity != null) {
                            val observable = com.calvevan.common.res.utils.ApiUtil.getApiService(activity)
                                    .uploadFile(entity, HttpPart.getImagePart(imagePath, "file"))
                            HttpManager.getInstance()
                                    .doHttpUpload(activity, observable, object : HttpOnNextListener<List<ServerUploadResultEntity>>() {
                                        override fun onNext(result: List<ServerUploadResultEntity>?) {
                                            if (result != null && result.isNotEmpty()) {
                                                // Only the first result's friendly_url is kept and
                                                // passed to the overload that saves it.
                                                val url = result[0].friendly_url
                                                updateAvatar(url)
                                            }
                                        }
                                    })
                        }
                    }
                }, true)
    }

    /**
     * Saves the uploaded URL as the avatar on the server; the cached user and the header change
     * only inside onNext, after that request answers.
     */
    private fun updateAvatar(avatarUrl: String) {
        val entity = UpdateAvatarEntity(avatarUrl)
        val observable = com.calvevan.common.res.utils.ApiUtil.getApiService(activity)
                .updateAvatar(entity)
        HttpManager.getInstance()
                .doHttpRequest(activity, observable, object : HttpOnNextListener<String>() {
                    override fun onNext(entity: String) {
                        val user = SpUtil.getUser()
                        // Writes the new avatar into the stored user so that later showUserInfo
                        // calls load it.
                        user.avatar = avatarUrl
                        SpUtil.setUser(user)

                        GlideUtil.loadImage(civ_user_header, avatarUrl)
                    }
                })
    }

    /**
     * Runs on the main thread, since both branches update views or start requests from the
     * fragment.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onEventReceiver(baseEvent: BaseEvent<*>?) {
        if (baseEvent is UpdateUserInfoEvent) {
            showUserInfo()
        } else if (baseEvent is BindChildRefreshEvent || baseEvent is BindChildEvent){
            // After a bind change, the child list is fetched again and the web frame is sent a
            // WebFrameEvent whose event is "updateWrongCount".
            getChildList()
            val sendEventFrameEntity = SendEventEntity()
            sendEventFrameEntity.event = "updateWrongCount"
            EventBusManager.getInstance().post(WebFrameEvent(javaClass, sendEventFrameEntity))
        }
    }

    companion object {
        /**
         * Takes no arguments; all data is loaded later in initData.
         */
        fun newInstance(): ParentsMineFragment {
            return ParentsMineFragment()
        }
    }
}
