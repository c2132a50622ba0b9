/*
 * Supplies the app-level lifecycle hooks that GlobalConfiguration registers; all three hooks have
 * empty bodies, so they take no action.
 */
package com.calvevan.recordlesson.app

import android.app.Application
import android.content.Context

import com.jess.arms.base.delegate.AppLifecycles

class AppLifecyclesImpl: AppLifecycles {

    override fun attachBaseContext(base: Context) {

    }

    override fun onCreate(application: Application) {
    }

    override fun onTerminate(application: Application) {

    }

}
