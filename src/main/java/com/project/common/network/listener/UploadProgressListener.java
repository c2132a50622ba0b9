/*
 * Receives upload progress as a current byte count and the body's content length.
 */
package com.project.common.network.listener;

public interface UploadProgressListener {
    void onProgress(long currentBytes, long contentLength);
}
