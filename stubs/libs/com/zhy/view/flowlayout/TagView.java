// Stand-in for FlowLayout (com.zhy:flowlayout-lib, not served by any registry): the checkable frame around one tag.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.widget.Checkable;
import android.widget.FrameLayout;

/** Holds the view of one tag; its checked state is the tag's selection, shown as the selected state. */
public class TagView extends FrameLayout implements Checkable {
    private boolean checked;

    public TagView(Context context) {
        super(context);
    }

    public android.view.View getTagView() {
        return getChildAt(0);
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        setSelected(checked);
        if (getTagView() != null) getTagView().setSelected(checked);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }
}
