/*
 * ButterKnife binding that fills the activity's view fields by looking up each id under a root
 * view and connects the switch-book view's clicks to onViewClicked. The required lookups throw if
 * a view is missing or has the wrong type, so layout and fields must stay in step. unbind clears
 * every field and the click listener, and may be called only once.
 */
package com.calvevan.practice.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvevan.practice.R;

public class SelectSectionActivity_ViewBinding implements Unbinder {
  private SelectSectionActivity target;

  private View tvSwitchBookView;

  public SelectSectionActivity_ViewBinding(SelectSectionActivity target) {
    // With no root given, views are searched under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public SelectSectionActivity_ViewBinding(final SelectSectionActivity target, View source) {
    this.target = target;

    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivRightImage = Utils.findRequiredViewAsType(source, R.id.iv_right_image, "field 'ivRightImage'", ImageView.class);
    target.tvRightText = Utils.findRequiredViewAsType(source, R.id.tv_right_text, "field 'tvRightText'", TextView.class);
    target.trvSection = Utils.findRequiredViewAsType(source, R.id.trv_section, "field 'trvSection'", RecyclerView.class);
    View view = Utils.findRequiredView(source, R.id.tv_switch_book, "field 'tvSwitchBook' and method 'onViewClicked'");
    target.tvSwitchBook = Utils.castView(view, R.id.tv_switch_book, "field 'tvSwitchBook'", TextView.class);
    // The view is kept here so unbind can remove its click listener after the field on the
    // activity is cleared.
    tvSwitchBookView = view;
    // The debouncing listener ignores further clicks that arrive before the current one has been
    // handled, so a double tap opens the book chooser once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.tvBookName = Utils.findRequiredViewAsType(source, R.id.tv_book_name, "field 'tvBookName'", TextView.class);
  }

  @Override
  public void unbind() {
    SelectSectionActivity target = this.target;
    // target doubles as the bound flag: a second unbind finds it null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.ivRightImage = null;
    target.tvRightText = null;
    target.trvSection = null;
    target.tvSwitchBook = null;
    target.tvBookName = null;

    tvSwitchBookView.setOnClickListener(null);
    tvSwitchBookView = null;
  }
}
