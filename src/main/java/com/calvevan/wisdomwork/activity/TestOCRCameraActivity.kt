/*
 * Runs a full-screen camera screen that captures or picks a photo and sends it down one of three
 * flows, chosen from intent extras and the user's role. In single-question mode (camera_type, or
 * role id 2) the photo goes to a cropper. The crop is compressed, Base64-encoded and searched
 * through the OCR question SDK before AnswerQuestionActivity opens. In collect mode the photo is
 * previewed, saved and handed to PhotoCollectActivity; otherwise the whole page is compressed,
 * signed and posted to a page-search endpoint whose JSON opens PageAnswerQuesActivity. Layout
 * helpers swap the visible views for each stage, the camera opens in onResume and closes in
 * onPause, and photoPath and bitmap are shared across capture, album import, back handling and
 * teardown.
 */
package com.calvevan.wisdomwork.activity

import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.SurfaceTexture
import android.hardware.Camera
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Build
import android.provider.MediaStore
import android.text.format.DateFormat
import android.util.Log
import android.view.TextureView
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.Toast

import com.bumptech.glide.Glide
import com.luck.picture.lib.entity.LocalMedia
import com.project.common.base.BasicActivity
import com.calvevan.common.res.utils.FileUtils as FileUtil
import com.project.common.utils.SpUtil
import com.project.common.utils.ToastUtil
import com.project.common.utils.immbersionbar.FullScreen
import com.calvevan.common.res.entity.PictureSelectorParamsEntity
import com.calvevan.common.res.media.MediaConfig
import com.calvevan.common.res.utils.DialogUtil
import com.calvevan.common.res.utils.RxJavaUtil
import com.calvevan.wisdomwork.R
import com.calvevan.wisdomwork.entity.ImageItem
import com.calvevan.wisdomwork.utils.CallBackUtil
import com.calvevan.wisdomwork.utils.CameraPreViewUtils
import com.calvevan.wisdomwork.utils.FileUtils
import com.calvevan.wisdomwork.utils.NetUtils
import com.calvevan.wisdomwork.utils.OcrV3PageUtils
import com.calvevan.wisdomwork.utils.OkhttpUtil
import com.calvevan.wisdomwork.utils.OrientationListener
import com.calvevan.wisdomwork.utils.PreventSpeedinessClick
import com.calvevan.wisdomwork.utils.RealPathFromUriUtils
import com.calvevan.wisdomwork.utils.Utils
import com.tfedu.camera.view.CameraManager
import com.tfedu.camera.view.CameraView
import com.youdao.ocr.question.OCRListener
import com.youdao.ocr.question.OCRParameters
import com.youdao.ocr.question.OcrErrorCode
import com.youdao.ocr.question.SearchingImageQuestion
import com.youdao.sdk.app.EncryptHelper
import com.zxy.tiny.Tiny

import java.io.File
import java.io.Serializable

import kotlinx.android.synthetic.main.activity_test_camera_layout.*

import me.jessyan.autosize.internal.CancelAdapt

import okhttp3.Call

import org.jetbrains.anko.intentFor
import org.json.JSONObject

/**
 * 相机识别题目
 */
@FullScreen
class TestOCRCameraActivity : BasicActivity(), CancelAdapt {
    /**
     * Created in initData and added to layoutTexture; onDestroy removes it and sets it to null, so
     * the !! uses elsewhere rely on running between those two points.
     */
    private var mTextureView: TextureView? = null// Texture
    /**
     * Shared instance from CameraManager.getInstance; every capture, flash, zoom, focus and
     * preview call in this screen goes through it.
     */
    private var cameraManager: CameraManager? = null
    var path: String? = null
    private var mSensorManager: SensorManager? = null
    private var mAccel: Sensor? = null
    private var mOrientationListener: OrientationListener? = null
    /**
     * Last orientation label passed to rotateView: vertical, left or right. cameraEnd reads it to
     * add extra rotation to a capture, so it follows the device pose at the moment the shutter
     * fires.
     */
    private var orientaion = "vertical"
    /**
     * Angle in degrees that the last rotation animation ended at; it is the start value of the
     * next set of animations.
     */
    private var lastDrogress = 0f
    /**
     * Read from the camera_type extra; together with isTeacher it selects the crop-and-search flow
     * for captures.
     */
    var isIngele: Boolean? = null
    /**
     * Read from the camera_collect extra; when true, captures and album picks go to
     * PhotoCollectActivity instead of any search.
     */
    var isCollect: Boolean? = null
    /**
     * True only when SpUtil.getRoleId() is 2; assigned in setupView.
     */
    var isTeacher: Boolean? = false


    override fun getLayoutId(): Int {
        return R.layout.activity_test_camera_layout
    }

    override fun setupView() {
        isIngele = intent.getBooleanExtra("camera_type", false)
        isCollect = intent.getBooleanExtra("camera_collect", false)
        // Subject name and id are read only in collect mode and passed on unchanged to
        // PhotoCollectActivity; a missing id extra becomes 0.
        if (isCollect!!) {
            subjectName = intent.getStringExtra("collect_subjectName")
            subjectId = intent.getLongExtra("collect_subjectId", 0)
        }
        isTeacher = SpUtil.getRoleId() == 2L
        path = externalCacheDir.toString() + "/AndroidMedia/"
        // The timeout is 200 * 1000 = 200000. cameraSearchYouDao passes these parameters to every
        // SearchingImageQuestion.getInstance call.
        ocrParameters = OCRParameters.Builder()
                .timeout(200 * 1000)
                .packageName(packageName)
                .build()
        mCropImageView.setGuidelines(2)
        // All listed views route their clicks to onBindViewClick. initData runs here so
        // mTextureView and cameraManager exist before onResume dereferences them.
        bindViewClickListener(cancleImg, albumImg, take_photo_btn, iv_flash, btn_closecropper, btn_startcropper, cancleCollectImg, take_collect_btn)
        initData()
    }

    override fun onBindViewClick(view: View) {
        when (view.id) {
            R.id.cancleImg -> {
                // While a compressed photo path is pending, the first tap only clears it and
                // restarts the preview; a tap with nothing pending finishes the screen.
                if (backClose()) {
                    return
                }
                finish()
            }
            //相册
            R.id.albumImg -> {
                // Collect mode uses the in-app picker and forwards each selected item's compressed
                // path as both name and path. Other modes use the gallery pick intent with request
                // code 1 and handle the result in onActivityResult.
                if (isCollect!!) {
                    //选择图片
                    val config = PictureSelectorParamsEntity()
                    MediaConfig.getInstance().openSelectImage(activity, config, object : MediaConfig.OnResultCallback {
                        override fun onSelected(result: MutableList<LocalMedia>) {
                            // An empty selection does nothing and leaves the camera screen open.
                            if (result.isNotEmpty()) {
                                val intent = Intent(activity, PhotoCollectActivity::class.java)
                                intent.putExtra("camera_collect_path", result.map {
                                    ImageItem().apply {
                                        name = it.compressPath
                                        path = it.compressPath
                                    }
                                } as Serializable)
                                intent.putExtra("collect_subjectName", subjectName)
                                intent.putExtra("collect_subjectId", subjectId as Serializable?)
                                startActivity(intent)
                                finish()
                            }
                        }
                    })
                } else {
                    val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                    intent.type = "image/*"
                    // Checks that at least one activity can handle the pick intent; if none can,
                    // only a toast is shown.
                    val list = packageManager.queryIntentActivities(intent, 0)
                    if (list.size != 0) {
                        startActivityForResult(intent, 1)
                    } else {
                        ToastUtil.show(activity, "您的设备不支持打开系统相册")
                    }
                }
            }
            R.id.iv_flash -> {
                // Flash is toggled through the manager using the current surface and its size, and
                // the icon is then refreshed from the new flash state.
                cameraManager!!.changeCameraFlash(mTextureView!!.surfaceTexture, mTextureView!!.width, mTextureView!!.height)
                setCameraFlashState()
            }
            //关闭裁切，
            R.id.btn_closecropper -> {
                // Taps are ignored unless PreventSpeedinessClick.isNotFastClick() returns true;
                // the same gate guards cropping, collect cancel and the shutter.
                if (PreventSpeedinessClick.isNotFastClick()) {
                    showTakePhotoLayout()
                }
            }
            //开始裁切，
            R.id.btn_startcropper -> {
                if (PreventSpeedinessClick.isNotFastClick()) {
                    // Only the region the crop view currently covers is searched; the flow
                    // continues in cameraSearchYouDao.
                    val croppedImageBitmap = mCropImageView.croppedImage
                    cameraSearchYouDao(croppedImageBitmap)
                }
            }
            R.id.cancleCollectImg -> {
                if (PreventSpeedinessClick.isNotFastClick()) {
                    showTakePhotoLayout()
                }
            }
            R.id.take_collect_btn -> {
                // The file name is the current time in the pattern yyyy-MM-dd kk.mm.ss plus .jpeg,
                // and the same milliseconds become the item's addTime. bitmap was set by cameraEnd
                // or onActivityResult before the collect layout appeared.
                val currentTime = System.currentTimeMillis()
                val formatTime = DateFormat.format("yyyy-MM-dd kk.mm.ss", currentTime)
                val filename = formatTime.toString() + ".jpeg"
                saveCollectFile(bitmap!!, filename, currentTime)
            }
            R.id.take_photo_btn -> {
                if (PreventSpeedinessClick.isNotFastClick()) {
                    // The JPEG bytes arrive in callback, which picks the flow from the mode flags.
                    cameraManager!!.takePhoto(callback)
                }
            }
        }
    }

    private fun initData() {
        // The preview TextureView is built in code and added to layoutTexture rather than
        // inflated.
        mTextureView = TextureView(this)
        layoutTexture.addView(mTextureView)
        cameraManager = CameraManager.getInstance(application)
        cameraManager!!.setCameraType(0)
        // The flash button appears only when flash is supported, but its row stays visible if
        // either flash or a front camera is supported.
        iv_flash.visibility = if (cameraManager!!.isSupportFlashCamera) View.VISIBLE else View.GONE
        setCameraFlashState()
        layout_light.visibility = if (cameraManager!!.isSupportFlashCamera || cameraManager!!.isSupportFrontCamera) View.VISIBLE else View.GONE
        // Only the accelerometer is looked up here; it is registered with the orientation listener
        // in onResume and removed in onPause.
        mSensorManager = getSystemService(Context.SENSOR_SERVICE) as SensorManager
        mAccel = mSensorManager!!.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
    }

    var ocrParameters: OCRParameters? = null

    /**
     * Maps the manager's flash state to an icon: 1 shows the open icon, 0 and 2 the closed icon,
     * and any other value leaves the icon as it is.
     */
    private fun setCameraFlashState() {
        when (cameraManager!!.cameraFlash) {
            0 -> iv_flash.setImageDrawable(activity.resources.getDrawable(R.drawable.ic_ocr_light_close))
            1 -> iv_flash.setImageDrawable(activity.resources.getDrawable(R.drawable.ic_ocr_light_open))
            2 -> iv_flash.setImageDrawable(activity.resources.getDrawable(R.drawable.ic_ocr_light_close))
        }
    }

    override fun onResume() {
        super.onResume()
        // If the surface already exists, the camera opens at once; otherwise listener opens it
        // when onSurfaceTextureAvailable fires.
        if (mTextureView!!.isAvailable) {
            openCamera(mTextureView!!.surfaceTexture, mTextureView!!.width, mTextureView!!.height)
        } else {
            mTextureView!!.surfaceTextureListener = listener
        }
        // A new listener is built on each resume. Landscape maps to left at 90 degrees, portrait
        // to vertical at 0, and reverse landscape to right at -90; other values are ignored.
        mOrientationListener = OrientationListener(object : OrientationListener.OnOrientationChangeListener {
            override fun orientationChanged(orientation: Int) {
                when (orientation) {
                    ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE -> {
                        rotateView("left", 90f)
                    }
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT -> {
                        rotateView("vertical", 0f)
                    }
                    ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE -> {
                        rotateView("right", -90f)
                    }
                }
            }
        })
        if (mSensorManager != null) {
            // SENSOR_DELAY_UI sets the accelerometer rate; the same listener object is
            // unregistered in onPause.
            mSensorManager!!.registerListener(mOrientationListener, mAccel, SensorManager.SENSOR_DELAY_UI)
        }

        // Touch gestures on the overlay view become zoom and focus-metering calls on the camera
        // manager.
        mCameraView.setOnViewTouchListener(object : CameraView.OnViewTouchListener {
            override fun handleZoom(isZoomIn: Boolean) {
                cameraManager!!.handleZoom(isZoomIn)
            }

            override fun handleFocus(x: Float, y: Float) = cameraManager!!.handleFocusMetering(x, y)
        })
    }

    override fun onPause() {
        super.onPause()
        // The pending photo path is cleared before the camera closes, so after a resume backClose
        // finds nothing to discard.
        photoPath = null
        mSensorManager?.unregisterListener(mOrientationListener)
        cameraManager!!.closeCamera()
    }

    /**
     * Returns true and consumes the back action while photoPath holds a photo; both the cancel
     * button and the back key call it first.
     */
    private fun backClose(): Boolean {
        if (photoPath != null) {
            photoPath = null
            cameraManager!!.restartPreview()
            return true
        } else {
            return false
        }
    }

    /**
     * 返回键调用
     */
    override fun onBackPressed() {
        if (backClose()) {
            return
        }
        super.onBackPressed()
    }

    private val listener: TextureView.SurfaceTextureListener = object : TextureView.SurfaceTextureListener {
        override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) = openCamera(surface, width, height)
        override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {}
        // Returning true tells TextureView to release the SurfaceTexture itself once it is
        // destroyed.
        override fun onSurfaceTextureDestroyed(surface: SurfaceTexture) = true
        override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}
    }

    private fun openCamera(surface: SurfaceTexture, width: Int, height: Int) {
        // The capture layout is restored before opening, so the preview views are visible whenever
        // the camera starts.
        showTakePhotoLayout()
        try {
            cameraManager!!.openCamera(surface, width, height)
        } catch (e: RuntimeException) {
            Toast.makeText(activity, "没有权限...", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Puts the bitmap into coll_img and hides the preview and controls, so collect_layout becomes
     * the visible stage.
     */
    fun showCollectLayout(bitmap: Bitmap) {
        coll_img.setImageBitmap(bitmap)
        collect_layout.visibility = View.VISIBLE
        mTextureView!!.visibility = View.GONE
        mCameraView.visibility = View.GONE
        view_lines.visibility = View.GONE
        tv_center_hint.visibility = View.GONE
        layout_light.visibility = View.GONE
        layout_bottom.visibility = View.GONE
    }

    /**
     * Returns to the live preview by restoring the preview views and controls, hiding the cropper
     * and collect panels, and restarting the preview. Cancel buttons, openCamera and a failed
     * single-question search with no network all end here.
     */
    fun showTakePhotoLayout() {
        mTextureView!!.visibility = View.VISIBLE
        mCameraView.visibility = View.VISIBLE
        view_lines.visibility = View.VISIBLE
        tv_center_hint.visibility = View.VISIBLE
        layout_light.visibility = View.VISIBLE
        layout_bottom.visibility = View.VISIBLE
        cropper_layout.visibility = View.GONE
        collect_layout.visibility = View.GONE
        cameraManager!!.restartPreview()
    }

    /**
     * Hides every stage. In the page-scan capture path, showPageImage is called right after to
     * show the photo under the scanning overlay.
     */
    fun hideTakePhotoLayout() {
        mTextureView!!.visibility = View.GONE
        mCameraView.visibility = View.GONE
        view_lines.visibility = View.GONE
        tv_center_hint.visibility = View.GONE
        layout_light.visibility = View.GONE
        layout_bottom.visibility = View.GONE
        cropper_layout.visibility = View.GONE
        collect_layout.visibility = View.GONE
    }

    /**
     * Glide loads the bitmap into page_img while the camera views are hidden. hidePageImage
     * reverses these steps but leaves scanView alone, so callers hide it themselves.
     */
    fun showPageImage(bitmap: Bitmap) {
        page_img.visibility = View.VISIBLE
        mTextureView!!.visibility = View.GONE
        mCameraView.visibility = View.GONE
        view_lines.visibility = View.GONE
        tv_center_hint.visibility = View.GONE
        layout_light.visibility = View.GONE
        layout_bottom.visibility = View.GONE
        Glide.with(this).load(bitmap).into(page_img)
    }

    fun hidePageImage() {
        page_img.visibility = View.GONE
        mTextureView!!.visibility = View.VISIBLE
        mCameraView.visibility = View.VISIBLE
        view_lines.visibility = View.VISIBLE
        tv_center_hint.visibility = View.VISIBLE
        layout_light.visibility = View.VISIBLE
        layout_bottom.visibility = View.VISIBLE
    }

    /**
     * 显示裁切布局
     */
    fun showCropperLayout(): Boolean {
        // INVISIBLE keeps these views' layout space while only the cropper is shown.
        mTextureView!!.visibility = View.INVISIBLE
        mCameraView.visibility = View.INVISIBLE
        view_lines.visibility = View.INVISIBLE
        tv_center_hint.visibility = View.INVISIBLE
        layout_light.visibility = View.INVISIBLE
        layout_bottom.visibility = View.INVISIBLE
        cropper_layout.visibility = View.VISIBLE
        collect_layout.visibility = View.GONE
        return true
    }

    /**
     * 横竖屏切换
     */
    fun rotateView(ori: String, drogress: Float) {
        // Repeating the current label does nothing, so steady sensor readings do not restart the
        // animations.
        if (ori == orientaion) {
            return
        }
        orientaion = ori
        // Five views rotate from lastDrogress to the new angle, starting after an 800 ms delay and
        // running 300 ms. Going from vertical to left animates 0 to 90; a later change from left
        // to right animates 90 to -90.
        val flashAnimator: ObjectAnimator = ObjectAnimator.ofFloat(iv_flash, "rotation", lastDrogress, drogress)
        flashAnimator.startDelay = (800).toLong()
        flashAnimator.duration = 300
        flashAnimator.interpolator = LinearInterpolator()
        flashAnimator.start()
        val cancelAnimator: ObjectAnimator = ObjectAnimator.ofFloat(cancleImg, "rotation", lastDrogress, drogress)
        cancelAnimator.startDelay = (800).toLong()
        cancelAnimator.duration = 300
        cancelAnimator.interpolator = LinearInterpolator()
        cancelAnimator.start()
        val albumAnimator: ObjectAnimator = ObjectAnimator.ofFloat(albumImg, "rotation", lastDrogress, drogress)
        albumAnimator.startDelay = (800).toLong()
        albumAnimator.duration = 300
        albumAnimator.interpolator = LinearInterpolator()
        albumAnimator.start()
        val takePhotoAnimator: ObjectAnimator = ObjectAnimator.ofFloat(take_photo_btn, "rotation", lastDrogress, drogress)
        takePhotoAnimator.startDelay = (800).toLong()
        takePhotoAnimator.duration = 300
        takePhotoAnimator.interpolator = LinearInterpolator()
        takePhotoAnimator.start()
        val hintAnimator: ObjectAnimator = ObjectAnimator.ofFloat(tv_center_hint, "rotation", lastDrogress, drogress)
        hintAnimator.startDelay = (800).toLong()
        hintAnimator.duration = 300
        hintAnimator.interpolator = LinearInterpolator()
        hintAnimator.start()
        // Saved so that the next animation starts where this one ended.
        lastDrogress = drogress
    }

    /**
     * Path of the last compressed image, or of the gallery file picked in onActivityResult. It is
     * passed as camera_path to the answer screens and checked by backClose.
     */
    var photoPath: String? = null
    private val callback = object : Camera.PictureCallback {
        private fun cameraEnd(data: ByteArray) {
            // Every capture is first turned 90 degrees. Left then adds 270 for a full 360, right
            // adds 90 for 180 in total, and vertical keeps the single 90.
            var picture = BitmapFactory.decodeByteArray(data, 0, data.size)
            picture = Utils.rotate(picture, 90)
            when (orientaion) {
                "left" -> {
                    picture = Utils.rotate(picture, 270)
                }
                "right" -> {
                    picture = Utils.rotate(picture, 90)
                }
            }
            val currentTime = System.currentTimeMillis()
            val formatTime = DateFormat.format("yyyy-MM-dd kk.mm.ss", currentTime).toString()
            // Crop-and-search is checked first (camera_type or teacher), then collect mode, then
            // page scanning; the first matching flag wins.
            if (isIngele!! || isTeacher!!) {
                showCropperLayout()
                mCropImageView.setImageBitmap(picture)
            } else if (isCollect!!) {
                bitmap = picture
                showCollectLayout(picture!!)
            } else {
                hideTakePhotoLayout()
                showPageImage(picture!!)
                scanView.visibility = View.VISIBLE
                // The picture is compressed and encoded in doInBackground, and the Base64 string
                // goes to cameraPageData for the page request.
                RxJavaUtil.run(object : RxJavaUtil.OnRxAndroidListener<String> {
                    override fun doInBackground(): String {
                        return cameraSearchQuestionYouDaoFileNew(picture!!)
                    }

                    override fun onFinish(result: String?) {
                        cameraPageData(result!!)
                    }

                    // On failure, the scan overlay and photo are removed, the preview views
                    // return, and the error message is shown.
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

        override fun onPictureTaken(data: ByteArray, camera: Camera) = cameraEnd(data)
    }

    /**
     * Shows a progress dialog, compresses and encodes the cropped bitmap, then hands the Base64
     * string to SearchingImageQuestion. The listener opens AnswerQuestionActivity with the result
     * text and closes this screen.
     */
    fun cameraSearchYouDao(bitmap: Bitmap) {
        DialogUtil.showProgressDialog(activity, "", "识别中...")
        RxJavaUtil.run(object : RxJavaUtil.OnRxAndroidListener<String> {
            override fun doInBackground(): String {
                return cameraSearchQuestionYouDaoFileNew(bitmap)
            }

            override fun onFinish(result: String?) {
                if (result != null) {
                    val searchListener = object : OCRListener {
                        override fun onResult(result: String) {
                            // The listener callbacks change views and start activities, so each
                            // one posts its work through runOnUiThread.
                            runOnUiThread {
                                DialogUtil.dismissProgressDialog()
                                startActivity(intentFor<AnswerQuestionActivity>(
                                        "photo_answer" to result,
                                        "camera_type" to isIngele,
                                        "camera_path" to photoPath,
                                        "iscamera" to true
                                ))
                                finish()
                            }
                        }

                        // Without a network, the user gets a toast and stays on the preview. With
                        // a network, the answer screen still opens, with an empty photo_answer.
                        override fun onError(error: OcrErrorCode) {
                            runOnUiThread {
                                showTakePhotoLayout()
                                DialogUtil.dismissProgressDialog()
                                if (!NetUtils.isConnected(activity)) {
                                    ToastUtil.show(activity, "找不到网络了，请检查网络连接")
                                } else {
                                    DialogUtil.dismissProgressDialog()
                                    startActivity(intentFor<AnswerQuestionActivity>(
                                            "photo_answer" to "",
                                            "camera_type" to isIngele,
                                            "camera_path" to photoPath,
                                            "iscamera" to true
                                    ))
                                    finish()
                                }
                            }
                        }
                    }
                    val imageQuestion = SearchingImageQuestion.getInstance(ocrParameters)
                    imageQuestion.startSearching(result.toString(), searchListener)
                }
            }

            override fun onError(e: Throwable?) {
                runOnUiThread {
                    DialogUtil.dismissProgressDialog()
                    ToastUtil.show(activity, e?.message)
                }
            }

        })

    }

    var startTime: Long = 0
    var compressStartTime: Long = 0
    /**
     * Compresses the bitmap to a file with Tiny, records that file in photoPath, and returns the
     * file's bytes in Base64. Both search flows call it before sending, so camera_path points to
     * the file that was encoded.
     */
    fun cameraSearchQuestionYouDaoFileNew(bitmapOld: Bitmap): String {
        compressStartTime = System.currentTimeMillis()
        val options = Tiny.FileCompressOptions()
        options.size = 1024f // 最大1M
        options.baseline = 1920
        // compressSync returns only after the output file is written; the callers run this inside
        // doInBackground.
        val outfile = Tiny.getInstance().source(bitmapOld).asFile().withOptions(options).compressSync().outfile
        photoPath = outfile
        val imageBytes = FileUtil.getBytes(outfile)
        val b64 = EncryptHelper.getBase64(imageBytes)
        Log.d(TAG, "image file size " + File(outfile).length() + "byte  " + outfile)
        Log.d(TAG, "compress image spend time: " + (System.currentTimeMillis() - compressStartTime) + "ms")
        return b64
    }

    private val appKey: String? = "YOUR_APP_KEY"
    private val appSecret: String? = "YOUR_APP_SECRET"
    /**
     * Builds the signed form for the page-search request from the Base64 image and posts it. The
     * response either opens PageAnswerQuesActivity or brings back the preview with an error toast.
     */
    fun cameraPageData(base64Data: String) {
        startTime = System.currentTimeMillis()
        var params = mutableMapOf<String, String>()
        // salt is the current milliseconds as text and curtime is the current whole seconds; for
        // example, 5432 ms gives salt 5432 and curtime 5.
        val salt = System.currentTimeMillis().toString()
        params.put("detailType", "1")
        params.put("q", base64Data)
        Log.d(TAG, "encode image data size: ${base64Data.toByteArray().size}byte")
        params.put("docType", "json")
        params.put("signType", "v3")
        val curtime = (System.currentTimeMillis() / 1000).toString()
        params.put("curtime", curtime)
        // The signature input joins appKey, OcrV3PageUtils.truncate of the image data, salt,
        // curtime and appSecret in that order. The same salt and curtime are also sent as fields,
        // so both come from this single call.
        var signStr = appKey + OcrV3PageUtils.truncate(base64Data) + salt + curtime + appSecret
        var sign: String = OcrV3PageUtils.getDigest(signStr)
        params.put("appKey", appKey!!)
        params.put("salt", salt)
        params.put("sign", sign)
        OkhttpUtil.okHttpPost("https://openapi.youdao.com/ocr_question_page", params, object : CallBackUtil.CallBackString() {
            override fun onFailure(call: Call?, e: Exception?) {
                scanView.visibility = View.GONE
                hidePageImage()
                ToastUtil.show(activity, e?.message)
            }

            override fun onResponse(response: String?) {
                Log.d(TAG, "youdao page search api spend time: " + (System.currentTimeMillis() - startTime) + "ms")
                DialogUtil.dismissProgressDialog()
                try {
                    // optInt returns 0 when errorCode is absent, so a JSON reply without that
                    // field also counts as success; a body that is not JSON goes to the catch.
                    var errorCode = JSONObject(response!!).optInt("errorCode")
                    if (errorCode == 0) {
                        startActivity(intentFor<PageAnswerQuesActivity>(
                                "camera_type" to isIngele,
                                "camera_path" to photoPath,
                                "camera_page_json" to response,
                                "iscamera" to true
                        ))
                        finish()
                    } else {
                        scanView.visibility = View.GONE
                        hidePageImage()
                        // A nonzero code is shown to the user as its bare number.
                        ToastUtil.show(activity, errorCode.toString())
                    }
                } catch (e: Exception) {
                    scanView.visibility = View.GONE
                    hidePageImage()
                    ToastUtil.show(activity, "请求失败")

                }
            }

        })

    }

    /**
     * Last captured or picked bitmap; collect saving and the album flows read it, and onDestroy
     * recycles it.
     */
    var bitmap: Bitmap? = null

    var subjectName: String? = null
    var subjectId: Long? = null


    /**
     * Writes the bitmap through FileUtils.saveCollectImage. It then sends one ImageItem with the
     * saved path, name, time, byte size and dimensions to PhotoCollectActivity, passing the
     * subject extras, and finishes.
     */
    private fun saveCollectFile(bitmap: Bitmap, filename: String, addTime: Long) {
        RxJavaUtil.run(object : RxJavaUtil.OnRxAndroidListener<String> {
            override fun doInBackground(): String {
                return FileUtils.saveCollectImage(bitmap, filename)!!
            }

            override fun onFinish(result: String?) {
                val intent = Intent(activity, PhotoCollectActivity::class.java)
                intent.putExtra("camera_collect_path", arrayListOf(ImageItem().apply {
                    name = filename
                    path = result
                    this.addTime = addTime
                    mimeType = "jpeg"
                    size = getBitmapSize(bitmap)
                    width = bitmap.width
                    height = bitmap.height
                }))
                intent.putExtra("collect_subjectName", subjectName)
                intent.putExtra("collect_subjectId", subjectId as Serializable?)
                startActivity(intent)
                finish()
            }

            override fun onError(e: Throwable?) {
                ToastUtil.show(activity, e?.message)
            }

        })
    }

    /**
     * Reports the bitmap's memory size: allocationByteCount from KitKat on, byteCount from
     * Honeycomb MR1 on, and otherwise rowBytes times height. For example, 400 bytes per row over
     * 300 rows gives 120000.
     */
    fun getBitmapSize(bitmap: Bitmap): Int {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return bitmap.allocationByteCount
        }
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            bitmap.byteCount
        } else bitmap.rowBytes * bitmap.height
    }

    override fun onDestroy() {
        // The TextureView is detached and dropped, the zoom listener removed and any open dialog
        // dismissed before super.onDestroy runs.
        layoutTexture.removeView(mTextureView)
        mTextureView = null
        mCameraView.removeOnZoomListener()
        DialogUtil.dismissProgressDialog()
        // The shared bitmap is recycled only when one was set; System.gc only requests a
        // collection.
        if (bitmap != null) {
            bitmap?.recycle()
            System.gc()
        }
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any result other than RESULT_OK, such as a cancelled pick, skips straight to the super
        // call.
        if (resultCode == RESULT_OK) {
            DialogUtil.showProgressDialog(activity, "", "上传图片中，请稍后")
            val uri = if (data != null) data.data else null
            val contentResolver = contentResolver
            // photoPath is taken from the picked URI so that the background step can read the
            // file's rotation from that path.
            photoPath = RealPathFromUriUtils.getRealPathFromUri(this, uri!!)
            RxJavaUtil.run(object : RxJavaUtil.OnRxAndroidListener<Boolean> {
                override fun doInBackground(): Boolean {

                    // The stream opened from the content URI is closed by use after decoding. The
                    // bitmap is then turned by the angle CameraPreViewUtils reads from the file
                    // path.
                    bitmap = contentResolver.openInputStream(uri).use { BitmapFactory.decodeStream(it) }
                    val rotateDegress = CameraPreViewUtils.getRotateDegress(photoPath!!)
                    bitmap = Utils.rotate(bitmap, rotateDegress)
                    return true
                }

                override fun onFinish(result: Boolean?) {
                    DialogUtil.dismissProgressDialog()
                    // Gallery picks follow the capture routing, except that only isIngele, not
                    // isTeacher, leads to the cropper; other non-collect picks go through page
                    // scanning as in cameraEnd.
                    if (isCollect!!) {
                        showCollectLayout(bitmap!!)
                    } else {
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
                }

                override fun onError(e: Throwable?) {
                    DialogUtil.dismissProgressDialog()
                    ToastUtil.show(activity, e?.message)
                }

            })
        }
        super.onActivityResult(requestCode, resultCode, data)
    }
}
