/*
 * Assigns TRecyclerView's refresh layout and list fields from the views with matching ids under a
 * root view, and nulls them on unbind.
 */
package com.project.common.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.common.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class TRecyclerView_ViewBinding implements Unbinder {
  private TRecyclerView target;

  public TRecyclerView_ViewBinding(TRecyclerView target) {
    this(target, target);
  }

  public TRecyclerView_ViewBinding(TRecyclerView target, View source) {
    this.target = target;

    // Throws with the quoted field name if the id is absent or the view's type does not match.
    target.prlRecycler = Utils.findRequiredViewAsType(source, R.id.prl_recycler, "field 'prlRecycler'", SmartRefreshLayout.class);
    target.rvRecycler = Utils.findRequiredViewAsType(source, R.id.rv_recycler, "field 'rvRecycler'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    TRecyclerView target = this.target;
    // A second unbind throws, since target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.prlRecycler = null;
    target.rvRecycler = null;
  }
}
