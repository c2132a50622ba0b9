/*
 * Binds each work enclosure to a row by loading its image with Glide into the row's NiceImageView.
 */
package com.calvevan.sheet.teacher.adapter

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.project.common.utils.SpUtil
import com.calvevan.common.res.view.NiceImageView
import com.calvevan.sheet.teacher.R
import com.calvevan.sheet.teacher.entity.WorkEnclosureEntity

class FileImageAdapter(data: List<WorkEnclosureEntity>?) :
    BaseQuickAdapter<WorkEnclosureEntity, BaseViewHolder>(R.layout.item_sheet_file_image, data) {
    override fun convert(helper: BaseViewHolder, entity: WorkEnclosureEntity) {
        // The URL joins, as plain strings, the file server base from SpUtil, "/nas/", the entity's
        // path and a fixed maxh=200 query.
        Glide.with(mContext).load(SpUtil.getFileServerUrl() + "/nas/" + entity.path + "?maxh=200")
            .into(helper.itemView.findViewById<NiceImageView>(R.id.ivImage))
    }
}
