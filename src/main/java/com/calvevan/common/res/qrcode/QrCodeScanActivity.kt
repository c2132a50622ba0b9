/*
 * A full-screen scanner that a caller opens for a result; the scan view from the layout reports
 * back through the QRCodeView.Delegate callbacks. The camera preview and recognition start in
 * onStart and stop in onStop, so scanning runs only while the screen is visible, and the view is
 * released in onDestroy. The first non-null decoded text is returned to the caller under the
 * "result" extra with RESULT_OK, and then the activity finishes. Changes in ambient brightness add
 * or remove a dark-environment hint on the scan box tip text.
 */
package com.calvevan.common.res.qrcode

import android.app.Activity
import android.content.Intent
import android.util.Log
import cn.bingoogolapple.qrcode.core.QRCodeView
import cn.bingoogolapple.qrcode.zxing.ZXingView
import com.project.common.base.BasicActivity
import com.project.common.utils.immbersionbar.FullScreen
import com.calvevan.common.res.R

/**
 * @Description 二维码扫描页面
 */
@FullScreen
class QrCodeScanActivity : BasicActivity(), QRCodeView.Delegate {

    companion object {
        /**
         * 跳转到二维码页面
         */
        fun startQrCodeScanActivityForResult(context: Activity, requestCode: Int) {
            // The caller receives the decoded text in onActivityResult, matched by this
            // requestCode, under the "result" extra.
            val intent = Intent(context, QrCodeScanActivity::class.java)
            context.startActivityForResult(intent, requestCode)
        }
    }

    override fun getLayoutId() = R.layout.public_activity_qrcode_scan

    override fun setupView() {
        // 释义：初始化
        findViewById<ZXingView>(R.id.zxingview)!!.setDelegate(this)
    }

    override fun onStart() {
        super.onStart()

        // 释义：打开后置摄像头开始预览，但是并未开始识别
        findViewById<ZXingView>(R.id.zxingview)!!.startCamera()

        // 释义：显示扫描框，并开始识别
        findViewById<ZXingView>(R.id.zxingview)!!.startSpotAndShowRect()
    }

    override fun onStop() {
        // 释义：关闭摄像头预览，并且隐藏扫描框
        findViewById<ZXingView>(R.id.zxingview)!!.stopCamera()

        super.onStop()
    }

    override fun onDestroy() {
        findViewById<ZXingView>(R.id.zxingview)!!.onDestroy()
        super.onDestroy()
    }

    /**
     * @param result 识别的二维码结果
     */
    override fun onScanQRCodeSuccess(result: String?) {
        // A null result is ignored and the activity stays open.
        if (result != null) {
            val intent = Intent()
            intent.putExtra("result", result)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    /**
     * @param isDark 是否是黑暗
     */
    override fun onCameraAmbientBrightnessChanged(isDark: Boolean) {
        // 这里是通过修改提示文案来展示环境是否过暗的状态，接入方也可以根据 isDark 的值来实现其他交互效果
        val tipText = findViewById<ZXingView>(R.id.zxingview)!!.scanBoxView.tipText
        if (isDark) {
            // The contains check keeps the hint from being added a second time when the dark
            // callback fires repeatedly.
            if (!tipText.contains("\n环境过暗，请打开闪光灯")) {
                findViewById<ZXingView>(R.id.zxingview)!!.scanBoxView.tipText = tipText + "\n环境过暗，请打开闪光灯"
            }
        } else {
            if (tipText.contains("\n环境过暗，请打开闪光灯")) {
                // Everything from the hint's start onward is cut, so a tip of "Scan" plus the hint
                // goes back to just "Scan".
                val realTipText =
                    tipText.substring(0, tipText.indexOf("\n环境过暗，请打开闪光灯"))
                findViewById<ZXingView>(R.id.zxingview)!!.scanBoxView.tipText = realTipText
            }
        }
    }

    override fun onScanQRCodeOpenCameraError() {
        // The failure is only logged; the user sees no message and the activity stays open.
        Log.e(TAG, "打开相机出错")
    }
}
