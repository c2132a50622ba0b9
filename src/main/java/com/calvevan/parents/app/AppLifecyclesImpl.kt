/*
 * Application lifecycle hooks for the framework; attachBaseContext, onCreate and onTerminate all
 * have empty bodies, so registering this adds no behavior.
 */
package com.calvevan.parents.app

import android.app.Application
import android.content.Context
import com.jess.arms.base.delegate.AppLifecycles

class AppLifecyclesImpl : AppLifecycles {


    override fun attachBaseContext(base: Context) {

    }

    override fun onCreate(application: Application) {

    }

    override fun onTerminate(application: Application) {

    }

}
