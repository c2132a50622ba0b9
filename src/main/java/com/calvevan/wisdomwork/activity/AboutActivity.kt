/*
 * Shows an about screen built from the layout plus values filled in at setup. These are the
 * installed version name, the app name and the H5 domain. One package id also gets a different
 * logo. The static helper opens the screen with a plain intent.
 */
package com.calvevan.wisdomwork.activity

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView

import com.project.common.api.Api
import com.project.common.base.BasicActivity
import com.calvevan.wisdomwork.R
import com.calvevan.wisdomwork.widget.TitleView
import com.tfedu.update.utils.UpdateUtils

class AboutActivity : BasicActivity() {

    override fun setupView() {
        val titleView = findViewById<TitleView>(R.id.titleView)
        titleView.setTitleStyle(TitleView.TITLE_STYLE_1)
        titleView.setTitle("关于")
        // The version name gets a "V" prefix, so a version name of 1.2.0 is shown as V1.2.0.
        val newVersion = "V" + UpdateUtils.getCurrVersionName(activity)
        findViewById<TextView>(R.id.tv_version_name)!!.text = newVersion

        findViewById<TextView>(R.id.tv_app_name1).text = resources.getString(R.string.app_name)
        // The app name is appended to the label's existing layout text, so that text acts as a
        // prefix. If setupView ran again, the name would be appended twice.
        findViewById<TextView>(R.id.tv_app_name2).text = findViewById<TextView>(R.id.tv_app_name2).text.toString() + resources.getString(R.string.app_name)

        // The domain is appended after the label's layout text in the same way.
        findViewById<TextView>(R.id.tv_app_url).text = findViewById<TextView>(R.id.tv_app_url).text.toString() + Api.H5_DOMAIN

        // Only this exact package id swaps the logo; every other package keeps the image set in
        // the layout.
        if (packageName == "com.calvevan.wisdomwork.lg"){
            findViewById<ImageView>(R.id.iv_about_logo).setImageResource(R.drawable.img_splash_top_lg)
        }
    }

    public override fun getLayoutId(): Int {
        return R.layout.activity_about
    }

    companion object {

        fun startActivity(context: Context) {
            val intent = Intent(context, AboutActivity::class.java)
            context.startActivity(intent)
        }
    }
}
