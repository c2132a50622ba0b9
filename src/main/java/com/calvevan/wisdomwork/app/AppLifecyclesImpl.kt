/*
 * Initialises the app's libraries once at application start. Shared preferences come first. Crash
 * reporting, analytics and sharing follow, but only when the stored protocol flag is true. After
 * that, YouDaoApplication, the app's own CrashHandler and the AutoSize design width are set up in
 * every case. attachBaseContext and onTerminate do nothing.
 */
package com.calvevan.wisdomwork.app

import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration

import com.jess.arms.base.delegate.AppLifecycles
import com.project.common.utils.SpUtil
import com.calvevan.reading.share.entity.ShareEntity
import com.calvevan.reading.share.service.ShareService
import com.calvevan.wisdomwork.R
import com.calvevan.wisdomwork.utils.CrashHandler
import com.tencent.bugly.crashreport.CrashReport
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.youdao.sdk.app.YouDaoApplication

import me.jessyan.autosize.AutoSizeConfig

/**
 * 管理初始化第三方sdk
 */
class AppLifecyclesImpl : AppLifecycles {
    override fun onCreate(application: Application) {

        // Must run before SpUtil.getBoolean below reads the protocol flag.
        SpUtil.init(application)
        if (SpUtil.getBoolean("protocol")) {
            //初始化bugly
            CrashReport.initCrashReport(application, "YOUR_BUGLY_APP_ID", true)

            //设置自定debug日志
            UMConfigure.setLogEnabled(true)
            //初始化友盟
            UMConfigure.init(application, "YOUR_UMENG_APP_KEY", "zhl", UMConfigure.DEVICE_TYPE_PHONE, "")
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
            val shareEntity = ShareEntity()
            shareEntity.packageName = application.packageName

            // The package name selects the logo and the share keys. The .lg package registers only
            // the Wx keys, while any other package also registers the Qq and Ding keys.
            if (application.packageName == "com.calvevan.wisdomwork.lg") {
                shareEntity.logo = R.mipmap.ic_logo_lg_launcher
                shareEntity.setWxKeyValue("YOUR_WX_APP_ID_LG", "YOUR_WX_APP_SECRET_LG")

            } else {
                shareEntity.logo = R.mipmap.ic_logo_launcher
                shareEntity.setWxKeyValue("YOUR_WX_APP_ID", "YOUR_WX_APP_SECRET")
                shareEntity.setQqKeyValue("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY")
                shareEntity.setDingKeyValue("YOUR_DING_APP_ID", "YOUR_DING_APP_SECRET")
            }
            ShareService.getInstance().initShare(shareEntity)
        }

        //有道智云
        YouDaoApplication.init(application, application.packageManager.getApplicationInfo(application.packageName, PackageManager.GET_META_DATA).metaData.getString("YOUDAO_KEY"))

        // Installed after the YOUDAO_KEY meta-data entry has been read from the application's
        // manifest and passed to YouDaoApplication.
        CrashHandler.getInstance().init(application)

        // Tablets get a design width of 500 dp instead of 375 dp, so AutoSize spreads the same
        // screen width over more design units.
        if (isTabletDevice(application.baseContext)) {
            AutoSizeConfig.getInstance().designWidthInDp = 500
        } else {
            AutoSizeConfig.getInstance().designWidthInDp = 375
        }
    }

    override fun attachBaseContext(base: Context) {}

    override fun onTerminate(application: Application) {}

    private fun isTabletDevice(context: Context): Boolean {
        // Kotlin's infix and binds tighter than >=, so the size bits are masked before the
        // comparison. For example, a masked SCREENLAYOUT_SIZE_XLARGE passes, while
        // SCREENLAYOUT_SIZE_NORMAL does not.
        return context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK >= Configuration.SCREENLAYOUT_SIZE_LARGE
    }

}
