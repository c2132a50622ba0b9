/*
 * A settings screen that registers seven tappable views in setupView and handles each one by view
 * id in onBindViewClick. The actions are logout, a password-change route that carries the stored
 * user's name, image-cache clearing behind a confirmation dialog, two web documents, a user-switch
 * popup and an account-removal page. The cache size label is filled through RxJavaUtil.run:
 * showCacheSize writes the measured size in onFinish, and clearCache, once confirmed, sets the
 * label to a fixed "0KB". Neither task does anything in onError, so a failure leaves the label as
 * it was.
 */
package com.calvevan.parents.activity

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.project.common.base.BasicActivity
import com.project.common.utils.SpUtil
import com.project.common.utils.ToastUtil
import com.calvevan.common.res.router.RouterUtil
import com.calvevan.common.res.utils.AppUtil
import com.calvevan.common.res.utils.DialogUtil
import com.calvevan.common.res.utils.GlideCacheUtil
import com.calvevan.common.res.utils.RxJavaUtil
import com.calvevan.parents.R
import com.calvevan.parents.utils.Constant
import com.calvevan.parents.view.TitleView
import com.calvevan.parents.view.UserSwitchPopupWindow
import com.calvevan.webframework.WebPageActivity

class ParentsSettingActivity:BasicActivity(){


    override fun getLayoutId(): Int {
        return R.layout.parents_activity_mine_setting
    }

    override fun setupView() {
        val titleView = findViewById<TitleView>(R.id.titleView)
        titleView.setTitleStyle(TitleView.TITLE_STYLE_1)
        titleView.setTitle("设置")

        // Each view registered here has a matching branch in onBindViewClick, which has no else
        // branch, so a view added here without a branch there does nothing when tapped.
        bindViewClickListener(
            findViewById<View>(R.id.btn_logout),
            findViewById<View>(R.id.layout_change_pwd),
            findViewById<View>(R.id.layout_clear_cache),
            findViewById<View>(R.id.layout_register_argument),
            findViewById<View>(R.id.layout_server_argument),
            findViewById<View>(R.id.tv_change_user),
            findViewById<View>(R.id.layout_server_loginOut))
        // The size is measured only once, when the view is set up; afterwards only a successful
        // clear changes the label.
        showCacheSize()

    }




    override fun onBindViewClick(view: View) {
        when (view.id) {
            R.id.btn_logout -> {
                AppUtil.appLogout()
            }
            R.id.layout_change_pwd -> {
                val bundle = Bundle()
                // If no user is stored, user?.name is null and "changeUserName" is put into the
                // bundle as null.
                val user = SpUtil.getUser()
                bundle.putString("changeUserName", user?.name)
                RouterUtil.navigation(activity, "/student/ChangePwdActivity", bundle)
            }
            R.id.layout_clear_cache -> {
                clearCache()
            }
            R.id.layout_register_argument -> {
                WebPageActivity.openWebPage(activity,Constant.PRIVATE,"隐私政策")
            }
            R.id.layout_server_argument -> {
                WebPageActivity.openWebPage(activity,Constant.AGREEMENT,"用户服务协议")
            }
            // A new popup is built on each tap, so no popup state carries over between taps.
            R.id.tv_change_user -> UserSwitchPopupWindow(activity).show()
            R.id.layout_server_loginOut -> {
                RouterUtil.navigation(activity, "/student/AccountOutReadActivity")
                // Finishing here takes the settings screen off the back stack, so going back from
                // the account-removal page does not return to it.
                finish()
            }
        }
    }


    /**
     * 显示当前缓存图片占用空间大小
     */
    private fun showCacheSize() {
        RxJavaUtil.run(object : RxJavaUtil.OnRxAndroidListener<String> {
            override fun doInBackground(): String {
                return GlideCacheUtil.getCacheSize(activity)
            }

            override fun onFinish(result: String) {
                // The text comes straight from GlideCacheUtil.getCacheSize and is shown as given,
                // with no formatting added here.
                findViewById<TextView>(R.id.tv_cache_size).text = result
            }

            override fun onError(e: Throwable) {

            }
        })
    }

    /**
     * 清除缓存图片
     */
    private fun clearCache() {
        // The clear runs only from the positive-button listener; the title is empty and the cancel
        // button gets a null listener.
        DialogUtil.showAlertDialog(activity, "", "是否清除缓存？", "确定", "取消",
                DialogInterface.OnClickListener { _, _ ->
                    RxJavaUtil.run(object : RxJavaUtil.OnRxAndroidListener<String> {
                        override fun doInBackground(): String {
                            GlideCacheUtil.clearImageDiskCache(activity)
                            // The returned string is ignored, because onFinish shows a fixed
                            // message and a fixed label.
                            return ""
                        }

                        override fun onFinish(result: String) {
                            ToastUtil.show(activity, "缓存清除成功")
                            // The label is set to "0KB" instead of being measured again, so it can
                            // differ from the real size on disk.
                            findViewById<TextView>(R.id.tv_cache_size).text = "0KB"
                        }

                        override fun onError(e: Throwable) {

                        }
                    })
                }, null)
    }

    companion object {
        /**
         * Builds an explicit intent with no extras, so the screen needs no arguments to open.
         */
        fun startActivity(context: Context) {
            val intent = Intent(context, ParentsSettingActivity::class.java)
            context.startActivity(intent)
        }
    }
}
