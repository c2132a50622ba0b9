/*
 * Fills a CommonDialogView's title, content, cancel and confirm fields from a view tree and clears
 * them on unbind. The one-argument constructor searches the dialog window's decor view, so it only
 * finds the fields once the dialog's layout has been set as content.
 */
package com.calvevan.work.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvevan.work.R;

public class CommonDialogView_ViewBinding implements Unbinder {
    private CommonDialogView target;

    public CommonDialogView_ViewBinding(CommonDialogView target) {
        // The lookups in the two-argument constructor succeed only if the dialog layout is already
        // inside this decor view.
        this(target, target.getWindow().getDecorView());
    }

    public CommonDialogView_ViewBinding(CommonDialogView target, View source) {
        this.target = target;
        target.tvDialogTitle = Utils.findRequiredViewAsType(source, R.id.tv_dialog_title, "field 'tvDialogTitle'",
                TextView.class);
        target.tvDialogContent = Utils.findRequiredViewAsType(source, R.id.tv_dialog_content, "field 'tvDialogContent'",
                TextView.class);
        target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
        target.tvConfirm = Utils.findRequiredViewAsType(source, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    }

    @Override
    public void unbind() {
        CommonDialogView target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.tvDialogTitle = null;
        target.tvDialogContent = null;
        target.tvCancel = null;
        target.tvConfirm = null;
    }
}
