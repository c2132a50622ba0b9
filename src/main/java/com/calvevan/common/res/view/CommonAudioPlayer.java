/*
 * Acts as a text button that plays and pauses one audio file through a lazily created MediaPlayer
 * and shows the matching label. The player is built and prepared on the first play and reused on
 * later plays, so a pause resumes from the same point. stopPlay releases it, and setRecordPath
 * calls stopPlay when the path changes. Owners should call stopPlay when finished so the native
 * player is released.
 */
package com.calvevan.common.res.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import java.io.IOException;

/**
 * 录音播放条：点击播放/暂停 setRecordPath 指定的音频
 */
public class CommonAudioPlayer extends TextView {
    private String recordPath;
    private MediaPlayer mediaPlayer;

    public CommonAudioPlayer(Context context) {
        this(context, null);
    }

    public CommonAudioPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setText("播放录音");
        setOnClickListener(v -> {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                setText("播放录音");
            } else {
                play();
            }
        });
    }

    public void setRecordPath(String recordPath) {
        // The same path keeps the current player and its position; TextUtils.equals treats two
        // nulls as equal.
        if (!TextUtils.equals(this.recordPath, recordPath)) {
            stopPlay();
        }
        this.recordPath = recordPath;
    }

    private void play() {
        try {
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(recordPath);
                // After completion the player stays in place, so the next tap calls start again
                // and playback restarts.
                mediaPlayer.setOnCompletionListener(mp -> setText("播放录音"));
                // prepare is synchronous and blocks the UI thread until the source is ready.
                mediaPlayer.prepare();
            }
            mediaPlayer.start();
            setText("暂停");
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            // Any failure, including a null or unreadable path, releases the half-built player so
            // the next tap starts fresh.
            stopPlay();
        }
    }

    public void stopPlay() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        setText("播放录音");
    }
}
