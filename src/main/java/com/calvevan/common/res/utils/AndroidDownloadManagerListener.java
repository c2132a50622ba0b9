/*
 * Download listener reporting preparation, the saved file's path on success, or the failure's
 * Throwable.
 */
package com.calvevan.common.res.utils;

public interface AndroidDownloadManagerListener {
    void onPrepare();

    void onSuccess(String path);

    void onFailed(Throwable throwable);
}
