/*
 * Image helpers for camera photos. They read a photo's rotation from MediaStore or EXIF, stretch a
 * bitmap to 1080x1920, report screen size, and compress. File compression first decodes with a
 * sample size that limits the long side, then re-encodes JPEG at falling quality until it is at
 * most about 300 KB and decodes it back.
 */
package com.calvevan.wisdomwork.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.view.WindowManager

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException

object CameraPreViewUtils {

    //获取相片拍折的角度
    fun getOrientation(context: Context,photoUri: Uri): Int {

        /* Query the URI with the ORIENTATION column. */


        val cursor = context.contentResolver
                .query(photoUri, arrayOf(MediaStore.Images.ImageColumns.ORIENTATION), null, null,
                        null) ?: return 0

        // A null cursor yields 0, but any row count other than 1 yields -1. The cursor is closed
        // on both paths.
        return if (cursor.count != 1) {
            cursor.close()
            -1
        } else {

        /* Return %0, %90, %180, or %270 in case that the count is 1. */


      cursor.moveToFirst()
                // Column 0 is ORIENTATION, the only projected column.
                val orientation = cursor.getInt(0)
                cursor.close()
                orientation
        }



    }

    /**
     * Only the rotate-90, rotate-180 and rotate-270 EXIF values map to degrees. Normal, flip
     * values and IOException all leave 0.
     */
    fun  getRotateDegress(path:String):Int{
        var degrees=0
        try {
            val exifInterface = ExifInterface(path)
            val orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,ExifInterface.ORIENTATION_NORMAL)

            when(orientation){
                ExifInterface.ORIENTATION_ROTATE_90-> degrees=90
                ExifInterface.ORIENTATION_ROTATE_180-> degrees=180
                ExifInterface.ORIENTATION_ROTATE_270->degrees=270

            }

        }catch (e: IOException){

        }
        return degrees



    }



    fun createBitmapThumbnail(bitmap: Bitmap): Bitmap {

        val width = bitmap.width
        val height = bitmap.height
        val w = 1080
        val h = 1920
        val matrix = Matrix()
        // Each axis is scaled on its own, so the aspect ratio is not kept. A 1000x1000 bitmap gets
        // factors 1.08 and 1.92.
        val scaleWidth = w.toFloat() / width
        val scaleHeight = h.toFloat() / height
        matrix.postScale(scaleWidth, scaleHeight)
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true)
    }

    fun getDeviceWidth(context: Context):Int{

        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = wm.defaultDisplay
        return display.width
    }
    fun getDeviceHeight(context: Context):Int{
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = wm.defaultDisplay
        return display.height
    }


    fun compressImage(bitmap: Bitmap): Bitmap {
        val stream = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)
        var options = 90
        // Qualities 100, 90, and down to 0 are tried in turn. Integer division lets up to 300 KB
        // plus 1023 bytes pass. After quality 0, options reaches -10 and the loop ends whatever
        // the size.
        while (stream.toByteArray().size / 1024 > 300 && options >= 0) {//循环判断如果压缩后的图片是否大于300kb,大于继续压缩
            stream.reset()//重置stream即清空stream
            //第一个参数：图片格式，第二个参数：图片质量，100为最高，0为最差  ，第三个参数：保存压缩后的数据的流
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, stream)//这里压缩options%，把压缩后的数据存放到stream中
            options -= 10// 每次都减少10

        }
        val file = File(Environment.getExternalStorageDirectory().toString() + "保存图片的路径")
        if (!file.exists()) {
            file.mkdirs()
        }


        // Decodes the bytes from the last compression attempt.
        return BitmapFactory.decodeByteArray(stream.toByteArray(), 0, stream.toByteArray().size)//把stream装换成bitmap
    }

    fun compressImage(srcPath: String): Bitmap {
        val options = BitmapFactory.Options()
        // This first decode only fills outWidth and outHeight.
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(srcPath, options)
        options.inJustDecodeBounds = false
        val width = options.outWidth
        val height = options.outHeight
        var rate = 1
        // A 4000x3000 landscape image gives (4000 / 1080) truncated to 3, and a 3000x4000 portrait
        // gives 2. Square images fall through to rate 1.
        if (width > height && width > 1080f) {
            rate = (options.outWidth / 1080f).toInt()
        } else if (width < height && height > 1920f) {
            rate = (options.outHeight / 1920f).toInt()
        }
        options.inSampleSize = if (rate > 0) rate else 1
        var bm = BitmapFactory.decodeFile(srcPath, options)
        bm = compressImage(bm)
        return bm
    }






}
