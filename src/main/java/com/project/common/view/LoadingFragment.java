/*
 * Progress dialog for requests: a DialogFragment whose content is a bare ProgressBar on a
 * transparent window. It is shown under a fixed tag and reports user cancellation through an
 * optional CancelListener.
 */
package com.project.common.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * 网络请求时的加载框
 */
public class LoadingFragment extends DialogFragment {
    private static final String TAG = "LoadingFragment";
    private CancelListener cancelListener;

    public interface CancelListener {
        void onCancel();
    }

    /**
     * 每次请求一个新的实例，不同页面的 FragmentManager 不能共用一个
     */
    public static LoadingFragment getInstance() {
        return new LoadingFragment();
    }

    public void setCancelListener(CancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public void show(FragmentManager manager) {
        // show(manager, tag) commits a fragment transaction, and that throws once the
        // FragmentManager has saved its state. Here the call is skipped instead, as it is when
        // this instance is already added.
        if (!isAdded() && !manager.isStateSaved()) {
            show(manager, TAG);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new ProgressBar(inflater.getContext());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        if (dialog.getWindow() != null) {
            // Clearing the window background leaves only the spinner visible.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (cancelListener != null) {
            cancelListener.onCancel();
        }
    }
}
