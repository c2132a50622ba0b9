/*
 * Loads each stored relative image path from the file server under "/nas/", adding a maxh=200
 * query, into the row's NiceImageView. It registers the delete icon and the image layout as child
 * clicks, which JieDaAdapter's listener handles.
 */
package com.calvevan.sheet.teacher.adapter

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.project.common.utils.SpUtil
import com.calvevan.common.res.view.NiceImageView
import com.calvevan.sheet.teacher.R

class JieDaImageAdapter(data: List<String>) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_sheet_jieda_image, data) {
    override fun convert(helper: BaseViewHolder, item: String) {
        Glide.with(mContext)
            .load(SpUtil.getFileServerUrl() + "/nas/" + item + "?maxh=" + 200)
            .into(helper.itemView.findViewById<NiceImageView>(R.id.ivImage))
        helper.addOnClickListener(R.id.ivDelete);
        helper.addOnClickListener(R.id.layoutImage);
    }
}
