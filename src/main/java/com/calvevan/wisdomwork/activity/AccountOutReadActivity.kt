/*
 * Notice screen shown before account cancellation. Confirming opens AccountOutActivity and
 * finishes this screen, so it is not in the back stack. Back or the "again" button finishes this
 * screen and routes to the settings screen for the stored role id.
 */
package com.calvevan.wisdomwork.activity

import android.view.View
import android.widget.Button

import com.project.common.base.BasicActivity
import com.project.common.utils.SpUtil
import com.project.common.utils.immbersionbar.BindImmersionBar
import com.calvevan.common.res.router.RouterUtil
import com.calvevan.wisdomwork.R
import com.calvevan.wisdomwork.widget.TitleView

import org.jetbrains.anko.intentFor

@BindImmersionBar
class AccountOutReadActivity : BasicActivity() {
    override fun setupView() {
        val title = findViewById<TitleView>(R.id.tlv)
        title.setTitleStyle(TitleView.TITLE_STYLE_1)
        title.setTitle("注销账号")
        bindViewClickListener(findViewById<Button>(R.id.bt_again), findViewById<Button>(R.id.bt_confirm))
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_account_out_read_layout
    }

    /**
     * Same routing as AccountOutActivity: ids 1, 2, 3 and 9 go to their settings routes, and any
     * other id just closes the screen.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        if (SpUtil.getRoleId() == 1L) {
            RouterUtil.navigation(activity, "/student/SettingActivity")
        } else if (SpUtil.getRoleId() == 2L) {
            RouterUtil.navigation(activity, "/teacher/TeacherSettingActivity")
        } else if (SpUtil.getRoleId() == 3L) {
            RouterUtil.navigation(activity, "/parents/ParentsSettingActivity")
        } else if (SpUtil.getRoleId() == 9L) {
            RouterUtil.navigation(activity, "/manager/ManagerSettingActivity")
        }
    }

    override fun onBindViewClick(view: View) {
        when (view.id) {
            R.id.bt_again -> onBackPressed()
            R.id.bt_confirm -> {
                //进入注销界面
                startActivity(intentFor<AccountOutActivity>())
                // Finishing here means backing out of the cancellation screen does not return to
                // this one.
                finish()
            }
        }
    }
}
