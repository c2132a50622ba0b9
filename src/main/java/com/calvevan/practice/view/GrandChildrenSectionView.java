/*
 * Provides a LinearLayout filled with the view_grandchild_section layout.
 */
package com.calvevan.practice.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.calvevan.practice.R;

/**
 * Description: 展示二级列表的一级标题
 */

public class GrandChildrenSectionView extends LinearLayout {
    private Context context;

    public GrandChildrenSectionView(Context context) {
        super(context);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.view_grandchild_section, this);
        ButterKnife.bind(this, view);
    }

    /**
     * Unlike the one-argument constructor, this one neither inflates the layout nor stores the
     * context, so an instance built from XML attributes starts with no children.
     */
    public GrandChildrenSectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
