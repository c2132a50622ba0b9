/*
 * Reads a QR code either live from the camera or from one image picked in the gallery. It hands
 * the decoded text back to the caller as the "result" extra with RESULT_OK and then closes.
 * Callers open it through startQrCodeScanActivityForResult, so the answer arrives in their
 * onActivityResult under their own request code. Both the camera scan and the gallery decode
 * report through the QRCodeView.Delegate registered in setupView, which makes onScanQRCodeSuccess
 * the single exit for a found code. The camera runs only between onStart and onStop, and the view
 * is released in onDestroy.
 */
package com.calvevan.parents.activity

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.util.Log
import android.view.View

import cn.bingoogolapple.qrcode.core.QRCodeView

import com.luck.picture.lib.entity.LocalMedia
import com.project.common.base.BasicActivity
import com.project.common.utils.immbersionbar.FullScreen
import com.calvevan.common.res.entity.PictureSelectorParamsEntity
import com.calvevan.common.res.media.MediaConfig
import com.calvevan.common.res.utils.DialogUtil
import com.calvevan.parents.R
import com.calvevan.parents.view.TitleView

import kotlinx.android.synthetic.main.parents_activity_qrcode_scan.*

import org.jetbrains.anko.startActivity

/**
 * 二维码扫描
 */
@FullScreen
class ParentsQrcodeScanActivity: BasicActivity(), QRCodeView.Delegate {

    override fun getLayoutId(): Int = R.layout.parents_activity_qrcode_scan

    override fun setupView() {
        val titleView = findViewById<TitleView>(R.id.tlv)
        titleView.setTitleStyle(TitleView.TITLE_STYLE_2)
        titleView.setTitle("扫一扫")
        titleView.setRightText("相册")
        titleView.setRightTextColor(resources.getColor(R.color.color_333333))
        titleView.setOnRightClickListener(object : TitleView.RightClickListener{
            override fun onRightClick() {
                val pictureSelectorParamsEntity = PictureSelectorParamsEntity()
                // Only one image can be picked. Its compressed copy is what gets decoded, and an
                // empty selection does nothing.
                pictureSelectorParamsEntity.maxSelectNum = 1
                MediaConfig.getInstance().openSelectImage(activity, pictureSelectorParamsEntity, object : MediaConfig.OnResultCallback {
                    override fun onSelected(result: List<LocalMedia>) {
                        if (result.isNotEmpty()){
                            zxingview.decodeQRCode(result[0]?.compressPath)
                        }
                    }
                })
            }
        })

        zxingview!!.setDelegate(this)
        bindViewClickListener(bt_bind_account,tv_get_zxing)
    }

    override fun onBindViewClick(view: View) {
        when(view.id){
            R.id.bt_bind_account->{ //绑定账号
                startActivity<ParentsBindAccountActivity>()
                // Leaves without calling setResult, so the caller receives RESULT_CANCELED and no
                // result extra.
                finish()
            }
            R.id.tv_get_zxing->{
                DialogUtil.showAlertDialog(activity,"如何获取二维码","登录孩子的AI智能作业APP，打开“我-我的二维码”，即可找到孩子的专属二维码","确定","取消",
                    DialogInterface.OnClickListener { dialog, _ ->
                        dialog.dismiss()
                    },null)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Opens the preview, then starts recognition with the scan box drawn. Pairing this with
        // onStop frees the camera whenever the screen is hidden.
        zxingview!!.startCamera()
        zxingview!!.startSpotAndShowRect()
    }

    override fun onStop() {
        zxingview!!.stopCamera()
        super.onStop()
    }

    override fun onDestroy() {
        zxingview!!.onDestroy()
        super.onDestroy()
    }

    override fun onScanQRCodeSuccess(result: String?) {
        // A null result is ignored and the screen stays open for another attempt.
        if (result!=null){
            val data = Intent()
            data.putExtra("result", result)
            setResult(Activity.RESULT_OK, data)
            finish()
        }
    }

    override fun onCameraAmbientBrightnessChanged(isDark: Boolean) {
        val tipText = zxingview!!.getScanBoxView().getTipText();
        val ambientBrightnessTip = "\n环境过暗，请打开闪光灯";
        // The hint is appended at most once and is cut off at its index when light returns. For
        // example, a tip of "T" becomes "T" plus the hint while dark and goes back to "T"
        // afterwards.
        if (isDark) {
            if (!tipText.contains(ambientBrightnessTip)) {
                zxingview!!.getScanBoxView().setTipText(tipText + ambientBrightnessTip);
            }
        } else {
            if (tipText.contains(ambientBrightnessTip)) {
                val tempStr = tipText.substring(0, tipText.indexOf(ambientBrightnessTip));
                zxingview!!.getScanBoxView().setTipText(tempStr);
            }
        }
    }

    override fun onScanQRCodeOpenCameraError() {
        // The error is only logged, and the screen stays open with no message to the user.
        Log.e(TAG, "打开相机出错")
    }

    companion object {
        /**
         *
         * 打开准备扫码界面
         * @param requestCode 请求码
         */
        fun startQrCodeScanActivityForResult(context: Activity, requestCode:Int){
            context.startActivityForResult(Intent(context, ParentsQrcodeScanActivity::class.java), requestCode)
        }

    }
}
