/*
 * Fills in an about screen with the current version, the app name in two text views and a URL
 * line, and swaps the logo for one specific package name. The second name view and the URL view
 * are built by appending to the text the layout already holds.
 */
package com.calvevan.manager.activity

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView

import com.project.common.api.Api
import com.project.common.base.BasicActivity
import com.calvevan.manager.R
import com.tfedu.update.utils.UpdateUtils

class ManagerAboutActivity : BasicActivity() {

    override fun getLayoutId(): Int {
        return R.layout.manager_activity_about
    }

    override fun setupView() {
        // Prefixes the version name with V, so 1.2.0 is shown as V1.2.0.
        val versionName = "V" + UpdateUtils.getCurrVersionName(activity)
        findViewById<TextView>(R.id.tv_version_name).text = versionName
        findViewById<TextView>(R.id.tv_app_name1).text = resources.getString(R.string.app_name)
        // The view's existing text acts as a prefix, and the app name is appended to it, so each
        // call to setupView adds the name once more.
        findViewById<TextView>(R.id.tv_app_name2).text =
                findViewById<TextView>(R.id.tv_app_name2).text as String + resources.getString(R.string.app_name)
        findViewById<TextView>(R.id.tv_app_url).text =
                findViewById<TextView>(R.id.tv_app_url).text as String + Api.H5_DOMAIN
        if (packageName == "com.calvevan.wisdomwork.lg") {
            findViewById<ImageView>(R.id.iv_about_logo).setImageResource(R.drawable.manager_img_splash_top_lg)
        }
    }

    companion object {

        fun startActivity(context: Context) {
            context.startActivity(Intent(context, ManagerAboutActivity::class.java))
        }
    }
}
