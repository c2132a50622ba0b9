/*
 * Opens the system share chooser for a local file. The file is exposed through a FileProvider
 * content URI with temporary read permission, and video sharing goes through the same path.
 */
package com.calvevan.common.res.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * 调用系统分享发送文件
 */
public class SystemShareUtil {
    public static void shareFile(Context context, File file, String title) {
        // A null or missing file returns silently without showing anything.
        if (file == null || !file.exists()) {
            return;
        }
        String extension = MimeTypeMap.getFileExtensionFromUrl(file.getName());
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        // The authority must equal the one declared for the app's FileProvider, and the file must
        // lie in a path that provider exposes, or getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".myFileProvider", file);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(type == null ? "*/*" : type);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Without this flag the receiving app could not open the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, title));
    }

    /**
     * 调用系统分享发送视频
     */
    public static void shareVideo(Context context, File file, String title) {
        shareFile(context, file, title);
    }
}
