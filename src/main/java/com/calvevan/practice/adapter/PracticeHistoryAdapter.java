/*
 * Renders practice history as month header rows followed by exercise rows. Header rows show the
 * month number, the question count and the accuracy truncated to an int. Exercise rows show a
 * subject icon, the name, the time used in minutes and seconds with the average difficulty, a
 * creation time and an accuracy circle. getRoundAccuracy rounds the accuracy to the nearest ten.
 * That result sets the circle's target and decides whether a medal replaces the circle at 100.
 * Tapping an exercise row hands its entity to an optional listener.
 */
package com.calvevan.practice.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.calvevan.practice.R;
import com.calvevan.practice.entity.UserMouthStatisEntity;
import com.calvevan.practice.utils.Constant;
import com.calvevan.practice.utils.TimeUtils;
import com.calvevan.practice.view.PercentCircleView;

import java.util.List;

public class PracticeHistoryAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    public static final int PRACTICE_TYPE_TITLE = 0;
    public static final int PRACTICE_TYPE_CONTENT = 1;

    private OnItemClickListener onItemClickListener;


    public PracticeHistoryAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(PRACTICE_TYPE_TITLE, R.layout.item_practice_history_title);
        addItemType(PRACTICE_TYPE_CONTENT, R.layout.item_practice_history_content);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, MultiItemEntity t) {
        switch (baseViewHolder.getItemViewType()) {
            case PRACTICE_TYPE_TITLE:
                UserMouthStatisEntity userMouthStatisEntity = (UserMouthStatisEntity) t;
                baseViewHolder.setText(R.id.tv_mouth, String.format("%d月", userMouthStatisEntity.getMonth()));
                // Accuracy is cast to int, dropping the fraction, so 87.9 shows as 87. The percent
                // sign is passed as an argument rather than written into the format.
                baseViewHolder.setText(R.id.tv_count_and_accuracy, String.format("%d道，正确率%d%s", userMouthStatisEntity.getQuestionNumber(), (int) userMouthStatisEntity.getAccuracy(), "%"));
                break;
            case PRACTICE_TYPE_CONTENT:
                final UserMouthStatisEntity.ExerciseStatisEntity contentEntity = (UserMouthStatisEntity.ExerciseStatisEntity) t;
                ImageView ivSubject = baseViewHolder.getView(R.id.iv_subject);
                ImageView ivMedal = baseViewHolder.getView(R.id.iv_medal);
                PercentCircleView pvPercent = baseViewHolder.getView(R.id.pcv_percent);
                setSubjectImage(contentEntity.getSubjectId(), ivSubject);
                baseViewHolder.setText(R.id.tv_practice_type, contentEntity.getName());
                // usedTime is split into minutes and seconds without zero padding, so 125 shows as
                // 2'5''.
                baseViewHolder.setText(R.id.tv_practice_during, String.format("%d'%d''  难度：%s", contentEntity.getUsedTime() / 60, contentEntity.getUsedTime() % 60,contentEntity.getAvgDiff()));
                pvPercent.setTargetPercent(getRoundAccuracy(contentEntity.getAccuracy()));
                // The circle and the medal are exclusive: a rounded accuracy of exactly 100 hides
                // the circle and shows the medal, and any other value does the reverse.
                pvPercent.setVisibility(getRoundAccuracy(contentEntity.getAccuracy()) == 100 ? View.GONE : View.VISIBLE);
                ivMedal.setVisibility(getRoundAccuracy(contentEntity.getAccuracy()) == 100 ? View.VISIBLE : View.GONE);
                // createTime is parsed to a time value, turned into a string and formatted by
                // TimeUtils.getTimeText with true. The count after it is the fixed number 5, not a
                // value from the entity.
                baseViewHolder.setText(R.id.tv_time, String.format("%s 共5道", TimeUtils.getTimeText(String.valueOf(TimeUtils.getTimeFromDateString(contentEntity.getCreateTime())), true)));
                baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) {
                            onItemClickListener.itemClick(contentEntity);
                        }
                    }
                });
                break;
        }
    }

    /**
     * Maps a subject id to an icon. An id matching none of the constants leaves the image
     * untouched, so a recycled view keeps the previous row's icon.
     */
    private void setSubjectImage(long subjectid, ImageView view) {
        if (subjectid == Constant.SUBJECT_CHINESE) {
            view.setImageResource(R.drawable.ic_subject_chinese);
        } else if (subjectid == Constant.SUBJECT_MATH) {
            view.setImageResource(R.drawable.ic_subject_math);
        } else if (subjectid == Constant.SUBJECT_ENGLISH) {
            view.setImageResource(R.drawable.ic_subject_english);
        } else if (subjectid == Constant.SUBJECT_PHYSICS) {
            view.setImageResource(R.drawable.ic_subject_physics);
        } else if (subjectid == Constant.SUBJECT_CHEMISTRY) {
            view.setImageResource(R.drawable.ic_subject_chemistry);
        } else if (subjectid == Constant.SUBJECT_BIOLOGY) {
            view.setImageResource(R.drawable.ic_subject_chinese);
        } else if (subjectid == Constant.SUBJECT_POLITICS) {
            view.setImageResource(R.drawable.ic_subject_chinese);
        } else if (subjectid == Constant.SUBJECT_HISTORY) {
            view.setImageResource(R.drawable.ic_subject_chinese);
        } else if (subjectid==Constant.SUBJECT_GEOGRAPHY){
            view.setImageResource(R.drawable.ic_subject_geography);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void itemClick(UserMouthStatisEntity.ExerciseStatisEntity statisEntity);
    }


    /**
     * Rounds to the nearest multiple of ten with halves going up. The cast applies to the
     * conditional before the multiply. So 87.5 gives 8.75+1, truncated to 9, then 90; 84 gives
     * 8.4, truncated to 8, then 80. 95 gives 10.5, truncated to 10, then 100, so any accuracy from
     * 95 up earns the medal.
     */
    private static int getRoundAccuracy(float accuracy) {
        return (int) ((accuracy % 10 >= 5) ? (accuracy / 10) + 1 : accuracy / 10) * 10;
    }
}
