/*
 * Looks up the stem web view and the option container by id in the inflated layout and assigns
 * them to PracticeAnswerSubFragment's fields. unbind nulls both fields and throws if it runs a
 * second time.
 */
package com.calvevan.practice.fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvevan.practice.R;
import com.calvevan.practice.view.QuestionWebView;

public class PracticeAnswerSubFragment_ViewBinding implements Unbinder {
    private PracticeAnswerSubFragment target;

    public PracticeAnswerSubFragment_ViewBinding(PracticeAnswerSubFragment target, View source) {
        this.target = target;

        // Throws if either id is absent or the view has a different type.
        target.wvSubStem = Utils.findRequiredViewAsType(source, R.id.wv_sub_stem, "field 'wvSubStem'", QuestionWebView.class);
        target.llOptionContainer = Utils.findRequiredViewAsType(source, R.id.ll_option_container, "field 'llOptionContainer'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        PracticeAnswerSubFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so a second unbind fails at the null check above.
        this.target = null;

        target.wvSubStem = null;
        target.llOptionContainer = null;
    }
}
