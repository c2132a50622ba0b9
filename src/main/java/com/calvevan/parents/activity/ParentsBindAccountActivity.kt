/*
 * Binds a child account to the parent, either by checking the child's username and password or by
 * scanning a QR code. The password path chains two requests: authChild must return true, and then
 * an SSO login with the same credentials yields the child's user id. Both paths end by opening
 * BindingSettingUserActivity with the child id under CHILD_NEWID and finishing this screen.
 */
package com.calvevan.parents.activity

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.project.common.base.BasicActivity
import com.project.common.network.http.HttpManager
import com.project.common.network.listener.HttpOnNextListener
import com.project.common.utils.ToastUtil
import com.calvevan.common.res.entity.LoginEntity
import com.calvevan.parents.R
import com.calvevan.parents.entity.StatusEntity
import com.calvevan.parents.utils.ApiUtil
import com.calvevan.parents.utils.Constant
import com.calvevan.parents.view.TitleView
import org.jetbrains.anko.startActivity

/**
 * 绑定账号
 */
class ParentsBindAccountActivity : BasicActivity() {

    override fun getLayoutId(): Int {
        return R.layout.parents_activity_bind_account_layout
    }

    override fun setupView() {
        val tlv = findViewById<TitleView>(R.id.tlv)
        //设置标题
        tlv.setTitleStyle(TitleView.TITLE_STYLE_1)
        tlv.setTitle("绑定学生号")

        val btBind = findViewById<Button>(R.id.bt_bind) //绑定
        val tvScan = findViewById<TextView>(R.id.tv_scan) //直接扫码

        bindViewClickListener(btBind,tvScan)
    }

    override fun onBindViewClick(view: View) {
        when (view.id) {
            R.id.bt_bind -> {
                val userName = findViewById<EditText>(R.id.ed_account).text.toString()
                val passWord = findViewById<EditText>(R.id.ed_password).text.toString()
                // Both fields must be non-empty before any request is sent; otherwise only a toast
                // is shown.
                if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(passWord)) statusChild(userName, passWord) else ToastUtil.show(activity, "请输入学生账号或密码")
            }
            R.id.tv_scan -> {
                ParentsQrcodeScanActivity.startQrCodeScanActivityForResult(activity,1)
            }
        }
    }

    private fun statusChild(userName: String, passWord: String) {
        val entity = StatusEntity(userName, passWord)
        val model = ApiUtil.getApiService(activity).authChild(entity)
        HttpManager.getInstance().doHttpRequest(activity, model, object : HttpOnNextListener<Boolean>(){
            override fun onNext(t: Boolean?) {
                // A false reply stops here with a toast; only true continues to the login request.
                if(t!!) {
                    getChildUserId(userName,passWord) //获取孩子的id
                } else {
                    ToastUtil.show(activity, "该账号不符合要求")
                }
            }
        })
    }

    private fun getChildUserId(userName: String, passWord: String) {
        val entity = LoginEntity()
        entity.name = userName
        entity.password = passWord
        entity.appId  = Constant.APP_ID
        entity.terminalType = Constant.TERMINAL_TYPE
        // Uses the common module's ApiUtil, written out in full because the imported ApiUtil is
        // the parents one.
        val model = com.calvevan.common.res.utils.ApiUtil.getApiService(activity).ssoLogin(entity)
        HttpManager.getInstance().doHttpRequest(activity, model, object : HttpOnNextListener<LoginEntity>(){
            override fun onNext(loginEntity: LoginEntity) {
                // The child id is the logged-in user's id as a string. Finishing after the start
                // means pressing back does not return to this screen.
                val childId: String = loginEntity.user!!.id.toString() //孩子的id
                startActivity<BindingSettingUserActivity>(Constant.CHILD_NEWID to childId)
                finish()
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            1 -> {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    val res = data.getStringExtra("result")
                    val result = res?.split("_")!!
                    // Same scan format as the child list: at least four underscore-separated parts
                    // with "4" as the third, and the fourth part is the child id. Unlike the child
                    // list, this screen finishes after opening the binding screen.
                    if (result.size >= 4 && result[2] == "4") {
                        //绑定孩子
                        startActivity<BindingSettingUserActivity> (Constant.CHILD_NEWID to result[3])
                        finish()
                    }
                }
            }
        }
    }

}
