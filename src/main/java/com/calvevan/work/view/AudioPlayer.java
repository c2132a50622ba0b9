/*
 * Wraps one MediaPlayer behind a play/pause button, a progress bar and two time labels.
 * setRecordPath releases any player and stores the URL. play creates and prepares a player on
 * first use, then posts a main-looper runnable that refreshes progress every 500 ms. Pausing keeps
 * the player for resuming. stopPlay runs on completion, on a failed setup or on a new path; it
 * releases the player and resets the display.
 */
package com.calvevan.work.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calvevan.work.R;

import butterknife.ButterKnife;

/**
 * Plays one audio URL (a work's enclosure or a spoken answer): play/pause button, progress, elapsed and total time.
 */
public class AudioPlayer extends LinearLayout {
    Button btnPlayPause;
    ProgressBar progressBar;
    TextView tvBeginTime;
    TextView tvEndTime;

    private String recordPath;
    private MediaPlayer mediaPlayer;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            // The loop ends by not reposting once playback stops or the player is gone; play
            // starts it again.
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                showTime(mediaPlayer.getCurrentPosition(), mediaPlayer.getDuration());
                handler.postDelayed(this, 500);
            }
        }
    };

    public AudioPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_work_audio_player, this, true);
        ButterKnife.bind(this);
    }

    public void setRecordPath(String url) {
        // Releases the old player first so the previous URL cannot keep playing.
        stopPlay();
        this.recordPath = url;
    }

    public void onActionClick(View view) {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            pausePlay();
        } else {
            play();
        }
    }

    public void play() {
        if (recordPath == null) {
            return;
        }
        // A paused player is reused, so start resumes from its current position.
        if (mediaPlayer == null) {
            try {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(recordPath);
                mediaPlayer.setOnCompletionListener(mp -> stopPlay());
                // prepare is synchronous: for a remote URL the calling thread waits until the
                // stream is ready.
                mediaPlayer.prepare();
            } catch (Exception e) {
                stopPlay();
                return;
            }
        }
        mediaPlayer.start();
        btnPlayPause.setText("暂停");
        handler.post(progress);
    }

    public void pausePlay() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        btnPlayPause.setText("播放");
    }

    public void stopPlay() {
        // Callbacks are removed first so the runnable never reads a released player.
        handler.removeCallbacks(progress);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        btnPlayPause.setText("播放");
        showTime(0, 0);
    }

    private void showTime(int position, int duration) {
        // The max is at least 1: after stopPlay, showTime(0, 0) gives max 1 and progress 0.
        progressBar.setMax(Math.max(duration, 1));
        progressBar.setProgress(position);
        tvBeginTime.setText(format(position));
        tvEndTime.setText(format(duration));
    }

    private static String format(int millis) {
        // 125000 ms gives 125 s, shown as 02:05. Minutes are not capped, so 3725000 ms shows
        // 62:05.
        int seconds = millis / 1000;
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }
}
