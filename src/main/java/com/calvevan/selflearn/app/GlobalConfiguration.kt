/*
 * Supplies the framework's configuration module. Only the app-lifecycle hook acts: it appends an
 * AppLifecyclesImpl to the supplied list. The options hook and the activity and fragment lifecycle
 * hooks leave their inputs unchanged.
 */
package com.calvevan.selflearn.app

import android.app.Application
import android.content.Context
import androidx.fragment.app.FragmentManager
import com.jess.arms.base.delegate.AppLifecycles
import com.jess.arms.di.module.GlobalConfigModule
import com.jess.arms.integration.ConfigModule

class GlobalConfiguration : ConfigModule {

    override fun applyOptions(context: Context, builder: GlobalConfigModule.Builder) {
    }

    override fun injectActivityLifecycle(context: Context, lifecycles: MutableList<Application.ActivityLifecycleCallbacks>) {
    }

    override fun injectFragmentLifecycle(context: Context, lifecycles: MutableList<FragmentManager.FragmentLifecycleCallbacks>) {
    }

    override fun injectAppLifecycle(context: Context, lifecycles: MutableList<AppLifecycles>) {
        // Each call appends a new instance.
        lifecycles.add(AppLifecyclesImpl())
    }
}
