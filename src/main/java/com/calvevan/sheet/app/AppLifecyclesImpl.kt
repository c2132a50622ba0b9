/*
 * Holds the framework's application lifecycle hooks. Every body is empty, so attaching, creating
 * and terminating the application do no work here.
 */
package com.calvevan.sheet.app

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
