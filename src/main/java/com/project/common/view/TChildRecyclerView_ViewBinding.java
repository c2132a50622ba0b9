/*
 * Connects TChildRecyclerView's two view fields to the views with matching ids inside a root view,
 * and clears them again on unbind.
 */
package com.project.common.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.common.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class TChildRecyclerView_ViewBinding implements Unbinder {
  private TChildRecyclerView target;

  public TChildRecyclerView_ViewBinding(TChildRecyclerView target) {
    this(target, target);
  }

  public TChildRecyclerView_ViewBinding(TChildRecyclerView target, View source) {
    this.target = target;

    // Throws an exception naming the field if the id is missing or the view has another type.
    target.prlRecycler = Utils.findRequiredViewAsType(source, R.id.prl_recycler, "field 'prlRecycler'", SmartRefreshLayout.class);
    target.rvRecycler = Utils.findRequiredViewAsType(source, R.id.rv_recycler, "field 'rvRecycler'", ChildRecyclerView.class);
  }

  @Override
  public void unbind() {
    TChildRecyclerView target = this.target;
    // unbind may run only once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.prlRecycler = null;
    target.rvRecycler = null;
  }
}
