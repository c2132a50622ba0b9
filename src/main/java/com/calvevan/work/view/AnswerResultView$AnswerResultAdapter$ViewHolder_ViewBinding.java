/*
 * Binds the two views of an answer-result grid cell. The constructor looks up the number label and
 * the marking icon in the given view and stores them on the holder, and unbind clears them. A
 * lookup fails with an exception naming the field if the view is missing or has the wrong type.
 */
package com.calvevan.work.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvevan.work.R;

public class AnswerResultView$AnswerResultAdapter$ViewHolder_ViewBinding implements Unbinder {
    private AnswerResultView.AnswerResultAdapter.ViewHolder target;

    public AnswerResultView$AnswerResultAdapter$ViewHolder_ViewBinding(AnswerResultView.AnswerResultAdapter.ViewHolder target,
            View source) {
        this.target = target;
        target.tvAnswer = Utils.findRequiredViewAsType(source, R.id.tv_options, "field 'tvAnswer'", TextView.class);
        target.ivTeacherMarking = Utils.findRequiredViewAsType(source, R.id.iv_teacher_marking,
                "field 'ivTeacherMarking'", ImageView.class);
    }

    @Override
    public void unbind() {
        AnswerResultView.AnswerResultAdapter.ViewHolder target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.tvAnswer = null;
        target.ivTeacherMarking = null;
    }
}
