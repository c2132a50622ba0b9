/*
 * Connects SelectImageAdapter's two image fields to views found in a given row and later clears
 * them; unbind may run only once, as a second call throws IllegalStateException.
 */
package com.calvevan.work.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvevan.work.R;

public class SelectImageAdapter_ViewBinding implements Unbinder {
  private SelectImageAdapter target;

  public SelectImageAdapter_ViewBinding(SelectImageAdapter target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type fails here instead of
    // leaving a null field.
    target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ImageView.class);
    target.ivDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
  }

  @Override
  public void unbind() {
    SelectImageAdapter target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImg = null;
    target.ivDelete = null;
  }
}
