/*
 * A RecyclerView subclass that adds no behaviour of its own; its two constructors let it be built
 * in code or inflated from XML.
 */
package com.project.common.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 嵌套在可滚动父布局中的列表
 */
public class ChildRecyclerView extends RecyclerView {
    public ChildRecyclerView(Context context) {
        super(context);
    }

    public ChildRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
