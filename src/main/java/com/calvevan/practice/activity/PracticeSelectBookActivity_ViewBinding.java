/*
 * Binds PracticeSelectBookActivity's title and book list to their views by id and type, with no
 * click handling. unbind nulls both fields once, and a second call throws.
 */
package com.calvevan.practice.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvevan.practice.R;

public class PracticeSelectBookActivity_ViewBinding implements Unbinder {
  private PracticeSelectBookActivity target;

  public PracticeSelectBookActivity_ViewBinding(PracticeSelectBookActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PracticeSelectBookActivity_ViewBinding(PracticeSelectBookActivity target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rvBook = Utils.findRequiredViewAsType(source, R.id.rv_book, "field 'rvBook'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    PracticeSelectBookActivity target = this.target;
    // Calling unbind again on the same binding fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.rvBook = null;
  }
}
