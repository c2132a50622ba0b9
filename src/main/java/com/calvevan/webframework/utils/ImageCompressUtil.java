/*
 * Shrinks an image file by re-encoding it as JPEG at lower qualities until it fits a byte limit,
 * then writes the result to a temporary file. In every failure case it returns a File for the
 * original path.
 */
package com.calvevan.webframework.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩
 */
public class ImageCompressUtil {

    /**
     * 质量压缩：每次降低 10 的质量，直到不超过 maxSize 字节（质量最低 10），结果写入临时 jpg 文件；
     * 写文件失败时返回原图
     */
    public static File compressByQuality(String path, long maxSize) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        // A path that cannot be decoded as an image is returned unchanged.
        if (bitmap == null) {
            return new File(path);
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // For example, 300 KB at quality 100 with a 100 KB limit tries 90, 80 and so on. The loop
        // stops at 10 even if the result is still too large, so at most nine re-encodes happen and
        // the output may exceed maxSize.
        while (baos.size() > maxSize && quality > 10) {
            baos.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        try {
            // With no directory given, the file goes into the system temp directory, and the
            // caller is responsible for it.
            File file = File.createTempFile("compress_", ".jpg");
            FileOutputStream fos = new FileOutputStream(file);
            try {
                fos.write(baos.toByteArray());
            } finally {
                // The stream is closed even if the write fails; an IOException then falls through
                // to the catch, which returns the original.
                fos.close();
            }
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return new File(path);
        }
    }
}
