/*
 * Holds one shared CommonDialog reference and fills that dialog with text and two button
 * callbacks. The public showDialog first dismisses and drops a showing dialog, then createDialog
 * builds a fresh one on the given context. Only after that are the content, button texts and
 * listeners set and the dialog shown.
 */
package com.calvevan.common.res.utils;

import android.content.Context;

/**
 * 功能描述：公共提示框辅助类，用于不写DIalog子界面创建dialog使用
 */
public class NewDialogUtil
{

    private static volatile CommonDialog commonDialog;

    public static void showDialog(Context context, String content, String textLeft, String textRight, LeftButtonClickListener leftButtonClickListener, RightButtonClickListener rightButtonClickListener)
    {
        // Dismissing first drops a visible dialog, so createDialog builds a new one on the given
        // context. A dialog that exists but is not showing is replaced by one built on the given
        // context.
        dismissDialog();
        createDialog(context);
        commonDialog.setDialogContent(content);
        commonDialog.setLeftButtonText(textLeft);
        commonDialog.setLeftButtonClickListener(leftButtonClickListener);
        commonDialog.setRightButtonText(textRight);
        commonDialog.setRightButtonClickListener(rightButtonClickListener);
        showDialog();
    }

    private static void createDialog(Context context)
    {
        // Double-checked creation under a lock on CommonDialog.class: a new dialog is made when
        // none exists or the current one is not showing, so only a showing dialog is reused.
        if (commonDialog == null || !commonDialog.isShowing())
        {
            synchronized (CommonDialog.class)
            {
                if (commonDialog == null || !commonDialog.isShowing())
                {
                    commonDialog = new CommonDialog(context, false);
                }
            }
        }
    }

    private static void showDialog()
    {
        commonDialog.show();
    }

    public static void dismissDialog()
    {
        // Only a showing dialog is dismissed and cleared. One that is not showing keeps its
        // reference until createDialog replaces it.
        if (commonDialog != null && commonDialog.isShowing())
        {
            commonDialog.dismiss();
            commonDialog = null;
        }
    }

    public interface ButtonClickListener
    {
        void onClick();
    }

    /**
     * These empty subtypes give the left and right callbacks distinct parameter types in
     * showDialog.
     */
    public interface LeftButtonClickListener extends ButtonClickListener
    {

    }

    public interface RightButtonClickListener extends ButtonClickListener
    {

    }

}
