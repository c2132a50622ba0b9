/*
 * Reads the version code of the calling activity's own installed package and returns it as text.
 * It falls back to "0" when the package lookup throws NameNotFoundException or returns null.
 */
package com.calvevan.wisdomwork.utils

import android.app.Activity
import android.content.pm.PackageInfo
import android.content.pm.PackageManager

object VersionUtil{
    fun getCurrVersionCode(activity: Activity): String {

        var versionCode = "0"
        val pm: PackageManager = activity.packageManager
        try {
            // Flags of 0 ask for only the basic package information.
            val packageInfo: PackageInfo? = pm.getPackageInfo(activity.packageName, 0)
            if (packageInfo != null) {
                versionCode = packageInfo.versionCode.toString() ?: versionCode
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }


        return versionCode
    }
}
