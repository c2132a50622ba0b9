/*
 * Static dialog helpers built around shared state. progressDialog holds at most one progress
 * dialog, which each show method replaces after closing the old one if it came from the same
 * context. showAlertDialog builds into the static alertDialog, picking a builder by screen
 * orientation, and posts the show to the Activity's UI thread. showListDialog uses a fresh builder
 * and touches no shared state.
 */
package com.calvevan.common.res.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.res.Configuration;

import androidx.appcompat.app.AlertDialog;

import com.calvevan.common.res.R;
import com.calvevan.common.res.view.CustomAlertDialogBuilder;

public class DialogUtil {

    /**
     * Latest progress dialog from either show method, set back to null only by
     * dismissProgressDialog().
     */
    private static ProgressDialog progressDialog;
    /**
     * Replaced by every showAlertDialog call with a builder chosen by orientation.
     */
    private static AlertDialog.Builder alertDialog;

    public static void showProgressDialog(Context context, String title, String message) {
        dismissProgressDialog(context);
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER); // 设置样式为圆圈
        progressDialog.setCanceledOnTouchOutside(false); // 设置点击不会消失
        progressDialog.setMessage(message); // 设置正在加载框的消息
        progressDialog.setCancelable(true); // 设置是否可以通过返回键关闭ProgressDialog
        progressDialog.setTitle(title);
        progressDialog.show(); // 显示
    }

    /**
     * Returns the dialog so the caller can advance its progress toward max.
     */
    public static ProgressDialog showHorizontalProgressDialog(Context context, String msg, int max) {
        dismissProgressDialog(context);
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL); // 设置进度条风格
        progressDialog.setCancelable(false); // 设置是否可以关闭ProgressDialog
        progressDialog.setMessage(msg); // 设置正在加载框的消息
        // With max 200 and progress 50 the bar is a quarter full.
        progressDialog.setMax(max); //设置总大小
        progressDialog.show(); // 显示
        return progressDialog;
    }

    // A dialog still open on the same screen is closed before a new one replaces it. One left on
    // another screen is only dropped, as that screen may be gone along with its window.
    private static void dismissProgressDialog(Context context) {
        // getContext() returns the dialog's themed wrapper, so its base context is what matches
        // the caller's context. On a mismatch nothing is dismissed and the caller then overwrites
        // the static reference.
        if (progressDialog != null && ((ContextWrapper) progressDialog.getContext()).getBaseContext() == context) {
            dismissProgressDialog();
        }
    }

    /**
     * Closes whatever dialog is held, from any screen, and clears the field so a later check sees
     * none.
     */
    public static void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public static void showAlertDialog(Context context, String title, String message,
                                       String positiveBtn, String negativeBtn, final DialogInterface.OnClickListener positiveListener, final DialogInterface.OnClickListener negativeListener) {
        // 如果当前是横屏
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Landscape uses the plain builder, while portrait below uses the custom builder with
            // the public_BDAlertDialog style.
            alertDialog = new AlertDialog.Builder(context);
        } else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) { // 如果是竖屏
            alertDialog = new CustomAlertDialogBuilder(context, R.style.public_BDAlertDialog);
        }
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setCancelable(false); // 设置点击空白位置不会消失

        // The wrappers let either listener be null. The button still closes the dialog as
        // AlertDialog buttons do.
        alertDialog.setPositiveButton(positiveBtn, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (positiveListener != null) {
                    positiveListener.onClick(dialog, which);
                }
            }
        });

        alertDialog.setNegativeButton(negativeBtn, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (negativeListener != null) {
                    negativeListener.onClick(dialog, which);
                }
            }
        });

        // A local copy is captured because another call could replace the static builder before
        // the posted Runnable runs. The cast below requires context to be an Activity.
        final AlertDialog.Builder builder = alertDialog;
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Builder.show() creates the dialog and displays it in one step.
                builder.show();
            }
        });
    }

    /**
     * Tapping an item calls l with its index and closes the list. With items {"A", "B"}, tapping B
     * passes which = 1.
     */
    public static void showListDialog(Context context, CharSequence[] items, DialogInterface.OnClickListener l) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setItems(items, l);
        dialog.create().show();
    }

}
