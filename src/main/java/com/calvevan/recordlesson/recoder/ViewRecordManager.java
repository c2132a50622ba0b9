/*
 * Records a WhiteBoardView into an MP4 file with JavaCV's FFmpegFrameRecorder, capturing audio and
 * repeated snapshots of the board. A one-thread executor runs the library load queued by the
 * constructor, then the setup queued by prepare(), which starts the recorder and three threads.
 * ViewRecordSendThread renders the board about every 50 ms while recording and offers frames into
 * frameToRecordQueue. VideoRecordThread receives that queue together with recordDataListener, the
 * single path by which audio samples, video frames and timestamps reach frameRecorder. The calls
 * work in the order prepare, startRecording, pause/resume, stopRecording, then releaseRecorder.
 */
package com.calvevan.recordlesson.recoder;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.Log;
import android.view.View;

import com.calvevan.recordlesson.util.Utils;
import com.calvevan.recordlesson.view.WhiteBoardView;

import java.io.File;
import java.nio.Buffer;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.bytedeco.ffmpeg.global.avcodec;
import org.bytedeco.javacv.AndroidFrameConverter;
import org.bytedeco.javacv.FFmpegFrameRecorder;
import org.bytedeco.javacv.Frame;
import org.bytedeco.javacv.FrameRecorder;

/**
 * 录屏管理
 *
 */
public class ViewRecordManager {

    private static final String TAG = "ViewRecordManager";

    private File videoFile;
    private AudioRecordThread audioRecordThread;
    private VideoRecordThread videoRecordThread;
    private ViewRecordSendThread viewRecordSendThread;
    private OnRecordStatusListener recordStatusListener;

    private FFmpegFrameRecorder frameRecorder;
    /**
     * Core size 0, at most one thread and an unbounded queue make tasks run one at a time in
     * submission order, so the library load queued by the constructor completes before any
     * prepare() task; the idle thread ends after 60 seconds.
     */
    private ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(0, 1,
            60L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(),
            new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread thread = new Thread(r);
                    thread.setName("ViewRecorderInit");
                    return thread;
                }
            });
    private OnRecordDataListener recordDataListener;

    private View recordView;
    private LinkedBlockingQueue<Frame> frameToRecordQueue;
    private AndroidFrameConverter androidFrameConverter = new AndroidFrameConverter();

    /**
     * Passed to both the recorder and AudioRecordThread, so the encoder's sample rate matches the
     * captured audio.
     */
    private int sampleAudioRateInHz = 44100;
    /**
     * Declared encoder frame rate; the send thread's 50 ms pause between snapshots gives at most
     * 1000 / 50 = 20 captures per second to match it.
     */
    private int frameRate = 20;
    /**
     * Output frame size; every board snapshot is scaled to 720 x 1018 whatever the view's own
     * size, see getBitmapFromView.
     */
    private int videoWidth = 720;
    private int videoHeight = 1018;
    private int frameDepth = Frame.DEPTH_UBYTE;
    private int frameChannels = 2;

    public ViewRecordManager(View recordView, OnRecordStatusListener onRecordStatusListener) {
        this.recordView = recordView;
        this.recordStatusListener=onRecordStatusListener;
        // Capacity 10: once ten frames are waiting, the send thread's offer() fails and that frame
        // is dropped instead of blocking capture.
        frameToRecordQueue = new LinkedBlockingQueue<>(10);
        initLibrary();
        // Every write checks frameRecorder for null, so data arriving before initRecorder or after
        // releaseRecorder is ignored.
        recordDataListener = new OnRecordDataListener() {
            @Override
            public void onRecordAudioData(Buffer... samples) throws FrameRecorder.Exception {
                if (frameRecorder != null) {
                    frameRecorder.recordSamples(samples);
                }
            }

            @Override
            public void onRecordVideoData(Frame frame) throws FrameRecorder.Exception {
                if (frameRecorder != null) {
                    frameRecorder.record(frame);
                }
            }

            @Override
            public void onRecordTimestamp(long timestamp) throws Exception {
                // Only moves the timestamp forward: with the recorder at 2,000,000, a value of
                // 1,500,000 is ignored while 2,100,000 replaces it.
                if (frameRecorder != null && timestamp>frameRecorder.getTimestamp()) {
                    frameRecorder.setTimestamp(timestamp);
                }
            }
        };
    }

    /**
     * Both flags come from the video thread, so they read false before prepare's background task
     * has created it and after stopRecording clears it.
     */
    public boolean isRunning(){
        return videoRecordThread!=null ? videoRecordThread.isRunning : false;
    }

    public boolean isRecording(){
        return videoRecordThread!=null ? videoRecordThread.isRecording : false;
    }

    public void initLibrary() {
        threadPoolExecutor.execute(new InitLibraryRunnable());
    }

    public File getVideoFile() {
        return videoFile;
    }

    public ViewRecordManager setVideoFile(File videoFile) {
        this.videoFile = videoFile;
        return this;
    }

    /**
     * Returns at once; setup runs on the executor thread and completion is signalled by
     * onRecordPrepare on the view's UI thread. setVideoFile must be called first, since
     * initRecorder passes videoFile to the recorder.
     */
    public void prepare(){
        threadPoolExecutor.execute(new PrepareRecordRunnable());
    }

    /**
     * 创建视频录制对象
     */
    private void initRecorder() {
        // The last argument is the audio channel count, so audio is recorded as mono.
        frameRecorder = new FFmpegFrameRecorder(videoFile, videoWidth, videoHeight, 1);
        frameRecorder.setFormat("mp4");
        frameRecorder.setSampleRate(sampleAudioRateInHz);
        frameRecorder.setFrameRate(frameRate);
        frameRecorder.setVideoCodec(avcodec.AV_CODEC_ID_H264);

        //配置LibH264
        frameRecorder.setVideoOption("crf", "28");

        // Favours encoding speed and low latency over compression, alongside crf 28, which trades
        // quality for smaller output.
        frameRecorder.setVideoOption("preset","superfast");
        frameRecorder.setVideoOption("tune","zerolatency");
    }

    /**
     * 开始录制
     */
    public void startRecording() {

        // Recording starts by resuming the threads that prepare() left running; this does the same
        // as resumeRecording apart from the listener callback.
        if(audioRecordThread != null){
            audioRecordThread.resumeRecord();
        }
        if(videoRecordThread != null){
            videoRecordThread.resumeRecord();
        }
        if(recordStatusListener != null){
            recordStatusListener.onRecordStarted();
        }
    }

    /**
     * 暂停录制
     */
    public void pauseRecording() {
        if(audioRecordThread != null){
            audioRecordThread.pauseRecord();
        }
        if(videoRecordThread != null){
            videoRecordThread.pauseRecord();
        }
        if(recordStatusListener != null){
            recordStatusListener.onRecordPause();
        }
    }

    /**
     * 继续录制
     */
    public void resumeRecording() {
        if(audioRecordThread != null){
            audioRecordThread.resumeRecord();
        }
        if(videoRecordThread != null){
            videoRecordThread.resumeRecord();
        }
        if(recordStatusListener != null){
            recordStatusListener.onRecordResume();
        }
    }

    /**
     * 停止录制
     */
    public void stopRecording() {
        // Threads are told to stop first and then joined, so no sample or frame is still being
        // written when frameRecorder.stop() finalizes the file.
        if(audioRecordThread != null && audioRecordThread.isRunning()){
            audioRecordThread.stopRunning();
        }
        if(videoRecordThread != null && videoRecordThread.isRunning()){
            videoRecordThread.stopRunning();
        }

        try {
            if(audioRecordThread != null) audioRecordThread.join();
            if(videoRecordThread != null) videoRecordThread.join();
            if(viewRecordSendThread!=null) viewRecordSendThread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        audioRecordThread = null;
        videoRecordThread = null;
        viewRecordSendThread = null;

        // The same queue is reused by the next prepare(), so leftover frames from this session are
        // dropped here.
        frameToRecordQueue.clear();

        // The recorder is stopped but kept; releaseRecorder frees it and sets it to null.
        if (frameRecorder != null) {
            try {
                frameRecorder.stop();
            } catch (FrameRecorder.Exception e) {
                e.printStackTrace();
            }
        }
        recordStatusListener.onRecordStoped();
    }

    /**
     * 释放资源
     *
     * @param deleteFile 是否删除录制文件
     */
    public void releaseRecorder(boolean deleteFile) {
        // The file is deleted only when a recorder existed, so deleteFile has no effect after an
        // earlier release.
        if(frameRecorder!=null){
            try {
                frameRecorder.release();
            } catch (FrameRecorder.Exception e) {
                e.printStackTrace();
            }
            frameRecorder=null;

            if (deleteFile) {
                videoFile.delete();
            }
        }
    }


    /**
     * 生成一个白板的位图
     *
     * @param view
     * @return Bitmap
     */
    private Bitmap getBitmapFromView(View view) {
        // The cast requires recordView to be a WhiteBoardView. The white fill, photo layer and pen
        // layer are drawn in that order, so strokes appear over the photo and both over a white
        // background.
        WhiteBoardView whiteBoardView = (WhiteBoardView)view;
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        canvas.drawColor(Color.WHITE);
        whiteBoardView.mPhotoFrame.onRecordDraw(canvas,1.0f);
        whiteBoardView.mPenDrawView.draw(canvas);
        //压缩图片质量，提升编码编码效率
        Bitmap resizedBitmap = Bitmap.createScaledBitmap(returnedBitmap, videoWidth, videoHeight, true);
        // The full-size bitmap is freed at once, since only the scaled copy is converted into a
        // frame.
        returnedBitmap.recycle();
        return resizedBitmap;
    }

    /**
     * 软件库初始化线程
     */
    private class InitLibraryRunnable implements Runnable{
        @Override
        public void run() {
            try {
                // A load failure is only printed, and the queued prepare task still runs
                // afterwards.
                FFmpegFrameRecorder.tryLoad();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 录制准备线程
     */
    private class PrepareRecordRunnable implements Runnable{
        @Override
        public void run() {
            try {
                // The recorder is started before the threads that feed it. Any exception stops the
                // sequence and is only printed, so onRecordPrepare is then never delivered.
                initRecorder();
                frameRecorder.start();
                audioRecordThread = new AudioRecordThread(sampleAudioRateInHz,recordDataListener);
                audioRecordThread.start();
                videoRecordThread = new VideoRecordThread(frameToRecordQueue,recordDataListener);
                videoRecordThread.start();
                viewRecordSendThread = new ViewRecordSendThread();
                viewRecordSendThread.start();
                // post() hands the callback to the view's UI thread, since this code runs on the
                // executor thread.
                recordView.post(()->{
                    recordStatusListener.onRecordPrepare();
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 视图录制发送线程
     */
    private class ViewRecordSendThread extends Thread{
        @Override
        public void run() {
            // Polls without sleeping until the video thread reports running; without this wait the
            // loop below could see false and end at once, because this thread is started right
            // after the video thread.
            boolean waitFlag = true;
            while (waitFlag){
                if(isRunning()) waitFlag=false;
            }
            while (isRunning()){
                if(isRecording()){
                    Bitmap bitmap = getBitmapFromView(recordView);
                    if(bitmap!=null && !bitmap.isRecycled()){
                        // clone() gives each queued frame its own data, since the converter's
                        // returned frame is reused by the next convert call; the bitmap can then
                        // be recycled.
                        Frame frame = androidFrameConverter.convert(bitmap).clone();
                        bitmap.recycle();
                        if (frameToRecordQueue.offer(frame)) {
                            Log.e("ViewRecordSendThread", "Frame.addSuccess" + "-" + frameToRecordQueue.size());
                        } else {
                            Log.e("ViewRecordSendThread", "Frame.addFail" + "----" + frameToRecordQueue.size());
                        }
                    }
                    // About 50 ms between snapshots while recording, and 10 ms polls while paused
                    // so resuming reacts quickly.
                    Utils.threadSleep(50);
                }else{
                    Utils.threadSleep(10);
                }
            }
        }
    }
}
