/*
 * Fills each row of an online file list from a VideoOnlineEntity: the title, a size text that
 * Utils.btoKM formats from assetSize, a thumbnail background picked from the file extension, and a
 * selected or unselected check icon from isChecked. Views are looked up by id on every bind, and
 * each branch sets its view explicitly, so a reused row never keeps the previous item's icons.
 */
package com.calvevan.recordlesson.adapter

import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calvevan.recordlesson.R
import com.calvevan.recordlesson.entity.VideoOnlineListEntity
import com.calvevan.recordlesson.util.Utils

class FileListOnlineAdapter : BaseQuickAdapter<VideoOnlineListEntity.VideoOnlineEntity, BaseViewHolder>(R.layout.layout_adapter_item_onlinefile, null) {

    override fun convert(helper: BaseViewHolder, item: VideoOnlineListEntity.VideoOnlineEntity?) {
        if (item != null) {
            val tvName = helper.itemView.findViewById<TextView>(R.id.tv_name)
            tvName.text = item.title
            val tvSize = helper.itemView.findViewById<TextView>(R.id.tv_size)
            tvSize.text = Utils.btoKM(item.assetSize)
            // Lower-casing plus contains lets ".PPT", ".pptx" and ".docx" match too, and ".ppt" is
            // tested first.
            val type = item.fileExt.toLowerCase()
            if (type.contains(".ppt")) {
                val ivFiles = helper.itemView.findViewById<ImageView>(R.id.iv_thumbnail)
                ivFiles.setBackgroundResource(R.drawable.ic_file_ppt)
            } else if (type.contains(".doc")) {
                val ivFiles = helper.itemView.findViewById<ImageView>(R.id.iv_thumbnail)
                ivFiles.setBackgroundResource(R.drawable.ic_file_doc)
            } else {
                val ivFiles = helper.itemView.findViewById<ImageView>(R.id.iv_thumbnail)
                // Resource id 0 clears the background, so other file types show no thumbnail.
                ivFiles.setBackgroundResource(0)
            }
            if (item.isChecked) {
                val ivCheck = helper.itemView.findViewById<ImageView>(R.id.iv_check)
                ivCheck.setImageResource(R.drawable.ic_file_selected)
            } else {
                val ivCheck = helper.itemView.findViewById<ImageView>(R.id.iv_check)
                ivCheck.setImageResource(R.drawable.ic_file_unselected)
            }
        }
    }
}
