/*
 * Launch screen that picks its layout by package name and then decides where the user goes. When
 * the stored "protocol" flag is true, it first requests storage, camera and audio permissions, and
 * a refusal shows a toast and closes the screen. Otherwise it proceeds at once. startActivity
 * either signs in through LoginHelper using username/password extras from the launching intent, or
 * waits one second and calls start(). start() routes to the guide, to a dashboard chosen by role
 * id, or to login.
 */
package com.calvevan.wisdomwork.activity

import android.Manifest
import android.os.Handler
import android.text.TextUtils
import com.project.common.base.BasicActivity
import com.project.common.utils.SpUtil
import com.project.common.utils.ToastUtil
import com.project.common.utils.immbersionbar.FullScreen
import com.calvevan.common.res.router.RouterUtil
import com.calvevan.wisdomwork.R
import com.calvevan.wisdomwork.utils.LoginHelper
import com.tbruyelle.rxpermissions2.RxPermissions

@FullScreen
open class SplashActivity : BasicActivity() {

    override fun getLayoutId(): Int {
        // Only the exact package name "com.calvevan.wisdomwork.lg" gets the alternate splash
        // layout.
        return if(packageName=="com.calvevan.wisdomwork.lg"){R.layout.activity_splash_lg}else{R.layout.activity_splash}
    }

    override fun setupView() {
        // Without the stored flag, the permission request is skipped entirely and navigation
        // starts right away.
        if (SpUtil.getBoolean("protocol")) {
            RxPermissions(this).request(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO).subscribe { granted ->
                if (granted) {
                    startActivity()
                } else {
                    ToastUtil.show(activity, "请打开应用所需要的权限")
                    finish()
                }
            }
        } else {
            startActivity()
        }
    }

    private fun startActivity() {
        val username = intent.getStringExtra("username")
        val password = intent.getStringExtra("password")
        // A non-empty username extra bypasses the delay and the routing in start().
        if (!TextUtils.isEmpty(username)) {
            if (TextUtils.isEmpty(password)) {
                // With no password, the username-only SSO call is used; otherwise both values go
                // to ssoLogin.
                LoginHelper(activity, false).ssoLogin2(username)
            } else {
                LoginHelper(activity, false).ssoLogin(username, password)
            }
        } else {
            // The handler posts to the current thread's looper, so start() runs on the main thread
            // after 1000 ms.
            Handler().postDelayed({ this@SplashActivity.start() }, 1000L)
        }
    }

    private fun start() {
        val user = SpUtil.getUser()
        // The guide takes priority; it is shown whenever the "guide" flag is false, even if a user
        // is stored.
        if (!SpUtil.getBoolean("guide")) {
            //引导页
            GuideActivity.startActivity(activity)
        } else if (user != null) {
            val roleId = SpUtil.getRoleId()
            // Roles 1, 2 and 3 and the range 6 to 9 each have a dashboard. Any other value, such
            // as 4 or 5, falls through to login.
            if (roleId == 1L) {
                // 学生端 dashboard 首页
                RouterUtil.navigation(activity, "/student/StudentMainActivity")
            } else if (roleId == 2L) {
                // 教师端 dashboard 首页
                RouterUtil.navigation(activity, "/teacher/TeacherMainActivity")
            } else if (roleId == 3L) {
                // 家长端 dashboard 首页
                RouterUtil.navigation(activity, "/parents/ParentsMainActivity")
            } else if (roleId in 6L..9L) {
                // 管理端 dashboard 首页
                RouterUtil.navigation(activity, "/manager/ManagerMainActivity")
            } else {
                LoginActivity.startActivity(activity)
            }
        } else {
            LoginActivity.startActivity(activity)
        }
        // Reached after every branch of start(), so the splash screen is removed from the back
        // stack whichever screen opened.
        finish()
    }
}
