/*
 * Sets up the framework's global configuration. Preferences are initialised and the API and H5
 * domains loaded, then the builder receives a base URL, a Glide image loader strategy and an
 * OkHttp hook. The routing lifecycle is registered so that it runs at application start.
 */
package com.calvevan.common.res.app

import android.app.Application
import android.content.Context
import androidx.fragment.app.FragmentManager
import com.jess.arms.base.delegate.AppLifecycles
import com.jess.arms.di.module.ClientModule
import com.jess.arms.di.module.GlobalConfigModule
import com.jess.arms.integration.ConfigModule
import com.project.common.api.Api
import com.project.common.imageloader.CommonGlideImageLoaderStrategy
import com.project.common.utils.SpUtil
import me.jessyan.retrofiturlmanager.RetrofitUrlManager
import okhttp3.HttpUrl.Companion.toHttpUrl

/**
 * 公共配置：本地设置、接口域名、网络与图片加载，在各模块的 AppLifecycles 之前执行
 */
class GlobalConfiguration : ConfigModule {

    override fun applyOptions(context: Context, builder: GlobalConfigModule.Builder) {
        // Must come before loadDomains, which reads the saved domains from these preferences.
        SpUtil.init(context.applicationContext as Application)
        loadDomains()
        // Read when the first Retrofit service is made, so it follows Api.APP_DOMAIN.
        builder.baseurl(GlobalConfigModule.BaseUrl { Api.APP_DOMAIN.toHttpUrl() })
                .imageLoaderStrategy(CommonGlideImageLoaderStrategy())
                .okhttpConfiguration(ClientModule.OkhttpConfiguration { _, okhttp ->
                    RetrofitUrlManager.getInstance().with(okhttp)
                })
    }

    override fun injectAppLifecycle(context: Context, lifecycles: MutableList<AppLifecycles>) {
        // Adding it here makes routing start in the application's onCreate.
        lifecycles.add(AppLifecyclesImpl())
    }

    override fun injectActivityLifecycle(context: Context, lifecycles: MutableList<Application.ActivityLifecycleCallbacks>) {}

    override fun injectFragmentLifecycle(context: Context, lifecycles: MutableList<FragmentManager.FragmentLifecycleCallbacks>) {}

    companion object {
        /**
         * Used whenever no domain has been saved.
         */
        const val DEFAULT_APP_DOMAIN = "https://app.example/api/"
        const val DEFAULT_H5_DOMAIN = "https://www.example/"

        /**
         * 接口与 H5 域名取自调试页面保存的设置 appDomain、h5Domain，未设置时用正式环境
         */
        @JvmStatic
        fun loadDomains() {
            // An empty saved value falls back to the default, so a cleared setting returns to the
            // production domain.
            Api.APP_DOMAIN = SpUtil.getData("appDomain").ifEmpty { DEFAULT_APP_DOMAIN }
            Api.H5_DOMAIN = SpUtil.getData("h5Domain").ifEmpty { DEFAULT_H5_DOMAIN }
        }
    }
}
