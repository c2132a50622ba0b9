/*
 * Runs a full-screen camera screen that takes or picks a photo of homework and sends it to an OCR
 * question search. Photos arrive either from the camera callback in cameraEnd or from the gallery
 * in onActivityResult. Each is rotated, then either shown in the cropper (single-question mode,
 * isIngele true) or shown whole and compressed on a background thread for a page request. Crops go
 * through cameraSearchYouDao to the SearchingImageQuestion SDK, and pages go through
 * cameraPageData as a signed HTTP POST; success opens an answer activity and finishes this one.
 * cameraManager, playerManager and photoPath are shared state: setupView must run initDatas before
 * onResume dereferences cameraManager, and onPause closes the camera and clears photoPath.
 */
package com.calvevan.wisdomwork.activity

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.SurfaceTexture
import android.graphics.Typeface
import android.hardware.Camera
import android.hardware.Sensor
import android.hardware.SensorManager
import android.net.Uri
import android.provider.MediaStore
import android.text.format.DateFormat
import android.util.Log
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.Toast

import com.bumptech.glide.Glide
import com.project.common.base.BasicActivity
import com.calvevan.common.res.utils.FileUtils as FileUtil
import com.project.common.utils.ToastUtil
import com.project.common.utils.immbersionbar.FullScreen
import com.calvevan.common.res.utils.DialogUtil
import com.calvevan.common.res.utils.RxJavaUtil
import com.calvevan.wisdomwork.R
import com.calvevan.wisdomwork.utils.CallBackUtil
import com.calvevan.wisdomwork.utils.CameraPreViewUtils
import com.calvevan.wisdomwork.utils.Constant
import com.calvevan.wisdomwork.utils.NetUtils
import com.calvevan.wisdomwork.utils.OcrV3PageUtils
import com.calvevan.wisdomwork.utils.OkhttpUtil
import com.calvevan.wisdomwork.utils.OrientationListener
import com.calvevan.wisdomwork.utils.PreventSpeedinessClick
import com.calvevan.wisdomwork.utils.RealPathFromUriUtils
import com.calvevan.wisdomwork.utils.Utils
import com.tfedu.camera.utils.FileUtils
import com.tfedu.camera.view.CameraManager
import com.tfedu.camera.view.CameraView
import com.tfedu.camera.view.MediaPlayerManager
import com.youdao.ocr.question.OCRListener
import com.youdao.ocr.question.OCRParameters
import com.youdao.ocr.question.OcrErrorCode
import com.youdao.ocr.question.SearchingImageQuestion
import com.youdao.sdk.app.EncryptHelper
import com.zxy.tiny.Tiny

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.util.LinkedHashMap

import kotlinx.android.synthetic.main.activity_test_parentscamera_layout.*

import okhttp3.Call

import org.jetbrains.anko.startActivity
import org.json.JSONObject

import rx.Subscription

@FullScreen
class TestParentsOCRCameraActivity : BasicActivity() {

    /**
     * Orientation label, one of "vertical", "left" or "right". Only rotateView sets it, and
     * cameraEnd reads it to choose the extra rotation for a captured photo.
     */
    var orientaion: String = "vertical"
    /**
     * Content URI for external images, used by insertImage as the table to insert into.
     */
    val uri: Uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

    override fun getLayoutId(): Int {
        return R.layout.activity_test_parentscamera_layout
    }

    /**
     * Angle in degrees that the controls were last animated to. The next rotateView animation
     * starts from it, so icons turn from where they already are.
     */
    var lastDrogress: Float = 0f
    override fun setupView() {
        // Built by string concatenation, so the stored path always ends with a slash.
        path = externalCacheDir.toString() + "/AndroidMedia/";
        // Must be built before cameraSearchYouDao reads ocrParameters. The timeout is 200 * 1000 =
        // 200,000 in the builder's units.
        ocrParameters = OCRParameters.Builder()
                .timeout(200 * 1000)
                .packageName(packageName)
                .build()
        mCropImageView.setGuidelines(2)
        // Routes clicks on these eight views to onBindViewClick.
        bindViewClickListener(cancleImg, albumImg, take_photo_btn, iv_flash, btn_closecropper, btn_startcropper, tv_singlebtn, tv_pagebtn)
        // Runs here so that cameraManager and playerManager exist before onResume and onPause use
        // them with !!.
        initDatas()
    }

    override fun onBindViewClick(view: View) {
        when (view.id) {
            // Single-question tab: bolds this label, shows its underline, and sets isIngele so the
            // next photo goes to the cropper.
            R.id.tv_singlebtn -> {
                isIngele = true
                tv_singlebtn.setTypeface(Typeface.DEFAULT, Typeface.BOLD)
                tv_pagebtn.setTypeface(Typeface.DEFAULT)
                view_singlebtn_line.visibility = View.VISIBLE
                view_pagebtn_line.visibility = View.GONE
            }
            // Page tab: the next photo skips cropping and goes to the whole-page request in
            // cameraPageData.
            R.id.tv_pagebtn -> {
                isIngele = false
                tv_pagebtn.setTypeface(Typeface.DEFAULT, Typeface.BOLD)
                tv_singlebtn.setTypeface(Typeface.DEFAULT)
                view_singlebtn_line.visibility = View.GONE
                view_pagebtn_line.visibility = View.VISIBLE
            }
            R.id.iv_flash -> {
                // The manager toggles the flash using the current texture and its size, and the
                // icon is then refreshed from the manager's new state.
                cameraManager!!.changeCameraFlash(mTextureView.surfaceTexture, mTextureView.width, mTextureView.height)
                setCameraFlashState()
            }
            R.id.take_photo_btn -> {
                // The photo bytes arrive later in callback, which hands them to cameraEnd.
                cameraManager!!.takePhoto(callback)
            }
            R.id.albumImg -> {
                // The result is handled in onActivityResult, which does not check request code 1,
                // so any RESULT_OK is treated as a picked image.
                val intent = Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                intent.type = "image/*"
                // Checks for a handler first, because startActivityForResult throws when no
                // activity can take the intent.
                if (packageManager.queryIntentActivities(intent, 0).isNotEmpty()) {
                    startActivityForResult(intent, 1)
                } else {
                    ToastUtil.show(activity, "您的设备不支持打开系统相册")
                }

            }
            R.id.btn_closecropper -> {
                // Leaves the cropper and returns to the live preview, which showTakePhotoLayout
                // restarts.
                showTakePhotoLayout()
            }
            R.id.cancleImg -> {
                // backClose undoes one pending step and consumes the click. The screen closes only
                // when there is nothing left to undo.
                if (backClose()) return;
                finish()
            }
            R.id.btn_startcropper -> {
                // Ignores rapid repeat taps so one crop does not start two searches.
                if (PreventSpeedinessClick.isNotFastClick()) {
                    val croppedImage = mCropImageView.croppedImage
                    cameraSearchYouDao(croppedImage)
                }
            }
        }
    }

    //拍摄图片
    private val callback = Camera.PictureCallback { bs, camera -> cameraEnd(bs) }

    /**
     * Uses the singleton camera and media managers and selects camera type 0. The flash icon shows
     * only if flash is supported. The accelerometer is looked up here so that onResume can
     * register the orientation listener on it.
     */
    private fun initDatas() {
        cameraManager = CameraManager.getInstance(application)
        playerManager = MediaPlayerManager.getInstance(application)
        cameraManager!!.setCameraType(0)
        iv_flash.visibility = if (cameraManager!!.isSupportFlashCamera()) View.VISIBLE else View.GONE
        setCameraFlashState()
        // The light row is shown if either flash or a front camera is supported.
        layout_light.visibility = if (cameraManager!!.isSupportFlashCamera() || cameraManager!!.isSupportFrontCamera()) View.VISIBLE else View.GONE
        mSensorManager = this.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        mAccel = mSensorManager!!.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
    }
    private var mSensorManager: SensorManager? = null
    private var mAccel: Sensor? = null
    private var mOrientationListener: OrientationListener? = null

    /**
     * Maps the manager's flash state to an icon: 1 shows the open icon, 0 and 2 show the closed
     * one, and any other value leaves the icon unchanged.
     */
    private fun setCameraFlashState() {
        when (cameraManager!!.getCameraFlash()) {
            0 -> iv_flash.setImageDrawable(activity.resources.getDrawable(R.drawable.ic_ocr_light_close))
            2 -> iv_flash.setImageDrawable(activity.resources.getDrawable(R.drawable.ic_ocr_light_close))
            1 -> iv_flash.setImageDrawable(activity.resources.getDrawable(R.drawable.ic_ocr_light_open))
        }
    }

    private var cameraManager: CameraManager? = null
    private var playerManager: MediaPlayerManager? = null

    /**
     * Resets the recording flags. If recorderPath is set, it plays that file; otherwise it opens
     * the camera. It waits for the texture listener when the texture is not ready yet.
     */
    override fun onResume() {
        super.onResume()
        isResume = true
        isRecording = false
        // A texture that already exists, as when returning from pause, will not report
        // availability again, so the camera or player is started directly.
        if (mTextureView.isAvailable) {
            if (null != recorderPath) {
                playerManager!!.playMedia(Surface(mTextureView.surfaceTexture), recorderPath)
            } else {
                openCamera(mTextureView.surfaceTexture, mTextureView.width, mTextureView.height)
            }
        } else {
            mTextureView.surfaceTextureListener = listener
        }
        // A fresh listener is created on each resume, because onPause unregisters the previous
        // one. It maps sensor status to angles: landscape 90, portrait 0, reverse landscape -90.
        // Other statuses are ignored.
        mOrientationListener = OrientationListener(object : OrientationListener.OnOrientationChangeListener {
            override fun orientationChanged(status: Int) {
                when (status) {
                    ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE -> {
                        rotateView("left", 90F)
                    }
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT -> {
                        rotateView("vertical", 0F)
                    }
                    ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE -> {
                        rotateView("right", -90F)
                    }
                }
            }
        })
        if (mSensorManager != null) {
            mSensorManager!!.registerListener(mOrientationListener, mAccel, SensorManager.SENSOR_DELAY_UI)
        }
        // A tap focuses and meters at the touch point, and a zoom gesture forwards its direction
        // flag to the manager.
        mCameraView.setOnViewTouchListener(object : CameraView.OnViewTouchListener {
            override fun handleFocus(x: Float, y: Float) {
                cameraManager!!.handleFocusMetering(x, y)
            }

            override fun handleZoom(flag: Boolean) {
                cameraManager!!.handleZoom(flag)
            }
        })
    }

    var path: String? = null
    private var isResume: Boolean = false
    private var isRecording: Boolean = false
    private var isSupportRecord: Boolean = false
    /**
     * When not null, the texture shows playback of this file instead of the camera. backClose and
     * onPause delete the file and reset this field.
     */
    private var recorderPath: String? = null
    private var takePhotoSubscription: Subscription? = null
    private var progressSubscription: Subscription? = null
    /**
     * Nullable but always read with !!. true means single-question mode and false means whole-page
     * mode. It is also passed on as the camera_type extra.
     */
    var isIngele: Boolean? = true
    /**
     * Drops an in-progress recording file, cancels subscriptions, releases the camera and player,
     * and unregisters the sensor, all before super.onPause.
     */
    override fun onPause() {
        isResume = false
        if (isRecording) {
            if (null != progressSubscription) {
                progressSubscription!!.unsubscribe()
            }
            FileUtils.delteFiles(File(recorderPath!!))
            recorderPath = null
        }

        if (takePhotoSubscription != null) {
            takePhotoSubscription!!.unsubscribe()
        }
        // Clearing photoPath means a later backClose no longer treats a taken photo as pending.
        photoPath = null
        cameraManager!!.closeCamera()
        playerManager!!.stopMedia()
        if (mSensorManager != null) {
            mSensorManager!!.unregisterListener(mOrientationListener)
        }
        super.onPause()
    }


    /**
     * Returns true when it undid something, checked in this order: an active recording (cancel
     * progress, delete the file, reopen the camera), then playback (stop, delete, reopen), then a
     * pending photo (clear it, restart preview). false means nothing was pending.
     */
    private fun backClose(): Boolean {
        if (null != recorderPath) {
            if (isRecording) {
                if (null != progressSubscription) {
                    progressSubscription!!.unsubscribe()
                }
                FileUtils.delteFiles(File(recorderPath!!))
                recorderPath = null
                if (mTextureView != null && mTextureView.isAvailable) {
                    openCamera(mTextureView.surfaceTexture, mTextureView.width, mTextureView.height)
                }
                return true;
            }
            playerManager!!.stopMedia();
            FileUtils.delteFiles(File(recorderPath!!));
            recorderPath = null;
            if (mTextureView != null && mTextureView.isAvailable) {
                openCamera(mTextureView.surfaceTexture, mTextureView.width, mTextureView.height)
            }
            return true;
        }
        if (null != photoPath) {
            photoPath = null
            cameraManager!!.restartPreview()
            return true;
        }
        return false;
    }

    /**
     * Shows the preview layout first. A RuntimeException from opening the camera, as when the
     * permission is missing, becomes a toast instead of a crash.
     */
    private fun openCamera(texture: SurfaceTexture, width: Int, height: Int) {
        showTakePhotoLayout()
        try {
            cameraManager!!.openCamera(texture, width, height)
        } catch (e: RuntimeException) {
            Toast.makeText(activity, "没有权限...", Toast.LENGTH_SHORT).show()
        }

    }

    override fun onBackPressed() {
        if (backClose()) {
            return;
        }
        super.onBackPressed()
    }


    /**
     * Installed only when the texture was not yet available in onResume. On first availability it
     * either plays recorderPath or opens the camera.
     */
    private val listener = object : TextureView.SurfaceTextureListener {
        override fun onSurfaceTextureAvailable(texture: SurfaceTexture, width: Int, height: Int) {
            if (null != recorderPath) {
                playerManager!!.playMedia(Surface(texture), recorderPath)
            } else {
                openCamera(texture, width, height)
            }
        }

        override fun onSurfaceTextureSizeChanged(texture: SurfaceTexture, width: Int, height: Int) {

        }

        // Returning true lets the TextureView release the SurfaceTexture itself.
        override fun onSurfaceTextureDestroyed(texture: SurfaceTexture): Boolean {

            return true
        }

        override fun onSurfaceTextureUpdated(texture: SurfaceTexture) {

        }
    }

    /**
     * ****************************************************image-start****************************************************
     */
    fun showTakePhotoLayout() {
        // Restores the preview views, hides the cropper and restarts the preview. page_img is left
        // alone here; hidePageImage is what hides it.
        mTextureView.visibility = View.VISIBLE
        mCameraView.visibility = View.VISIBLE
        view_lines.visibility = View.VISIBLE
        tv_center_hint.visibility = View.VISIBLE
        layout_light.visibility = View.VISIBLE
        layout_bottom.visibility = View.VISIBLE
        cropper_layout.visibility = View.GONE
        cameraManager!!.restartPreview()
    }
    var photoPath: String? = null
    /**
     * Hides the preview and its controls and shows the bitmap through Glide. Callers show the
     * scanView overlay separately.
     */
    fun showPageImage(bitmap: Bitmap) {
        page_img.visibility = View.VISIBLE
        mTextureView.visibility = View.GONE
        mCameraView.visibility = View.GONE
        view_lines.visibility = View.GONE
        tv_center_hint.visibility = View.GONE
        layout_light.visibility = View.GONE
        layout_bottom.visibility = View.GONE

        Glide.with(this).load(bitmap).into(page_img)
    }

    /**
     * Reverses showPageImage. It is used when the page request or compression fails, so the user
     * can shoot again.
     */
    fun hidePageImage() {
        page_img.visibility = View.GONE
        mTextureView.visibility = View.VISIBLE
        mCameraView.visibility = View.VISIBLE
        view_lines.visibility = View.VISIBLE
        tv_center_hint.visibility = View.VISIBLE
        layout_light.visibility = View.VISIBLE
        layout_bottom.visibility = View.VISIBLE
    }
    /**
     * Swaps the preview for the cropper and always returns true.
     */
    fun showCropperLayout(): Boolean {
        mTextureView.visibility = View.GONE
        mCameraView.visibility = View.GONE
        view_lines.visibility = View.GONE
        tv_center_hint.visibility = View.GONE
        layout_light.visibility = View.GONE
        layout_bottom.visibility = View.GONE
        cropper_layout.visibility = View.VISIBLE
        return true
    }

    /**
     * When the label changes, five controls rotate from lastDrogress to the new angle after an 800
     * ms delay, over 300 ms, at a linear rate. An unchanged label does nothing, so repeated sensor
     * events do not restart the animations. Example: portrait to landscape animates 0 to 90, and
     * then to reverse landscape animates 90 to -90.
     */
    fun rotateView(ori: String, drogress: Float) {

        if (ori != orientaion) {

            orientaion = ori;
            var animator: ObjectAnimator = ObjectAnimator.ofFloat(iv_flash, "rotation", lastDrogress, drogress)
            animator.startDelay = 800
            animator.duration = 300
            animator.interpolator = LinearInterpolator()
            animator.start()

            var cancelAnimator: ObjectAnimator = ObjectAnimator.ofFloat(cancleImg, "rotation", lastDrogress, drogress)
            cancelAnimator.startDelay = 800
            cancelAnimator.duration = 300
            cancelAnimator.interpolator = LinearInterpolator()
            cancelAnimator.start()

            var albumAnimator: ObjectAnimator = ObjectAnimator.ofFloat(albumImg, "rotation", lastDrogress, drogress)
            albumAnimator.startDelay = 800
            albumAnimator.duration = 300
            albumAnimator.interpolator = LinearInterpolator()
            albumAnimator.start()


            var takePhotoAnimator: ObjectAnimator = ObjectAnimator.ofFloat(take_photo_btn, "rotation", lastDrogress, drogress)
            takePhotoAnimator.startDelay = 800
            takePhotoAnimator.duration = 300
            takePhotoAnimator.interpolator = LinearInterpolator()
            takePhotoAnimator.start()

            var hintAnimator: ObjectAnimator = ObjectAnimator.ofFloat(tv_center_hint, "rotation", lastDrogress, drogress)
            hintAnimator.startDelay = 800
            hintAnimator.duration = 300
            hintAnimator.interpolator = LinearInterpolator()
            hintAnimator.start()

            lastDrogress = drogress
        }
    }


    /**
     * Writes the bitmap as a quality-90 JPEG to Constant.PHOTO_NAME inside Constant.PHOTO_BITMAP,
     * deleting any existing file first. Returns true on success and false if opening or writing
     * throws.
     */
    private fun saveBitmap(bitmap: Bitmap): Boolean? {
        val file = File(Constant.PHOTO_BITMAP, Constant.PHOTO_NAME)
        if (file.exists()) {
            file.delete()
        }
        try {
            val fileOutputStream = FileOutputStream(file)
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fileOutputStream)
            fileOutputStream.flush()
            fileOutputStream.close()
            return true
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * Holds the gallery image decoded in onActivityResult. onDestroy recycles it.
     */
    var bitmap: Bitmap? = null
    /**
     * Decodes the JPEG bytes, then calls Utils.rotate with 90. For "left" it makes a second call
     * with 270, and for "right" a second call with 90; "vertical" gets only the first call.
     */
    private fun cameraEnd(data: ByteArray) {
        var photo = BitmapFactory.decodeByteArray(data, 0, data.size)
        photo = Utils.rotate(photo, 90)
        if (orientaion == "left") {
            photo = Utils.rotate(photo, 270)
        } else if (orientaion == "right") {
            photo = Utils.rotate(photo, 90)
        }

        var mDateTaken = System.currentTimeMillis();
        var mTitle: String = DateFormat.format("yyyy-MM-dd kk.mm.ss", mDateTaken).toString();


        // Single mode hands the image to the cropper. Page mode shows it with the scan overlay,
        // compresses it off the main thread, and then posts it through cameraPageData.
        if (isIngele!!) {
            mCropImageView.setImageBitmap(photo);
            showCropperLayout()
        } else {

            showPageImage(photo)
            scanView.visibility = View.VISIBLE
            RxJavaUtil.run(object : RxJavaUtil.OnRxAndroidListener<String> {
                override fun doInBackground(): String {
                    return cameraSearchQuestionYouDaoFileNew(photo)
                }

                override fun onFinish(result: String?) {
                    // Assumes compression returned a non-null string.
                    cameraPageData(result!!)
                }

                override fun onError(e: Throwable?) {
                    // Switches to the main thread before changing views.
                    runOnUiThread {
                        scanView.visibility = View.GONE
                        hidePageImage()
                        ToastUtil.show(activity, e?.message)
                    }
                }
            })
        }

    }


    var startTime = 0L;
    var base64StartTime = 0L;
    var compressStartTime = 0L;

    /**
     * Shows a progress dialog, compresses the crop in the background, then passes the base64 text
     * to the SearchingImageQuestion SDK.
     */
    fun cameraSearchYouDao(bitmap: Bitmap) {
        DialogUtil.showProgressDialog(activity, "", "识别中...")
        RxJavaUtil.run(object : RxJavaUtil.OnRxAndroidListener<Any> {
            override fun doInBackground(): Any {
                return cameraSearchQuestionYouDaoFileNew(bitmap)
            }

            override fun onFinish(result: Any?) {

                // Both SDK callbacks switch to the main thread with runOnUiThread before touching
                // views or starting activities.
                SearchingImageQuestion.getInstance(ocrParameters)
                        .startSearching(result.toString(), object : OCRListener {
                            override fun onError(error: OcrErrorCode) {
                                runOnUiThread {
                                    showTakePhotoLayout()
                                    DialogUtil.dismissProgressDialog()
                                    // With no network it stays on this screen and shows a toast.
                                    // With a network, an SDK error still opens
                                    // AnswerQuestionActivity, with an empty photo_answer, and
                                    // finishes.
                                    if (!NetUtils.isConnected(activity)) {
                                        ToastUtil.show(activity, "找不到网络了，请检查网络连接")
                                    } else {
                                        DialogUtil.dismissProgressDialog()
                                        startActivity<AnswerQuestionActivity>("photo_answer" to "", "camera_type" to isIngele, "camera_path" to photoPath, "iscamera" to true)
                                        finish()
                                    }
                                }
                            }

                            override fun onResult(result: String) {
                                Log.d(TAG, "single search results: " + result)
                                runOnUiThread {
                                    DialogUtil.dismissProgressDialog()
                                    startActivity<AnswerQuestionActivity>("photo_answer" to result, "camera_type" to isIngele, "camera_path" to photoPath, "iscamera" to true)
                                    finish()
                                }
                            }
                        });


            }

            override fun onError(e: Throwable?) {

                runOnUiThread {
                    DialogUtil.dismissProgressDialog()
                    ToastUtil.show(activity, e?.message)
                }
            }
        })
    }


    var ocrParameters: OCRParameters? = null
    // 压缩图片为base64编码
    fun cameraSearchQuestionYouDao(bitmap: Bitmap): String {
        base64StartTime = System.currentTimeMillis();
        var quality = 100
        var baos = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos)

        var imageData = EncryptHelper.getBase64(baos.toByteArray())
        while (imageData.length > 1024 * 1024) {
            quality -= 1
            baos = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos)
            imageData = EncryptHelper.getBase64(baos.toByteArray())
        }
        Log.d(TAG, "compress image spend time: ${System.currentTimeMillis() - base64StartTime}ms")
        return imageData
    }

    // 压缩图片为base64编码
    internal fun cameraSearchQuestionYouDaoFileNew(bitmapOld: Bitmap): String {
        compressStartTime = System.currentTimeMillis();

        val options = Tiny.FileCompressOptions()
        options.size = 1024F
        options.baseline = 1920

        var outfile = Tiny.getInstance().source(bitmapOld).asFile().withOptions(options).compressSync().outfile
        photoPath = outfile
        val imageBytes = FileUtil.getBytes(outfile)
        var imageData = EncryptHelper.getBase64(imageBytes)
        Log.d(TAG, "image file size ${File(outfile).length()}byte  $outfile")
        Log.d(TAG, "compress image spend time: ${System.currentTimeMillis() - compressStartTime}ms")
        return imageData
    }

    // 把图片直接发送到有道， 分页识别返回成一段字符串
    internal fun cameraPageData(base64Data: String) {
        startTime = System.currentTimeMillis();
        // 请求参数封装成Map
        val mapParam = LinkedHashMap<String, String>()

        // salt is the current time in milliseconds. curtime, computed below, is whole seconds; for
        // example, 12,345 ms becomes "12".
        val salt = System.currentTimeMillis().toString()
        val img = base64Data;
        mapParam.put("detailType", "1")
        mapParam.put("q", img);

        Log.d(TAG, "encode image data size: ${base64Data.toByteArray().size}byte");

        mapParam.put("docType", "json");
        mapParam.put("signType", "v3");
        val curtime = (System.currentTimeMillis() / 1000).toString()
        mapParam.put("curtime", curtime)
        // The sign is a digest of the app key, OcrV3PageUtils.truncate(img), salt, curtime and the
        // secret. Each of these is held in a val so the signed values match the values sent.
        val sign = OcrV3PageUtils.getDigest("YOUR_APP_KEY"
                + OcrV3PageUtils.truncate(img) + salt + curtime + "YOUR_APP_SECRET")
        mapParam.put("appKey", "YOUR_APP_KEY")
        mapParam.put("salt", salt)
        mapParam.put("sign", sign)
        OkhttpUtil.okHttpPost("https://openapi.youdao.com/ocr_question_page", mapParam,
                object : CallBackUtil.CallBackString() {
                    override fun onResponse(response: String?) {
                        Log.d(TAG, "youdao page search api spend time: ${System.currentTimeMillis() - startTime}ms");
                        DialogUtil.dismissProgressDialog()
                        try {
                            val jsonData: JSONObject = JSONObject(response)
                            // optInt returns 0 when the key is missing, so a response without
                            // errorCode takes the success branch.
                            val errorCode = jsonData.optInt("errorCode");
                            if (errorCode == 0) {
                                startActivity<PageAnswerQuesActivity>("camera_type" to isIngele, "camera_path" to photoPath, "camera_page_json" to response, "iscamera" to true)
                                finish()
                            } else {
                                scanView.visibility = View.GONE
                                hidePageImage();
                                ToastUtil.show(activity, errorCode.toString())
                            }
                        } catch (e: Exception) {
                            scanView.visibility = View.GONE
                            hidePageImage();
                            ToastUtil.show(activity, "请求失败")
                        }
                    }

                    override fun onFailure(call: Call?, e: Exception?) {
                        scanView.visibility = View.GONE
                        hidePageImage();
                        ToastUtil.show(activity, e?.message)
                    }
                })
    }

    /**
     * Writes the bitmap as a quality-100 JPEG to directory + filename, but only if createNewFile
     * makes a new file; an existing file is left untouched and is still registered. It then
     * inserts a MediaStore row with title, name, date, MIME type and path. Returns null on
     * IOException, true when the insert yields a URI, and false otherwise. directory must end with
     * a separator because the path is joined by concatenation. photoPath is set to the path.
     */
    private fun insertImage(contentResolver: ContentResolver?, name: String, dateTaken: Long, directory: String, filename: String, source: Bitmap?): Boolean? {
        var imagePath: String? = null
        var out: OutputStream? = null
        imagePath = directory + filename
        photoPath = imagePath
        var values: ContentValues?;
        try {
            // First save the new jpeg and bitmap to a file.
            val dir = File(directory)
            if (!dir.exists()) {
                dir.mkdirs()
            }
            val file = File(directory, filename)
            if (file.createNewFile()) {
                out = FileOutputStream(file)
                if (null != source) {
                    source.compress(Bitmap.CompressFormat.JPEG, 100, out)
                } else {
                    out.close()
                }
            }
        } catch (e: IOException) {
            Log.e(TAG, e.message)
            return null
        } finally {
            if (null != out) {
                try {
                    out.close()
                } catch (th: Throwable) {
                }
            }
        }

        // Now add this picture to the content provider.
        values = ContentValues(7);
        values.put(MediaStore.Images.ImageColumns.TITLE, name)
        values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, filename)
        values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, dateTaken)
        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg")
        values.put(MediaStore.Images.ImageColumns.DATA, imagePath)

        return contentResolver?.insert(uri, values) != null
    }
    /**
     * Removes the zoom listener, dismisses any dialog and closes the camera before recycling the
     * gallery bitmap.
     */
    override fun onDestroy() {
        mCameraView.removeOnZoomListener();
        DialogUtil.dismissProgressDialog()
        if (cameraManager != null) {
            cameraManager!!.closeCamera();
        }
        if (bitmap != null) {
            bitmap?.recycle();
            System.gc()
        }
        super.onDestroy()


    }

    /**
     * ********************************************image-end***************************************************************
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        // Shows an upload dialog and resolves the file path, which the rotation lookup and
        // camera_path need. The image is decoded and rotated off the main thread, then it branches
        // like cameraEnd: cropper for single mode, page request otherwise.
        if (resultCode == Activity.RESULT_OK) {
            DialogUtil.showProgressDialog(activity, "", "上传图片中，请稍后");
            var pickedImg: Uri? = data?.getData();
            val contentResolver = contentResolver
            // In page mode, cameraSearchQuestionYouDaoFileNew later replaces this value with the
            // compressed file's path.
            photoPath = RealPathFromUriUtils.getRealPathFromUri(this, pickedImg!!)

            RxJavaUtil.run(object : RxJavaUtil.OnRxAndroidListener<Boolean> {
                override fun doInBackground(): Boolean {
                    // use closes the input stream once decoding finishes, even if decoding throws.
                    bitmap = contentResolver
                            .openInputStream(pickedImg!!)
                            .use { BitmapFactory.decodeStream(it) }
                    // The angle comes from CameraPreViewUtils.getRotateDegress on the resolved
                    // path and is applied to the decoded bitmap below.
                    var rotateDegress = CameraPreViewUtils.getRotateDegress(photoPath!!);

                    bitmap = Utils.rotate(bitmap, rotateDegress);
                    return true;
                }

                override fun onFinish(result: Boolean?) {
                    DialogUtil.dismissProgressDialog()
                    if (isIngele!!) {
                        showCropperLayout()
                        mCropImageView.setImageBitmap(bitmap)
                    } else {

                        showPageImage(bitmap!!)
                        scanView.visibility = View.VISIBLE
                        RxJavaUtil.run(object : RxJavaUtil.OnRxAndroidListener<String> {
                            override fun doInBackground(): String {
                                return cameraSearchQuestionYouDaoFileNew(bitmap!!)
                            }

                            override fun onFinish(result: String?) {
                                cameraPageData(result!!)
                            }

                            override fun onError(e: Throwable?) {
                                runOnUiThread {
                                    scanView.visibility = View.GONE
                                    hidePageImage()
                                    ToastUtil.show(activity, e?.message)
                                }
                            }
                        })
                    }

                }

                override fun onError(e: Throwable?) {
                    DialogUtil.dismissProgressDialog()
                    ToastUtil.show(activity, e?.message)
                }

            })

        }
        // super is called whether or not the result was RESULT_OK.
        super.onActivityResult(requestCode, resultCode, data)
    }

}
