/*
 * Runs a camera QR scanner that logs a student in when it reads a code of the expected shape.
 * setupView sets this activity as the scanner delegate. It also wires a one-image album picker
 * that feeds the chosen image to the same decoder, and a checkbox that toggles the flashlight.
 * onStart starts the camera and spotting and arms a repeating reminder timer. onStop stops the
 * camera and the timer task, and onDestroy releases the scanner and cancels the Timer itself.
 * Decoded text arrives in onScanQRCodeSuccess, which either hands a user id to LoginHelper or
 * shows a hint and resumes spotting.
 */
package com.calvevan.wisdomwork.activity

import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView

import cn.bingoogolapple.qrcode.core.QRCodeView
import cn.bingoogolapple.qrcode.zxing.ZXingView

import com.luck.picture.lib.entity.LocalMedia
import com.project.common.base.BasicActivity
import com.project.common.utils.ToastUtil
import com.calvevan.common.res.entity.PictureSelectorParamsEntity
import com.calvevan.common.res.media.MediaConfig
import com.calvevan.wisdomwork.R
import com.calvevan.wisdomwork.utils.LoginHelper
import com.calvevan.wisdomwork.widget.TitleView

import java.util.Timer
import java.util.TimerTask

class StudentQrcodeScanActivity : BasicActivity(), QRCodeView.Delegate {

    /**
     * Holds the current reminder task. Each startTimerTask call replaces it, so stopTimerTask
     * cancels only the latest one.
     */
    private var timerTask: TimerTask? = null
    /**
     * One Timer serves the whole activity life. It is cancelled only in onDestroy, and no task can
     * be scheduled on it after that.
     */
    private val timer = Timer()

    private fun startTimerTask() {
        // Cancels any earlier task first, so repeated onStart calls do not stack reminders.
        stopTimerTask()
        timerTask = object : TimerTask() {
            override fun run() {
                // A TimerTask runs on the Timer's background thread, so the toast is posted to the
                // UI thread.
                runOnUiThread {
                    ToastUtil.show(activity, "未识别到有效二维码")
                }
            }
        }
        // The first toast comes 10 s after start, then one every 10 s until the task is cancelled.
        timer.scheduleAtFixedRate(timerTask, 10000, 10000)
    }

    private fun stopTimerTask() {
        timerTask?.cancel()
    }

    override fun setupView() {

        val tlv = findViewById<TitleView>(R.id.tlv)
        tlv.setTitle("扫一扫")

        val zxingview = findViewById<ZXingView>(R.id.zxingview)
        zxingview.setDelegate(this)

        val img = findViewById<ImageView>(R.id.im_album)

        img.setOnClickListener {
            val entity = PictureSelectorParamsEntity()
            entity.setMaxSelectNum(1)
            MediaConfig.getInstance().openSelectImage(activity, entity, object : MediaConfig.OnResultCallback {
                override fun onSelected(list: MutableList<LocalMedia>) {
                    if (list.isNotEmpty()) {
                        val media = list[0]
                        // The compressed copy's path is decoded, and the result comes back through
                        // onScanQRCodeSuccess just like a camera scan.
                        val cameraPath = media?.compressPath
                        findViewById<ZXingView>(R.id.zxingview).decodeQRCode(cameraPath)
                    }
                }
            })
        }


        val switch = findViewById<CheckBox>(R.id.cb_switch_light)
        switch.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The click has already toggled the box when this is read, so checked means the
                // light should go on.
                val isSwitch = findViewById<CheckBox>(R.id.cb_switch_light).isChecked
                if (isSwitch) {
                    findViewById<ZXingView>(R.id.zxingview).openFlashlight()
                } else {
                    findViewById<ZXingView>(R.id.zxingview).closeFlashlight()
                }
            }
        })
    }

    override fun onStart() {
        super.onStart()

        // The camera must be running before spotting starts; onStop undoes both.
        findViewById<ZXingView>(R.id.zxingview).startCamera()
        findViewById<ZXingView>(R.id.zxingview).startSpotAndShowRect()

        startTimerTask()
    }

    override fun onStop() {
        findViewById<ZXingView>(R.id.zxingview).stopCamera()
        stopTimerTask()
        super.onStop()
    }

    protected override fun onDestroy() {
        findViewById<ZXingView>(R.id.zxingview).onDestroy()
        stopTimerTask()
        // Ends the Timer's thread; this runs after stopTimerTask has cancelled the pending task.
        timer.cancel()

        super.onDestroy()
    }

    override fun onScanQRCodeSuccess(result: String?) {

        if (!TextUtils.isEmpty(result)) {
            // Example: "x_y_4_1001" splits into four parts, part 2 equals "4", so "1001" goes to
            // loginFromUserId. Text with fewer parts or a different part 2 takes the else branch.
            val codes = result!!.split("_")
            if (codes.size >= 4 && codes[2] == "4") {
                val helper = LoginHelper(activity, true)
                helper.loginFromUserId(codes[3],true)
                // Stops the reminder once a login has been started.
                stopTimerTask()
            } else {
                ToastUtil.show(activity, "请扫描学生的专属登录二维码")

                // Calls startSpot after 1500 ms so scanning continues on the live preview.
                handler.postDelayed({
                    findViewById<ZXingView>(R.id.zxingview).startSpot()
                }, 1500)

                Log.d(TAG, "onScanQRCodeSuccess: ")
            }

        }
    }

    /**
     * This Handler is bound to the thread that creates the activity and runs the delayed startSpot
     * above.
     */
    private var handler = Handler()

    /**
     * Keeps at most one dark-light hint on the scan box tip. The contains checks stop repeated
     * dark callbacks from appending it again, and on brighter light the tip is cut back to the
     * text before the hint.
     */
    override fun onCameraAmbientBrightnessChanged(isDark: Boolean) {

        //环境光线变化时回调===>isDark==true 环境过暗，请打开闪光灯
        val tipText: String? = findViewById<ZXingView>(R.id.zxingview).getScanBoxView().getTipText()
        if (isDark) {
            if (!tipText!!.contains("\n环境过暗，请打开闪光灯")) {
                findViewById<ZXingView>(R.id.zxingview).getScanBoxView().setTipText(tipText + "\n环境过暗，请打开闪光灯")
            }
        } else {
            if (tipText!!.contains("\n环境过暗，请打开闪光灯")) {
                findViewById<ZXingView>(R.id.zxingview).getScanBoxView().setTipText(
                        tipText.substring(0, tipText.indexOf("\n环境过暗，请打开闪光灯"))
                )
            }
        }
    }

    override fun onScanQRCodeOpenCameraError() {
        ToastUtil.show(activity, "打开相机出错")
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_qrcode_scan_student
    }

}
