/*
 * Sets the fragment's two layout fields from the inflated view by their ids, and sets them back to
 * null on unbind. The target reference is cleared the first time, so a second unbind throws
 * instead of running again.
 */
package com.calvevan.work.fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvevan.work.R;

public class WorkBlankFragment_ViewBinding implements Unbinder {
    private WorkBlankFragment target;

    public WorkBlankFragment_ViewBinding(WorkBlankFragment target, View source) {
        this.target = target;

        // The lookup fails if the id is missing or the view is not a LinearLayout, naming the
        // field in its message.
        target.tvAnswerLayout = Utils.findRequiredViewAsType(source, R.id.layout_lin, "field 'tvAnswerLayout'", LinearLayout.class);
        target.rightAnswerLayout = Utils.findRequiredViewAsType(source, R.id.answer_lin, "field 'rightAnswerLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        WorkBlankFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvAnswerLayout = null;
        target.rightAnswerLayout = null;
    }
}
