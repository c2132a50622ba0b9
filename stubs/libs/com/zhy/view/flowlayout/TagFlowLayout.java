// Stand-in for FlowLayout's TagFlowLayout (com.zhy:flowlayout-lib, not served by any registry): a flow of checkable tags.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

/**
 * Each tag sits in a TagView. A tap checks or unchecks it first (with one allowed, checking another
 * moves the check; past the limit nothing is checked), then tells the OnTagClickListener.
 */
public class TagFlowLayout extends FlowLayout {
    private TagAdapter adapter;
    private int maxSelectCount = -1;
    private final Set<Integer> selected = new HashSet<>();
    private OnTagClickListener onTagClickListener;

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    public TagFlowLayout(Context context) {
        super(context);
    }

    /**
     * The attrs go only to the base view. The library's TagFlowLayout reads max_select from them,
     * but here the limit stays -1 (no limit) unless setMaxSelectCount is called.
     */
    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.onTagClickListener = listener;
    }

    public void setMaxSelectCount(int count) {
        this.maxSelectCount = count;
    }

    public TagAdapter getAdapter() {
        return adapter;
    }

    public Set<Integer> getSelectedList() {
        return new HashSet<>(selected);
    }

    @SuppressWarnings("unchecked")
    public void setAdapter(TagAdapter adapter) {
        this.adapter = adapter;
        adapter.layout = this;
        changeAdapter();
    }

    @SuppressWarnings("unchecked")
    void changeAdapter() {
        removeAllViews();
        selected.clear();
        Set<Integer> pre = adapter.getPreCheckedList();
        for (int i = 0; i < adapter.getCount(); i++) {
            View view = adapter.getView(this, i, adapter.getItem(i));
            TagView tagView = new TagView(getContext());
            tagView.setLayoutParams(view.getLayoutParams() != null ? generateLayoutParams(view.getLayoutParams())
                    : generateDefaultLayoutParams());
            view.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            view.setDuplicateParentStateEnabled(true);
            tagView.addView(view);
            addView(tagView);
            if (pre.contains(i)) {
                tagView.setChecked(true);
                selected.add(i);
            }
            final int position = i;
            tagView.setOnClickListener(v -> {
                select(tagView, position);
                if (onTagClickListener != null) onTagClickListener.onTagClick(tagView, position, this);
            });
        }
    }

    /**
     * Unlike the library, a check or uncheck here is not passed to the adapter's onSelected or
     * unSelected callbacks, nor to any OnSelectListener.
     */
    private void select(TagView tagView, int position) {
        if (tagView.isChecked()) {
            tagView.setChecked(false);
            selected.remove(position);
        } else if (maxSelectCount == 1 && selected.size() == 1) {
            int old = selected.iterator().next();
            ((TagView) getChildAt(old)).setChecked(false);
            selected.clear();
            tagView.setChecked(true);
            selected.add(position);
        } else if (maxSelectCount <= 0 || selected.size() < maxSelectCount) {
            tagView.setChecked(true);
            selected.add(position);
        }
    }
}
