/*
 * Previews one image in zoomImg, loaded with Glide while skipping both the memory cache and the
 * disk cache. The path comes from the camera_path extra. A path that already contains the file
 * server URL followed by "/nas/" is loaded as it is. Any other path is prefixed with that URL and
 * "/nas/" first.
 */
package com.calvevan.sheet.activity

import android.content.Context
import android.content.Intent

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.project.common.base.BasicActivity
import com.project.common.utils.SpUtil
import com.calvevan.sheet.R
import com.calvevan.sheet.view.TitleView

import kotlinx.android.synthetic.main.activity_image_zoom_layout.*

class SheetZoomActivity : BasicActivity() {

    companion object {
        /**
         * 开启
         * @param context 上下文
         */
        fun startActivity(context: Context, cameraPath: String?) {
            val intent = Intent(context, SheetZoomActivity::class.java)
            // The key must match the one read in setupView.
            intent.putExtra("camera_path", cameraPath)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_image_zoom_layout
    }


    override fun setupView() {
        val titleBar = findViewById<TitleView>(R.id.titleBar)
        titleBar.setTitleStyle(TitleView.TITLE_STYLE_1)
        titleBar.setTitle("图片预览")
        var cameraPath = intent.getStringExtra("camera_path")
        // A null path makes this comparison false, so it takes the else branch and becomes the
        // server URL plus "/nas/null".
        if (cameraPath?.contains(SpUtil.getFileServerUrl() + "/nas/") == true) {
            val requestOptions = RequestOptions()
            // Both caches are skipped, so every open fetches the image again.
            requestOptions.skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)
            Glide.with(this)
                    .load(cameraPath)
                    .apply(requestOptions)
                    .into(zoomImg)
        } else {
            // For example, "a/b.jpg" becomes the server URL plus "/nas/a/b.jpg".
            cameraPath = SpUtil.getFileServerUrl() + "/nas/" + cameraPath
            val requestOptions = RequestOptions()
            requestOptions.skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)
            Glide.with(this)
                    .load(cameraPath)
                    .apply(requestOptions)
                    .into(zoomImg)
        }
    }
}
