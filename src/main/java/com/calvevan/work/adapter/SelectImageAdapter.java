/*
 * Lists uploaded images as thumbnails with a delete icon; taps on the icon or on the row root are
 * not handled here but go back to the host through the base adapter's child-click callbacks.
 */
package com.calvevan.work.adapter;

import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calvevan.common.res.entity.ServerUploadResultEntity;
import com.calvevan.work.R;
import com.calvevan.work.R2;

public class SelectImageAdapter extends BaseQuickAdapter<ServerUploadResultEntity, BaseViewHolder> {

    @BindView(R2.id.iv_img)
    ImageView ivImg;
    @BindView(R2.id.iv_delete)
    ImageView ivDelete;

    public SelectImageAdapter() {
        super(R.layout.item_select_img, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, ServerUploadResultEntity item) {
        // Re-points the shared view fields at this row's views, so they stay valid only until the
        // next row is bound.
        ButterKnife.bind(this, helper.itemView);
        Glide.with(mContext)
                .load(item.getPath() + "?maxh=200")
                .into(ivImg);
        helper.addOnClickListener(R.id.iv_delete);
        helper.addOnClickListener(R.id.rl_root);
    }
}
