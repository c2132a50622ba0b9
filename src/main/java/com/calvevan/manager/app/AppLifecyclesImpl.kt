/*
 * Application lifecycle hooks that GlobalConfiguration registers with the framework. All three
 * callbacks are empty.
 */
package com.calvevan.manager.app

import android.app.Application
import android.content.Context

import com.jess.arms.base.delegate.AppLifecycles

class AppLifecyclesImpl : AppLifecycles {
    override fun attachBaseContext(base: Context) {

    }
    override fun onCreate(application: Application) {
        return
    }

    override fun onTerminate(application: Application) {

    }
}
