/*
 * Configures the framework through its ConfigModule hooks. Only the app-lifecycle hook adds
 * anything, registering one AppLifecyclesImpl; the options, activity and fragment hooks leave
 * their inputs untouched.
 */
package com.calvevan.recordlesson.app

import android.app.Application
import android.content.Context

import androidx.fragment.app.FragmentManager

import com.jess.arms.base.delegate.AppLifecycles
import com.jess.arms.di.module.GlobalConfigModule
import com.jess.arms.integration.ConfigModule

class GlobalConfiguration : ConfigModule {
    override fun applyOptions(context: Context, builder: GlobalConfigModule.Builder) {

    }

    override fun injectAppLifecycle(context: Context, lifecycles: MutableList<AppLifecycles>) {
        // Each call appends a fresh instance, so the list gains one entry per call.
        lifecycles.add(AppLifecyclesImpl())
    }

    override fun injectActivityLifecycle(
        context: Context,
        lifecycles: List<Application.ActivityLifecycleCallbacks>
    ) {

    }

    override fun injectFragmentLifecycle(
        context: Context, lifecycles: MutableList<FragmentManager.FragmentLifecycleCallbacks>
    ) {
    }
}
