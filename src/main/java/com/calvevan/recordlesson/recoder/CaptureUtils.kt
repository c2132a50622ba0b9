/*
 * Captures screen frames through MediaProjection into an ImageReader and crops them to a view's
 * bounds. startCapture must run first: it records screen size and density, prepares the reader and
 * launches the permission request. The activity then forwards its result to onActivityResult,
 * which mirrors the screen onto the reader's surface through a VirtualDisplay. getBitmap reads
 * frames only while that display exists, and stopCapture releases everything, so the singleton
 * holds one session at a time.
 */
package com.calvevan.recordlesson.recoder

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.PixelFormat
import android.hardware.display.DisplayManager
import android.hardware.display.VirtualDisplay
import android.media.ImageReader
import android.media.projection.MediaProjection
import android.media.projection.MediaProjectionManager
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager

object CaptureUtils{
    var mVirtualDisplay: VirtualDisplay? = null
    private  var mScreenDensity = 0
    private  var mImageReader: ImageReader? = null
    private  var mWindowWidth = 0
    private  var mWindowHeight = 0
    private  var mediaProjectionManager: MediaProjectionManager? = null //媒体管理实例
    private  var mWindowManager: WindowManager? = null
    private  var mMediaProjection: MediaProjection? = null

    fun startCapture(context: Activity, requestCode: Int) {//请求录屏
        mediaProjectionManager = context.getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
        val captureIntent = mediaProjectionManager!!.createScreenCaptureIntent()//获取录屏intent请求
        mWindowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        mWindowWidth = mWindowManager!!.defaultDisplay.width
        mWindowHeight = mWindowManager!!.defaultDisplay.height
        // The reader is rebuilt only while no display exists, because an active display still
        // draws onto the current reader's surface.
        if (mVirtualDisplay == null) {
            mImageReader?.close()
            mImageReader = ImageReader.newInstance(mWindowWidth, mWindowHeight, PixelFormat.RGBA_8888, 2)
        }
        val metrics = DisplayMetrics()
        mWindowManager!!.getDefaultDisplay().getMetrics(metrics)
        mScreenDensity = metrics.densityDpi
        // If a display already exists, no new permission request is made and the running session
        // keeps being used.
        if (mVirtualDisplay == null) {
            context.startActivityForResult(captureIntent, requestCode)//启动请求录屏activity
        }
    }

    fun getBitmap(view: View): Bitmap? {
        if (mVirtualDisplay != null && mImageReader != null) {
            val image = mImageReader!!.acquireLatestImage()//设备原生点的数据
            if (image != null) {
                val mWidth = image.width
                val mHeight = image.height
                val planes = image.planes
                val buffer = planes[0].buffer
                val pixelStride = planes[0].pixelStride
                val rowStride = planes[0].rowStride
                // Rows may be wider than the pixels. For example, width 1080, pixelStride 4 and
                // rowStride 4352 give 32 padding bytes, so the bitmap below is 1088 pixels wide
                // and matches the buffer layout for copyPixelsFromBuffer.
                val rowPadding = rowStride - pixelStride * mWidth
                // create bitmap
                var bmp = Bitmap.createBitmap(mWidth + rowPadding / pixelStride, mHeight, Bitmap.Config.ARGB_8888)

                bmp!!.copyPixelsFromBuffer(buffer)
                image.close()

                // 截取状态&导航栏，获取标准
                val location = IntArray(2)
                // The view's offset in its window becomes the crop origin inside the full-screen
                // frame, which also drops the padding columns.
                view.getLocationInWindow(location)
                val x = location[0]
                val y = location[1]

                val bitmap = Bitmap.createBitmap(bmp!!, x, y, view.width, view.height)
                bmp!!.recycle()
                return bitmap
            }
        }
        // Reached when capture has not started or been granted, or when the reader has no new
        // frame.
        return null
    }

    fun stopCapture() {
        if (mVirtualDisplay != null) {
            mVirtualDisplay!!.release()
            mVirtualDisplay = null
        }
        mMediaProjection?.stop()
        mMediaProjection = null
        mImageReader?.close()
        mImageReader = null
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val mediaProjection: MediaProjection? //媒体管理发起录屏请求
        if (mediaProjectionManager != null) {
            mediaProjection = mediaProjectionManager!!.getMediaProjection(resultCode, data!!)
        } else {
            mediaProjection = null
        }
        if (mediaProjection != null) {
            mMediaProjection = mediaProjection
            // The display uses the size and density recorded in startCapture, so its frames match
            // the reader's dimensions.
            mVirtualDisplay = mediaProjection!!.createVirtualDisplay("ScreenCapture",
                    mWindowWidth, mWindowHeight, mScreenDensity,
                    DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
                    if (mImageReader != null) mImageReader!!.getSurface() else null, null, null)
        }
    }
}
