// Stand-in for Android-PickerView (com.bigkoo.pickerview, com.contrarywind:Android-PickerView, not served by any registry).
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnDismissListener;

import java.util.List;

/**
 * A bottom dialog with one or two linked wheels (the second lists the items of the first's row),
 * a title, cancel and confirm.
 */
public class OptionsPickerView<T> {
    private final OptionsPickerBuilder builder;
    private final Dialog dialog;
    private final NumberPicker wheel1;
    private final NumberPicker wheel2;
    private List<List<T>> options2Items;

    public OptionsPickerView(OptionsPickerBuilder builder) {
        this.builder = builder;
        dialog = new Dialog(builder.context);
        dialog.setCanceledOnTouchOutside(builder.cancelable);
        LinearLayout root = new LinearLayout(builder.context);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(builder.context);
        TextView cancel = text(builder.textContentCancel, builder.textSizeSubmitCancel);
        TextView title = text(builder.textContentTitle, builder.textSizeSubmitCancel);
        TextView submit = text(builder.textContentConfirm, builder.textSizeSubmitCancel);
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(submit);
        LinearLayout wheels = new LinearLayout(builder.context);
        wheel1 = new NumberPicker(builder.context);
        wheel2 = new NumberPicker(builder.context);
        wheels.addView(wheel1, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        wheels.addView(wheel2, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        root.addView(bar);
        root.addView(wheels);
        dialog.setContentView(root);
        if (dialog.getWindow() != null) dialog.getWindow().setGravity(Gravity.BOTTOM);
        cancel.setOnClickListener(v -> dialog.dismiss());
        submit.setOnClickListener(v -> {
            builder.optionsSelectListener.onOptionsSelect(wheel1.getValue(), wheel2.getValue(), 0, v);
            dialog.dismiss();
        });
        wheel1.setOnValueChangedListener((p, oldVal, newVal) -> fill(wheel2, options2Items == null ? null : options2Items.get(newVal), 0));
    }

    private TextView text(String s, int size) {
        TextView tv = new TextView(builder.context);
        tv.setText(s);
        tv.setTextSize(size);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(24, 24, 24, 24);
        return tv;
    }

    private void fill(NumberPicker wheel, List<T> items, int selected) {
        wheel.setDisplayedValues(null);
        int count = items == null ? 0 : items.size();
        wheel.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
        wheel.setMinValue(0);
        wheel.setMaxValue(Math.max(count - 1, 0));
        if (count > 0) {
            String[] values = new String[count];
            for (int i = 0; i < count; i++) values[i] = String.valueOf(items.get(i));
            wheel.setDisplayedValues(values);
            wheel.setValue(Math.min(selected, count - 1));
        }
    }

    public void setPicker(List<T> optionsItems) {
        setPicker(optionsItems, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items) {
        this.options2Items = options2Items;
        fill(wheel1, options1Items, builder.option1);
        fill(wheel2, options2Items == null ? null : options2Items.get(wheel1.getValue()), builder.option2);
    }

    public void setSelectOptions(int option1) {
        // NumberPicker.setValue does not fire the value-changed listener, so here the second wheel
        // keeps the items of the old row. The library refills the linked wheel when the selection
        // is set. Before setPicker this stub drops the call, while the library keeps the option
        // for later.
        if (wheel1.getDisplayedValues() != null) wheel1.setValue(Math.min(option1, wheel1.getMaxValue()));
    }

    public void setOnDismissListener(OnDismissListener listener) {
        dialog.setOnDismissListener(d -> listener.onDismiss(this));
    }

    public void show() {
        dialog.show();
    }
}
