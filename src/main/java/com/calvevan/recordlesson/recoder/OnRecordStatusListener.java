/*
 * Callbacks for recording stages: prepare, start, pause, resume and stop.
 */
package com.calvevan.recordlesson.recoder;

public interface OnRecordStatusListener {
    void onRecordPrepare();

    void onRecordStarted();

    void onRecordPause();

    void onRecordResume();

    void onRecordStoped();
}
