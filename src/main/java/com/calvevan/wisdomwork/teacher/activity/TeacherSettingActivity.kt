/*
 * Shows the teacher's personal settings screen and routes taps on its six bound views to logout,
 * password change, cache clearing, user switching, account cancellation or the debug platform
 * page. While the view is set up, the Glide cache size is measured in the background through
 * RxJavaUtil and written to tv_cache_size when the task finishes. Three entries are shown or
 * hidden from stored state: password change, user switching and platform switching. Cache clearing
 * first asks for confirmation, then clears the disk cache through the same background helper and
 * resets the size label.
 */
package com.calvevan.wisdomwork.teacher.activity

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import com.project.common.base.BasicActivity
import com.project.common.utils.SpUtil
import com.project.common.utils.ToastUtil
import com.calvevan.common.res.router.RouterUtil
import com.calvevan.common.res.router.service.IWebFrameService
import com.calvevan.common.res.utils.AppUtil
import com.calvevan.common.res.utils.DialogUtil
import com.calvevan.common.res.utils.GlideCacheUtil
import com.calvevan.common.res.utils.RxJavaUtil
import com.calvevan.wisdomwork.teacher.R
import com.calvevan.manager.view.UserSwitchPopupWindow
import kotlinx.android.synthetic.main.teacher_activity_setting.*

/**
 * 个人设置界面
 */
class TeacherSettingActivity : BasicActivity() {

    override fun getLayoutId(): Int {
        return R.layout.teacher_activity_setting
    }

    override fun setupView() {
        //设置点击监听
        bindViewClickListener(findViewById(R.id.btn_logout), findViewById(R.id.layout_change_pwd),
                findViewById(R.id.layout_clear_cache), findViewById(R.id.tv_change_user),
                findViewById(R.id.layout_cancellation), findViewById(R.id.layout_switch_platform))
        //显示缓存大小
        showCacheSize()
        //判断是否显示更新密码
        val user = SpUtil.getUser()
        // A stored user with an empty password has no password to change, so that entry is hidden;
        // if no user is stored, the entry keeps its layout visibility.
        if (user != null && TextUtils.isEmpty(user.password)) {
            layout_change_pwd.visibility = View.GONE
        }
        //判断是否显示切换用户; 如果已经切换了账号, 不显示切换按钮
        if (SpUtil.getData("userType").isNullOrEmpty()) {
            // A non-empty "userType" value means an account switch has already happened, so
            // switching is offered only while that value is null or empty.
            tv_change_user.visibility = View.VISIBLE
        } else {
            tv_change_user.visibility = View.GONE
        }
        // Outside debug builds the platform switch keeps whatever visibility the layout gives it.
        if (AppUtil.isDebug(activity)) {
            layout_switch_platform.visibility = View.VISIBLE
        }
    }

    // Only the six views bound in setupView reach this method; any other id matches no branch and
    // does nothing.
    override fun onBindViewClick(view: View) {
        when (view.id) {
            R.id.btn_logout -> {//退出登录
                AppUtil.appLogout()
            }
            R.id.layout_change_pwd -> {//修改密码
                val bundle = Bundle()
                val user = SpUtil.getUser()
                // If no user is stored, the name is put into the bundle as null.
                bundle.putString("changeUserName", user?.name)
                RouterUtil.navigation(activity, "/student/ChangePwdActivity", bundle)
            }
            R.id.layout_clear_cache -> {//清除缓存
                clearCache()
            }
            R.id.tv_change_user -> {//切换用户
                UserSwitchPopupWindow(activity).show()
            }
            R.id.layout_cancellation -> {//注销账号
                RouterUtil.navigation(activity, "/student/AccountOutReadActivity")
                // The settings screen is closed, so going back from the cancellation page does not
                // return here.
                finish()
            }
            R.id.layout_switch_platform -> {//切换测试线
                // If the router provides no IWebFrameService, the safe call skips openDebugPage.
                RouterUtil.provide(IWebFrameService::class.java)?.openDebugPage()
            }
        }
    }

    /**
     * 获取缓存大小
     */
    private fun showCacheSize() {
        // The size string is produced in doInBackground and written to the label only in onFinish;
        // onError is empty, so a failed measurement leaves the label unchanged.
        val task = object : RxJavaUtil.OnRxAndroidListener<String> {
            override fun doInBackground(): String {
                return GlideCacheUtil.getCacheSize(activity)
            }

            override fun onFinish(result: String) {
                tv_cache_size.text = result
            }

            override fun onError(e: Throwable?) {
            }
        }
        RxJavaUtil.run(task)
    }

    /**
     * 清除缓存
     */
    private fun clearCache() {
        // The title is empty and the negative button has no listener, so only the positive button
        // triggers the clearing task.
        DialogUtil.showAlertDialog(activity, "", "是否清除缓存？", "确定", "取消", DialogInterface.OnClickListener { dialog, which ->
            val task = object : RxJavaUtil.OnRxAndroidListener<String> {
                override fun doInBackground(): String {
                    GlideCacheUtil.clearImageDiskCache(activity)
                    return ""
                }

                override fun onFinish(result: String) {
                    ToastUtil.show(activity, "缓存清除成功")
                    // The label is set to a fixed "0KB" rather than re-measured after clearing.
                    tv_cache_size.text = "0KB"
                }

                override fun onError(e: Throwable?) {
                }
            }
            RxJavaUtil.run(task)
        }, null)
    }

    companion object {
        /**
         * Launches this screen from any Context without extras.
         */
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, TeacherSettingActivity::class.java))
        }
    }

}
