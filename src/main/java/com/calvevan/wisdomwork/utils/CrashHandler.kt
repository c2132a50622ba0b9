/*
 * A single shared instance is installed through init. It writes each uncaught exception's stack
 * trace to a file named by the time, then passes the exception on to the handler that was in place
 * before it.
 */
package com.calvevan.wisdomwork.utils

import android.app.Application
import android.os.Environment
import java.io.File
import java.io.PrintWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 未捕获的异常写入 /sdcard/wisdomwork/log/，下次启动时由首页上传，再交给系统默认处理
 */
class CrashHandler private constructor() : Thread.UncaughtExceptionHandler {

    private var defaultHandler: Thread.UncaughtExceptionHandler? = null

    fun init(application: Application) {
        val current = Thread.getDefaultUncaughtExceptionHandler()
        // The install is skipped when this handler is already current. Otherwise defaultHandler
        // would point at itself, and uncaughtException would call itself without end.
        if (current !== this) {
            defaultHandler = current
            Thread.setDefaultUncaughtExceptionHandler(this)
        }
    }

    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        try {
            val dir = File(Environment.getExternalStorageDirectory().absolutePath + "/wisdomwork/log/")
            dir.mkdirs()
            val name = SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.CHINA).format(Date()) + ".log"
            PrintWriter(File(dir, name)).use { throwable.printStackTrace(it) }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        defaultHandler?.uncaughtException(thread, throwable)
    }

    companion object {
        private val instance = CrashHandler()

        @JvmStatic
        fun getInstance(): CrashHandler = instance
    }
}
