/*
 * Shows the teacher app's about screen. The base activity inflates the layout from getLayoutId,
 * then setupView fills in the version name, the app name and a site address, and swaps the logo
 * for one package name.
 */
package com.calvevan.wisdomwork.teacher.activity

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView

import com.project.common.api.Api
import com.project.common.base.BasicActivity
import com.calvevan.wisdomwork.teacher.R
import com.tfedu.update.utils.UpdateUtils

/**
 * @Description 关于我们
 */
class TeacherAboutActivity : BasicActivity() {

    override fun getLayoutId(): Int = R.layout.teacher_activity_about

    override fun setupView() {
        findViewById<TextView>(R.id.tv_version_name).text = "V" + UpdateUtils.getCurrVersionName(activity)
        findViewById<TextView>(R.id.tv_app_name1).text = resources.getString(R.string.app_name)
        // Appends the app name to whatever text the layout already gives this view, so the layout
        // supplies the prefix.
        findViewById<TextView>(R.id.tv_app_name2).text = findViewById<TextView>(R.id.tv_app_name2).text as String + resources.getString(R.string.app_name)
        // Appends the H5 domain to the view's existing layout text in the same way.
        findViewById<TextView>(R.id.tv_app_url).text = findViewById<TextView>(R.id.tv_app_url).text as String + Api.H5_DOMAIN

        // Only the build with this package name gets a different logo image; every other package
        // keeps the logo from the layout.
        if (packageName == "com.calvevan.wisdomwork.lg") {
            findViewById<ImageView>(R.id.iv_about_logo).setImageResource(R.drawable.teacher_img_splash_top_lg)
        }
    }

    companion object {
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, TeacherAboutActivity::class.java))
        }
    }
}
