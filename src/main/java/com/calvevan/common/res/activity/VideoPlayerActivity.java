/*
 * Plays one video chosen by URL and title. The static startActivity packs both into the launching
 * Intent under fixed keys, and setupView reads them back under the same keys, binds them to the
 * player view with JZMediaExo as its media class and starts playback immediately. Leaving the
 * foreground releases every player.
 */
package com.calvevan.common.res.activity;

import android.content.Context;
import android.content.Intent;

import com.project.common.base.BasicActivity;
import com.calvevan.common.res.R;
import com.calvevan.common.res.view.JZMediaExo;
import com.calvevan.common.res.view.VideoJzvd;

import cn.jzvd.Jzvd;

/**
 * description：视频播放界面 VideoPlayerActivity
 */
public class VideoPlayerActivity extends BasicActivity {

    private VideoJzvd jzVideo;

    @Override
    protected int getLayoutId() {
        return R.layout.public_activity_videoplayer;
    }

    @Override
    public void setupView() {

        // These keys must match the ones written in startActivity; a missing extra yields null,
        // which goes straight to the player.
        String videoUrl = getIntent().getStringExtra("videoUrl");
        String videoTitle = getIntent().getStringExtra("videoTitle");
        jzVideo = findViewById(R.id.jz_video);
        //参数第一个为视频url，可以是本地文件，也可以是网络文件，第二个为视频标题，第三个为模式
        jzVideo.setUp(videoUrl, videoTitle,
                Jzvd.SCREEN_NORMAL, JZMediaExo.class);
        jzVideo.startVideo();


    }

    public static void startActivity(Context context,
                                     String videoUrl,
                                     String videoTitle) {
        Intent intent = new Intent(context,  VideoPlayerActivity.class);
        intent.putExtra("videoUrl", videoUrl);
        intent.putExtra("videoTitle", videoTitle);
        context.startActivity(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs after the framework's own pause handling and stops all players, not only this one,
        // so audio does not continue once the screen is hidden.
        VideoJzvd.releaseAllVideos();
    }

}
