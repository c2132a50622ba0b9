/*
 * Application lifecycle hook that GlobalConfiguration registers; attachBaseContext, onCreate and
 * onTerminate currently do nothing.
 */
package com.calvevan.wisdomwork.teacher.app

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
