/*
 * Captures microphone audio on its own thread. run opens an AudioRecord and loops while isRunning,
 * reading samples only while isRecording and passing each filled chunk to the listener. Clearing
 * isRunning ends the loop, and the finally block then stops and releases the recorder.
 */
package com.calvevan.recordlesson.recoder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.calvevan.recordlesson.util.Utils;

import java.nio.ShortBuffer;

/**
 * 音频录制: mono 16-bit PCM from the microphone, handed to the listener while recording.
 */
public class AudioRecordThread extends BaseRecordThread {

    private final int sampleRate;
    private final OnRecordDataListener onRecordDataListener;

    public AudioRecordThread(int sampleRate, OnRecordDataListener onRecordDataListener) {
        this.sampleRate = sampleRate;
        this.onRecordDataListener = onRecordDataListener;
    }

    @Override
    public void run() {
        isRunning = true;
        int bufferSize = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        // getMinBufferSize returns a negative error code when it fails. The fallback is a tenth of
        // a second of 16-bit samples: 44100 Hz gives 4410 × 2 = 8820 bytes, which holds 4410
        // shorts.
        if (bufferSize <= 0) bufferSize = sampleRate / 10 * 2;
        AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        short[] samples = new short[bufferSize / 2];
        try {
            audioRecord.startRecording();
            while (isRunning) {
                if (isRecording) {
                    int read = audioRecord.read(samples, 0, samples.length);
                    if (read > 0) {
                        // The wrapper shares the samples array, and the next read overwrites it,
                        // so the listener must use or copy the data before it returns.
                        onRecordDataListener.onRecordAudioData(ShortBuffer.wrap(samples, 0, read));
                    }
                } else {
                    Utils.threadSleep(10L);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                audioRecord.stop();
            } catch (IllegalStateException ignored) {
            }
            audioRecord.release();
        }
    }
}
