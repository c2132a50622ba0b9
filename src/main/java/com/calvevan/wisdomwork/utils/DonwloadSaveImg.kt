/*
 * Saves the image at a given path into the device's DCIM/Camera folder while a progress dialog is
 * shown. donwloadImg stores the context and path in the object's fields, shows the dialog and
 * starts a worker thread running saveFileRunnable. That runnable loads a bitmap through Glide,
 * writes it with saveFile, records a result message and posts to messageHandler, which dismisses
 * the dialog and shows the message as a toast.
 */
package com.calvevan.wisdomwork.utils

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.os.Handler
import android.os.Message
import android.widget.Toast

import com.bumptech.glide.Glide

import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.UUID

object DonwloadSaveImg {
    private val TAG = "PictureActivity"
    private var mSaveDialog: ProgressDialog? = null
    private lateinit var mBitmap: Bitmap
    /**
     * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that first initialises this object; the dialog and Toast calls need that to be the UI
     * thread.
     */
    private val messageHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            mSaveDialog!!.dismiss()
            Toast.makeText(context, mSaveMessage, Toast.LENGTH_SHORT).show()
        }
    }
    private val saveFileRunnable = object : Runnable {
        override fun run() {
            try {
                // get() blocks until Glide finishes loading, which is why this runs on the worker
                // thread; 200 by 120 is passed as the requested target size.
                mBitmap = Glide.with(context).asBitmap().load(filePath)
                        .submit(200, 120).get()!!
                saveFile(context, mBitmap)

                mSaveMessage = "图片保存成功！"
            } catch (e: Exception) {
                mSaveMessage = "图片保存失败！"
                e.printStackTrace()
            }

            // Sent on both success and failure, so the dialog is always dismissed and one of the
            // two messages is shown.
            messageHandler.sendMessage(messageHandler.obtainMessage())
        }
    }
    private var mSaveMessage = "失败"
    private lateinit var context: Context
    private lateinit var filePath: String

    /**
     * 下载图片
     */
    fun donwloadImg(contexts: Context, filePaths: String) {
        context = contexts
        filePath = filePaths
        mSaveDialog = ProgressDialog.show(context, "保存图片", "图片正在保存中，请稍等...", true)
        Thread(saveFileRunnable).start()
    }


    /**
     * 保存文件
     */
    @Throws(IOException::class)
    fun saveFile(contexts: Context, bm: Bitmap?) {
        context = contexts
        val path = Environment.getExternalStorageDirectory().path
        val dirFile = File(path + "/DCIM/Camera/")
        if (!dirFile.exists()) {
            dirFile.mkdirs()
        }
        // A random UUID name keeps each save from overwriting an earlier one in the same folder.
        val fileName = UUID.randomUUID().toString() + ".jpg"
        val myCaptureFile = File(
                Environment.getExternalStorageDirectory()
                        .path + "/DCIM/Camera/" + fileName
        )
        val bos = BufferedOutputStream(FileOutputStream(myCaptureFile))
        try {
            bm!!.compress(Bitmap.CompressFormat.JPEG, 80, bos)
            bos.flush()
        } finally {
            bos.close()
        }

        // 最后通知图库更新
        val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
        val uri = Uri.fromFile(myCaptureFile)
        intent.data = uri
        contexts.sendBroadcast(intent)
    }

}
