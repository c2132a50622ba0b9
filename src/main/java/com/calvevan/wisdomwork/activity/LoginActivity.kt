/*
 * Drives the login screen: setupView prepares the form, then either signs in at once with
 * credentials passed in the Intent or prefills the last saved account, and it requires acceptance
 * of the service agreement before asking for permissions. Text watchers restyle the login button
 * as the two fields fill. onBindViewClick sends each tapped view to password login, third-party
 * auth, registration, password recovery, the agreement pages or QR login. Password login goes
 * through login(), which requires the agreement checkbox and hands off to LoginHelper.ssoLogin,
 * and a WebFrameEvent named bindChildSuccess runs it again. KeyboardWatcher callbacks slide the
 * form body up and shrink the logo when the keyboard would cover the form, and undo both when it
 * closes.
 */
package com.calvevan.wisdomwork.activity

import android.Manifest
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.text.Editable
import android.text.TextPaint
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ClickableSpan
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.project.common.base.BaseEvent
import com.project.common.base.BasicActivity
import com.project.common.event.IEventBus
import com.project.common.utils.SpUtil
import com.project.common.utils.ToastUtil
import com.project.common.utils.immbersionbar.FullScreen
import com.calvevan.common.res.dialog.DialogFactory
import com.calvevan.common.res.router.RouterUtil
import com.calvevan.reading.share.authlogin.AuthLoginListener
import com.calvevan.reading.share.authlogin.LoginAuthActivity
import com.calvevan.webframework.WebPageActivity
import com.calvevan.webframework.event.WebFrameEvent
import com.calvevan.webframework.utils.CookieUtil
import com.calvevan.wisdomwork.R
import com.calvevan.wisdomwork.utils.Constant
import com.calvevan.wisdomwork.utils.KeyboardWatcher
import com.calvevan.wisdomwork.utils.LoginHelper
import com.calvevan.wisdomwork.utils.PreventSpeedinessClick
import com.tbruyelle.rxpermissions2.RxPermissions
import com.tfedu.update.utils.UpdateUtils

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

/**
 * 用户登陆
 */
@FullScreen
public class LoginActivity : BasicActivity(), KeyboardWatcher.SoftKeyboardStateListener, IEventBus {


    /**
     * Credentials read from the launching Intent in setupView; both must be non-null for the
     * automatic sign-in path.
     */
    private var userName: String? = null
    private var password: String? = null
    private var keyboardWatcher: KeyboardWatcher? = null
    private var screenHeight: Int = 0
    /**
     * Target scale for the logo while the keyboard is open; zoomIn shrinks to it and zoomOut grows
     * back from it, so both animations depend on this one value.
     */
    private val scale = 0.8f
    private var protocolDialog: Dialog? = null
    private var protocolAlertDialog: Dialog? = null
    /**
     * Platform code set by the WeChat (3) or QQ (4) click just before LoginAuthActivity starts,
     * and read later by the auth success callback; it stays -1 until one of them is tapped.
     */
    private var bindLoginType: Int = -1

    override fun setupView() {
        // Cookies are removed every time this screen is set up, before any login request is made
        // from it.
        CookieUtil.removeCookie(activity)
        // Under this one package name the extra login button is hidden and a different logo is
        // shown; every other package keeps the layout defaults.
        if (packageName == "com.calvevan.wisdomwork.lg") {
            var btnGuangxi = findViewById<Button>(R.id.btn_guangxi)
            btnGuangxi.visibility = View.GONE
            var iv_logo = findViewById<ImageView>(R.id.iv_logo)
            iv_logo.setImageResource(R.drawable.ic_login_logo_lg)
        }
        findViewById<TextView>(R.id.tv_service).paint.flags = Paint.UNDERLINE_TEXT_FLAG
        findViewById<TextView>(R.id.tv_service).paint.isAntiAlias = true//抗锯齿
        findViewById<TextView>(R.id.tv_private).paint.flags = Paint.UNDERLINE_TEXT_FLAG
        findViewById<TextView>(R.id.tv_private).paint.isAntiAlias = true//抗锯齿
        userName = intent.getStringExtra("userName")
        password = intent.getStringExtra("password")

        // Every view listed here is routed to onBindViewClick, so a new clickable view needs an
        // entry both here and in that when.
        bindViewClickListener(
                findViewById(R.id.btn_login),
                findViewById(R.id.tv_parent_register),
                findViewById(R.id.tv_forget_pwd),
                findViewById(R.id.tv_register),
                findViewById(R.id.iv_weixin),
                findViewById(R.id.iv_qq),
                findViewById(R.id.tv_service),
                findViewById(R.id.tv_private),
                findViewById(R.id.btn_guangxi),
                findViewById(R.id.tv_qr_login))

        // Full screen height in pixels, which onSoftKeyboardOpened uses to measure the free space
        // below the form body.
        screenHeight = resources.displayMetrics.heightPixels
        keyboardWatcher = KeyboardWatcher(findViewById(android.R.id.content))
        keyboardWatcher!!.addSoftKeyboardStateListener(this)


        // When both extras are present, the fields are filled and ssoLogin starts at once, without
        // the checkbox check that login() applies.
        if (userName != null && password != null) {
            findViewById<EditText>(R.id.et_mobile).setText(userName)
            findViewById<EditText>(R.id.et_password).setText(password)
            var loginHelper = LoginHelper(activity, true)
            loginHelper.ssoLogin(userName!!, password!!)
        }else {
            // With no Intent credentials, the account field is prefilled from storage. Example: if
            // userName is "A" and changeUserName is empty, "A" is filled in. If changeUserName is
            // "B", "B" is filled in, stored as userName, and changeUserName is cleared. If
            // changeUserName equals userName, nothing is filled in and changeUserName stays
            // stored.
            val spUsername = SpUtil.getData("userName")
            val changeUserName = SpUtil.getData("changeUserName")
            if (TextUtils.isEmpty(changeUserName)){
               if (!TextUtils.isEmpty(spUsername) && !spUsername.contains("gx")) {//回填上次登录的账号，广西账号不回填
                   findViewById<EditText>(R.id.et_mobile).setText(spUsername)
               }
            }else{
              //切换账号
                if(!TextUtils.equals(spUsername,changeUserName)){//changeUserName 与 userName 不相等时回填，并清空 changeUserName
                    findViewById<EditText>(R.id.et_mobile).setText(changeUserName)
                    SpUtil.setData("userName",changeUserName)
                    SpUtil.setData("changeUserName",null)
                }
            }
        }
        // Watchers are attached after the prefill, so the setText calls above do not trigger
        // changeLoginBtnStatus; the button keeps its layout background until the user edits a
        // field.
        addListener()

        // The stored flag stays false until the user accepts in the protocol dialog. Until then
        // the dialog appears on each setup and the permission request waits for acceptance; the
        // permission result is ignored in both paths.
        val protocol = SpUtil.getBoolean("protocol")
        if (!protocol) {
            showProtocolDialog()
        } else {
            findViewById<CheckBox>(R.id.checkbox).setChecked(protocol)
            RxPermissions(this).request(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO).subscribe {
            }
        }

        UpdateUtils.checkUpdate(activity, activity.getPackageName(), false)

        // Handles the result of third-party auth. On success, the returned openid goes to
        // loginByOtherPaltForm along with the platform code saved by the last WeChat or QQ click.
        // Errors and cancels are ignored, so the user stays on this screen.
        var loginWayListener = object : AuthLoginListener {
            override fun OnAuthSuccess(data: Map<String, String>?) {
                if (data != null) {
                    LoginHelper(activity, true).loginByOtherPaltForm(data.get("openid"), bindLoginType)
                }
            }

            override fun OnAuthError(action: Int) {
            }

            override fun OnAuthCancel(action: Int) {
            }

        }
        LoginAuthActivity().setAuthLoginListener(loginWayListener)  //设置回调监听。

    }

    /**
     * Both fields call the same handler, so after every keystroke the button style reflects the
     * state of both fields together.
     */
    private fun addListener() {
        findViewById<EditText>(R.id.et_mobile).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                changeLoginBtnStatus()
            }
        })
        findViewById<EditText>(R.id.et_password).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                changeLoginBtnStatus()
            }
        })

    }

    /**
     * 改变登录按钮状态
     */
    private fun changeLoginBtnStatus() {
        // A field counts as filled when it is non-empty, so whitespace counts as content. Only the
        // background changes here; the button stays clickable either way, and login() does not
        // check for empty fields.
        val mobile = findViewById<EditText>(R.id.et_mobile).text.toString()
        val password = findViewById<EditText>(R.id.et_password).text.toString()
        if (!TextUtils.isEmpty(mobile) && !TextUtils.isEmpty(password)) {
            findViewById<Button>(R.id.btn_login).setBackgroundResource(R.drawable.selector_btn_bg_next)
        } else {
            findViewById<Button>(R.id.btn_login).setBackgroundResource(R.drawable.selector_btn_bg_login)
        }
    }


    /**
     * 上移并缩小
     */
    fun zoomIn(view: View?, dist: Float) {
        // The pivot is at the bottom centre, so the view shrinks toward its lower edge while it
        // moves up by dist pixels; the move and both scale animations run together over 300 ms.
        view!!.setPivotY(view.getHeight().toFloat())
        view.setPivotX((view.getWidth() / 2).toFloat())
        val mAnimatorSet = AnimatorSet()

        val animatorTranslateY = ObjectAnimator.ofFloat(view, "translationY", 0f, -dist)

        val animatorScaleX = ObjectAnimator.ofFloat(view, "scaleX", 1f, scale)
        val animatorScaleY = ObjectAnimator.ofFloat(view, "scaleY", 1f, scale)

        mAnimatorSet.play(animatorTranslateY).with(animatorScaleX).with(animatorScaleY)
        mAnimatorSet.setDuration(300)
        mAnimatorSet.start()

    }

    /**
     * 还原位置和大小
     */
    fun zoomOut(view: View?) {
        // A zero offset means zoomIn never ran because the keyboard fit below the body, so there
        // is nothing to undo and the scale is left alone.
        if (view!!.getTranslationY() == 0f)
            return
        view.setPivotY(view.getHeight().toFloat())
        view.setPivotX((view.getWidth() / 2).toFloat())
        val mAnimatorSet = AnimatorSet()

        // Animates from the current offset rather than a fixed distance, so the return trip
        // matches whatever offset zoomIn left behind.
        val animatorTranslateY = ObjectAnimator.ofFloat(view, "translationY", view.getTranslationY(), 0f)

        val animatorScaleX = ObjectAnimator.ofFloat(view, "scaleX", scale, 1f)
        val animatorScaleY = ObjectAnimator.ofFloat(view, "scaleY", scale, 1f)

        mAnimatorSet.play(animatorTranslateY).with(animatorScaleX).with(animatorScaleY)
        mAnimatorSet.setDuration(300)
        mAnimatorSet.start()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_login
    }

    /**
     * Each branch returns early, except the last two, which simply reach the end of the when. Ids
     * not listed here do nothing.
     */
    override fun onBindViewClick(view: View) {
        when (view.getId()) {
            R.id.btn_login -> {
                login()
                return
            }
        //家长注册
            R.id.tv_parent_register -> {
                ParentRegisterActivity.startActivity(activity)
                return
            }
        //忘记密码
            R.id.tv_forget_pwd -> {
                ForgetPwdCodeActivity.startActivity(activity)
                return
            }
        //微信
            R.id.iv_weixin -> {
                // The code must be stored before launching, because the auth callback reads
                // bindLoginType only after LoginAuthActivity reports back.
                bindLoginType = 3
                startActivity<LoginAuthActivity>("plat_form" to 1)
                return
            }
        //QQ
            R.id.iv_qq -> {
                bindLoginType = 4
                startActivity<LoginAuthActivity>("plat_form" to 2)
                return
            }
        //用户服务协议
            R.id.tv_service -> {
                // isNotFastClick filters rapid repeat taps, so one burst of taps opens one web
                // page.
                if(PreventSpeedinessClick.isNotFastClick()){
                    WebPageActivity.openWebPage(activity, Constant.AGREEMENT, "用户服务协议")
                }
                return
            }
        //隐私政策
            R.id.tv_private -> {
                if(PreventSpeedinessClick.isNotFastClick()){
                    WebPageActivity.openWebPage(activity, Constant.PRIVATE, "隐私政策")
                }
                return
            }
        //广西登錄
            R.id.btn_guangxi -> {
                RouterUtil.navigation(activity,"/thirdparty/HeEduWebLoginActivity")
            }
            //扫码登录
            R.id.tv_qr_login -> startActivity(Intent(this,StudentQrcodeScanActivity::class.java))
        }
    }

    private fun login() {
        // Password login is refused with a toast until the agreement checkbox is ticked, either by
        // the user or by accepting the protocol dialog.
        if (!findViewById<CheckBox>(R.id.checkbox).isChecked) {
            ToastUtil.show(activity, "请阅读并同意《用户服务协议》和《隐私政策》")
            return
        }
        val mobile = findViewById<EditText>(R.id.et_mobile).text.toString()
        val password = findViewById<EditText>(R.id.et_password).text.toString()
        var loginHelper = LoginHelper(activity, true)
        // userType is reset to an empty string before each password login.
        SpUtil.setData("userType","")
        // Uses the text now in the fields, not the Intent values held in the userName and password
        // properties, which these locals shadow.
        loginHelper.ssoLogin(mobile, password)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Relies on setupView having created keyboardWatcher; the listener is removed after the
        // base class has finished its own cleanup.
        keyboardWatcher!!.removeSoftKeyboardStateListener(this)

    }

    override fun onSoftKeyboardOpened(keyboardSize: Int) {
        val location = IntArray(2)
        findViewById<LinearLayout>(R.id.body).getLocationOnScreen(location)

        // Margin is the free space below the body. Example: with screenHeight 1920, a body top at
        // 1000 and a body height of 600, the margin is 320. An 800 px keyboard then moves the body
        // up 480 px, and the logo also moves up 480 px while it scales to 0.8. A keyboard of 320
        // px or less changes nothing.
        val margin = screenHeight - (location[1] + findViewById<LinearLayout>(R.id.body).height)
        if (keyboardSize > margin) {

            val animatorTranslateY = ObjectAnimator.ofFloat(findViewById<LinearLayout>(R.id.body), "translationY", 0f, -(keyboardSize.toFloat() - margin))
            animatorTranslateY.duration = 300
            animatorTranslateY.interpolator = AccelerateDecelerateInterpolator()
            animatorTranslateY.start()

            zoomIn(findViewById<ImageView>(R.id.iv_logo), (keyboardSize - margin).toFloat())
        }
    }

    override fun onSoftKeyboardClosed() {
        // Always animates the body back to zero, even if it never moved; the logo is restored only
        // if zoomIn had shifted it.
        val animatorTranslateY = ObjectAnimator.ofFloat(findViewById<LinearLayout>(R.id.body), "translationY", findViewById<LinearLayout>(R.id.body).translationY, 0f)
        animatorTranslateY.duration = 300
        animatorTranslateY.interpolator = AccelerateDecelerateInterpolator()
        animatorTranslateY.start()

        zoomOut(findViewById<ImageView>(R.id.iv_logo))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public override fun onEventReceiver(baseEvent: BaseEvent<*>) {

        // Only a WebFrameEvent named bindChildSuccess is acted on. It reruns login(), which again
        // requires the checkbox and uses the text currently in the fields.
        if (baseEvent is WebFrameEvent) {
            var event = baseEvent.entity
            if ("bindChildSuccess".equals(event.event)) {
                login()
            }
        }

    }


    /**
     * The dialog is built once and then reused. Declining dismisses it and opens the alert dialog.
     * Accepting requests permissions, stores protocol as true, ticks the checkbox and dismisses
     * the dialog.
     */
    private fun showProtocolDialog() {
        if (protocolDialog == null) {
            protocolDialog = DialogFactory.createProtocolDialog(activity, object : ClickableSpan() {
                override fun onClick(widget: View) {
                    WebPageActivity.openWebPage(activity, Constant.AGREEMENT, "用户服务协议")
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.setUnderlineText(false) //设置文字无下划线
                }
            }, object : ClickableSpan() {
                override fun onClick(widget: View) {
                    WebPageActivity.openWebPage(activity, Constant.PRIVATE, "隐私政策")
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.setUnderlineText(false) //设置文字无下划线
                }
            }, View.OnClickListener {
                if (protocolDialog != null && protocolDialog!!.isShowing) {
                    protocolDialog!!.dismiss()
                }
                showProtocolAlertDialog()
            }, View.OnClickListener {
                RxPermissions(this).request(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO).subscribe {
                }
                SpUtil.setBoolean("protocol", true)
                var checkbox = findViewById<CheckBox>(R.id.checkbox)
                checkbox.setChecked(true)
                if (protocolDialog != null && protocolDialog!!.isShowing) {
                    protocolDialog!!.dismiss()
                }
            })
        }
        if (protocolDialog != null && !protocolDialog!!.isShowing) {
            protocolDialog!!.show()
        }


    }

    /**
     * This dialog is also built once. Its callback dismisses it and reopens the protocol dialog,
     * so the user moves between the two dialogs until accepting.
     */
    private fun showProtocolAlertDialog() {
        if (protocolAlertDialog == null) {
            protocolAlertDialog = DialogFactory.createProtocolAlertDialog(activity, protocolAlertCallback)
        }

        if (protocolAlertDialog != null && !protocolAlertDialog!!.isShowing) {
            protocolAlertDialog!!.show()
        }


    }


    /**
     * Initialised as a property when the activity is constructed, so it already exists when
     * showProtocolAlertDialog first passes it to DialogFactory.
     */
    private val protocolAlertCallback = object : View.OnClickListener {
        override fun onClick(view: View?) {
            if (protocolAlertDialog != null && protocolAlertDialog!!.isShowing) {
                protocolAlertDialog!!.dismiss()
            }
            showProtocolDialog()
        }

    }

    /**
     * Starts the screen with no extras, so setupView takes the prefill path rather than signing in
     * automatically.
     */
    companion object {
        fun startActivity(context: Context) {
            val intent = Intent(context, LoginActivity::class.java)
            context.startActivity(intent)
        }
    }
}
