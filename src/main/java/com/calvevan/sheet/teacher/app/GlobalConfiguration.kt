/*
 * Configures the framework as a ConfigModule. Only the application lifecycle hook does anything:
 * it registers an AppLifecyclesImpl. The options, activity and fragment hooks leave the builder
 * and the lists unchanged.
 */
package com.calvevan.sheet.teacher.app

import android.app.Application
import android.content.Context
import androidx.fragment.app.FragmentManager
import com.jess.arms.base.delegate.AppLifecycles
import com.jess.arms.di.module.GlobalConfigModule
import com.jess.arms.integration.ConfigModule

/**
 * [ConfigModule] 的实现类, 用于配置框架
 */
class GlobalConfiguration : ConfigModule {
    override fun applyOptions(context: Context, builder: GlobalConfigModule.Builder) {
    }

    override fun injectAppLifecycle(context: Context, lifecycles: MutableList<AppLifecycles>) {
        // AppLifecycles 的所有方法都会在基类Application对应的生命周期中被调用, 所以在对应的方法中可以扩展一些自己需要的逻辑
        lifecycles.add(AppLifecyclesImpl())
    }

    /**
     * The activity callback list is typed as a read-only List, so unlike the other hooks this
     * override cannot add to it without a cast.
     */
    override fun injectActivityLifecycle(context: Context, lifecycles: List<Application.ActivityLifecycleCallbacks>) {
    }

    override fun injectFragmentLifecycle(context: Context, lifecycles: MutableList<FragmentManager.FragmentLifecycleCallbacks>) {
    }
}
