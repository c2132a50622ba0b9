/*
 * Plugs the app's own application, activity and fragment lifecycle handlers into the framework's
 * ConfigModule hooks. Each hook call adds one new instance to the list it is given, and
 * applyOptions leaves the GlobalConfigModule builder untouched.
 */
package com.calvevan.wisdomwork.app

import android.app.Application
import android.content.Context

import androidx.fragment.app.FragmentManager

import com.jess.arms.base.delegate.AppLifecycles
import com.jess.arms.di.module.GlobalConfigModule
import com.jess.arms.integration.ConfigModule

class GlobalConfiguration : ConfigModule {

    override fun injectAppLifecycle(context: Context, lifecycles: MutableList<AppLifecycles>) {
        lifecycles.add(AppLifecyclesImpl())
    }

    override fun injectActivityLifecycle(context: Context, lifecycles: MutableList<Application.ActivityLifecycleCallbacks>) {
        lifecycles.add(ActivityLifecycleCallbacksImpl())
    }


    /**
     * Nothing is set on the builder, so it keeps whatever values it holds by default.
     */
    override fun applyOptions(context: Context, builder: GlobalConfigModule.Builder) {}
    override fun injectFragmentLifecycle(context: Context, lifecycles: MutableList<FragmentManager.FragmentLifecycleCallbacks>) {
        lifecycles.add(FragmentLifecycleCallbacksImpl())
    }

}
