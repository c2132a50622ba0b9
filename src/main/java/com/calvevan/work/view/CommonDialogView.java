/*
 * Confirmation dialog with a title, a message and cancel and confirm buttons, built from
 * view_common_dialog in the CommonDialog style. The constructor inflates and binds the layout, so
 * the setters can be chained right after construction. setDialogClickListener connects both
 * buttons to the listener, and each button then dismisses the dialog.
 */
package com.calvevan.work.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvevan.work.R;
import com.calvevan.work.R2;

public class CommonDialogView extends Dialog {
    private Context context;

    public CommonDialogView(Context activity) {
        super(activity, R.style.CommonDialog);
        this.context = activity;
        initView();
    }

    @BindView(R2.id.tv_dialog_title)
    TextView tvDialogTitle;
    @BindView(R2.id.tv_dialog_content)
    TextView tvDialogContent;
    @BindView(R2.id.tv_cancel)
    TextView tvCancel;
    @BindView(R2.id.tv_confirm)
    TextView tvConfirm;

    private void initView() {
        // ButterKnife binds against the inflated view itself, not the window, so the fields are
        // ready before setContentView runs.
        View myView = LayoutInflater.from(context).inflate(R.layout.view_common_dialog, null);
        ButterKnife.bind(this, myView);
        setContentView(myView);
    }

    public CommonDialogView setTitle(String title) {
        tvDialogTitle.setText(title);
        return this;
    }

    public CommonDialogView setContent(String content) {
        tvDialogContent.setText(content);
        return this;
    }

    public CommonDialogView setDialogClickListener(final DialogClickListener dialogClickListener) {
        // With a null listener, neither button does anything, and the dialog is not dismissed.
        // With a listener, its callback runs before dismiss.
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogClickListener != null) {
                    dialogClickListener.cancel();
                    dismiss();
                }
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogClickListener != null) {
                    dialogClickListener.confirm();
                    dismiss();
                }
            }
        });
        return this;
    }


    /**
     * cancel or confirm is called on a tap of the matching button, before the dialog closes.
     */
    public interface DialogClickListener {
        void cancel();
        void confirm();
    }
}
