/*
 * Runs the parent sign-up screen in two user-driven steps: requesting a verification code, then
 * submitting the registration. Each click re-reads the phone, password and code fields into member
 * variables, checks them locally, and then calls the API service through HttpManager with listener
 * callbacks. The code request is a chain of two calls: the phone number is checked first, and only
 * if that check returns true is the code sent and the resend countdown started. A successful
 * registration hands the phone and password to AppUtil.startWisdomWork and closes this screen.
 */
package com.calvevan.wisdomwork.activity

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.project.common.base.BasicActivity
import com.project.common.network.http.HttpManager
import com.project.common.network.listener.HttpOnNextListener
import com.project.common.utils.ToastUtil
import com.calvevan.common.res.entity.RegisiterEntity
import com.calvevan.common.res.utils.ApiUtil
import com.calvevan.common.res.utils.AppUtil
import com.calvevan.common.res.utils.DialogUtil
import com.calvevan.common.res.utils.MD5Util
import com.calvevan.wisdomwork.R
import com.calvevan.wisdomwork.utils.CountDownTimerUtil

class ParentRegisterActivity : BasicActivity() {

    private var phoneNumber: String? = null
    private var passWord: String? = null
    private var verificationCode: String? = null
    private var countDownTimerUtil: CountDownTimerUtil? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_parent_regisiter
    }

    override fun setupView() {
        bindViewClickListener(findViewById(R.id.tv_verification_code), findViewById(R.id.btn_regisiter))

        val tvSend = findViewById<TextView>(R.id.tv_verification_code)
        // The countdown runs on the send-code view for 60000 ms with 1000 ms ticks. It is only
        // created here, and starts only after a code has actually been sent.
        countDownTimerUtil = CountDownTimerUtil(tvSend, 60000, 1000)
    }

    override fun onBindViewClick(view: View) {
        when (view.id) {
            R.id.tv_verification_code ->
                //获取验证码
                getVerificationCode()

            R.id.btn_regisiter ->
                //注册用户
                regisiterNewUser()
        }
    }


    //获取验证码
    private fun getVerificationCode() {
        phoneNumber = findViewById<EditText>(R.id.et_phone).text.toString()
        // The password is required before a code can be requested, but it is not sent in this
        // request.
        passWord = findViewById<EditText>(R.id.et_password).text.toString()

        //判断手机号是否正确
        if (TextUtils.isEmpty(phoneNumber) || phoneNumber!!.length < 11) {
            ToastUtil.show(activity, "请输入正确的手机号")
            return
        }

        //判断是否输入密码
        if (TextUtils.isEmpty(passWord)) {
            ToastUtil.show(activity, "请输入密码")
            return
        }

        // Every path that ends the request chain dismisses this dialog: both error callbacks, the
        // successful send, and the false branch of the number check.
        DialogUtil.showProgressDialog(activity, "请稍等", "正在发送...")
        val observable = ApiUtil.getApiService(activity).checkTelNum(phoneNumber)
        (HttpManager.getInstance().doHttpRequest(activity, observable, object : HttpOnNextListener<Boolean>() {
            override fun onError(e: Throwable) {
                super.onError(e)
                DialogUtil.dismissProgressDialog()
            }

            override fun onNext(isRegister: Boolean?) {
                // A true result continues to sending the code. A false result shows the
                // already-registered message and stops.
                if (isRegister!!) {
                    // The sign is the full number followed by its last four characters, then
                    // hashed with MD5. For example, "12345678901" becomes "123456789018901" before
                    // hashing. The earlier length check guarantees substring has at least four
                    // characters.
                    var sign = phoneNumber + phoneNumber!!.substring(phoneNumber!!.length - 4)
                    sign = MD5Util.getMD5String(sign)

                    //发送验证码
                    val observable = ApiUtil.getApiService(activity).requsetVerficationCode(phoneNumber, sign)
                    HttpManager.getInstance().doHttpRequest(activity, observable, object : HttpOnNextListener<String>() {
                        override fun onError(e: Throwable) {
                            super.onError(e)
                            DialogUtil.dismissProgressDialog()
                        }

                        override fun onNext(info: String?) {
                            // The resend countdown starts only once the server has accepted the
                            // send request.
                            countDownTimerUtil!!.start()
                            DialogUtil.dismissProgressDialog()

                        }
                    })
                }else{
                    ToastUtil.show(activity,"此手机号已经注册")
                    DialogUtil.dismissProgressDialog()
                }
            }

        }))
    }

    //注册新用户
    private fun regisiterNewUser() {
        passWord = findViewById<EditText>(R.id.et_password).text.toString()
        verificationCode = findViewById<EditText>(R.id.et_verification_code).text.toString()
        // All three fields are read again at click time, so any edits made after the code was
        // requested are the values that get registered.
        phoneNumber = findViewById<EditText>(R.id.et_phone).text.toString()
        //检查信息
        if (TextUtils.isEmpty(phoneNumber) || TextUtils.isEmpty(passWord) || TextUtils.isEmpty(verificationCode)) {
            ToastUtil.show(activity, "请完善注册信息")
            return
        }
        val entity = RegisiterEntity(verificationCode, phoneNumber, passWord)
        val observable = ApiUtil.getApiService(activity).requsetRegisiterNewUser(entity)
        HttpManager.getInstance().doHttpRequest(activity, observable, object : HttpOnNextListener<String>() {
            override fun onNext(info: String?) {
                ToastUtil.show(activity, "注册成功")
                // Signs in with the credentials just registered. finish() then removes this screen
                // from the back stack.
                AppUtil.startWisdomWork(activity, phoneNumber, passWord)
                finish()
            }
        },true)

    }


    override fun onDestroy() {
        super.onDestroy()
        // Stops the running countdown so it does not outlive the screen.
        countDownTimerUtil!!.cancel()
    }

    companion object {
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, ParentRegisterActivity::class.java))
        }
    }
}
