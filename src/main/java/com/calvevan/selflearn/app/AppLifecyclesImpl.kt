/*
 * Implements the framework's application lifecycle callbacks with empty bodies, so attach, create
 * and terminate do no work.
 */
package com.calvevan.selflearn.app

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
