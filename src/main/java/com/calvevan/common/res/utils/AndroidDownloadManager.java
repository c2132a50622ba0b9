/*
 * Downloads one URL into a download folder under the app's external cache and reports through the
 * listener. onPrepare runs synchronously on the caller's thread. Then RxJavaUtil delivers either
 * onSuccess with the saved file path or onFailed with the error, both on the main thread.
 * setListener must be called before download, because each callback is invoked without a null
 * check.
 */
package com.calvevan.common.res.utils;

import android.app.Activity;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载文件到应用的缓存目录，完成后回调文件路径
 */
public class AndroidDownloadManager {
    private final Activity activity;
    private final String url;
    private AndroidDownloadManagerListener listener;

    public AndroidDownloadManager(Activity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    public void setListener(AndroidDownloadManagerListener listener) {
        this.listener = listener;
    }

    public void download() {
        // Runs on the calling thread, before the background work is scheduled.
        listener.onPrepare();
        RxJavaUtil.run(new RxJavaUtil.OnRxAndroidListener<String>() {
            @Override
            public String doInBackground() throws Throwable {
                File dir = new File(activity.getExternalCacheDir(), "download");
                // The mkdirs result is ignored; if the folder cannot be made, the FileOutputStream
                // below throws and the error ends in onFailed.
                dir.mkdirs();
                // The name is the URL's last path segment, cut to its final component: a URL
                // ending in /a/b.pdf?x=1 saves as b.pdf. An existing file of that name is
                // overwritten, and a URL with no path segment makes this line throw, which also
                // ends in onFailed.
                File file = new File(dir, new File(Uri.parse(url).getLastPathSegment()).getName());
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    // read returns -1 at end of stream, and the loop stops on any value that is
                    // not above 0.
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    // Runs even when reading or writing throws, after try-with-resources has
                    // already closed both streams.
                    connection.disconnect();
                }
                return file.getPath();
            }

            @Override
            public void onFinish(String path) {
                listener.onSuccess(path);
            }

            @Override
            public void onError(Throwable e) {
                listener.onFailed(e);
            }
        });
    }
}
