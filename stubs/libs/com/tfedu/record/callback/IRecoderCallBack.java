// Stand-in for the tfedu record library (not served by any registry): told when a recording is saved.
package com.tfedu.record.callback;

/** Receives a saved recording. */
public interface IRecoderCallBack {
    void onSave(long recordTime, String fileName, String filePath);
}
