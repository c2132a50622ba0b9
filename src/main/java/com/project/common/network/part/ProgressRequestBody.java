/*
 * Wraps another RequestBody and passes its content type and length through. On writeTo, it routes
 * the bytes through a counting sink that reports the running total against the full length after
 * each chunk.
 */
package com.project.common.network.part;

import com.project.common.network.listener.UploadProgressListener;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * 上传时报告已写出的字节数
 */
public class ProgressRequestBody extends RequestBody {
    private final RequestBody requestBody;
    private final UploadProgressListener listener;

    public ProgressRequestBody(RequestBody requestBody, UploadProgressListener listener) {
        this.requestBody = requestBody;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return requestBody.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return requestBody.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // The total is read once per write; a length of -1 from the wrapped body, meaning unknown,
        // is reported as is.
        final long total = contentLength();
        Sink counting = new ForwardingSink(sink) {
            private long written;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                // Counting after super.write reports only bytes the real sink accepted. The count
                // lives in this sink, so a second writeTo starts again at 0.
                super.write(source, byteCount);
                written += byteCount;
                if (listener != null) {
                    listener.onProgress(written, total);
                }
            }
        };
        BufferedSink buffered = Okio.buffer(counting);
        requestBody.writeTo(buffered);
        // Flushing pushes the last buffered bytes to the real sink; without it the tail of the
        // body and its final progress call would not go out.
        buffered.flush();
    }
}
