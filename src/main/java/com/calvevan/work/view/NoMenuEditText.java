/*
 * Keeps an answer field from offering copy, cut or paste. Both floating action-mode menus are
 * refused, long press is turned off, and paste commands are swallowed even if something still
 * triggers them.
 */
package com.calvevan.work.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * An answer input without the copy/paste menu: the text has to be typed.
 */
public class NoMenuEditText extends AppCompatEditText {

    public NoMenuEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // One callback serves both selection and insertion. Because create returns false, no
        // floating menu is ever shown.
        ActionMode.Callback none = new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
            }
        };
        setCustomSelectionActionModeCallback(none);
        setCustomInsertionActionModeCallback(none);
        // With long click off, a long press cannot start selection or drag either.
        setLongClickable(false);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        // Both paste ids return false without reaching the superclass, so the text stays
        // unchanged. Every other id goes through as usual.
        return id != android.R.id.paste && id != android.R.id.pasteAsPlainText && super.onTextContextMenuItem(id);
    }
}
