/*
 * Reads the active network from ConnectivityManager. A null context or no active network reports
 * not connected, or noneNet.
 */
package com.calvevan.selflearn.utils

import android.content.Context
import android.net.ConnectivityManager

/**
 * 网络状态工具
 */
object NetUtils {

    enum class netType {
        wifi, CMNET, CMWAP, noneNet
    }

    fun isConnected(context: Context?): Boolean {
        val manager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        return manager?.activeNetworkInfo?.isConnected == true
    }

    /**
     * 当前网络类型：wifi，移动网络按 APN 分 CMNET / CMWAP，无网络为 noneNet
     */
    fun getAPNType(context: Context?): netType {
        val manager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        val info = manager?.activeNetworkInfo ?: return netType.noneNet
        // Connection types other than wifi and mobile fall to noneNet.
        return when (info.type) {
            ConnectivityManager.TYPE_WIFI -> netType.wifi
            // Any mobile APN other than cmnet, ignoring case and including a missing one, counts
            // as CMWAP. "CMNET" gives CMNET, while "cmwap" or null gives CMWAP.
            ConnectivityManager.TYPE_MOBILE ->
                if (info.extraInfo?.lowercase() == "cmnet") netType.CMNET else netType.CMWAP
            else -> netType.noneNet
        }
    }
}
