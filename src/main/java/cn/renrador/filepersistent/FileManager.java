/*
 * Wraps a Qiniu UploadManager that sends files or byte arrays under a given key and upload token.
 * The nested Builder collects chunk size, chunk threshold, timeouts and an optional Recorder. Its
 * build() turns them into a Configuration fixed to zone0 and passes it to the private constructor,
 * so build() is the way to get an instance. Each upload passes the caller's callback as the
 * completion handler and, through getUploadOptions, as the source of its progress, cancel and
 * network-ready hooks.
 */
package cn.renrador.filepersistent;

import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.Recorder;
import com.qiniu.android.storage.UploadManager;

import java.io.File;

public class FileManager {
    private UploadManager uploadManager = null;

    /**
     * Private, so instances come from Builder.build(); one UploadManager is created here and
     * reused by every upload.
     */
    private FileManager(Configuration configuration) {
        uploadManager = new UploadManager(configuration);
    }

    public void uploadFile(File file, String fileKey, String uploadToken, UpLoadCallback upLoadCallback) {
        uploadManager.put(file, fileKey, uploadToken, upLoadCallback, upLoadCallback.getUploadOptions());
    }

    public void uploadData(byte[] data, String fileKey, String uploadToken, UpLoadCallback upLoadCallback) {
        uploadManager.put(data, fileKey, uploadToken, upLoadCallback, upLoadCallback.getUploadOptions());
    }

    public static class Builder {
        /**
         * With the defaults, 262144-byte pieces are used once an upload passes 524288 bytes; a 600
         * KB file, for example, goes up in three pieces of 256, 256 and 88 KB.
         */
        int chunkSize = 256 * 1024;  //分片上传时，每片的大小。 默认256K
        int threshhold = 512 * 1024;  //启用分片上传阀值。默认512K
        int timeOutSec = 10;      //连接超时。默认10秒
        int responseTimeoutSec = 60; //服务器响应超时。默认60秒
        Recorder recoder = null;   //记录文件,可以避免多次上传同一文件


        public Builder setTimeOut(int timeOutSec) {
            this.timeOutSec = timeOutSec;
            return this;
        }

        public Builder setResponseTimeout(int responseTimeoutSec) {
            this.responseTimeoutSec = responseTimeoutSec;
            return this;
        }

        public FileManager build() {
            // Fields are read at this moment, so setters called after build() do not change a
            // FileManager that is already built.
            Configuration configuration = new Configuration.Builder()
                    .chunkSize(chunkSize)        // 分片上传时，每片的大小。 默认256K
                    .putThreshhold(threshhold)   // 启用分片上传阀值。默认512K
                    .connectTimeout(timeOutSec)           // 连接超时。默认10秒
                    .responseTimeout(responseTimeoutSec)   // 服务器响应超时。默认60秒
                    .recorder(recoder)           // 记录文件,可以避免多次上传同一文件
                    .zone(FixedZone.zone0)
                    .build();
            return new FileManager(configuration);
        }


        public int getChunkSize() {
            return chunkSize;
        }

        public Builder setChunkSize(int chunkSize) {
            this.chunkSize = chunkSize;
            return this;
        }

        public int getThreshhold() {
            return threshhold;
        }

        public Builder setThreshhold(int threshhold) {
            this.threshhold = threshhold;
            return this;
        }

        public int getTimeOutSec() {
            return timeOutSec;
        }

        public int getResponseTimeoutSec() {
            return responseTimeoutSec;
        }

        public Recorder getRecoder() {
            return recoder;
        }

        public Builder setRecoder(Recorder recoder) {
            this.recoder = recoder;
            return this;
        }
    }

}
