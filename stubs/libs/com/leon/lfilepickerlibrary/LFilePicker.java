package com.leon.lfilepickerlibrary;

import android.app.Activity;
import android.content.Intent;

import com.leon.lfilepickerlibrary.ui.LFilePickerActivity;

/**
 * Stand-in for LFilePicker's builder (no registry serves the library): opens the file list of a
 * folder for a result, showing the files with the given extensions. Looks are not kept.
 */
public class LFilePicker {
    private Activity activity;
    private int requestCode;
    private String title;
    private String startPath;
    private String[] fileFilter;
    private boolean multiMode;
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
        this.title = title;
        return this;
    }

    public LFilePicker withTheme(int theme) {
        return this;
    }

    public LFilePicker withIconStyle(int iconStyle) {
        return this;
    }

    public LFilePicker withBackgroundColor(String color) {
        return this;
    }

    public LFilePicker withMutilyMode(boolean multiMode) {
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
        Intent intent = new Intent(activity, LFilePickerActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("path", startPath);
        intent.putExtra("filter", fileFilter);
        intent.putExtra("multi", multiMode);
        intent.putExtra("notFound", notFoundFiles);
        activity.startActivityForResult(intent, requestCode);
    }
}
