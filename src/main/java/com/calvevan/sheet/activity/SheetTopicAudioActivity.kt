/*
 * Opens the shared audio record player for a path passed as an extra, one second after the view is
 * set up. setupView reads the path and posts the delayed open on a Handler, and onDestroy clears
 * that Handler's queue.
 */
package com.calvevan.sheet.activity

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.text.TextUtils

import com.project.common.base.BasicActivity
import com.calvevan.common.res.media.MediaConfig
import com.calvevan.sheet.R
import com.calvevan.sheet.view.TitleView

class SheetTopicAudioActivity : BasicActivity() {

    companion object {

        fun startActivity(context: Context, audioPath: String?) {
            var intent = Intent()
            intent.setClass(context, SheetTopicAudioActivity::class.java)
            intent.putExtra("audioPath", audioPath)
            context.startActivity(intent)
        }
    }

    var audiopath: String? = null

    private var handler: Handler? = null

    override fun setupView() {
        val title = findViewById<TitleView>(R.id.tlv)
        title.setTitleStyle(TitleView.TITLE_STYLE_1)
        title.setTitle("音频播放")
        this.audiopath = intent.getStringExtra("audioPath")
        // The path is checked when the 1000 ms delay ends, so a null or empty path opens nothing.
        handler = Handler().apply { postDelayed({
            if (!TextUtils.isEmpty(audiopath)) {
                MediaConfig.getInstance().openAudioRecordPlayer(activity,audiopath)
            }
        }, 1000) }

    }

    override fun onDestroy() {
        // The null token removes every pending callback, so the delayed open cannot run after the
        // activity is destroyed.
        handler?.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_sheet_audio_layout
    }
}
