/*
 * Runs a web login inside a WebView. setupView posts a client id and callback URL to the login
 * page, then watches navigation until the page redirects to the callback URL, whose appToken and
 * userType query values pick the next step. userType "3" hands both values to HeEduActivity. Other
 * numeric types start a user-list request, whose reply either launches another app with the user's
 * name or shows a dialog asking the user to complete their profile. isReading, set from the
 * package name, chooses the client id, the request flag and which launch or dialog is used.
 */
package com.calvevan.thirdparty.activity

import android.net.Uri
import android.text.TextUtils
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient

import com.jess.arms.integration.AppManager
import com.project.common.base.BasicActivity
import com.project.common.network.http.HttpManager
import com.project.common.network.listener.HttpOnNextListener
import com.project.common.utils.SpUtil
import com.calvevan.common.res.router.RouterUtil
import com.calvevan.common.res.utils.AppUtil
import com.calvevan.common.res.utils.DialogUtil
import com.calvevan.common.res.utils.NewDialogUtil
import com.calvevan.thirdparty.R
import com.calvevan.thirdparty.entity.ParamUserRegisterEntity
import com.calvevan.thirdparty.entity.UserRegisterEntity
import com.calvevan.thirdparty.utils.ApiUtil
import com.calvevan.thirdparty.utils.Constant
import com.calvevan.thirdparty.view.ThirdPartyDialog

import java.net.URLEncoder

import kotlinx.android.synthetic.main.activity_heedu_weblogin.*
import org.jetbrains.anko.intentFor

class HeEduWebLoginActivity : BasicActivity() {

    private var isReading: Boolean = false //是否是乐读
    override fun getLayoutId(): Int = R.layout.activity_heedu_weblogin

    override fun setupView() {
        // This must run first, because the post data below and getTeacherListData both read
        // isReading.
        isReading = application.packageName == Constant.PACKAGE_NAME_READING
        // This is a form-encoded body. Each value is URL-encoded as UTF-8 so that characters such
        // as & or / inside the callback URL cannot split the name=value pairs.
        val postData = "client_id=${URLEncoder.encode(if (isReading) Constant.GUANGXI_READING_APPID else Constant.GUANGXI_AI_APPID, "UTF-8")}&callbackurl=${URLEncoder.encode(Constant.CALLBACKURL, "UTF-8")}"
        mWebView.postUrl(Constant.GUANGXI_LOGIN_URL, postData.toByteArray())
        mWebView.settings.javaScriptEnabled = true
        mWebView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                // Only redirects that begin with the callback URL are handled here. If url is
                // null, the safe call gives null and the !! throws NullPointerException.
                if (url?.startsWith(Constant.CALLBACKURL)!!) {
                    val uri = Uri.parse(url)
                    val appToken = uri.getQueryParameter("appToken")
                    val userType = uri.getQueryParameter("userType")
                    // Matching is done on the raw string, and TextUtils.equals also accepts a null
                    // userType, which simply does not match.
                    if (TextUtils.equals(userType, "3")) {
                        startActivity(intentFor<HeEduActivity>("appToken" to appToken, "userType" to userType))
                        this@HeEduWebLoginActivity.finish()
                    } else {
                        // A missing or non-numeric userType gives null. For example, "abc" becomes
                        // null, so no request is sent and the WebView stays on the callback page.
                        val type = userType?.toIntOrNull()
                        if (appToken != null && type != null) {
                            getTeacherListData(appToken, type)
                        }
                    }
                } else {
                    // Every other URL is loaded into the same WebView. Returning true below stops
                    // the WebView from loading it a second time on its own.
                    view?.loadUrl(url)
                }
                return true
            }
        }
    }

    /**
     * Shows a progress dialog and sends appToken with a flag (2 when isReading, otherwise 1) and
     * the numeric userType. Both onNext and onError dismiss the progress dialog.
     */
    private fun getTeacherListData(appToken: String, userType: Int) {
        DialogUtil.showProgressDialog(activity, "", "加载中")
        val paramUserRegisterEntity = ParamUserRegisterEntity(appToken, if (isReading) 2 else 1, userType)
        HttpManager.getInstance().doHttpRequest(activity, ApiUtil.getApiService(activity).getGuangXiUserList(paramUserRegisterEntity), object : HttpOnNextListener<UserRegisterEntity>() {
            override fun onNext(userRegisterEntity: UserRegisterEntity?) {
                DialogUtil.dismissProgressDialog()
                if (userRegisterEntity != null) {
                    // A null userInfo and an empty name both count as an incomplete profile, just
                    // like a null response below.
                    if (TextUtils.isEmpty(userRegisterEntity.userInfo?.name)) {
                        if (isReading) {
                            // Both buttons only close the dialog, so the user stays on this
                            // screen.
                            NewDialogUtil.showDialog(activity, "很抱歉，没有获取到您的学校、年级、学科信息，请前往“广西和教育”web端完善个人信息",
                                    "取消", "确定",
                                    {
                                        NewDialogUtil.dismissDialog()
                                    },
                                    {
                                        NewDialogUtil.dismissDialog()
                                    })
                        } else {
                            showConfirmDialog("很抱歉，没有获取到您的学校、年级、学科信息，请前往", "“广西和教育”", "web端完善个人信息", true)
                        }
                    } else {
                        if (isReading) {
                            AppUtil.startQdreading(activity, userRegisterEntity.userInfo?.name, "")
                            this@HeEduWebLoginActivity.finish()
                        } else {
                            try {
                                // The stored userType is always "1", whatever value was passed in.
                                // Both values are saved before the other app is started.
                                SpUtil.setData("userType", 1.toString())
                                SpUtil.setData("appToken", appToken)
                                AppUtil.startWisdomWork(activity, userRegisterEntity.userInfo?.name, "")
                                this@HeEduWebLoginActivity.finish()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }

                        }
                    }
                } else {
                    if (isReading) {
                        NewDialogUtil.showDialog(activity, "很抱歉，没有获取到您的学校、年级、学科信息，请前往“广西和教育”web端完善个人信息",
                                "取消", "确定",
                                {
                                    NewDialogUtil.dismissDialog()
                                },
                                {
                                    NewDialogUtil.dismissDialog()
                                })
                    } else {
                        showConfirmDialog("很抱歉，没有获取到您的学校、年级、学科信息，请前往", "“广西和教育”", "web端完善个人信息", true)
                    }
                }

            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                DialogUtil.dismissProgressDialog()
            }
        })
    }

    /**
     * The three text parts go to ThirdPartyDialog.saveText in the order given. When isBack is
     * true, confirming closes every activity AppManager tracks and opens the "/app/login" route.
     * When it is false, confirming only dismisses the dialog. Every call in this activity passes
     * true.
     */
    private fun showConfirmDialog(defaultColorText: String, blueColorText: String, defaultLastText: String, isBack: Boolean) {
        val dialog = ThirdPartyDialog(activity)
        dialog.saveText(defaultColorText, blueColorText, defaultLastText)
        dialog.setOnSelectListener(object : ThirdPartyDialog.OnSelectListener {
            override fun onSelect() {
                if (isBack) {
                    dialog.dismiss()

                    AppManager.getAppManager().killAll()
                    RouterUtil.navigation(activity, "/app/login")

                } else {
                    dialog.dismiss()
                }
            }
        })
        dialog.show()
    }

    override fun onDestroy() {
        if (mWebView != null) {
            // The WebView is emptied and its history cleared, then it is detached from its parent
            // before destroy is called.
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
            mWebView.clearHistory()
            (mWebView.parent as ViewGroup).removeView(mWebView)
            mWebView.destroy()
        }
        // The parent teardown runs only after the WebView cleanup above.
        super.onDestroy()

    }
}
