/*
 * Adapts ExoPlayer to Jzvd's media interface. Jzvd's calls (start, pause, seek, volume, speed,
 * surface) go to the ExoPlayer instance, and ExoPlayer's listener events go back to Jzvd as
 * prepared, completion, error, size and seek-complete callbacks. The player is created only in
 * prepare, on the main thread through a Handler. Until then, and after release, every other
 * control method finds it null and does nothing or returns 0 or false. The first surface texture
 * to become available is saved in the inherited SAVED_SURFACE and starts preparation.
 */
package com.calvevan.common.res.view;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.video.VideoSize;

import cn.jzvd.JZMediaInterface;
import cn.jzvd.Jzvd;

/**
 * 用 ExoPlayer 播放的视频内核
 */
public class JZMediaExo extends JZMediaInterface implements Player.Listener {
    private ExoPlayer player;
    /**
     * Guards jzvd.onPrepared so it fires once per prepare, even when the player reaches READY
     * again after buffering or a seek.
     */
    private boolean prepared;

    public JZMediaExo(Jzvd jzvd) {
        super(jzvd);
    }

    @Override
    public void prepare() {
        // Releasing first means a repeat prepare never leaves an older player running.
        release();
        // The handler field is inherited; building the player on the main looper makes that thread
        // the one its listener callbacks arrive on.
        handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
            prepared = false;
            player = new ExoPlayer.Builder(jzvd.getContext()).build();
            player.addListener(this);
            // String.valueOf converts the current URL object to text for the MediaItem.
            player.setMediaItem(MediaItem.fromUri(String.valueOf(jzvd.jzDataSource.getCurrentUrl())));
            // Without a saved texture the video has no surface yet; onSurfaceTextureAvailable
            // saves one and calls prepare again.
            if (SAVED_SURFACE != null) {
                player.setVideoSurface(new Surface(SAVED_SURFACE));
            }
            // Playback starts on its own as soon as the player is ready.
            player.setPlayWhenReady(true);
            player.prepare();
        });
    }

    @Override
    public void onPlaybackStateChanged(int state) {
        if (state == Player.STATE_READY && !prepared) {
            prepared = true;
            jzvd.onPrepared();
        } else if (state == Player.STATE_ENDED) {
            jzvd.onCompletion();
        }
    }

    @Override
    public void onPlayerError(PlaybackException error) {
        // The first argument is always 1000, and the ExoPlayer error code goes in the second.
        jzvd.onError(1000, error.errorCode);
    }

    @Override
    public void onVideoSizeChanged(VideoSize videoSize) {
        jzvd.onVideoSizeChanged(videoSize.width, videoSize.height);
    }

    @Override
    public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
        // Only jumps caused by a seek count; other discontinuities, such as automatic transitions,
        // are ignored.
        if (reason == Player.DISCONTINUITY_REASON_SEEK) {
            jzvd.onSeekComplete();
        }
    }

    @Override
    public void start() {
        if (player != null) {
            // start and pause only flip playWhenReady, so a start before READY just keeps the
            // pending autoplay.
            player.setPlayWhenReady(true);
        }
    }

    @Override
    public void pause() {
        if (player != null) {
            player.setPlayWhenReady(false);
        }
    }

    @Override
    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    @Override
    public void seekTo(long time) {
        if (player != null) {
            player.seekTo(time);
        }
    }

    @Override
    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public long getCurrentPosition() {
        return player == null ? 0 : player.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        // Before the duration is known, ExoPlayer reports C.TIME_UNSET, a negative value, which is
        // passed through unchanged.
        return player == null ? 0 : player.getDuration();
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        if (player != null) {
            // ExoPlayer has a single volume, so the two channels are averaged: 0.2 and 0.6 give
            // 0.4.
            player.setVolume((leftVolume + rightVolume) / 2);
        }
    }

    @Override
    public void setSpeed(float speed) {
        if (player != null) {
            // The one-argument constructor changes speed and leaves pitch at its default.
            player.setPlaybackParameters(new PlaybackParameters(speed));
        }
    }

    @Override
    public void setSurface(Surface surface) {
        if (player != null) {
            player.setVideoSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // The first texture is kept and triggers prepare; later ones are replaced on the
        // TextureView by the saved texture, so the player keeps drawing into the same one.
        if (SAVED_SURFACE == null) {
            SAVED_SURFACE = surface;
            prepare();
        } else {
            jzvd.textureView.setSurfaceTexture(SAVED_SURFACE);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning false keeps the TextureView from releasing the texture, so it stays usable
        // through SAVED_SURFACE.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
