/*
 * Drains a shared frame queue and passes each frame to an OnRecordDataListener, followed by a
 * microsecond timestamp. Callers start the thread, then call resumeRecord to begin consuming.
 * pauseRecord stops consuming and empties the queue, and stopRunning ends the loop.
 */
package com.calvevan.recordlesson.recoder;

import com.calvevan.recordlesson.util.Utils;

import java.util.concurrent.LinkedBlockingQueue;

import org.bytedeco.javacv.Frame;

/**
 * 视频录制
 */
public class VideoRecordThread extends BaseRecordThread {

    private LinkedBlockingQueue<Frame> mFrameToRecordQueue;

    private Time time = new Time();

    private OnRecordDataListener onRecordDataListener;

    public VideoRecordThread(LinkedBlockingQueue<Frame> frameToRecordQueue, OnRecordDataListener onRecordDataListener) {
        time.clear();
        this.mFrameToRecordQueue = frameToRecordQueue;
        this.onRecordDataListener = onRecordDataListener;
    }

    @Override
    public void run() {
        isRunning = true;
        while (isRunning) {
            // Until resumeRecord sets isRecording, each pass sleeps 10 ms instead of reading
            // frames.
            if (isRecording) {
                if (!mFrameToRecordQueue.isEmpty()) {
                    try {
                        Frame frame = mFrameToRecordQueue.take();
                        // 时间戳单位为微秒
                        long t = 1000 * (System.currentTimeMillis() - time.getStartTime() + time.getTime());
                        onRecordDataListener.onRecordVideoData(frame);
                        onRecordDataListener.onRecordTimestamp(t);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                Utils.threadSleep(10L);
            }
        }
    }

    @Override
    public void pauseRecord() {
        super.pauseRecord();
        time.pause();
        // Frames queued before the pause are dropped, so none are sent after resume with a later
        // timestamp.
        mFrameToRecordQueue.clear();
    }

    @Override
    public void resumeRecord() {
        super.resumeRecord();
        time.start();
    }

    @Override
    public void stopRunning() {
        super.stopRunning();
        time.clear();
        // If take() is blocked on an empty queue, the thread is WAITING. Interrupting it makes
        // take() throw; the catch logs the exception, and the loop then sees isRunning false and
        // exits.
        if (this.getState() == Thread.State.WAITING) {
            this.interrupt();
        }
    }

}
