/*
 * Fills RatingBar's five image fields from the view tree by id, and nulls them again on unbind,
 * which may run only once.
 */
package com.calvevan.practice.view;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvevan.practice.R;

public class RatingBar_ViewBinding implements Unbinder {
  private RatingBar target;

  public RatingBar_ViewBinding(RatingBar target) {
    // The bar is its own lookup root, so it is passed as both target and source.
    this(target, target);
  }

  public RatingBar_ViewBinding(RatingBar target, View source) {
    this.target = target;

    // Each lookup throws when the id is missing or the view is not an ImageView, so any one of the
    // five failing aborts the whole binding.
    target.ivRatingOne = Utils.findRequiredViewAsType(source, R.id.iv_rating_one, "field 'ivRatingOne'", ImageView.class);
    target.ivRatingTwo = Utils.findRequiredViewAsType(source, R.id.iv_rating_two, "field 'ivRatingTwo'", ImageView.class);
    target.ivRatingThree = Utils.findRequiredViewAsType(source, R.id.iv_rating_three, "field 'ivRatingThree'", ImageView.class);
    target.ivRatingFour = Utils.findRequiredViewAsType(source, R.id.iv_rating_four, "field 'ivRatingFour'", ImageView.class);
    target.ivRatingFive = Utils.findRequiredViewAsType(source, R.id.iv_rating_five, "field 'ivRatingFive'", ImageView.class);
  }

  @Override
  public void unbind() {
    RatingBar target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind hit the check above.
    this.target = null;

    target.ivRatingOne = null;
    target.ivRatingTwo = null;
    target.ivRatingThree = null;
    target.ivRatingFour = null;
    target.ivRatingFive = null;
  }
}
