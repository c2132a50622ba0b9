/*
 * Base thread with two volatile flags that other threads set and run loops read: isRunning keeps a
 * subclass's loop alive, and isRecording, false initially, gates its work.
 */
package com.calvevan.recordlesson.recoder;

public class BaseRecordThread extends Thread {

    public volatile boolean isRunning;

    volatile boolean isRecording = false;

    public boolean isRunning() {
        return isRunning;
    }

    //关闭
    public void stopRunning() {
        isRunning = false;
    }

    //暂停
    public void pauseRecord() {
        isRecording = false;
    }

    //恢复
    public void resumeRecord() {
        isRecording = true;
    }
}
