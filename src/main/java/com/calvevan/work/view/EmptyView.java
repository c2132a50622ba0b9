/*
 * Placeholder view that inflates layout_view_empty into itself, so the layout's views become this
 * LinearLayout's children.
 */
package com.calvevan.work.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.calvevan.work.R;

public class EmptyView extends LinearLayout {

    public EmptyView(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_view_empty, this);
        ButterKnife.bind(this, view);
    }
}
