/*
 * File URIs give their path directly. Any other URI is queried for the media DATA column, and the
 * first row's value is returned.
 */
package com.calvevan.wisdomwork.utils

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.MediaStore

/**
 * 相册返回的 Uri 转为文件路径
 */
object RealPathFromUriUtils {
    fun getRealPathFromUri(context: Context, uri: Uri): String? {
        if (ContentResolver.SCHEME_FILE == uri.scheme) {
            return uri.path
        }
        // getColumnIndexOrThrow raises an exception, rather than returning a missing value, when
        // the provider has no such column.
        context.contentResolver.query(uri, arrayOf(MediaStore.Images.Media.DATA), null, null, null)?.use {
            if (it.moveToFirst()) {
                return it.getString(it.getColumnIndexOrThrow(MediaStore.Images.Media.DATA))
            }
        }
        // Reached when the query returns no cursor or a cursor with no rows.
        return null
    }
}
