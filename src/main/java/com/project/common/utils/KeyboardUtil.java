/*
 * Holds a keyboard change listener interface and a helper that focuses a view and asks the input
 * method to show the keyboard for it.
 */
package com.project.common.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘工具
 */
public class KeyboardUtil {

    public interface OnSoftKeyboardChangeListener {
        void onSoftKeyBoardChange(int keyboardHeight, boolean isVisible);
    }

    /** Focuses the view and asks for the soft keyboard on it. */
    public static void showSoftInput(Context context, View view) {
        if (view == null) {
            return;
        }
        // Focus comes first because the input method shows the keyboard for the focused view.
        // SHOW_IMPLICIT marks the request as not explicitly made by the user.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
