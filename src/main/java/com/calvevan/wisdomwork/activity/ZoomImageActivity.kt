/*
 * Shows one image, taken from the "camera_path" intent extra, in a zoomable PhotoView below a
 * styled title bar.
 */
package com.calvevan.wisdomwork.activity

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.github.chrisbanes.photoview.PhotoView
import com.project.common.base.BasicActivity
import com.calvevan.wisdomwork.R
import com.calvevan.wisdomwork.widget.TitleView

class ZoomImageActivity : BasicActivity() {

    override fun setupView() {

        val titleBar = findViewById<TitleView>(R.id.titleBar)

        titleBar.setTitleStyle(TitleView.TITLE_STYLE_1)
        titleBar.setTitle("图片预览")

        val cameraPath = intent.getStringExtra("camera_path")

        val ptv = findViewById<PhotoView>(R.id.zoomImg)

        // With both memory and disk caching skipped, Glide loads the file fresh each time, so a
        // file rewritten at the same path shows its current content.
        val options = RequestOptions()
        options.skipMemoryCache(true)
        options.diskCacheStrategy(DiskCacheStrategy.NONE)

        Glide.with(this).load(cameraPath).apply(options).into(ptv)
    }


    override fun getLayoutId(): Int {
        return R.layout.dialog_zoom_layout
    }
}
