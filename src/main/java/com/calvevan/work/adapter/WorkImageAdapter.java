/*
 * Shows answer images as thumbnails with the delete icon hidden, and passes image taps to an
 * optional listener as the row position. Child-click ids for the delete icon and the row root are
 * still registered with the base adapter.
 */
package com.calvevan.work.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calvevan.work.R;
import com.calvevan.work.R2;
import com.calvevan.work.entity.CommonAnalyzeQuestionEntity;

public class WorkImageAdapter extends BaseQuickAdapter<CommonAnalyzeQuestionEntity.AnswersListBean, BaseViewHolder> {

    @BindView(R2.id.iv_img)
    ImageView ivImg;
    @BindView(R2.id.iv_delete)
    ImageView ivDelete;
    private OnItemClickListener onItemClickListener;

    public WorkImageAdapter() {
        super(R.layout.item_select_img, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommonAnalyzeQuestionEntity.AnswersListBean item) {
        ButterKnife.bind(this, helper.itemView);
        // The row layout is the same one the selectable image list uses, so the delete icon has to
        // be hidden on every bind.
        ivDelete.setVisibility(View.GONE);
        Glide.with(mContext)
                .load(item.getPath() + "?maxh=200")
                .into(ivImg);
        helper.addOnClickListener(R.id.iv_delete);
        helper.addOnClickListener(R.id.rl_root);
        // Set the listener before rows are bound: rows bound while it is null get no image click
        // handler until they are bound again.
        if (onItemClickListener != null) {
            ivImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.setOnItemClickListener(helper.getPosition());
                }
            });
        }
    }

    //设置点击事件
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void setOnItemClickListener(int position);
    }
}
