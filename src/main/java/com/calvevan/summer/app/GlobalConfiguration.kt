/*
 * Plugs the module into the framework's ConfigModule mechanism. Only the app-lifecycle hook acts,
 * adding an AppLifecyclesImpl. Global options and the activity and fragment callbacks are left
 * unchanged.
 */
package com.calvevan.summer.app

import android.app.Application
import android.content.Context

import androidx.fragment.app.FragmentManager

import com.jess.arms.base.delegate.AppLifecycles
import com.jess.arms.di.module.GlobalConfigModule
import com.jess.arms.integration.ConfigModule

/**
 * 全局配置
 *
 */
class GlobalConfiguration : ConfigModule {

    override fun applyOptions(
        context: Context,
        builder: GlobalConfigModule.Builder
    ) {

    }

    override fun injectActivityLifecycle(
        context: Context,
        lifecycles: List<Application.ActivityLifecycleCallbacks>
    ) {
    }

    override fun injectFragmentLifecycle(
        context: Context,
        lifecycles: List<FragmentManager.FragmentLifecycleCallbacks>
    ) {

    }

    override fun injectAppLifecycle(context: Context, lifecycles: MutableList<AppLifecycles>) {
        // A new instance is added on each call, so repeated calls would register the hooks more
        // than once.
        lifecycles.add(AppLifecyclesImpl())

    }
}
