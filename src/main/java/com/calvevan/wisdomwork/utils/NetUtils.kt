/*
 * Reports a usable connection only when the context is present, a ConnectivityManager is returned
 * and the active network says it is connected; if any of these is missing, the result is false.
 */
package com.calvevan.wisdomwork.utils

import android.content.Context
import android.net.ConnectivityManager

object NetUtils {
    /**
     * 当前是否有可用的网络连接
     */
    fun isConnected(context: Context?): Boolean {
        val manager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        return manager.activeNetworkInfo?.isConnected == true
    }
}
