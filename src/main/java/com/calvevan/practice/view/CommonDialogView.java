/*
 * A Dialog in the CommonDialog style with a title, a content text and cancel and confirm buttons.
 * The constructor inflates and binds the layout, so the chained setters can be called right after
 * construction, before or after show.
 */
package com.calvevan.practice.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvevan.practice.R;
import com.calvevan.practice.R2;

public class CommonDialogView extends Dialog {
    @BindView(R2.id.tv_dialog_title)
    TextView tvDialogTitle;
    @BindView(R2.id.tv_dialog_content)
    TextView tvDialogContent;
    @BindView(R2.id.tv_cancel)
    TextView tvCancel;
    @BindView(R2.id.tv_confirm)
    TextView tvConfirm;

    private Context context;

    public CommonDialogView(@NonNull Context context) {
        super(context, R.style.CommonDialog);
        this.context = context;
        initView();
    }

    private void initView() {
        // Inflating with no parent ignores the layout root's layout params; setContentView then
        // applies the dialog's defaults.
        View view = LayoutInflater.from(context).inflate(R.layout.view_common_dialog, null);
        ButterKnife.bind(this, view);
        setContentView(view);
    }

    /**
     * A String argument picks this overload over Dialog.setTitle(CharSequence), so it sets the
     * text view, not the window title, and returns this for chaining.
     */
    public CommonDialogView setTitle(String title) {
        tvDialogTitle.setText(title);
        return this;
    }

    public CommonDialogView setContent(String content) {
        tvDialogContent.setText(content);
        return this;
    }

    /**
     * With a null listener both buttons do nothing, not even dismiss. Calling again replaces both
     * button listeners.
     */
    public CommonDialogView setDialogClickListener(DialogClickListener dialogClickListener) {
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialogClickListener != null) {
                    dialogClickListener.cancel();
                    dismiss();
                }

            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialogClickListener != null) {
                    dialogClickListener.confirm();
                    dismiss();
                }

            }
        });

        return this;
    }

    public interface DialogClickListener {
        void cancel();

        void confirm();
    }
}
