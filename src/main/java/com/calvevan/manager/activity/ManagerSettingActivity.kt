/*
 * Runs the settings screen. Six views are registered with bindViewClickListener, and their clicks
 * are dispatched by id in onBindViewClick. The click targets log out, open the password-change or
 * account-cancellation route, show a user-switch popup, clear the image cache, or open a debug
 * page. The cache size is computed in RxJavaUtil's doInBackground and shown in onFinish, both when
 * the screen opens and after a clear. The platform-switch row becomes visible only when
 * AppUtil.isDebug reports true.
 */
package com.calvevan.manager.activity

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView

import com.project.common.base.BasicActivity
import com.project.common.utils.SpUtil
import com.project.common.utils.ToastUtil
import com.calvevan.common.res.router.RouterUtil
import com.calvevan.common.res.router.service.IWebFrameService
import com.calvevan.common.res.utils.AppUtil
import com.calvevan.common.res.utils.DialogUtil
import com.calvevan.common.res.utils.GlideCacheUtil
import com.calvevan.common.res.utils.RxJavaUtil
import com.calvevan.manager.R
import com.calvevan.manager.view.UserSwitchPopupWindow

class ManagerSettingActivity : BasicActivity() {

    override fun getLayoutId(): Int {
        return R.layout.manager_activity_setting
    }

    override fun setupView() {
        bindViewClickListener(findViewById<Button>(R.id.btn_logout),
                findViewById<RelativeLayout>(R.id.layout_change_pwd),
                findViewById<RelativeLayout>(R.id.layout_clear_cache),
                findViewById<TextView>(R.id.tv_change_user),
                findViewById<RelativeLayout>(R.id.layout_cancellation),
                findViewById<RelativeLayout>(R.id.layout_switch_platform)
        )
        showCacheSize()
        // The switch row is bound to clicks in every case. Its visibility is changed only here, so
        // outside debug it keeps whatever visibility the layout gives it.
        if (AppUtil.isDebug(activity)) {
            findViewById<RelativeLayout>(R.id.layout_switch_platform).visibility = View.VISIBLE
        }
    }

    override fun onBindViewClick(view: View) {
        when (view.id) {
            R.id.btn_logout -> {
                AppUtil.appLogout()
            }
            R.id.layout_change_pwd -> {
                val bundle = Bundle()
                val user = SpUtil.getUser()
                // If no user is stored, a null name is put under changeUserName for the
                // password-change route.
                bundle.putString("changeUserName", user?.name)
                RouterUtil.navigation(activity, "/student/ChangePwdActivity", bundle)
            }

            R.id.layout_clear_cache -> {
                clearCache()
            }

            R.id.tv_change_user -> {
                UserSwitchPopupWindow(activity).show()
            }

            R.id.layout_cancellation -> {
                RouterUtil.navigation(activity, "/student/AccountOutReadActivity")
                // Finishing right after starting the cancellation route means going back from that
                // page does not return to settings.
                finish()
            }

            R.id.layout_switch_platform -> {
                // The service is resolved through the router and may be null, in which case the
                // click does nothing.
                val webFrameService = RouterUtil.provide(IWebFrameService::class.java)
                webFrameService?.openDebugPage()
            }
        }
    }

    private fun showCacheSize() {
        RxJavaUtil.run(object : RxJavaUtil.OnRxAndroidListener<String> {
            override fun doInBackground(): String {
                return GlideCacheUtil.getCacheSize(activity)
            }

            override fun onFinish(cacheSize: String) {
                findViewById<TextView>(R.id.tv_cache_size).text = cacheSize
            }

            override fun onError(e: Throwable?) {

            }
        })
    }

    private fun clearCache() {
        // Clearing starts only from the confirm button, because the cancel listener is null. After
        // the clear, onFinish shows a success toast and sets the label straight to 0KB rather than
        // measuring the cache again.
        DialogUtil.showAlertDialog(activity, "", "是否清除缓存？", "确定", "取消", DialogInterface.OnClickListener { dialogInterface, i ->
            RxJavaUtil.run(object : RxJavaUtil.OnRxAndroidListener<String> {
                override fun doInBackground(): String {
                    GlideCacheUtil.clearImageDiskCache(activity)
                    // The empty string only satisfies the String result type, and onFinish ignores
                    // it.
                    return ""
                }

                override fun onFinish(cacheSize: String) {
                    ToastUtil.show(activity, "缓存清除成功")
                    findViewById<TextView>(R.id.tv_cache_size).text = "0KB"
                }

                override fun onError(e: Throwable?) {

                }
            })
        }, null)
    }

    companion object {

        fun startActivity(context: Context) {
            val intent = Intent(context, ManagerSettingActivity::class.java)
            context.startActivity(intent)
        }
    }
}
