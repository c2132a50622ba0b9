/*
 * Scans a QR code either from the live camera or from one image picked from the gallery, and both
 * are decoded by the same ZXingView. `setupView` links the title bar's right action to the image
 * picker and registers the activity as the view's delegate. `onStart`, `onStop` and `onDestroy`
 * tie the camera to the activity lifecycle. Decode results, brightness changes and camera errors
 * come back through the delegate callbacks, and a matching result triggers a login by user id.
 */
package com.calvevan.wisdomwork.activity

import android.text.TextUtils
import android.util.Log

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

class QrcodeScanActivity : BasicActivity(), QRCodeView.Delegate {
    /**
     * The view is looked up again on every access rather than cached, and `!!` throws if the
     * current layout has no such view, so it is usable only after the content view is set.
     */
    private val mZxingView: ZXingView
        get() = findViewById<ZXingView>(R.id.zxingview)!!

    override fun setupView() {
        val view: TitleView = findViewById(R.id.tlv)
        view.setTitleStyle(TitleView.TITLE_STYLE_2)
        view.setTitle("扫一扫")
        view.setRightText("相册")
        view.setRightTextColor(resources.getColor(R.color.color_333333))
        view.setOnRightClickListener(object : TitleView.RightClickListener {
            override fun onRightClick() {
                val pictureSelectorParamsEntity = PictureSelectorParamsEntity()
                pictureSelectorParamsEntity.maxSelectNum = 1
                // `maxSelectNum` is 1, so at most one image comes back and only the first entry is
                // read.
                MediaConfig.getInstance().openSelectImage(
                    activity,
                    pictureSelectorParamsEntity,
                    object : MediaConfig.OnResultCallback {
                        override fun onSelected(resultList: MutableList<LocalMedia>) {
                            if (resultList.isNotEmpty()) {
                                val localMedia = resultList[0]
                                // An image decoded from its compressed path reports back through
                                // `onScanQRCodeSuccess`, exactly like a camera scan.
                                mZxingView.decodeQRCode(localMedia?.compressPath)
                            }
                        }

                    })
            }

        })
        // Without this registration no scan result or brightness callback would reach this
        // activity.
        mZxingView.setDelegate(this)
    }

    override fun getLayoutId(): Int = R.layout.activity_qrcode_scan

    override fun onStart() {
        super.onStart()
        // The camera runs only between `onStart` and `onStop`, so it is released whenever the
        // activity is not visible.
        mZxingView.startCamera()
        mZxingView.startSpotAndShowRect()
    }

    override fun onStop() {
        mZxingView.stopCamera()
        super.onStop()
    }

    override fun onDestroy() {
        mZxingView.onDestroy()
        super.onDestroy()
    }

    override fun onScanQRCodeSuccess(result: String?) {
        // A null or empty result is ignored, with no message to the user.
        if (!TextUtils.isEmpty(result)) {
            // Fields are separated by '_'; type "4" carries the user id in the fourth field
            val params = result!!.split("_")
            // For example, "a_b_4_123" splits into four fields; the third is "4", so the user id
            // "123" is passed to the login. "a_b_3_123" falls to the unsupported-format toast.
            if (params.size >= 4 && params[2] == "4") {
                LoginHelper(activity, true).loginFromUserId(params[3], true)
            } else {
                ToastUtil.show(activity, "不支持的二维码格式")
            }
        }
    }


    override fun onCameraAmbientBrightnessChanged(isDark: Boolean) {
        val pictureQRCodeTipMsg = mZxingView.scanBoxView.tipText
        if (isDark) {
            // The contains check keeps repeated dark callbacks from appending the hint more than
            // once.
            if (!pictureQRCodeTipMsg.contains("\n环境过暗，请打开闪光灯")) {
                mZxingView.scanBoxView.tipText = pictureQRCodeTipMsg + "\n环境过暗，请打开闪光灯"
            }
        } else {
            if (pictureQRCodeTipMsg.contains("\n环境过暗，请打开闪光灯")) {
                // The text is cut at the first occurrence of the hint, so anything added after the
                // hint is dropped as well.
                val tipText = pictureQRCodeTipMsg.substring(
                    0,
                    pictureQRCodeTipMsg.indexOf("\n环境过暗，请打开闪光灯")
                )
                mZxingView.scanBoxView.tipText = tipText
            }
        }
    }

    /**
     * The failure is only logged and the user is not told.
     */
    override fun onScanQRCodeOpenCameraError() {
        Log.e(TAG, "打开相机出错")
    }
}
