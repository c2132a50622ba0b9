/*
 * Static helpers for the recorder screens. Through MediaMetadataRetriever they read a video's
 * duration and save a JPEG of its last second beside it. They also format the current time and
 * byte sizes as text and sleep a thread without passing interruption on.
 */
package com.calvevan.recordlesson.util;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Utils {


    /**
     * 获取视频缩略图
     *
     * @param path 视频路径
     * @return 返回视频缩略图路径
     */
    public static String getVideoThumbnail(String path) throws java.io.IOException {
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        media.setDataSource(path);
        // 取视频结束前一秒的帧（微秒）
        String duration = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        if (TextUtils.isEmpty(duration)) {
            duration = "0";
        }
        // Duration is in milliseconds and getFrameAtTime takes microseconds: a 5,000 ms video
        // gives (5000 - 1000) * 1000 = 4,000,000 µs, one second before the end.
        long timeUs = (Long.parseLong(duration) - 1000) * 1000;
        Bitmap bitmap = media.getFrameAtTime(timeUs, MediaMetadataRetriever.OPTION_CLOSEST);
        // Every ".mp4" in the path is replaced by ".jpg"; this path is returned whether or not a
        // frame was written.
        String imagePath = path.replace(".mp4", ".jpg");
        if (bitmap != null) {
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(new File(imagePath));
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Closing again is a no-op if the try block already closed the stream, and covers
                // an exception thrown before that point.
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (java.io.IOException ignored) {
                    }
                }
                bitmap.recycle();
                media.release();
            }
        } else {
            media.release();
        }
        return imagePath;
    }

    /**
     * 得到视频的时长
     * @param path
     * @return
     */
    public static int getVideoDuration(String path) throws java.io.IOException {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(path);
        String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        int times ;
        if(TextUtils.isEmpty(duration)){
            times = 0;
        }else{
            // Milliseconds are cut down to whole seconds: 61,999 ms gives 61.
            times = (int) (Long.parseLong(duration) / 1000);
        }
        retriever.release();
        return times;
    }

    public static String getDateTime() {
        // Uses the device's default time zone and locale.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long time = System.currentTimeMillis();
        Date date = new Date(time);
        return dateFormat.format(date);
    }

    public static String btoKM(float bytes) {
        String sizeText = "";
        DecimalFormat decimalFormat = new DecimalFormat(".000");
        // Thresholds are 1024 and 1024 * 1024 = 1048576. Example: 1536 gives "1.500  KB" and 512
        // gives "512.0  B", with two spaces before each unit.
        if (bytes < 1024) {
            sizeText = String.valueOf(bytes) + "  B";
        } else if (bytes >= 1024 && bytes < 1048576) {
            sizeText = decimalFormat.format(bytes / ((float) 1024)) + "  KB";
        } else if (bytes >= 1048576) {
            sizeText = decimalFormat.format(bytes / ((float) 1024) / ((float) 1024))
                    + "  MB";
        }
        return sizeText;
    }

    /**
     * 安全地睡眠线程
     *
     * @param intervalMs sleep的毫秒数
     */
    public static void threadSleep(long intervalMs) {
        try {
            // An interrupt is printed and swallowed, so the caller returns after a shortened sleep
            // and carries on as normal.
            Thread.sleep(intervalMs);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
