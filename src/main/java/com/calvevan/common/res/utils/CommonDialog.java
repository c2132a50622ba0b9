/*
 * Package-private dialog that inflates a shared layout with a content text and left and right
 * buttons, filling the screen over a transparent background. Callers set the texts and click
 * listeners through the setters, and onCreate copies them into the views when the dialog is first
 * created, so the setters must be called before show. Each button forwards its click to its
 * listener when one is set. Neither handler dismisses the dialog, so a listener must close it if
 * that is wanted.
 */
package com.calvevan.common.res.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.calvevan.common.res.R;

/**
 * @description: 公共的自定义dialog
 */
class CommonDialog extends Dialog {

    /**
     * Kept for the LayoutInflater in onCreate.
     */
    private Context context;

    private View dialogView;
    /**
     * Assigned in onCreate before initDialog reads it.
     */
    private Window window;
    private int height;
    /**
     * 弹框的标题
     */
    private String dialogTitle;

    /**
     * 弹框的内容
     */
    private String dialogContent;

    /**
     * 左边按钮的文字
     */
    private String leftButtonText;

    /**
     * 右边按钮的文字
     */
    private String rightButtonText;

    /**
     * Null until set, and a null listener makes its button do nothing.
     */
    private NewDialogUtil.LeftButtonClickListener leftButtonClickListener;
    private NewDialogUtil.RightButtonClickListener rightButtonClickListener;

    /**
     * 初始化dialog
     *
     * @param context
     */
    CommonDialog(Context context, boolean cancelAble) {
        // cancelAble decides whether back press cancels. The cancel listener does nothing, so a
        // cancel only closes the dialog.
        super(context, cancelAble, new OnCancelListener() {

            @Override
            public void onCancel(DialogInterface arg0) {
                // do nothing
            }
        });
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater li = LayoutInflater.from(context);
        // Inflated with no parent, so the root's own layout params are not applied. The window's
        // size comes from initDialog instead.
        dialogView = li.inflate(R.layout.dialog_common, null, false);
        setContentView(dialogView);
        // Must precede initDialog, which reads this field to set window attributes.
        window = getWindow();
        initDialog();

        TextView tvContent = (TextView) dialogView.findViewById(R.id.tvContent);
        TextView tvLeft = (TextView) dialogView.findViewById(R.id.tvLeft);
        TextView tvRight = (TextView) dialogView.findViewById(R.id.tvRight);


        // Texts are read only here, so setter calls after the first show leave the views
        // unchanged, and a null text shows as empty.
        tvContent.setText(getDialogContent());
        tvLeft.setText(getLeftButtonText());
        tvRight.setText(getRightButtonText());

        tvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Null check covers a listener that was never set, and the click does not close
                // the dialog either way.
                if (leftButtonClickListener != null) {
                    leftButtonClickListener.onClick();
                }
            }
        });

        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rightButtonClickListener != null) {
                    rightButtonClickListener.onClick();
                }
            }
        });

    }

    /**
     * 初始化弹框的方法
     */
    private void initDialog() {
        WindowManager.LayoutParams wl = window.getAttributes();
        // A transparent window background lets the inflated layout's own look show. With
        // MATCH_PARENT width and height the window spans the screen and the content is centred.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        wl.gravity = Gravity.CENTER;
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(wl);
    }

    public void setDialogTitle(String dialogTitle) {
        this.dialogTitle = dialogTitle;
    }

    public String getDialogContent() {
        return dialogContent;
    }

    public void setDialogContent(String dialogContent) {
        this.dialogContent = dialogContent;
    }

    public String getLeftButtonText() {
        return leftButtonText;
    }

    public void setLeftButtonText(String leftButtonText) {
        this.leftButtonText = leftButtonText;
    }

    public String getRightButtonText() {
        return rightButtonText;
    }

    public void setRightButtonText(String rightButtonText) {
        this.rightButtonText = rightButtonText;
    }

    public void setLeftButtonClickListener(NewDialogUtil.LeftButtonClickListener leftButtonClickListener) {
        this.leftButtonClickListener = leftButtonClickListener;
    }

    public void setRightButtonClickListener(NewDialogUtil.RightButtonClickListener rightButtonClickListener) {
        this.rightButtonClickListener = rightButtonClickListener;
    }
}
