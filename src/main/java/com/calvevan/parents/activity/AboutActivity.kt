/*
 * Shows information about the app. It sets a styled title, shows the current version name prefixed
 * with "V", and appends the app name and the H5 domain to label texts already set in the layout.
 * The screen is opened through the companion helper.
 */
package com.calvevan.parents.activity

import android.content.Context
import android.content.Intent
import android.widget.TextView

import com.project.common.api.Api
import com.project.common.base.BasicActivity
import com.calvevan.parents.R
import com.calvevan.parents.view.TitleView
import com.tfedu.update.utils.UpdateUtils

class AboutActivity : BasicActivity() {

    override fun getLayoutId(): Int {
        return R.layout.parents_activity_about
    }

    public override fun setupView() {
        val titleView: TitleView = findViewById(R.id.titleView);
        titleView.setTitleStyle(TitleView.TITLE_STYLE_1);
        titleView.setTitle("关于");

        val version = "V" + UpdateUtils.getCurrVersionName(activity)
        val tv_version_name: TextView= findViewById(R.id.tv_version_name)
        tv_version_name.setText(version)

        val tvAppName1:TextView = findViewById(R.id.tv_app_name1)
        tvAppName1.setText(resources.getString(R.string.app_name))

        val tvAppName2:TextView = findViewById(R.id.tv_app_name2)
        // The label's text from the layout serves as the prefix, and the app name is appended
        // after it.
        tvAppName2.setText((tvAppName2.text as String) + resources.getString(R.string.app_name))

        val tvAppUrl:TextView = findViewById(R.id.tv_app_url)
        tvAppUrl.setText((tvAppUrl.text as String) + Api.H5_DOMAIN)
    }

    companion object {

        /**
         * Builds an explicit Intent with no extras and starts it from the caller's context.
         */
        fun startActivity(context: Context) {
            val intent = Intent(context, AboutActivity::class.java)
            context.startActivity(intent)
        }
    }

}
