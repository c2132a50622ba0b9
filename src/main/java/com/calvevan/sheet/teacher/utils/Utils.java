/*
 * Static helpers for the teacher sheet module. They grab a thumbnail frame near a video's end and
 * write it as a JPEG beside the video, read a video's length, format the current time and byte
 * sizes, turn a digit string into Chinese numerals, and sleep a thread. Each method stands alone
 * and shares no state. Each MediaMetadataRetriever is created and released inside the method that
 * uses it.
 */
package com.calvevan.sheet.teacher.utils;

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
     * 获取视频结尾前一秒的帧作为缩略图，保存为同名jpg
     */
    public static String getVideoThumbnail(String videoPath) throws java.io.IOException {
        String thumbnailImg = "";
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        media.setDataSource(videoPath);
        //获取时长
        String duration = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        if (TextUtils.isEmpty(duration)) {
            duration = "0";
        }
        // Duration metadata is in milliseconds, but getFrameAtTime takes microseconds. A 5000 ms
        // video gives (5000 - 1000) * 1000 = 4,000,000 µs, the frame one second before the end.
        long mid = (Long.parseLong(duration) - 1000) * 1000;
        Bitmap bitmap = media.getFrameAtTime(mid, MediaMetadataRetriever.OPTION_CLOSEST);
        // Every ".mp4" in the path becomes ".jpg". That path is returned even when no frame was
        // decoded and no file was written.
        thumbnailImg = videoPath.replace(".mp4", ".jpg");
        if (bitmap != null) {
            // try-with-resources closes the stream. The finally block frees the bitmap and the
            // retriever whether or not the write fails, and a write error is only printed.
            try (FileOutputStream output = new FileOutputStream(new File(thumbnailImg))) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
                output.flush();
                output.close();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                bitmap.recycle();
                media.release();
            }
        } else {
            media.release();
        }
        return thumbnailImg;
    }

    /**
     * 获取视频时长（秒）
     */
    public static int getVideoDuration(String videoPath) throws java.io.IOException {
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        media.setDataSource(videoPath);
        String duration = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        if (TextUtils.isEmpty(duration)) {
            duration = "0";
        }
        // Integer division truncates, so 2999 ms gives 2 seconds, and missing metadata gives 0.
        int time = (int) (Long.parseLong(duration) / 1000);
        media.release();
        return time;
    }

    public static String getDateTime(){
        long ts = System.currentTimeMillis();
        // A new formatter is made on each call and uses the device's default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(new Date(ts));
    }

    /**
     * Thresholds are powers of 1024. 1536 gives "1.500  KB", 3145728 gives "3.000  MB", and
     * anything under 1024 uses Float's own text, so 512 gives "512.0  B".
     */
    public static String btoKM(float bytes) {
        DecimalFormat format = new DecimalFormat(".000");
        if (bytes < 1024) {
            return String.valueOf(bytes) + "  B";
        } else if (bytes >= 1024 && bytes < 1024 * 1024) {
            return format.format(bytes / 1024F) + "  KB";
        } else if (bytes >= 1024 * 1024) {
            return format.format(bytes / 1024F / 1024F) + "  MB";
        } else return "";
    }

    /**
     * The input must be a string of 1 to 12 digits; any other length is returned unchanged. A
     * non-digit character throws NumberFormatException. Each digit except the last and except
     * zeros gets a place unit, so "25" gives "二十五", "10" gives "十" and "105" gives "一百零五".
     */
    public static String toChinese(String string) {
        String[] n = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
        // Indexed by m - 2 - i, the count of digits still to the right minus one. For "105", i = 0
        // gives unit[1] = "百".
        String[] unit = {"十", "百", "千", "万", "十", "百", "千", "亿", "十", "百", "千"};
        String res = "";
        int m = string.length();
        if (m > 12 || m <= 0) {
            return string;
        }
        for (int i = 0; i < m; i++) {
            // Each character is parsed on its own, so a non-digit such as "-" throws here.
            int num = Integer.parseInt(string.charAt(i)+"");
            // A zero is read once before the next non-zero digit, and not at all at the end; ten to
            // nineteen read "十", "十一", as the student's sheet numbers them.
            if (num == 0 && m > 1 && (i == m - 1 || string.charAt(i + 1) == '0')) {
                continue;
            }
            if (m == 2 && i == 0 && num == 1) {
                res += unit[0];
                continue;
            }
            // For "1005": i = 0 adds "一千", i = 1 is skipped because the next char is '0', i = 2
            // adds the single "零", and i = 3 adds "五", giving "一千零五".
            if (i == m - 1 || num == 0) {
                res += n[num];
            } else {
                res += n[num] + unit[m - 2 - i];
            }
        }
        System.out.println(res);
        return res;

    }

    /**
     * An interrupt is caught and printed, so the sleep ends early and the method returns normally
     * without rethrowing.
     */
    public static void threadSleep(long am) {
        try {
            Thread.sleep(am);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
