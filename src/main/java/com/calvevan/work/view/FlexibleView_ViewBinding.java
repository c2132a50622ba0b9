/*
 * Looks up the drag button inside a FlexibleView, stores it in btnDrag, and clears it on unbind.
 * The one-argument constructor searches the view itself. A missing or wrongly typed view throws
 * with the field named, and a second unbind also throws.
 */
package com.calvevan.work.view;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvevan.work.R;

public class FlexibleView_ViewBinding implements Unbinder {
    private FlexibleView target;

    public FlexibleView_ViewBinding(FlexibleView target) {
        this(target, target);
    }

    public FlexibleView_ViewBinding(FlexibleView target, View source) {
        this.target = target;
        target.btnDrag = Utils.findRequiredViewAsType(source, R.id.btn_drag, "field 'btnDrag'", Button.class);
    }

    @Override
    public void unbind() {
        FlexibleView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.btnDrag = null;
    }
}
