/*
 * Binds WorkImageAdapter's image and delete-icon fields to views in a row and nulls them on
 * unbind; since target is cleared before the fields, calling unbind twice throws.
 */
package com.calvevan.work.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvevan.work.R;

public class WorkImageAdapter_ViewBinding implements Unbinder {
  private WorkImageAdapter target;

  public WorkImageAdapter_ViewBinding(WorkImageAdapter target, View source) {
    this.target = target;

    target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ImageView.class);
    // Both views must exist with these types, or construction throws.
    target.ivDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
  }

  @Override
  public void unbind() {
    WorkImageAdapter target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImg = null;
    target.ivDelete = null;
  }
}
