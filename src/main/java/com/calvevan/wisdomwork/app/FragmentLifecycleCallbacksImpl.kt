/*
 * Fragment lifecycle callbacks that connect web page fragments to the app's JavaScript bridge and
 * log the class name of each resumed fragment. Every other callback is empty, and no state is
 * kept.
 */
package com.calvevan.wisdomwork.app

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.calvevan.webframework.WebPageActivity
import com.calvevan.webframework.fragment.WebPageFrgment
import com.calvevan.wisdomwork.api.AppJsApi

class FragmentLifecycleCallbacksImpl : FragmentManager.FragmentLifecycleCallbacks() {

    /**
     * Runs once the host activity exists, so f.activity can be checked. Only a WebPageFrgment
     * hosted by a WebPageActivity gets an AppJsApi built around that activity, and fragments on
     * other hosts get none.
     */
    override fun onFragmentActivityCreated(fm: FragmentManager, f: Fragment, savedInstanceState: Bundle?) {
        if (f is WebPageFrgment) {
            if (f.activity is WebPageActivity) {
                f.setJsApi(AppJsApi(f.activity as WebPageActivity))
            }
        }
    }

    override fun onFragmentAttached(fm: FragmentManager, f: Fragment, context: Context) {}
    override fun onFragmentCreated(fm: FragmentManager, f: Fragment, savedInstanceState: Bundle?) {}
    override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?) {}
    override fun onFragmentStarted(fm: FragmentManager, f: Fragment) {}
    private val TAG = "STACK"
    /**
     * Logs the class name in .kt and .java forms under the same STACK tag as the activity log, but
     * without the surrounding string resources.
     */
    override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
        Log.i(TAG, "(${f.javaClass.simpleName}.kt :1)(${f.javaClass.simpleName}.java :1)")
    }

    override fun onFragmentPaused(fm: FragmentManager, f: Fragment) {}
    override fun onFragmentStopped(fm: FragmentManager, f: Fragment) {}
    override fun onFragmentSaveInstanceState(fm: FragmentManager, f: Fragment, bundle: Bundle) {}
    override fun onFragmentViewDestroyed(fm: FragmentManager, f: Fragment) {}
    override fun onFragmentDestroyed(fm: FragmentManager, f: Fragment) {}
    override fun onFragmentDetached(fm: FragmentManager, f: Fragment) {}
}
