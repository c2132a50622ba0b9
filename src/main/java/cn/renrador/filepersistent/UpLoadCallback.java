/*
 * Base for upload callbacks: subclasses supply the completion handler, while progress, waitReady
 * and cancellation get do-nothing defaults.
 */
package cn.renrador.filepersistent;

import com.qiniu.android.storage.NetReadyHandler;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadOptions;

//结果回调
public abstract class UpLoadCallback implements UpCompletionHandler, UpProgressHandler, UpCancellationSignal, NetReadyHandler {
    /**
     * Built at construction with this object in each of its three handler arguments, so overriding
     * progress, isCancelled or waitReady changes how uploads behave.
     */
    private UploadOptions uploadOptions = new UploadOptions(null, null, false, this, this, this);

    UploadOptions getUploadOptions() {
        return uploadOptions;
    }

    @Override
    public void progress(String key, double percent) {

    }

    @Override
    public boolean isCancelled() {
        return false;
    }

    @Override
    public void waitReady() {

    }
}
