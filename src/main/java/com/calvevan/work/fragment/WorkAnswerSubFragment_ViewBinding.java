/*
 * Connects WorkAnswerSubFragment's bound fields to views in its inflated layout and routes clicks
 * on the upload icon and the answer text to onViewClicked; unbind reverses this.
 */
package com.calvevan.work.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.project.common.view.TRecyclerView;
import com.calvevan.work.R;
import com.calvevan.work.view.WorkWebView;

public class WorkAnswerSubFragment_ViewBinding implements Unbinder {
    private WorkAnswerSubFragment target;

    /**
     * The clicked views are kept so that unbind can remove their listeners after the fragment's
     * fields are cleared.
     */
    private View viewIvUploadImg;
    private View viewTvAnswerText;

    public WorkAnswerSubFragment_ViewBinding(final WorkAnswerSubFragment target, View source) {
        this.target = target;

        View view;
        // Each required lookup fails with the quoted field description if the layout lacks the
        // view or the view has the wrong type.
        target.wvSubStem = Utils.findRequiredViewAsType(source, R.id.wv_sub_stem, "field 'wvSubStem'", WorkWebView.class);
        target.llOptionContainer = Utils.findRequiredViewAsType(source, R.id.ll_option_container, "field 'llOptionContainer'", LinearLayout.class);
        target.trvImgAnswer = Utils.findRequiredViewAsType(source, R.id.trv_img_answer, "field 'trvImgAnswer'", TRecyclerView.class);
        view = Utils.findRequiredView(source, R.id.iv_upload_img, "field 'ivUploadImg' and method 'onViewClicked'");
        target.ivUploadImg = Utils.castView(view, R.id.iv_upload_img, "field 'ivUploadImg'", ImageView.class);
        viewIvUploadImg = view;
        // DebouncingOnClickListener drops clicks that follow too closely, so one tap opens one
        // picker or one editor.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.rlSubjectAnswerConatainer = Utils.findRequiredViewAsType(source, R.id.rl_subject_answer_conatainer, "field 'rlSubjectAnswerConatainer'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_answer_text, "field 'tvAnswerText' and method 'onViewClicked'");
        target.tvAnswerText = Utils.castView(view, R.id.tv_answer_text, "field 'tvAnswerText'", TextView.class);
        viewTvAnswerText = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        WorkAnswerSubFragment target = this.target;
        // A second unbind throws, because the first one clears the target reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.wvSubStem = null;
        target.llOptionContainer = null;
        target.trvImgAnswer = null;
        target.ivUploadImg = null;
        target.rlSubjectAnswerConatainer = null;
        target.tvAnswerText = null;

        // Removing the listeners stops the views from keeping the fragment reachable through their
        // click callbacks.
        viewIvUploadImg.setOnClickListener(null);
        viewIvUploadImg = null;
        viewTvAnswerText.setOnClickListener(null);
        viewTvAnswerText = null;
    }
}
