/*
 * Serves as the home screen, turning taps on its entries into navigation to login, the camera, the
 * local photo record or a web page. initData looks up the clickable views, passes them to
 * bindViewClickListener, fills in the stored user's avatar and name, and then calls
 * FindClassUtils.queryClass. Click handling depends on state held in the user store and in the
 * login button's label: showUserInfo replaces that label with the user's name, and onBindViewClick
 * compares the label before opening login. Camera entries go through goToCamera, which starts the
 * camera screen only after the storage and camera permissions are granted.
 */
package com.calvevan.wisdomwork.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.project.common.base.BasicFragment
import com.project.common.utils.SpUtil
import com.project.common.utils.ToastUtil
import com.calvevan.common.res.utils.GlideUtil
import com.calvevan.common.res.view.CircleImageView
import com.calvevan.webframework.WebPageActivity
import com.calvevan.wisdomwork.R
import com.calvevan.wisdomwork.activity.LoginActivity
import com.calvevan.wisdomwork.activity.PhotoRecordActivity
import com.calvevan.wisdomwork.activity.TestOCRCameraActivity
import com.calvevan.wisdomwork.utils.Constant
import com.calvevan.wisdomwork.utils.FindClassUtils
import com.tbruyelle.rxpermissions2.RxPermissions

/**
 * @Description: 首页
 */
class HomeLgFragment : BasicFragment() {
    var mList = mutableListOf<String>()
    override fun onBindViewClick(view: View) {
        // The login button is checked before the stored-user test, so it can still be handled when
        // nobody is logged in.
        if (view.id == R.id.loginOrRegisterBtn) {
            val loginOrRegisterBtn: TextView = requireView().findViewById(R.id.loginOrRegisterBtn)
            val buttonText: String = loginOrRegisterBtn.text.toString()
            // Once a user is stored, showUserInfo has replaced this label with the user's full
            // name, so this comparison keeps a logged-in tap from opening login again; any other
            // label does nothing.
            if ("登录/注册" == buttonText) {
                Intent(activity, LoginActivity::class.java).run {
                    startActivity(this)
                }
            }
        } else if (SpUtil.getUser() == null) {
            // 未登录时先跳转登录
            Intent(activity, LoginActivity::class.java).run {
                startActivity(this)
            }
        } else {
            // Reached only when SpUtil.getUser() returned a user; the three camera entries differ
            // only in the flags passed, for example single-page recognition sends (true, false).
            when (view.id) {
                // 点击相机
                R.id.photo_collect_iv->{
                    goToCamera(false,true)
                }
                // 点击单页识别
                R.id.single_topic_iv->{
                    goToCamera(true,false)
                }
                //点击多页识别
                R.id.page_topic_iv ->{
                    goToCamera(false,false)
                }
                // 点击本地相册
                R.id.wrong_topic_hisLayout->{
                    startActivity(Intent(activity, PhotoRecordActivity::class.java))
                }

                R.id.ic_winter_holiday->{
                    // Opens the page at Constant.STUDENT_WINDER_HOLIDAY through WebPageActivity
                    // instead of a local screen.
                    WebPageActivity.openWebPage(activity, Constant.STUDENT_WINDER_HOLIDAY)
                }
            }
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        // 相机，相册
        mList.add("相机")
        mList.add("本地相册")
        // requireView() throws if the fragment's view has not been created yet, so every lookup
        // here needs initData to run after the view exists.
        var loginOrRegisterBtn: TextView = requireView().findViewById(R.id.loginOrRegisterBtn)
        var wrongTopicHisLayout: LinearLayout = requireView().findViewById(R.id.wrong_topic_hisLayout)
        var singleTopicIv: ImageView = requireView().findViewById(R.id.single_topic_iv)
        var pageTopicIv: ImageView = requireView().findViewById(R.id.page_topic_iv)
        var photoCollectIv: ImageView = requireView().findViewById(R.id.photo_collect_iv)
        var ic_winter_holiday: ImageView = requireView().findViewById(R.id.ic_winter_holiday)
        bindViewClickListener(loginOrRegisterBtn,wrongTopicHisLayout,singleTopicIv,pageTopicIv,photoCollectIv,ic_winter_holiday)
        showUserInfo()

        FindClassUtils.queryClass(activity)
    }


    /**
     * 登录/未登录
     */
    fun showUserInfo() {
        var user = SpUtil.getUser()
        // With no stored user nothing is changed, so the button keeps the layout's text, which
        // onBindViewClick compares against.
        if (user != null) {
            GlideUtil.loadImage(requireView().findViewById<CircleImageView>(R.id.headImg), user.avatar)
            var textView: TextView = requireView().findViewById(R.id.loginOrRegisterBtn)
            textView.text = user.fullName
        }
    }

    /**
     * The Disposable returned by subscribe is discarded, which this lint check would otherwise
     * flag.
     */
    @SuppressLint("CheckResult")
    fun goToCamera(isIngle:Boolean,isCollect:Boolean){
        val rxPermissions = RxPermissions(this)
        // RxPermissions emits a single true only when all three permissions are granted; one
        // denial gives false.
        rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA).subscribe({
                    aBoolean: Boolean? ->
                if (aBoolean!!) {
                    val intent = Intent(activity, TestOCRCameraActivity::class.java)
                    // TestOCRCameraActivity reads these two booleans under the keys camera_type
                    // and camera_collect.
                    intent.putExtra("camera_type", isIngle)
                    intent.putExtra("camera_collect", isCollect)
                    startActivity(intent)
                } else {
                    // A denial only shows this toast, so the user has to tap the entry again to
                    // get another request.
                    ToastUtil.show(activity, "请打开应用所需要的权限")
                }
            })
    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_home_lg
    }


    companion object {
        fun newInstance(): HomeLgFragment {
            return HomeLgFragment()
        }
    }
}
