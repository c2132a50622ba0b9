/*
 * Plugs into the app lifecycle callbacks. Only onCreate does work: it sets up FileDownloader with
 * the Application before any download runs.
 */
package com.calvevan.webframework.app

import android.app.Application
import android.content.Context
import com.jess.arms.base.delegate.AppLifecycles
import com.liulishuo.filedownloader.FileDownloader

/**
 * 网页模块启动时的初始化：PDF 等文件下载用的 FileDownloader
 */
class AppLifecyclesImpl : AppLifecycles {

    override fun attachBaseContext(base: Context) {}

    override fun onCreate(application: Application) {
        FileDownloader.setup(application)
    }

    override fun onTerminate(application: Application) {}
}
