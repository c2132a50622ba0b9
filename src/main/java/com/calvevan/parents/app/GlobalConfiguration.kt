/*
 * Framework configuration module. Of its four hooks, only injectAppLifecycle does any work: it
 * adds one AppLifecyclesImpl, so the framework forwards application lifecycle events to it. Global
 * options, activity callbacks and fragment callbacks are left as they are.
 */
package com.calvevan.parents.app

import android.app.Application
import android.content.Context
import androidx.fragment.app.FragmentManager
import com.jess.arms.base.delegate.AppLifecycles
import com.jess.arms.di.module.GlobalConfigModule
import com.jess.arms.integration.ConfigModule

/**
 * 框架的配置类, 向框架注册 [AppLifecyclesImpl]
 */
class GlobalConfiguration : ConfigModule {

    override fun applyOptions(context: Context, builder: GlobalConfigModule.Builder) {

    }

    override fun injectAppLifecycle(context: Context, lifecycles: MutableList<AppLifecycles>) {
        // Appending keeps whatever entries the list already holds.
        lifecycles.add(AppLifecyclesImpl())
    }

    override fun injectActivityLifecycle(
        context: Context,
        lifecycles: List<Application.ActivityLifecycleCallbacks>
    ) {

    }

    override fun injectFragmentLifecycle(
        context: Context,
        lifecycles: MutableList<FragmentManager.FragmentLifecycleCallbacks>
    ) {

    }
}
