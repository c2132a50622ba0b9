/*
 * Runs a camera QR-scan screen: setupView makes this activity the scanner delegate, onStart starts
 * the camera and spotting, and onStop and onDestroy release it. A decoded result with the expected
 * prefix becomes a login-update request carrying the stored user's id and name and the code's
 * fourth field. Any other result shows a toast and closes the screen. Brightness callbacks add or
 * remove a dark-environment hint on the scan box tip.
 */
package com.calvevan.common.res.qrcode

import android.app.Activity
import android.content.Intent
import android.util.Log

import cn.bingoogolapple.qrcode.core.QRCodeView

import com.project.common.base.BasicActivity
import com.project.common.network.http.HttpManager
import com.project.common.network.listener.HttpOnNextListener
import com.project.common.utils.SpUtil
import com.project.common.utils.ToastUtil
import com.project.common.utils.immbersionbar.FullScreen
import com.calvevan.common.res.R
import com.calvevan.common.res.entity.QrcodeLoginUpdateEntity
import com.calvevan.common.res.utils.ApiUtil

import kotlinx.android.synthetic.main.public_activity_qrcode_scan.*

/**
 * 二维码扫码
 * 扩展功能部分
 */
@FullScreen
class QrCodeScanFuncActivity : BasicActivity(), QRCodeView.Delegate {

    override fun getLayoutId(): Int {
        return R.layout.public_activity_qrcode_scan
    }

    override fun setupView() {
        // Routes decoded results, brightness changes and camera-open errors to the Delegate
        // overrides below.
        zxingview!!.setDelegate(this)
    }

    override fun onStart() {
        super.onStart()
        zxingview!!.startCamera()
        zxingview!!.startSpotAndShowRect()
    }

    override fun onStop() {
        // The camera is stopped whenever the screen leaves the foreground, and onStart restarts it
        // on return.
        zxingview!!.stopCamera()
        super.onStop()
    }

    override fun onDestroy() {
        zxingview!!.onDestroy()
        super.onDestroy()
    }

    override fun onScanQRCodeSuccess(result: String?) {
        // A null result is ignored: no toast and no finish, so the screen stays open.
        if (result != null) {
            if (result.startsWith("zhl_login_11")) {
                qrcodeLoginUpdate(result)
            } else {
                ToastUtil.show(activity, "无效的二维码")
                finish()
            }
        }
    }

    private fun qrcodeLoginUpdate(result: String) {
        // Example: "zhl_login_11_abc_def" splits into five parts and index 3 gives "abc".
        // "zhl_login_11_" loses its trailing empty part, leaving only three parts, so it is
        // rejected below.
        val split = result.split("_".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        if (split.size > 3) {
            val qrcodenumber = split[3]
            val loginUpdateEntity = QrcodeLoginUpdateEntity()
            loginUpdateEntity.userId = SpUtil.getUserId()
            loginUpdateEntity.userName = SpUtil.getUser().name
            loginUpdateEntity.state = 2
            loginUpdateEntity.qrCodeId = qrcodenumber
            val apiService = ApiUtil.getApiService(activity)
            val observable = apiService
                    .qrcodeLoginUpdate(loginUpdateEntity)
            // The screen closes on both success and error, so a failed request gives no retry
            // here.
            HttpManager.getInstance().doHttpRequest(activity, observable, object : HttpOnNextListener<String>() {
                override fun onNext(entity: String) {
                    finish()
                }

                override fun onError(e: Throwable) {
                    finish()
                }
            }, true)
        } else {
            ToastUtil.show(activity, "无效的二维码")
            finish()
        }
    }

    override fun onCameraAmbientBrightnessChanged(isDark: Boolean) {
        val tipText = zxingview!!.scanBoxView.tipText
        val ambientBrightnessTip = "\n环境过暗，请打开闪光灯"
        if (isDark) {
            // The contains check keeps repeated dark callbacks from appending the hint more than
            // once.
            if (!tipText.contains(ambientBrightnessTip)) {
                zxingview!!.scanBoxView.tipText = tipText + ambientBrightnessTip
            }
        } else {
            if (tipText.contains(ambientBrightnessTip)) {
                // Cutting at the hint's first occurrence restores the tip text. It also drops
                // anything that was appended after the hint.
                val tip = tipText.substring(0, tipText.indexOf(ambientBrightnessTip))
                zxingview!!.scanBoxView.tipText = tip
            }
        }
    }

    override fun onScanQRCodeOpenCameraError() {
        // The failure is only logged, and the screen stays open.
        Log.e(TAG, "打开相机出错")
    }

    companion object {
        /**
         * 跳转到此界面
         */
        fun startActivity(context: Activity) {
            context.startActivity(Intent(context, QrCodeScanFuncActivity::class.java))
        }
    }

}
