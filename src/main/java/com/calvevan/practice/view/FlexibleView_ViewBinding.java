/*
 * Fills and clears FlexibleView's btnDrag field. By default it searches the view itself, because
 * the view's layout is inflated into it.
 */
package com.calvevan.practice.view;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvevan.practice.R;

public class FlexibleView_ViewBinding implements Unbinder {
  private FlexibleView target;

  public FlexibleView_ViewBinding(FlexibleView target) {
    this(target, target);
  }

  public FlexibleView_ViewBinding(FlexibleView target, View source) {
    this.target = target;

    // Throws if btn_drag is missing or not a Button, which the FlexibleView constructor relies on
    // before attaching its touch listener.
    target.btnDrag = Utils.findRequiredViewAsType(source, R.id.btn_drag, "field 'btnDrag'", Button.class);
  }

  @Override
  public void unbind() {
    FlexibleView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnDrag = null;
  }
}
