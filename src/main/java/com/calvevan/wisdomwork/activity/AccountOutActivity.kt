/*
 * Final account-cancellation screen. The user must type text that matches the prompt shown in
 * tv_toast exactly. Only then does an alert dialog appear, and its confirm button calls
 * onBackPressed. Both back and the "again" button end in the same handler. It finishes this
 * screen, then routes to the settings screen for the stored role id.
 */
package com.calvevan.wisdomwork.activity

import android.content.DialogInterface
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import com.project.common.base.BasicActivity
import com.project.common.utils.SpUtil
import com.project.common.utils.ToastUtil
import com.calvevan.common.res.router.RouterUtil
import com.calvevan.common.res.utils.DialogUtil
import com.calvevan.wisdomwork.R
import com.calvevan.wisdomwork.widget.TitleView

class AccountOutActivity : BasicActivity() {

    override fun setupView() {
        val title = findViewById<TitleView>(R.id.tlv)
        title.setTitleStyle(TitleView.TITLE_STYLE_1)
        title.setTitle("注销账号")
        bindViewClickListener(findViewById<Button>(R.id.bt_again), findViewById<Button>(R.id.bt_confirm))
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_account_out_layout
    }

    /**
     * super runs first, so this activity finishes before navigating. Role ids 1, 2, 3 and 9 each
     * map to their own settings route. Any other id only closes the screen.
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
            // The "again" button behaves exactly like the back key, including the role-based
            // navigation.
            R.id.bt_again -> onBackPressed()
            R.id.bt_confirm -> {
                // Empty input is checked first so it gets its own message instead of the mismatch
                // message.
                if (TextUtils.isEmpty(findViewById<EditText>(R.id.ed_toast).text.toString())) {
                    ToastUtil.show(activity, "请输入提示内容")
                } else {
                    // The comparison is exact and untrimmed, so a trailing space or different
                    // letter case counts as a mismatch.
                    if (!TextUtils.equals(findViewById<EditText>(R.id.ed_toast).text.toString(), findViewById<TextView>(R.id.tv_toast).text.toString())) {
                        ToastUtil.show(activity, "输入内容需和提示内容保持一致")
                    } else {
                        // The negative button has a null listener. Choosing cancel therefore only
                        // dismisses the dialog and leaves the user on this screen.
                        DialogUtil.showAlertDialog(activity, "注销账号", "点击立即注销， 帐号将永久注销再也无法找回", "确定", "取消", DialogInterface.OnClickListener { di, i -> onBackPressed() }, null)
                    }
                }
            }
        }
    }
}
