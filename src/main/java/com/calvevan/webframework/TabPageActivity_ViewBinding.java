/*
 * Puts the activity's right-side image view, found under a root view, into its field and clears it
 * in unbind; the one-argument constructor searches the window's decor view.
 */
package com.calvevan.webframework;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class TabPageActivity_ViewBinding implements Unbinder {
  private TabPageActivity target;

  public TabPageActivity_ViewBinding(TabPageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TabPageActivity_ViewBinding(TabPageActivity target, View source) {
    this.target = target;

    target.ivRightImage = Utils.findRequiredViewAsType(source, R.id.iv_right_image, "field 'ivRightImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    TabPageActivity target = this.target;
    // The first unbind nulls target, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivRightImage = null;
  }
}
