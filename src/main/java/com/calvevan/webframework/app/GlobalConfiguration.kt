/*
 * Acts as the framework's configuration module. It leaves the global option builder and the
 * fragment callback list untouched. It appends one AppLifecyclesImpl and one
 * ActivityLifecycleCallbacksImpl to the lists the framework passes in.
 */
package com.calvevan.webframework.app

import android.app.Application
import android.content.Context

import androidx.fragment.app.FragmentManager

import com.jess.arms.base.delegate.AppLifecycles
import com.jess.arms.di.module.GlobalConfigModule
import com.jess.arms.integration.ConfigModule

/**
 * 框架全局配置，向框架注入应用与 Activity 的生命周期回调
 */
class GlobalConfiguration : ConfigModule {

    /**
     * Leaves the builder exactly as received, so no global option is set here.
     */
    override fun applyOptions(context: Context, builder: GlobalConfigModule.Builder) {
    }

    override fun injectAppLifecycle(context: Context, lifecycles: MutableList<AppLifecycles>) {
        // A new instance is added on every call, so calling this twice registers two entries.
        lifecycles.add(AppLifecyclesImpl())
    }

    override fun injectActivityLifecycle(context: Context, lifecycles: MutableList<Application.ActivityLifecycleCallbacks>) {
        lifecycles.add(ActivityLifecycleCallbacksImpl())
    }

    /**
     * Adds nothing, so no fragment lifecycle callbacks come from this module.
     */
    override fun injectFragmentLifecycle(context: Context, lifecycles: MutableList<FragmentManager.FragmentLifecycleCallbacks>) {
    }
}
