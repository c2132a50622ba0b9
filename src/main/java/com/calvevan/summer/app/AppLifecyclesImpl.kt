/*
 * Receives the application's attach, create and terminate callbacks once GlobalConfiguration
 * registers it; every body is empty.
 */
package com.calvevan.summer.app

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
