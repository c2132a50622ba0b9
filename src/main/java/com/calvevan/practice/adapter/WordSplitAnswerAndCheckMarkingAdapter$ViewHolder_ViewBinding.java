/*
 * Connects a WordSplitAnswerAndCheckMarkingAdapter.ViewHolder's ivImg field to the iv_img view in
 * its row, and clears that field on unbind.
 */
package com.calvevan.practice.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvevan.practice.R;

public class WordSplitAnswerAndCheckMarkingAdapter$ViewHolder_ViewBinding implements Unbinder {
  private WordSplitAnswerAndCheckMarkingAdapter.ViewHolder target;

  public WordSplitAnswerAndCheckMarkingAdapter$ViewHolder_ViewBinding(WordSplitAnswerAndCheckMarkingAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Lookup fails if the row has no ImageView with id iv_img, so the row layout must contain one.
    target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ImageView.class);
  }

  @Override
  public void unbind() {
    WordSplitAnswerAndCheckMarkingAdapter.ViewHolder target = this.target;
    // A second unbind throws IllegalStateException, because the target reference is cleared by the
    // first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImg = null;
  }
}
