// Stand-in for the tfedu camera library's MediaPlayerManager (own library, not served): plays a
// recorded clip on the preview surface with the platform MediaPlayer.
package com.tfedu.camera.view;

import android.app.Application;
import android.media.MediaPlayer;
import android.view.Surface;

public final class MediaPlayerManager {
    private static MediaPlayerManager instance;
    private MediaPlayer player;

    public static synchronized MediaPlayerManager getInstance(Application app) {
        if (instance == null) {
            instance = new MediaPlayerManager();
        }
        return instance;
    }

    /** Loops the clip at path on the surface. */
    public void playMedia(Surface surface, String path) {
        stopMedia();
        try {
            player = new MediaPlayer();
            player.setDataSource(path);
            player.setSurface(surface);
            player.setLooping(true);
            player.setOnPreparedListener(MediaPlayer::start);
            player.prepareAsync();
        } catch (java.io.IOException | RuntimeException e) {
            stopMedia();
        }
    }

    public void stopMedia() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
