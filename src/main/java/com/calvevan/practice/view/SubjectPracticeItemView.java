/*
 * A subject card showing a one-character subject label, an item name, a practice count and an
 * accuracy. It is inflated from a layout into itself and bound once in its constructor. Every
 * setter returns this, so a caller can chain them after new. A click on the card body reaches the
 * listener set through setItemSubjectClickListener. Both background setters write the same
 * container, so whichever runs last decides its look.
 */
package com.calvevan.practice.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvevan.practice.R;
import com.calvevan.practice.R2;
import com.calvevan.practice.utils.Constant;

public class SubjectPracticeItemView extends LinearLayout implements View.OnClickListener {
    @BindView(R2.id.tv_subject_name)
    TextView tvSubjectName;
    @BindView(R2.id.tv_subject_practice)
    TextView tvSubjectPractice;
    @BindView(R2.id.tv_practice_count)
    TextView tvPracticeCount;
    @BindView(R2.id.tv_accuracy)
    TextView tvAccuracy;
    @BindView(R2.id.ll_subject_item)
    LinearLayout llSubjectItem;
    private Context context;
    private ItemSubjectClickListener listener;

    /**
     * With only a Context constructor, the card can be built in code but not inflated from XML,
     * which needs a constructor taking a Context and an AttributeSet.
     */
    public SubjectPracticeItemView(Context context) {
        super(context, null);
        this.context = context;
        LayoutInflater mInflater = LayoutInflater.from(context);
        View view = mInflater.inflate(R.layout.view_subject_practice_item, this);
        ButterKnife.bind(this,view);
    }

    /**
     * Uses the older Drawable background setter; passing null clears the container's background.
     */
    public SubjectPracticeItemView setItemBackgroundImg(Drawable background){
        llSubjectItem.setBackgroundDrawable(background);
        return this;
    }

    /**
     * Maps a subject id to a label, a text color and a background; for example SUBJECT_MATH gives
     * "数", color_FF5493FF and ic_project_math. Several subjects share colors and backgrounds with
     * others. An id that matches no branch changes nothing and keeps the earlier values.
     */
    public SubjectPracticeItemView setSubjectNameAndBackground(int subjectId) {
        if (subjectId == Constant.SUBJECT_CHINESE) {
            tvSubjectName.setText("语");
            tvSubjectName.setTextColor(getResources().getColor(R.color.color_FFFF5E4A));
            llSubjectItem.setBackgroundResource(R.drawable.ic_project_chinese);
        } else if (subjectId == Constant.SUBJECT_MATH) {
            tvSubjectName.setText("数");
            tvSubjectName.setTextColor(getResources().getColor(R.color.color_FF5493FF));
            llSubjectItem.setBackgroundResource(R.drawable.ic_project_math);
        } else if (subjectId == Constant.SUBJECT_ENGLISH) {
            tvSubjectName.setText("英");
            tvSubjectName.setTextColor(getResources().getColor(R.color.color_FFEF5A96));
            llSubjectItem.setBackgroundResource(R.drawable.ic_project_english);
        } else if (subjectId == Constant.SUBJECT_PHYSICS) {
            tvSubjectName.setText("物");
            tvSubjectName.setTextColor(getResources().getColor(R.color.color_FF50DFD4));
            llSubjectItem.setBackgroundResource(R.drawable.ic_project_physics);
        } else if (subjectId == Constant.SUBJECT_CHEMISTRY) {
            tvSubjectName.setText("化");
            tvSubjectName.setTextColor(getResources().getColor(R.color.color_FFB67FFF));
            llSubjectItem.setBackgroundResource(R.drawable.ic_project_chemistry);
        } else if (subjectId == Constant.SUBJECT_BIOLOGY) {
            tvSubjectName.setText("生");
            tvSubjectName.setTextColor(getResources().getColor(R.color.color_FF50DFD4));
            llSubjectItem.setBackgroundResource(R.drawable.ic_project_physics);
        } else if (subjectId == Constant.SUBJECT_POLITICS) {
            tvSubjectName.setText("政");
            tvSubjectName.setTextColor(getResources().getColor(R.color.color_FF5493FF));
            llSubjectItem.setBackgroundResource(R.drawable.ic_project_math);
        } else if (subjectId == Constant.SUBJECT_HISTORY) {
            tvSubjectName.setText("历");
            tvSubjectName.setTextColor(getResources().getColor(R.color.color_FFFF5E4A));
            llSubjectItem.setBackgroundResource(R.drawable.ic_project_chinese);
        } else if (subjectId == Constant.SUBJECT_GEOGRAPHY) {
            tvSubjectName.setText("地");
            tvSubjectName.setTextColor(getResources().getColor(R.color.color_FFC77F68));
            llSubjectItem.setBackgroundResource(R.drawable.ic_project_geography);
        }
        return this;
    }

    /**
     * Overrides the label set by setSubjectNameAndBackground; the next setter likewise overrides
     * its color.
     */
    public SubjectPracticeItemView setSubjectName(String subjectName) {
        tvSubjectName.setText(subjectName);
        return this;
    }

    /**
     * color is a resolved color value, not a resource id.
     */
    public SubjectPracticeItemView setSubjectNameTextColor(int color) {
        tvSubjectName.setTextColor(color);
        return this;
    }

    public SubjectPracticeItemView setSubjectPracticeItem(String itemName) {
        tvSubjectPractice.setText(itemName);
        return this;
    }

    public SubjectPracticeItemView setPracticeCount(String count) {
        tvPracticeCount.setText(count);
        return this;
    }

    public SubjectPracticeItemView setAccuracy(String accuracy) {
        tvAccuracy.setText(accuracy);
        return this;
    }

    /**
     * A null listener is ignored and keeps any earlier one. Until a non-null listener arrives, the
     * card has no click handler; each later call replaces the stored listener.
     */
    public SubjectPracticeItemView setItemSubjectClickListener(ItemSubjectClickListener listener) {
        if (listener != null) {
            llSubjectItem.setOnClickListener(this);
            this.listener = listener;
        }
        return this;
    }

    @Override
    public void onClick(View v) {
        // The callback takes no arguments, so a caller must capture whatever subject data it needs
        // when creating the listener.
        if (listener != null)
            listener.itemClick();
    }

    /**
     * Callback for a tap on the card body.
     */
    public interface ItemSubjectClickListener {
        void itemClick();
    }
}
