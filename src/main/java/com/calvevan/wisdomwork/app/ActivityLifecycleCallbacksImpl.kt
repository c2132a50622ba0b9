/*
 * Sets up each activity's window for the whole app through lifecycle callbacks. On creation it
 * locks opaque activities to portrait. On every start it picks one ImmersionBar status and
 * navigation bar style, and on resume and pause it passes the activity to MobclickAgent and logs
 * its class name. No state is shared between activities apart from the fixed log tag.
 */
package com.calvevan.wisdomwork.app

import android.app.Activity
import android.app.Application
import android.content.pm.ActivityInfo
import android.content.res.TypedArray
import android.os.Bundle
import android.util.Log
import android.view.View

import com.gyf.immersionbar.ImmersionBar
import com.project.common.utils.immbersionbar.BindImmersionBar
import com.project.common.utils.immbersionbar.FullScreen
import com.calvevan.webframework.WebPageActivity
import com.calvevan.wisdomwork.R
import com.umeng.analytics.MobclickAgent

class ActivityLifecycleCallbacksImpl : Application.ActivityLifecycleCallbacks {
    override fun onActivityStopped(activity: Activity) {}
    /**
     * Translucent or floating activities keep the orientation they declare. If the reflective
     * check below fails it returns false, so the activity is locked to portrait anyway.
     */
    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
        if (!isTranslucentOrFloating(activity)) {
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    private val TAG = "STACK"
    override fun onActivityStarted(activity: Activity) {
        // Branches are tried in order and only the first match applies, so an activity that has
        // both BindImmersionBar and FullScreen gets the BindImmersionBar style. This runs on every
        // start, so the bar style is applied again each time the activity becomes visible.
        when {
            activity.javaClass.isAnnotationPresent(BindImmersionBar::class.java) -> {
                ImmersionBar.with(activity)
                        .keyboardEnable(false)
                        .statusBarDarkFont(true)
                        .navigationBarColor(R.color.black)
                        .init()
            }

            activity.javaClass.isAnnotationPresent(FullScreen::class.java) -> {
                ImmersionBar.with(activity)
                        .fullScreen(true)
                        .navigationBarEnable(false)
                        .init()
            }
            // A WebPageActivity whose layout has no status_bar view gets no bar setup at all,
            // because it does not fall through to the default branch.
            activity is WebPageActivity -> {
                val view = activity.findViewById<View>(R.id.status_bar)
                if (view != null) {
                    ImmersionBar.with(activity)
                            .statusBarView(view)
                            .autoDarkModeEnable(true)
                            .statusBarColor(R.color.white)
                            .init()
                }
            }

            else -> {
                // Every other activity gets a white status bar with automatic dark mode and
                // fitsSystemWindows enabled.
                ImmersionBar.with(activity)
                        .statusBarColor(R.color.white)
                        .autoDarkModeEnable(true)
                        .fitsSystemWindows(true)
                        .init()
            }
        }
    }

    /**
     * This is paired with MobclickAgent.onPause below, so each visible period of the activity is
     * reported. The log line puts the class name, in .kt and .java forms, between two string
     * resources.
     */
    override fun onActivityResumed(activity: Activity) {
        MobclickAgent.onResume(activity)
        Log.i(TAG, "${activity.getString(R.string.libActivityFrom)}(${activity.javaClass.simpleName}.kt :1)(${activity.javaClass.simpleName}.java :1)${activity.getString(R.string.libActivityInStack)}")
    }

    override fun onActivityPaused(activity: Activity) {
        MobclickAgent.onPause(activity)
    }

    override fun onActivityDestroyed(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {}

    /**
     * 是否透明或浮动主题
     */
    private fun isTranslucentOrFloating(activity: Activity): Boolean {
        var isTranslucentOrFloating = false
        try {
            // Reads the platform's internal Window styleable array and calls
            // ActivityInfo.isTranslucentOrFloating(TypedArray) by reflection. Any exception from
            // the lookup or the call is printed, and the result stays false.
            val styleableRes = Class.forName("com.android.internal.R\$styleable")
                    .getField("Window")[null] as IntArray
            val ta = activity.obtainStyledAttributes(styleableRes)
            try {
                val m = ActivityInfo::class.java.getMethod("isTranslucentOrFloating", TypedArray::class.java)
                m.isAccessible = true
                isTranslucentOrFloating = m.invoke(null, ta) as Boolean
                m.isAccessible = false
            } finally {
                // Recycled in finally so the TypedArray is released even when the reflective call
                // throws.
                ta.recycle()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return isTranslucentOrFloating
    }

}
