/*
 * Shows and hides the soft keyboard through the system InputMethodManager, either at once or after
 * a short Timer delay, and probes whether it is currently visible. Hiding needs a window token,
 * taken from the activity's decor view or from the given view. The delayed variants run their work
 * once on the Timer's own thread and then cancel that Timer.
 */
package com.calvevan.common.res.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.Timer;
import java.util.TimerTask;

public class InputTool
{

    /**
     * 功能描述：隐藏输入法
     *
     * @param activity 记载该输入框的界面
     */
    public static void hideKeyboard(Activity activity)
    {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive())
        {
            imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    /**
     * 功能描述：隐藏输入法
     *
     * @param view
     */
    public static void hideKeyboard(View view)
    {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive())
        {
            imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
        }
    }

    /**
     * 功能描述：显示输入法
     *
     * @param view 输入框
     */
    public static void showKeyboard(View view)
    {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // With SHOW_FORCED, later hide requests that pass HIDE_IMPLICIT_ONLY leave the keyboard
        // open; the hide calls in this class pass 0, which still closes it.
        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }


    /**
     * 功能描述：是否自动打开和关闭键盘
     *
     * @param txtSearchKey 焦点控件
     * @param status       true为开始
     */
    public static void autoKeyBoard(final EditText txtSearchKey, final boolean status)
    {
        // A new Timer is made for each call. The task fires once after 300 ms, and the cancel at
        // its end stops the Timer's thread so it does not linger.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask()
        {
            public void run()
            {
                InputMethodManager inputManager = (InputMethodManager) txtSearchKey.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (status)
                {
                    //弹出键盘
                    inputManager.showSoftInput(txtSearchKey, InputMethodManager.SHOW_FORCED);
                } else
                {
                    //隐藏键盘
                    inputManager.hideSoftInputFromWindow(txtSearchKey.getWindowToken(), 0);
                }
                timer.cancel();
            }
        }, 300);
    }

    /**
     * 功能描述：关闭键盘
     *
     * @param v
     */
    public static void timerHideKeyboard(final View v)
    {
        // Same single-shot Timer pattern as autoKeyBoard, but with a 10 ms delay and the isActive
        // guard of hideKeyboard(View).
        final Timer timer2 = new Timer();
        timer2.schedule(new TimerTask()
        {
            public void run()
            {
                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive())
                {
                    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                }
                timer2.cancel();
            }
        }, 10);
    }

    /**
     * 功能描述：是否开启键盘
     *
     * @param txtSearchKey 输入框
     * @return true为开启,false为关闭
     */
    public static boolean isShow(EditText txtSearchKey)
    {
        InputMethodManager inputManager = (InputMethodManager) txtSearchKey.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // InputMethodManager.isActive() also holds while the keyboard is hidden, so isShowKeyboard
        // asks whether it shows.
        return inputManager.isActive() && isShowKeyboard(txtSearchKey.getContext(), txtSearchKey);
    }

    /**
     * 功能描述：打开或关闭键盘
     *
     * @param context     上下文
     * @param editTextBox 输入框
     * @return
     */
    public static boolean isShowKeyboard(Context context, View editTextBox)
    {
        InputMethodManager inputMgr = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

        // The probe has side effects: it hides the keyboard, and only when that call returns true
        // does it show the keyboard again with flags 0. A visible keyboard is therefore restored
        // and a hidden one stays hidden, and the boolean from hideSoftInputFromWindow is taken as
        // the answer.
        if (inputMgr.hideSoftInputFromWindow(editTextBox.getWindowToken(), 0))
        {
            inputMgr.showSoftInput(editTextBox, 0);
            //软键盘已弹出
            return true;
        } else
        {
            //软键盘未弹出
            return false;
        }
    }


}
