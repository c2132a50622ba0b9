/*
 * Connects PracticeAnswerFragment's annotated view fields to views looked up by id in the inflated
 * layout, and wires the draft view's click to onViewClicked. unbind reverses this: it nulls each
 * field and detaches the click listener. A second unbind throws because target has already been
 * cleared.
 */
package com.calvevan.practice.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvevan.practice.R;
import com.calvevan.practice.view.FlexibleView;
import com.calvevan.practice.view.QuestionWebView;

public class PracticeAnswerFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a repeated unbind is detected.
     */
    private PracticeAnswerFragment target;

    /**
     * Kept only so that unbind can remove its click listener.
     */
    private View vDraft;

    public PracticeAnswerFragment_ViewBinding(PracticeAnswerFragment target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view has a different type; the quoted
        // string names the field in that error.
        target.wvTopicContent = Utils.findRequiredViewAsType(source, R.id.wv_topic_content, "field 'wvTopicContent'", QuestionWebView.class);
        target.llOptionContainer = Utils.findRequiredViewAsType(source, R.id.ll_option_container, "field 'llOptionContainer'", LinearLayout.class);
        target.tvPracticeName = Utils.findRequiredViewAsType(source, R.id.tv_practice_name, "field 'tvPracticeName'", TextView.class);
        target.tvPagerIndex = Utils.findRequiredViewAsType(source, R.id.tv_pager_index, "field 'tvPagerIndex'", TextView.class);
        target.tvPagerCount = Utils.findRequiredViewAsType(source, R.id.tv_pager_count, "field 'tvPagerCount'", TextView.class);
        target.vpSubPractice = Utils.findRequiredViewAsType(source, R.id.vp_sub_practice, "field 'vpSubPractice'", ViewPager.class);
        target.fbContainer = Utils.findRequiredViewAsType(source, R.id.fb_container, "field 'fbContainer'", FlexibleView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.v_draft, "method 'onViewClicked'");
        vDraft = view;
        // DebouncingOnClickListener drops rapid repeat clicks, so a double tap opens a single
        // draft screen.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        PracticeAnswerFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields are nulled, so any later call fails at the check above.
        this.target = null;

        target.wvTopicContent = null;
        target.llOptionContainer = null;
        target.tvPracticeName = null;
        target.tvPagerIndex = null;
        target.tvPagerCount = null;
        target.vpSubPractice = null;
        target.fbContainer = null;

        vDraft.setOnClickListener(null);
        vDraft = null;
    }
}
