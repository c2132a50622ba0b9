/*
 * Binds each online file entity to a row showing its title, a size string, a thumbnail chosen from
 * the file extension, and a checked or unchecked icon. The adapter starts with no data, so items
 * must be supplied later through the base adapter. Selection is read from each entity's isChecked
 * flag rather than kept in the adapter.
 */
package com.calvevan.sheet.teacher.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calvevan.sheet.teacher.R
import com.calvevan.sheet.teacher.entity.VideoOnlineListEntity
import com.calvevan.sheet.teacher.utils.Utils

/**
 * 在线文件列表布局
 */

class FileListOnlineAdapter :
    BaseQuickAdapter<VideoOnlineListEntity.VideoOnlineEntity, BaseViewHolder>(R.layout.layout_adapter_item_onlinefile, null) {

    override fun convert(helper: BaseViewHolder, item: VideoOnlineListEntity.VideoOnlineEntity?) {
        // A null item leaves the row's views as they were.
        item?.let { entity ->
            helper.itemView.findViewById<TextView>(R.id.tv_name).text = entity.title
            // The size text is whatever Utils.btoKM returns for assetSize.
            helper.itemView.findViewById<TextView>(R.id.tv_size).text = Utils.btoKM(entity.assetSize)
            // Lowercasing lets ".PPT" match. contains also matches ".pptx" and ".docx". Other
            // extensions clear the background here.
            var fileExt = entity.fileExt.toLowerCase()
            if (fileExt.contains(".ppt")) {
                helper.itemView.findViewById<ImageView>(R.id.iv_thumbnail).setBackgroundResource(R.drawable.ic_file_ppt)
            } else if (fileExt.contains(".doc")) {
                helper.itemView.findViewById<ImageView>(R.id.iv_thumbnail).setBackgroundResource(R.drawable.ic_file_doc)
            } else {
                helper.itemView.findViewById<ImageView>(R.id.iv_thumbnail).setBackgroundResource(0)
            }
            // A change to an entity's isChecked shows here only once its row is bound again.
            if (entity.isChecked) {
                helper.itemView.findViewById<ImageView>(R.id.iv_check).setImageResource(R.drawable.ic_file_selected)
            } else {
                helper.itemView.findViewById<ImageView>(R.id.iv_check).setImageResource(R.drawable.ic_file_unselected)
            }
        }
    }
}
