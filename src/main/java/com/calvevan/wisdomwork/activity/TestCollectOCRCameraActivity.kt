/*
 * Runs a camera screen that previews on a TextureView, lets the user shoot a photo or pick images
 * from the album, shows the shot for confirmation, then saves it and posts a CollectCameraEvent
 * with the images, subjectName and subjectId before finishing. setupView reads the intent extras
 * and calls initDatas, which fetches the CameraManager and MediaPlayerManager singletons and the
 * accelerometer. onResume opens the camera, or waits for the surface through listener, and
 * registers an OrientationListener that rotates the controls and records orientaion. The photo
 * path is takePhoto, then callback, cameraEnd, showCollectLayout, take_collect_btn and
 * saveCollectFile. onPause and onDestroy release the camera, the sensor listener, the
 * subscriptions and the bitmap.
 */
package com.calvevan.wisdomwork.activity

import android.animation.ObjectAnimator
import android.app.Activity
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
import android.text.format.DateFormat
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.jess.arms.integration.EventBusManager
import com.luck.picture.lib.entity.LocalMedia
import com.project.common.base.BasicActivity
import com.project.common.utils.ToastUtil
import com.calvevan.common.res.entity.PictureSelectorParamsEntity
import com.calvevan.common.res.media.MediaConfig
import com.calvevan.common.res.utils.DialogUtil
import com.calvevan.common.res.utils.RxJavaUtil
import com.calvevan.wisdomwork.R
import com.calvevan.wisdomwork.entity.ImageItem
import com.calvevan.wisdomwork.event.CollectCameraEvent
import com.calvevan.wisdomwork.utils.CameraPreViewUtils
import com.calvevan.wisdomwork.utils.OrientationListener
import com.calvevan.wisdomwork.utils.PreventSpeedinessClick
import com.calvevan.wisdomwork.utils.RealPathFromUriUtils
import com.tfedu.camera.utils.FileUtils
import com.tfedu.camera.utils.Utils
import com.tfedu.camera.view.CameraManager
import com.tfedu.camera.view.CameraView
import com.tfedu.camera.view.MediaPlayerManager
import com.tfedu.camera.view.ReferenceLine

import java.io.File

import rx.Subscription

/**
 * 扫描采集界面
 */
class TestCollectOCRCameraActivity : BasicActivity() {
    /**
     * Set in initDatas and then dereferenced with !! by most methods, so setupView has to run
     * before any click, lifecycle or surface callback uses it.
     */
    private var cameraManager: CameraManager? = null
    private var playerManager: MediaPlayerManager? = null
    /**
     * Holds the latest shot from cameraEnd or image from onActivityResult; take_collect_btn saves
     * it and onDestroy recycles it.
     */
    var bitmap: Bitmap? = null
    /**
     * Read from the "max_item" extra with a default of 0, so it is non-null after setupView and
     * the album click can safely use !!.
     */
    var maxItem: Int? = null //最大数量
    var subjectName: String? = null//科目名
    var subjectId: Long? = null//科目ID
    /**
     * recorderPath and photoPath act as markers for backClose: a non-null value means there is an
     * inner state to unwind before the screen may close.
     */
    private var recorderPath: String? = null
    private var photoPath: String? = null
    private var isRecording = false
    private var isSupportRecord = false
    private var progressSubscription: Subscription? = null
    private var takePhotoSubscription: Subscription? = null
    private var isResume: Boolean = false
    /**
     * Angle last applied to the rotating controls; the next rotateView animation starts from it.
     */
    private var lastDrogress = 0f
    /**
     * One of "vertical", "left" or "right", starting at "vertical" to match portrait; cameraEnd
     * reads it to straighten the captured image.
     */
    private var orientaion: String = "vertical"

    private var mSensorManager: SensorManager? = null
    private var mAccel: Sensor? = null
    /**
     * Kept so onPause can unregister exactly the listener that onResume registered.
     */
    private var orientationListener: OrientationListener? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_test_colloctcamera_layout
    }

    override fun setupView() {
        maxItem = intent.getIntExtra("max_item", 0)
        subjectName = intent.getStringExtra("collect_subjectName")
        // The 0L default means subjectId is never null after this line, even when the extra is
        // absent.
        subjectId = intent.getLongExtra("collect_subjectId", 0L)
        bindViewClickListener(
            findViewById<ImageView>(R.id.cancleImg),
            findViewById<ImageView>(R.id.albumImg),
            findViewById<ImageView>(R.id.take_photo_btn),
            findViewById<ImageView>(R.id.iv_flash),
            findViewById<ImageView>(R.id.cancleCollectImg),
            findViewById<ImageView>(
                R.id.take_collect_btn
            )
        )
        initDatas()
    }

    override fun onBindViewClick(view: View) {
        when (view.id) {
            R.id.cancleImg -> {
                // A true result means back only unwound a recording or a shown photo, so the
                // screen stays open.
                if (backClose()) {
                    return
                }
                finish()
            }
            R.id.take_photo_btn ->//拍照
                if (PreventSpeedinessClick.isNotFastClick()) {
                    cameraManager!!.takePhoto(callback)
                }
            R.id.albumImg ->//选择照片
            {
                val entity = PictureSelectorParamsEntity()
                entity.setMaxSelectNum(maxItem!!)
                MediaConfig.getInstance()
                    .openSelectImage(
                        activity,
                        entity,
                        object : MediaConfig.OnResultCallback {
                            override fun onSelected(result: MutableList<LocalMedia>?) {
                                // An empty selection leaves the screen open; every picked item is
                                // forwarded by its compressPath, used as both name and path.
                                if (result!!.isNotEmpty()) {

                                    val listImages: MutableList<ImageItem> = mutableListOf<ImageItem>()
                                    for (item in result) {
                                        val image = ImageItem()
                                        image.name = item.compressPath
                                        image.path = item.compressPath
                                        listImages.add(image)
                                    }
                                    // The receiver gets the list together with the subject, and
                                    // finish only runs after the event is posted.
                                    EventBusManager.getInstance().post(
                                        CollectCameraEvent(
                                            TestCollectOCRCameraActivity::class.java,
                                            listImages, subjectName, subjectId
                                        )
                                    )
                                    finish()
                                }
                            }
                        })
            }
            R.id.iv_flash ->//设置闪光灯
            {
                // The current surface and its size go to changeCameraFlash; setCameraFlashState
                // then reads the new cameraFlash value back to update the icon.
                cameraManager!!.changeCameraFlash(
                    findViewById<TextureView>(R.id.mTextureView)!!.surfaceTexture,
                    findViewById<TextureView>(R.id.mTextureView)!!.width,
                    findViewById<TextureView>(R.id.mTextureView)!!.height
                )
                setCameraFlashState()
            }
            R.id.cancleCollectImg -> //取消采集
                if (PreventSpeedinessClick.isNotFastClick()) {
                    // Goes back from the confirmation layout to the live preview;
                    // showTakePhotoLayout also restarts the preview.
                    showTakePhotoLayout()
                }
            R.id.take_collect_btn -> {
                //采集照片
                val currentTime = System.currentTimeMillis()
                // The same currentTime is passed on as addTime, so the file name and the stored
                // timestamp describe the same moment.
                val fileName =
                    DateFormat.format("yyyy-MM-dd kk.mm.ss", currentTime).toString() + ".jpeg"
                saveCollectFile(bitmap!!, fileName, currentTime)
            }
        }
    }

    private fun initDatas() {
        cameraManager = CameraManager.getInstance(application)
        playerManager = MediaPlayerManager.getInstance(application)
        // isSupportRecord picks camera type 1; when it is false the type is 0.
        cameraManager!!.setCameraType(if (isSupportRecord) 1 else 0)
        findViewById<ImageView>(R.id.iv_flash).visibility =
            if (cameraManager!!.isSupportFlashCamera()) View.VISIBLE else View.GONE
        setCameraFlashState()
        // The light bar stays visible if either flash or a front camera is available; the flash
        // button itself needs flash support.
        findViewById<RelativeLayout>(R.id.layout_light).visibility =
            if (cameraManager!!.isSupportFlashCamera() || cameraManager!!.isSupportFrontCamera()) View.VISIBLE else View.GONE

        mSensorManager = getSystemService(Context.SENSOR_SERVICE) as SensorManager
        // The accelerometer feeds the OrientationListener that onResume registers.
        mAccel = mSensorManager!!.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    }

    private fun setCameraFlashState() {
        // Mode 1 shows the open icon and modes 0 and 2 show the closed one; any other value leaves
        // the current icon as it is.
        when (cameraManager!!.cameraFlash) {
            0 -> findViewById<ImageView>(R.id.iv_flash).setImageDrawable(
                activity.getResources().getDrawable(
                    R.drawable.ic_ocr_light_close
                )
            )
            1 -> findViewById<ImageView>(R.id.iv_flash).setImageDrawable(
                activity.getResources().getDrawable(
                    R.drawable.ic_ocr_light_open
                )
            )
            2 -> findViewById<ImageView>(R.id.iv_flash).setImageDrawable(
                activity.getResources().getDrawable(
                    R.drawable.ic_ocr_light_close
                )
            )
        }
    }

    override fun onResume() {
        super.onResume()
        isResume = true
        isRecording = false
        // On a resume the surface may already exist, so the camera opens at once; otherwise
        // listener opens it when onSurfaceTextureAvailable fires.
        if (findViewById<TextureView>(R.id.mTextureView)!!.isAvailable) {
            if (recorderPath != null) {
                playerManager!!.playMedia(
                    Surface(findViewById<TextureView>(R.id.mTextureView)!!.surfaceTexture),
                    recorderPath
                )
            } else {
                openCamera(
                    findViewById<TextureView>(R.id.mTextureView)!!.surfaceTexture,
                    findViewById<TextureView>(R.id.mTextureView)!!.width,
                    findViewById<TextureView>(R.id.mTextureView)!!.height
                )
            }
        } else {
            findViewById<TextureView>(R.id.mTextureView)!!.setSurfaceTextureListener(listener)
        }
        // Only the three orientations matched here move the controls; others are ignored. Portrait
        // to landscape, for example, calls rotateView("left", 90f).
        val orientationListener =
            OrientationListener(OrientationListener.OnOrientationChangeListener { orientation ->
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
            })
        // Registered on every resume and unregistered in onPause, so only one listener is active
        // at a time.
        mSensorManager?.registerListener(orientationListener, mAccel, SensorManager.SENSOR_DELAY_UI);
        this.orientationListener = orientationListener
        // Pinch gestures go to zoom and taps go to focus metering on the camera.
        findViewById<CameraView>(R.id.mCameraView)!!.setOnViewTouchListener(object :
            CameraView.OnViewTouchListener {
            override fun handleZoom(zoomIn: Boolean) {
                cameraManager!!.handleZoom(zoomIn)
            }

            override fun handleFocus(x: Float, y: Float) {
                cameraManager!!.handleFocusMetering(x, y)
            }
        })
    }

    /**
     * Clears the sensor listener, cancels a running recording and deletes its file, cancels the
     * photo subscription and releases the camera and player before super.onPause.
     */
    override fun onPause() {
        isResume = false
        orientationListener?.let { mSensorManager?.unregisterListener(it) }
        orientationListener = null
        if (isRecording) {
            if (progressSubscription != null)
                progressSubscription!!.unsubscribe()
            // When isRecording is true, recorderPath is dereferenced with !!, so it has to be set.
            FileUtils.delteFiles(File(recorderPath!!))
            recorderPath = null
        }
        if (takePhotoSubscription != null)
            takePhotoSubscription!!.unsubscribe()
        photoPath = null
        cameraManager!!.closeCamera()
        playerManager!!.stopMedia()
        super.onPause()
    }

    /**
     * Unwinds one inner state and returns true; with a recording or playback it stops it, deletes
     * the file and reopens the camera, and with a shown photo it clears photoPath and restarts the
     * preview. It returns false when neither path is set, so the caller closes the screen.
     */
    private fun backClose(): Boolean {
        var isSelf = false
        if (recorderPath != null) {
            isSelf = true
            if (isRecording) {
                if (progressSubscription != null)
                    progressSubscription!!.unsubscribe()
            } else {
                playerManager!!.stopMedia()
            }
            FileUtils.delteFiles(File(recorderPath!!))
            recorderPath = null
            if (findViewById<TextureView>(R.id.mTextureView) != null) {
                if (findViewById<TextureView>(R.id.mTextureView)!!.isAvailable())
                    openCamera(
                        findViewById<TextureView>(R.id.mTextureView)!!.surfaceTexture,
                        findViewById<TextureView>(R.id.mTextureView)!!.width,
                        findViewById<TextureView>(R.id.mTextureView)!!.height
                    )
            }
        } else if (photoPath != null) {
            isSelf = true
            photoPath = null
            cameraManager!!.restartPreview()
        }
        return isSelf
    }

    override fun onBackPressed() {
        if (backClose()) return
        super.onBackPressed()
    }

    /**
     * Switches the layout back to preview first; a RuntimeException from opening the camera shows
     * a toast instead of crashing.
     */
    private fun openCamera(surfaceTexture: SurfaceTexture, width: Int, height: Int) {
        showTakePhotoLayout()
        try {
            cameraManager!!.openCamera(surfaceTexture, width, height)
        } catch (e: RuntimeException) {
            Toast.makeText(activity, "没有权限...", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Used only when the surface was not yet available in onResume; it plays the recording if one
     * exists and otherwise opens the camera.
     */
    private val listener = object : TextureView.SurfaceTextureListener {
        override fun onSurfaceTextureAvailable(texture: SurfaceTexture, width: Int, height: Int) {
            if (recorderPath != null)
                playerManager!!.playMedia(Surface(texture), recorderPath)
            else
                openCamera(texture, width, height)
        }

        override fun onSurfaceTextureSizeChanged(texture: SurfaceTexture, width: Int, height: Int) {
        }

        override fun onSurfaceTextureDestroyed(texture: SurfaceTexture): Boolean {
            // Returning true lets the TextureView release the SurfaceTexture itself once it is
            // destroyed.
            return true
        }

        override fun onSurfaceTextureUpdated(texture: SurfaceTexture) {
        }
    }

    /**
     * Shows the captured bitmap in collect_layout and hides the preview, the grid lines, the hint
     * and both control bars.
     */
    fun showCollectLayout(bitmap: Bitmap) {
        findViewById<ImageView>(R.id.coll_img).setImageBitmap(bitmap)
        findViewById<RelativeLayout>(R.id.collect_layout).visibility = View.VISIBLE
        findViewById<TextureView>(R.id.mTextureView).visibility = View.GONE
        findViewById<CameraView>(R.id.mCameraView).visibility = View.GONE
        findViewById<ReferenceLine>(R.id.view_lines).visibility = View.GONE
        findViewById<TextView>(R.id.tv_center_hint).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.layout_light).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.layout_bottom).visibility = View.GONE
    }

    private fun showTakePhotoLayout() {
        findViewById<TextureView>(R.id.mTextureView).visibility = View.VISIBLE
        findViewById<CameraView>(R.id.mCameraView).visibility = View.VISIBLE
        findViewById<ReferenceLine>(R.id.view_lines).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_center_hint).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.layout_light).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.layout_bottom).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.collect_layout).visibility = View.GONE
        // Safe call, because this also runs from openCamera and the cancel button.
        cameraManager?.restartPreview()
    }

    /**
     * Hides every layer, including collect_layout.
     */
    fun hideTakePhotoLayout() {
        findViewById<TextureView>(R.id.mTextureView).visibility = View.GONE
        findViewById<CameraView>(R.id.mCameraView).visibility = View.GONE
        findViewById<ReferenceLine>(R.id.view_lines).visibility = View.GONE
        findViewById<TextView>(R.id.tv_center_hint).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.layout_light).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.layout_bottom).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.collect_layout).visibility = View.GONE
    }

    fun getOrientaion(): String {
        return orientaion
    }

    fun setOrientaion(ori: String) {
        this.orientaion = ori
    }

    fun getLastDrogress(): Float {
        return lastDrogress
    }

    fun setLastDrogress(lastdro: Float) {
        this.lastDrogress = lastdro
    }

    /**
     * Returns early when the orientation is unchanged, so repeated sensor events do not restart
     * the animations. Otherwise it rotates five controls from lastDrogress to drogress over 300 ms
     * after an 800 ms delay. For example, going from left to right animates from 90 to -90.
     */
    fun rotateView(ori: String, drogress: Float) {
        if (ori == getOrientaion()) {
            return
        }
        setOrientaion(ori)
        var flash = ObjectAnimator.ofFloat(
            findViewById<ImageView>(R.id.iv_flash),
            "rotation",
            getLastDrogress(),
            drogress
        )
        flash.setStartDelay(800)
        flash.setDuration(300)
        flash.interpolator = LinearInterpolator()
        flash.start()
        var cancle = ObjectAnimator.ofFloat(
            findViewById<ImageView>(R.id.cancleImg),
            "rotation",
            getLastDrogress(),
            drogress
        )
        cancle.startDelay = 800
        cancle.duration = 300
        cancle.interpolator = LinearInterpolator()
        cancle.start()
        var albumImg = ObjectAnimator.ofFloat(
            findViewById<ImageView>(R.id.albumImg),
            "rotation",
            getLastDrogress(),
            drogress
        )
        albumImg.startDelay = 800
        albumImg.duration = 300
        albumImg.interpolator = LinearInterpolator()
        albumImg.start()
        var take_photo_btn = ObjectAnimator.ofFloat(
            findViewById<ImageView>(R.id.take_photo_btn),
            "rotation",
            getLastDrogress(),
            drogress
        )
        take_photo_btn.startDelay = 800
        take_photo_btn.duration = 300
        take_photo_btn.interpolator = LinearInterpolator()
        take_photo_btn.start()
        var tv_hint = ObjectAnimator.ofFloat(
            findViewById<TextView>(R.id.tv_center_hint),
            "rotation",
            getLastDrogress(),
            drogress
        )
        tv_hint.startDelay = 800
        tv_hint.duration = 300
        tv_hint.interpolator = LinearInterpolator()
        tv_hint.start()
        // Stored at once, before the animations finish, so a quick second change starts from the
        // target angle and not from the angle on screen.
        setLastDrogress(drogress)

    }

    /**
     * Runs when takePhoto delivers the JPEG bytes.
     */
    private val callback = Camera.PictureCallback { bs, camera ->
        //拿到字节数组后就开始对图片进行处理
        cameraEnd(bs)
    }

    /**
     * Every shot is first rotated by 90; "left" adds 270 for a total of 360 and "right" adds 90
     * for 180, while "vertical" keeps 90. The result replaces bitmap and is shown for
     * confirmation.
     */
    private fun cameraEnd(bytes: ByteArray) {
        //把字节数组转换成bitmap 对象
        var bitmap_tmp = Utils.rotate(BitmapFactory.decodeByteArray(bytes, 0, bytes.size), 90)
        //从屏幕的横竖屏方向，给旋转一次角度
        if (getOrientaion().equals("left")) {
            bitmap_tmp = Utils.rotate(bitmap_tmp, 270)
        } else if (getOrientaion().equals("right")) {
            bitmap_tmp = Utils.rotate(bitmap_tmp, 90)
        }
        bitmap = bitmap_tmp
        showCollectLayout(bitmap!!)
    }

    /**
     * 保存到文件
     * @param photo
     */
    private fun saveCollectFile(photo: Bitmap, fileName: String, addTime: Long) {
        // The path returned by doInBackground reaches onFinish, which builds a single ImageItem,
        // posts it and closes the screen; onError only shows a toast and keeps the screen open.
        RxJavaUtil.run(object : RxJavaUtil.OnRxAndroidListener<String> {
            override fun doInBackground(): String {
                return com.calvevan.wisdomwork.utils.FileUtils.saveCollectImage(photo, fileName)!!
            }

            override fun onFinish(result: String?) {
                val listImages: MutableList<ImageItem> = mutableListOf<ImageItem>()
                val image = ImageItem()
                image.name = fileName
                image.path = result
                image.addTime = addTime
                image.mimeType = "jpeg"
                // This is the bitmap's size in memory, not the size of the saved JPEG file.
                image.size = getBitmapSize(photo)
                image.width = photo.width
                image.height = photo.height
                listImages.add(image)
                EventBusManager.getInstance().post(
                    CollectCameraEvent(
                        TestCollectOCRCameraActivity::class.java,
                        listImages, subjectName, subjectId
                    )
                )
                finish()
            }

            override fun onError(e: Throwable?) {
                ToastUtil.show(activity, e?.message)
            }
        })
    }

    /**
     * Uses allocationByteCount from API 19, byteCount from API 12, and otherwise rowBytes times
     * height; for example, a 1000×2000 ARGB_8888 bitmap has 4000 row bytes, giving 8,000,000.
     */
    fun getBitmapSize(bitmap: Bitmap): Int {
        //API 19
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return bitmap.allocationByteCount
        }
        //API 12
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            bitmap.byteCount
        } else bitmap.rowBytes * bitmap.height //earlier version
    }


    /**
     * Removes the zoom listener, dismisses any progress dialog and closes the camera before
     * recycling bitmap, so no view still draws the freed bitmap.
     */
    override fun onDestroy() {
        findViewById<CameraView>(R.id.mCameraView)!!.removeOnZoomListener()
        DialogUtil.dismissProgressDialog()

        cameraManager?.let {
            it.closeCamera()
        }

        bitmap?.let {
            it.recycle()
            System.gc()
        }
        super.onDestroy()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Handles only RESULT_OK and ignores requestCode; uri!! fails if the result carries no
        // data URI.
        if (resultCode == Activity.RESULT_OK) {
            val uri = data?.data
            val cr = contentResolver
            // Setting photoPath makes a later back press clear it and restart the preview through
            // backClose.
            photoPath = RealPathFromUriUtils.getRealPathFromUri(this, uri!!)
            RxJavaUtil.run(object : RxJavaUtil.OnRxAndroidListener<Bitmap> {
                override fun doInBackground(): Bitmap? {
                    cr.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }?.recycle()
                    // The rotation is read from the file at photoPath, and the compressed bitmap
                    // is rotated by it before it replaces bitmap.
                    val rotateDegress = CameraPreViewUtils.getRotateDegress(photoPath!!)
                    bitmap = CameraPreViewUtils.compressImage(photoPath!!)
                    bitmap = Utils.rotate(bitmap, rotateDegress)
                    return bitmap
                }

                override fun onFinish(result: Bitmap?) {
                    // Shows the chosen image in the same confirmation layout that a camera shot
                    // uses.
                    showCollectLayout(result!!)
                }

                override fun onError(e: Throwable?) {
                    ToastUtil.show(activity, e?.message)
                }
            })
        }
        super.onActivityResult(requestCode, resultCode, data)

    }

}
