// Stand-in for Android-PickerView (com.contrarywind, not served by any registry): the options picker, as a list dialog.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;

import java.util.List;

/** Shows the options as a single-choice list; the submit button reports the checked one (the first by default). */
public class OptionsPickerView<T> {
    private final OptionsPickerBuilder builder;
    private List<T> options;
    private int selected;

    public OptionsPickerView(OptionsPickerBuilder builder) {
        this.builder = builder;
    }

    public void setPicker(List<T> options) {
        this.options = options;
    }

    public void show() {
        CharSequence[] items = new CharSequence[options == null ? 0 : options.size()];
        for (int i = 0; i < items.length; i++) items[i] = String.valueOf(options.get(i));
        new AlertDialog.Builder(builder.context)
                .setTitle(builder.titleText)
                .setSingleChoiceItems(items, selected, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        selected = which;
                    }
                })
                .setPositiveButton(builder.submitText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (selected < items.length) builder.listener.onOptionsSelect(selected, 0, 0, null);
                    }
                })
                .setNegativeButton(builder.cancelText, null)
                .show();
    }
}
