// Stand-in for LFilePicker (com.leon:lfilepickerlibrary, not served by any registry): starts the file list for a result.
package com.leon.lfilepickerlibrary;

import android.app.Activity;
import android.content.Intent;

import com.leon.lfilepickerlibrary.ui.LFilePickerActivity;

/** Collects the options and starts LFilePickerActivity; title, theme, icons and colours are not used. */
public class LFilePicker {
    private Activity activity;
    private int requestCode;
    private String startPath;
    private boolean multiMode = true;
    private String[] fileFilter;
    private String notFoundFiles;

    public LFilePicker withActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public LFilePicker withRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public LFilePicker withTitle(String title) {
        return this;
    }

    public LFilePicker withTheme(int theme) {
        return this;
    }

    public LFilePicker withIconStyle(int style) {
        return this;
    }

    public LFilePicker withBackgroundColor(String color) {
        return this;
    }

    public LFilePicker withMutilyMode(boolean multiMode) {
        // In this stub the flag is only passed on, and its picker screen returns one file per tap,
        // while the library's multi mode lets several files be checked before confirming.
        this.multiMode = multiMode;
        return this;
    }

    public LFilePicker withStartPath(String startPath) {
        this.startPath = startPath;
        return this;
    }

    public LFilePicker withNotFoundBooks(String notFoundFiles) {
        this.notFoundFiles = notFoundFiles;
        return this;
    }

    public LFilePicker withFileFilter(String[] fileFilter) {
        this.fileFilter = fileFilter;
        return this;
    }

    public void start() {
        Intent intent = new Intent(activity, LFilePickerActivity.class)
                .putExtra("startPath", startPath)
                .putExtra("multiMode", multiMode)
                .putExtra("fileFilter", fileFilter)
                .putExtra("notFoundFiles", notFoundFiles);
        activity.startActivityForResult(intent, requestCode);
    }
}
