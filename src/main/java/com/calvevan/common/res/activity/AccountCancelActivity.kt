/*
 * Shows the account-cancel layout with a single confirm button, and offers a companion launcher
 * that starts the screen from any context.
 */
package com.calvevan.common.res.activity

import android.content.Context
import android.content.Intent
import android.widget.Button

import com.project.common.base.BasicActivity
import com.calvevan.common.res.R

class AccountCancelActivity : BasicActivity() {
    override fun getLayoutId(): Int {
        return R.layout.public_activity_account_cancel
    }

    override fun setupView() {
        // Hands the confirm button to the base class click binding, the same mechanism the
        // password screens use to reach onBindViewClick.
        bindViewClickListener(findViewById<Button>(R.id.btnConfirm))
    }

    companion object {

        fun startActivity(context: Context) {
            context.startActivity(Intent(context, AccountCancelActivity::class.java))
        }
    }
}
