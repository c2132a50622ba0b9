/*
 * Connects the sheet module to the framework's configuration; the framework calls these hooks
 * while it starts the application. Only the application lifecycle hook registers anything, adding
 * AppLifecyclesImpl. The options builder and the activity and fragment callback lists are left
 * unchanged.
 */
package com.calvevan.sheet.app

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

    override fun applyOptions(context: Context, builder: GlobalConfigModule.Builder) {

    }

    override fun injectActivityLifecycle(context: Context, lifecycles: List<Application.ActivityLifecycleCallbacks>) {

    }

    override fun injectFragmentLifecycle(context: Context, lifecycles: MutableList<FragmentManager.FragmentLifecycleCallbacks>) {

    }
}
