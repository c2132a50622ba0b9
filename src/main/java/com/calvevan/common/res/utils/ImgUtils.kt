/*
 * Two bitmap helpers. One writes a bitmap as a JPEG into a "reading" folder on external storage
 * and asks the media scanner to index it. The other decodes the base64 payload of a data URI into
 * a Bitmap.
 */
package com.calvevan.common.res.utils

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Environment
import android.util.Base64

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * 图片相关工具
 */

object ImgUtils {

    /**
     * 保存图片到本地相册
     */
    fun saveImageToGallery(context: Context, bmp: Bitmap): Boolean {
        // 首先保存图片
        val appDir = File(Environment.getExternalStorageDirectory().absolutePath + File.separator + "reading")
        if (!appDir.exists()) {
            // mkdir creates only this last folder level, and its result is unchecked. A failure
            // therefore shows up as an IOException when the file is opened, and the method returns
            // false.
            appDir.mkdir()
        }
        // The name is based on the timestamp, so two saves in the same millisecond write to the
        // same file.
        val fileName = System.currentTimeMillis().toString() + ".jpg"
        val file = File(appDir, fileName)
        try {
            // use closes the stream even if compress or flush throws. Quality 60 trades image size
            // for detail.
            val isSuccess = FileOutputStream(file).use { fos ->
                val compressed = bmp.compress(Bitmap.CompressFormat.JPEG, 60, fos)
                fos.flush()
                compressed
            }
            val uri = Uri.fromFile(file)
            // The broadcast is sent whether or not compress succeeded. The returned value is
            // compress's own result.
            context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri))
            return isSuccess
        } catch (e: IOException) {
            e.printStackTrace()
        }

        return false
    }

    /**
     * Base64 转 Bitmap
     * @param base64Data Base64 字符串，格式前缀 "data:image/png;base64,"
     * @return Bitmap
     */
    fun base64ToBitmap(base64Data: String): Bitmap {
        // Only the text after the first comma is decoded. An input with no comma throws
        // IndexOutOfBoundsException.
        val bytes = Base64.decode(base64Data.split(",")[1], Base64.DEFAULT)
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
    }

}
