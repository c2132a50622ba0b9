/*
 * Fills a row holder's ivImg field from its item view and clears it on unbind; the target is
 * dropped first, so a repeated unbind throws instead of clearing twice.
 */
package com.calvevan.work.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvevan.work.R;

public class WorkAnswerAndCheckMarkingAdapter$ViewHolder_ViewBinding implements Unbinder {
  private WorkAnswerAndCheckMarkingAdapter.ViewHolder target;

  public WorkAnswerAndCheckMarkingAdapter$ViewHolder_ViewBinding(
      WorkAnswerAndCheckMarkingAdapter.ViewHolder target, View source) {
    this.target = target;

    // Fails at once if the row layout has no iv_img ImageView.
    target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ImageView.class);
  }

  @Override
  public void unbind() {
    WorkAnswerAndCheckMarkingAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImg = null;
  }
}
