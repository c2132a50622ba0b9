/*
 * Extends AlertDialog.Builder and adds only a constructor that requires an explicit theme
 * resource.
 */
package com.calvevan.common.res.view;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/**
 * 使用指定主题的对话框构建器
 */
public class CustomAlertDialogBuilder extends AlertDialog.Builder {
    public CustomAlertDialogBuilder(Context context, int themeResId) {
        super(context, themeResId);
    }
}
