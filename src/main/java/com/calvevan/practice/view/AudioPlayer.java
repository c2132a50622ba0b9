/*
 * Audio bar that plays one path with a MediaPlayer, created lazily on first play and released on
 * stop, completion, error or detach. play() prepares the source synchronously, sets the progress
 * maximum to the duration in milliseconds and starts a 500 ms polling loop that updates progress
 * and elapsed time.
 */
package com.calvevan.practice.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calvevan.practice.R;

import java.io.IOException;

/**
 * 音频播放条: plays the audio at setRecordPath, with a play/pause button, progress and times.
 */
public class AudioPlayer extends LinearLayout {
    Button btnPlayPause;
    ProgressBar progressBar;
    TextView tvBeginTime;
    TextView tvEndTime;
    private String recordPath;
    private MediaPlayer mediaPlayer;

    public AudioPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_practice_audio_player, this);
        ButterKnife.bind(this);
    }

    /**
     * A new non-null path releases the current player so the next play prepares the new source;
     * the same path, or null, keeps any existing player.
     */
    public void setRecordPath(String url) {
        if (url != null && !url.equals(recordPath)) {
            stopPlay();
        }
        recordPath = url;
    }

    void onActionClick(View view) {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            pausePlay();
        } else {
            play();
        }
    }

    public void play() {
        try {
            // Only built when none exists, so after a pause play() resumes the same player from
            // its position.
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(recordPath);
                // Completion releases the player, so playing again rebuilds it and starts from the
                // beginning.
                mediaPlayer.setOnCompletionListener(mp -> stopPlay());
                mediaPlayer.prepare();
                progressBar.setMax(mediaPlayer.getDuration());
                tvEndTime.setText(formatTime(mediaPlayer.getDuration()));
            }
            mediaPlayer.start();
            btnPlayPause.setText("暂停");
            tick();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            stopPlay();
        }
    }

    public void pausePlay() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        btnPlayPause.setText("播放");
    }

    /**
     * Nulls the player after release so later calls rebuild it; the view check lets it run even
     * when the button is unset.
     */
    public void stopPlay() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (btnPlayPause != null) {
            btnPlayPause.setText("播放");
            progressBar.setProgress(0);
            tvBeginTime.setText(formatTime(0));
        }
    }

    private void tick() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            progressBar.setProgress(mediaPlayer.getCurrentPosition());
            tvBeginTime.setText(formatTime(mediaPlayer.getCurrentPosition()));
            // Reschedules itself every 500 ms and ends on its own once the player is paused or
            // released.
            postDelayed(this::tick, 500);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopPlay();
    }

    /**
     * Minutes are not wrapped into hours: 125000 gives 02:05, 3725000 gives 62:05.
     */
    private static String formatTime(int millis) {
        return String.format("%02d:%02d", millis / 60000, millis / 1000 % 60);
    }
}
