/*
 * Handles the first step of a password reset: the user types a phone number, requests a
 * verification code, and then submits the phone number and the code. Requesting a code chains two
 * HTTP calls: a registration check, then the code request. A progress dialog is shown before the
 * first call and dismissed either in the unregistered branch or when the second call succeeds. A
 * successful code request starts a countdown on the code button, which is built in setupView and
 * cancelled in onDestroy. A successful verification passes the returned user id to
 * ForgetPwdUpdateActivity.
 */
package com.calvevan.wisdomwork.activity

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View

import com.project.common.base.BasicActivity
import com.project.common.network.http.HttpManager
import com.project.common.network.listener.HttpOnNextListener
import com.project.common.utils.ToastUtil
import com.calvevan.common.res.entity.PhoneVerificationEntity
import com.calvevan.common.res.entity.PhoneVerificationParamEntity
import com.calvevan.common.res.utils.ApiUtil
import com.calvevan.common.res.utils.DialogUtil
import com.calvevan.common.res.utils.MD5Util
import com.calvevan.wisdomwork.R
import com.calvevan.wisdomwork.utils.CountDownTimerUtil

import kotlinx.android.synthetic.main.activity_forgetpwd_code.*

class ForgetPwdCodeActivity : BasicActivity() {


    override fun getLayoutId(): Int {
        return R.layout.activity_forgetpwd_code
    }

    override fun setupView() {
        bindViewClickListener(tv_verification_code, btn_next_step, iv_back)
        // The countdown runs 60 000 ms in 1 000 ms ticks on the code button. It must be built here
        // because onDestroy cancels the lateinit field without checking whether it was set.
        countDownTimerUtil = CountDownTimerUtil(tv_verification_code, 60 * 1000, 1000)
    }

    override fun onBindViewClick(view: View) {
        when (view.id) {
            R.id.tv_verification_code -> {
                getVerificationCode()
            }
            R.id.btn_next_step -> {
                phoneVerification()
            }
            R.id.iv_back -> {
                onBackPressed()
            }
        }
    }

    private fun getVerificationCode() {
        val phone: String = et_phone!!.text.toString()
        // Requiring at least 11 characters also keeps the later substring of the last four
        // characters within range.
        if (!TextUtils.isEmpty(phone) && phone.length >= 11) {
            DialogUtil.showProgressDialog(activity, "", "正在发送...")
            val checkObservable = ApiUtil.getApiService(activity).checkTelNum(phone)
            HttpManager.getInstance().doHttpRequest(activity, checkObservable, object : HttpOnNextListener<Boolean>() {
                override fun onNext(data: Boolean?) {
                    // A true result from checkTelNum is treated as an unregistered number, so no
                    // code is requested and only the dialog is dismissed.
                    if (data!!) {
                        ToastUtil.show(activity,"此手机号未注册")
                        DialogUtil.dismissProgressDialog()
                    }else{
                        // The request key is the MD5 of the phone number followed by its last four
                        // characters; for example, 12345678901 is hashed as 123456789018901.
                        val code = MD5Util
                                .getMD5String(phone+phone.substring(phone.length-4))
                        val observable = ApiUtil.getApiService(activity).requsetVerficationCode(phone, code)
                        HttpManager.getInstance().doHttpRequest(activity, observable, object : HttpOnNextListener<String>() {
                            override fun onNext(info: String) {
                                DialogUtil.dismissProgressDialog()
                                // The countdown starts only after the server accepts the code
                                // request, so a failed request leaves the button usable.
                                countDownTimerUtil.start()
                            }
                        })
                    }
                }

            })
        } else {
            ToastUtil.show(activity, "请输入正确的手机号")
        }
    }

    private fun phoneVerification() {
        val code = et_verification_code!!.text.toString()
        val phone = et_phone!!.text.toString()
        // Only emptiness is checked here; whether the code is correct is decided by the
        // phoneVerification call.
        if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(code)) {
            val entity = PhoneVerificationParamEntity(phone, code)
            val observable = ApiUtil.getApiService(activity).phoneVerification(entity)
            HttpManager.getInstance().doHttpRequest(activity, observable, object : HttpOnNextListener<PhoneVerificationEntity>() {
                override fun onNext(entity: PhoneVerificationEntity) {
                    ForgetPwdUpdateActivity.startActivity(activity, entity.userId)
                }
            })
        } else {
            ToastUtil.show(activity, "请完善信息")
        }
    }

    //region 60s 倒计时相关
    lateinit var countDownTimerUtil: CountDownTimerUtil
    override fun onDestroy() {
        super.onDestroy()
        countDownTimerUtil.cancel()
    }
    //endregion

    companion object {
        fun startActivity(context: Context) {
            val intent = Intent(context, ForgetPwdCodeActivity::class.java)
            context.startActivity(intent)
        }
    }
}
