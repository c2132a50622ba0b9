// Stand-in for the tfedu record library (not served by any registry): plays a recording with MediaPlayer, no window.
package com.tfedu.record.view;

import android.app.Activity;
import android.media.MediaPlayer;

import java.io.File;
import java.io.IOException;

/** Audio playback window: plays the file (or http/https URL) without showing any controls. */
public class AudioWindow {
    private MediaPlayer player;

    public AudioWindow(Activity activity) {
    }

    /** Plays the recording at path when it is an existing file or an http(s) URL; otherwise does nothing. */
    public void showWithPlay(String path) {
        if (path == null || path.isEmpty()) {
            return;
        }
        boolean remote = path.startsWith("http://") || path.startsWith("https://");
        if (!remote && !new File(path).isFile()) {
            return;
        }
        release();
        final MediaPlayer mp = new MediaPlayer();
        player = mp;
        try {
            mp.setDataSource(path);
            mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer p) {
                    p.start();
                }
            });
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer p) {
                    release();
                }
            });
            mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer p, int what, int extra) {
                    release();
                    return true;
                }
            });
            mp.prepareAsync();
        } catch (IOException | RuntimeException e) {
            release();
        }
    }

    private void release() {
        MediaPlayer mp = player;
        player = null;
        if (mp != null) {
            mp.release();
        }
    }
}
