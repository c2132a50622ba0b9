/*
 * Shows a fixed message inside the view_empty layout, which is inflated directly into this
 * LinearLayout.
 */
package com.calvevan.practice.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvevan.practice.R;
import com.calvevan.practice.R2;

public class EmptyView extends LinearLayout {

    private Context context;
    @BindView(R2.id.tv_empty)
    TextView tvEmpty;

    public EmptyView(Context context,String message) {
        super(context);
        this.context = context;
        // Inflating with this view as root attaches the layout's children here. Binding must come
        // before setText, since tvEmpty is null until then.
        View view = LayoutInflater.from(context).inflate(R.layout.view_empty, this);
        ButterKnife.bind(this, view);
        tvEmpty.setText(message);
    }
}
