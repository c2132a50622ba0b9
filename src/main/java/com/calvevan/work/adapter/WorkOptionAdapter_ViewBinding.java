/*
 * Attaches WorkOptionAdapter's option_lin container to a row's LinearLayout and clears it on
 * unbind; the stored target is nulled first, so a second unbind throws IllegalStateException.
 */
package com.calvevan.work.adapter;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvevan.work.R;

public class WorkOptionAdapter_ViewBinding implements Unbinder {
  private WorkOptionAdapter target;

  public WorkOptionAdapter_ViewBinding(WorkOptionAdapter target, View source) {
    this.target = target;

    // Fails at construction if the row lacks option_lin as a LinearLayout.
    target.option_lin = Utils.findRequiredViewAsType(source, R.id.option_lin, "field 'option_lin'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    WorkOptionAdapter target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.option_lin = null;
  }
}
