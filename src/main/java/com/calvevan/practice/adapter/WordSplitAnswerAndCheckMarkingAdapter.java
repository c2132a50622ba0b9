/*
 * Shows answer images as thumbnails in a RecyclerView and opens a preview of all of them when one
 * is tapped. Each entry holds only a URL. Thumbnails load through Glide with a crop query appended
 * to that URL. The preview receives the plain URLs of every entry and starts at the tapped index.
 */
package com.calvevan.practice.adapter;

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
import com.calvevan.practice.R;
import com.calvevan.practice.R2;

import java.util.ArrayList;
import java.util.List;

public class WordSplitAnswerAndCheckMarkingAdapter extends RecyclerView.Adapter<WordSplitAnswerAndCheckMarkingAdapter.ViewHolder> {

    private Context context;
    private List<AnswerAndMarkingEntity> mDatas;

    /**
     * context is used for Glide and is cast to Activity when the preview opens, so it must be an
     * Activity.
     */
    public WordSplitAnswerAndCheckMarkingAdapter(Context context, List<AnswerAndMarkingEntity> mDatas) {
        this.context = context;
        this.mDatas = mDatas;
    }


    @Override
    public WordSplitAnswerAndCheckMarkingAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_word_split_answer_and_check_marking, viewGroup, false));
    }


    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int i) {
        // Appends a query asking for a 120x120 crop for the thumbnail only; the preview below uses
        // the URL without it.
        Glide.with(context).load(mDatas.get(i).getUrlPath() + "?crop=120x120").into(viewHolder.ivImg);
        viewHolder.ivImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebuilt from the current list on each tap, so the preview holds every entry in
                // order and i indexes the tapped one within it.
                List<LocalMedia> selectList = new ArrayList<LocalMedia>();
                for (int j = 0; j < mDatas.size(); j++) {
                    LocalMedia media = new LocalMedia();
                    media.setPath(mDatas.get(j).getUrlPath());
                    selectList.add(media);
                }
                MediaConfig.getInstance();
                MediaConfig.picturePreview((Activity) context, i, selectList);
            }
        });


    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, giving zero rows.
        return mDatas == null ? 0 : mDatas.size();
    }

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

    class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Filled by ButterKnife.bind in the constructor, so it is set before any bind uses it.
         */
        @BindView(R2.id.iv_img)
        ImageView ivImg;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
