/*
 * Inflates a row of five rating images into itself. setRatingSize puts the selected drawable on
 * the first size of them and leaves the rest as the layout draws them.
 */
package com.calvevan.practice.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvevan.practice.R;
import com.calvevan.practice.R2;

public class RatingBar extends LinearLayout {
    private ImageView[] ratings;
    private Context mContext;
    @BindView(R2.id.iv_rating_one)
    ImageView ivRatingOne;
    @BindView(R2.id.iv_rating_two)
    ImageView ivRatingTwo;
    @BindView(R2.id.iv_rating_three)
    ImageView ivRatingThree;
    @BindView(R2.id.iv_rating_four)
    ImageView ivRatingFour;
    @BindView(R2.id.iv_rating_five)
    ImageView ivRatingFive;

    public RatingBar(Context context) {
        this(context, null);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        LayoutInflater mInflater = LayoutInflater.from(context);
        // Passing this as the parent attaches the inflated row to the bar, so bind finds the
        // images among its children.
        View view = mInflater.inflate(R.layout.layout_rating, this);
        ButterKnife.bind(this, view);
    }

    /**
     * size must be 0 to 5: zero changes nothing, and any value above five indexes past the array.
     * The method only selects images and never resets them, so a smaller size after a larger one
     * leaves the extra images selected.
     */
    public void setRatingSize(int size) {
        ImageView[] ratings = new ImageView[5];
        ratings[0] = ivRatingOne;
        ratings[1] = ivRatingTwo;
        ratings[2] = ivRatingThree;
        ratings[3] = ivRatingFour;
        ratings[4] = ivRatingFive;

        this.ratings = ratings;

        for (int i = 0; i < size; i++)
            ratings[i].setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_section_flag_select));
    }
}
