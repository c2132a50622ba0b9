/*
 * Shows answer and marking images as cropped thumbnails in a RecyclerView, and tapping one
 * rebuilds the full image list from the same data and opens a preview starting at that image. The
 * adapter keeps the caller's list as given, so getItemCount and binding always read whatever that
 * list holds at the time.
 */
package com.calvevan.work.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.entity.LocalMedia;
import com.calvevan.common.res.media.MediaConfig;
import com.calvevan.work.R;
import com.calvevan.work.R2;

import java.util.ArrayList;
import java.util.List;

/**
 * 作答和批改图片的展示adapter
 */
public class WorkAnswerAndCheckMarkingAdapter extends RecyclerView.Adapter<WorkAnswerAndCheckMarkingAdapter.ViewHolder> {

    /**
     * Shared with the caller and may be null, which getItemCount treats as an empty list.
     */
    private List<AnswerAndMarkingEntity> mDatas;
    /**
     * Must be an Activity for the preview click to work, since onClick casts it.
     */
    private Context context;

    public WorkAnswerAndCheckMarkingAdapter(Context context, List<AnswerAndMarkingEntity> datas) {
        this.context = context;
        mDatas = datas;
    }

    @Override
    public WorkAnswerAndCheckMarkingAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_work_answer_and_check_marking, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(WorkAnswerAndCheckMarkingAdapter.ViewHolder holder, final int position) {
        // The crop query is added only for the thumbnail; the preview list built below gets the
        // bare URLs.
        Glide.with(context)
                .load(mDatas.get(position).getUrlPath() + "?crop=120x120")
                .into(holder.ivImg);
        holder.ivImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<LocalMedia> list = new ArrayList<>();
                for (int i = 0; i < mDatas.size(); i++) {
                    LocalMedia media = new LocalMedia();
                    media.setPath(mDatas.get(i).getUrlPath());
                    list.add(media);
                }
                // position was captured when this row was bound, so the preview opens at that
                // index of the freshly built list; a Context that is not an Activity throws
                // ClassCastException here.
                MediaConfig.getInstance()
                        .picturePreview((Activity) context, position, list);
            }
        });
    }

    @Override
    public int getItemCount() {
        if (mDatas == null) {
            return 0;
        } else {
            return mDatas.size();
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R2.id.iv_img)
        ImageView ivImg;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holds one image URL; its setter changes what the next bind of that row loads.
     */
    public static class AnswerAndMarkingEntity {

        private String urlPath;

        public AnswerAndMarkingEntity(String urlPath) {
            this.urlPath = urlPath;
        }

        public String getUrlPath() {
            return urlPath;
        }

        public void setUrlPath(String urlPath) {
            this.urlPath = urlPath;
        }
    }
}
