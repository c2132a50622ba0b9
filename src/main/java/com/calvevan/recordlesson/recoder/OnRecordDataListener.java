/*
 * Receives video frames, a timestamp after each frame, and audio buffers; every method may throw
 * on failure.
 */
package com.calvevan.recordlesson.recoder;

import java.nio.Buffer;

import org.bytedeco.javacv.Frame;
import org.bytedeco.javacv.FrameRecorder;

public interface OnRecordDataListener {

    void onRecordVideoData(Frame frame) throws FrameRecorder.Exception;

    void onRecordTimestamp(long timestamp) throws Exception;

    void onRecordAudioData(Buffer... datas) throws FrameRecorder.Exception;

}
