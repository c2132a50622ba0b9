/*
 * Connects four text views of a CommonDialogView to its fields and later clears them. The
 * one-argument constructor searches the target's window decor view, and the two-argument one
 * searches any given root. Unbind may run only once, and it leaves the fields null.
 */
package com.calvevan.practice.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvevan.practice.R;

public class CommonDialogView_ViewBinding implements Unbinder {
  private CommonDialogView target;

  public CommonDialogView_ViewBinding(CommonDialogView target) {
    this(target, target.getWindow().getDecorView());
  }

  public CommonDialogView_ViewBinding(CommonDialogView target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or is not a TextView, so a layout missing any of the
    // four ids fails here.
    target.tvDialogTitle = Utils.findRequiredViewAsType(source, R.id.tv_dialog_title, "field 'tvDialogTitle'", TextView.class);
    target.tvDialogContent = Utils.findRequiredViewAsType(source, R.id.tv_dialog_content, "field 'tvDialogContent'", TextView.class);
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    target.tvConfirm = Utils.findRequiredViewAsType(source, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
  }

  @Override
  public void unbind() {
    CommonDialogView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDialogTitle = null;
    target.tvDialogContent = null;
    target.tvCancel = null;
    target.tvConfirm = null;
  }
}
