/*
 * Looks up the option name text, the question web view and the container in a source view and
 * stores them in the target's fields; unbind clears them again and may run only once.
 */
package com.calvevan.practice.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvevan.practice.R;

public class PracticeOptionView_ViewBinding implements Unbinder {
  private PracticeOptionView target;

  public PracticeOptionView_ViewBinding(PracticeOptionView target) {
    // A view that is its own root serves as both target and lookup source.
    this(target, target);
  }

  public PracticeOptionView_ViewBinding(PracticeOptionView target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or holds a view of another type, so a layout mismatch
    // fails here at construction.
    target.tvOptionName = Utils.findRequiredViewAsType(source, R.id.tv_option_name, "field 'tvOptionName'", TextView.class);
    target.wvOptionContent = Utils.findRequiredViewAsType(source, R.id.wv_option_content, "field 'wvOptionContent'", QuestionWebView.class);
    target.llContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'llContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PracticeOptionView target = this.target;
    // A null target marks an earlier unbind, so a second call fails instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvOptionName = null;
    target.wvOptionContent = null;
    target.llContainer = null;
  }
}
