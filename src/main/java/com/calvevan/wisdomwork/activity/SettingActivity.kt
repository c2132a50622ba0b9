/*
 * Settings screen that sets up its rows and reacts to taps on them. setupView hides or shows rows
 * based on the stored user, the stored "userType" value and whether the build is debug. It hands
 * nine views to bindViewClickListener; these are the same ids that onBindViewClick dispatches on
 * to log out, open other screens, clear the cache or open web pages. The image-cache size is
 * measured off the main thread through RxJavaUtil, and the result is written into tv_cache_size.
 * Clearing the cache goes through a confirm dialog and then a background job, after which the
 * label is reset.
 */
package com.calvevan.wisdomwork.activity

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.project.common.base.BasicActivity
import com.project.common.utils.SpUtil
import com.project.common.utils.ToastUtil
import com.calvevan.common.res.activity.AccountCancelActivity
import com.calvevan.common.res.activity.UserInfoPwdModifyActivity
import com.calvevan.common.res.router.RouterUtil
import com.calvevan.common.res.router.service.IWebFrameService
import com.calvevan.common.res.utils.AppUtil
import com.calvevan.common.res.utils.DialogUtil
import com.calvevan.common.res.utils.GlideCacheUtil
import com.calvevan.common.res.utils.RxJavaUtil
import com.calvevan.webframework.WebPageActivity
import com.calvevan.wisdomwork.R
import com.calvevan.wisdomwork.utils.Constant
import com.calvevan.wisdomwork.widget.TitleView
import com.calvevan.wisdomwork.widget.UserSwitchPopupWindow

class SettingActivity : BasicActivity() {

    companion object {
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, SettingActivity::class.java))
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.student_activity_mine_setting
    }

    override fun setupView() {
        findViewById<TitleView>(R.id.titleView).apply {
            setTitleStyle(TitleView.TITLE_STYLE_1)
            setTitle("设置")
        }
        // Each id passed here needs a matching branch in onBindViewClick; any id without a branch
        // falls through to the empty else.
        bindViewClickListener(
                findViewById(R.id.btn_logout),
                findViewById(R.id.layout_change_pwd),
                findViewById(R.id.layout_clear_cache),
                findViewById(R.id.layout_register_argument),
                findViewById(R.id.layout_server_argument),
                findViewById(R.id.tv_change_user),
                findViewById(R.id.layout_cancellation),
                findViewById(R.id.layout_userinfo_pwd),
                findViewById(R.id.layout_switch_platform))
        // Starts the size lookup as soon as the views exist, so the label fills in without waiting
        // on the background work.
        showCacheSize()
        val user = SpUtil.getUser()
        // The change-password row is hidden only when a user is stored and that user's password is
        // empty. With no stored user, the row keeps whatever visibility the layout gives it.
        if (user != null && TextUtils.isEmpty(user.password)) {
            findViewById<RelativeLayout>(R.id.layout_change_pwd).visibility = View.GONE
        }

        // Any non-empty stored "userType" hides the switch-user entry. An absent or empty value
        // shows it.
        if (!TextUtils.isEmpty(SpUtil.getData("userType"))) {
            findViewById<TextView>(R.id.tv_change_user).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tv_change_user).visibility = View.VISIBLE
        }

        // This code never hides the platform-switch row; in non-debug builds it stays as the
        // layout declares it.
        if (AppUtil.isDebug(activity)) {
            findViewById<RelativeLayout>(R.id.layout_switch_platform).visibility = View.VISIBLE
        }
    }

    override fun onBindViewClick(view: View) {
        when (view.id) {
            R.id.btn_logout -> AppUtil.appLogout()
            R.id.layout_change_pwd -> ChangePwdActivity.startActivity(activity)
            R.id.layout_clear_cache -> clearCache()
            R.id.layout_register_argument -> WebPageActivity.openWebPage(activity, Constant.PRIVATE, "隐私政策")
            R.id.layout_server_argument -> WebPageActivity.openWebPage(activity, Constant.AGREEMENT, "用户服务协议")
            R.id.tv_change_user -> UserSwitchPopupWindow(activity).show()
            R.id.layout_cancellation -> AccountCancelActivity.startActivity(activity)
            R.id.layout_userinfo_pwd -> UserInfoPwdModifyActivity.startActivity(activity)
            // provide can return null, and the safe call then makes the tap do nothing.
            R.id.layout_switch_platform -> RouterUtil.provide(IWebFrameService::class.java)?.openDebugPage()
            else -> {
            }
        }
    }

    /**
     * The cache size is computed in doInBackground and only written to the TextView in onFinish,
     * so the view is never touched from the worker.
     */
    private fun showCacheSize() {
        RxJavaUtil.run(object : RxJavaUtil.OnRxAndroidListener<String> {
            override fun doInBackground(): String {
                return GlideCacheUtil.getCacheSize(activity)
            }

            override fun onFinish(result: String) {
                findViewById<TextView>(R.id.tv_cache_size).text = result
            }

            override fun onError(e: Throwable) {

            }
        })
    }

    /**
     * The action runs only from the confirm button's listener; passing null as the last argument
     * gives the cancel button no handler.
     */
    private fun clearCache() {
        DialogUtil.showAlertDialog(activity, "", "是否清除缓存？", "确定", "取消", DialogInterface.OnClickListener { di, i ->
            RxJavaUtil.run(object : RxJavaUtil.OnRxAndroidListener<String> {
                override fun doInBackground(): String {
                    // The disk cache is cleared off the main thread; the empty string returned
                    // exists only to satisfy the String result type.
                    GlideCacheUtil.clearImageDiskCache(activity)
                    return ""
                }

                override fun onFinish(result: String) {
                    ToastUtil.show(activity, "缓存清除成功")
                    // The label is set to a fixed "0KB" rather than measured again after clearing.
                    findViewById<TextView>(R.id.tv_cache_size).text = "0KB"
                }

                override fun onError(e: Throwable) {

                }
            })
        }, null)
    }
}
