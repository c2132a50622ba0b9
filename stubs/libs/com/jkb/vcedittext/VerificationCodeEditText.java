// Stand-in for VerificationCodeEditText (com.jkb.vcedittext, not served by any registry): a plain edit text for N-figure codes.
package com.jkb.vcedittext;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * An edit text limited to a fixed number of figures (the layout's app:figures, 4 when absent).
 * The listener gets every change, and onInputCompleted when the text reaches that length.
 * Drawn as an ordinary edit text (no per-figure boxes).
 */
public class VerificationCodeEditText extends AppCompatEditText {
    private static final String RES_AUTO = "http://schemas.android.com/apk/res-auto";

    private int figures = 4;
    private VerificationAction.OnVerificationCodeChangedListener listener;

    public VerificationCodeEditText(Context context) {
        this(context, null);
    }

    public VerificationCodeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            int f = attrs.getAttributeIntValue(RES_AUTO, "figures", 4);
            if (f > 0) {
                figures = f;
            }
        }
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(figures)});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                VerificationAction.OnVerificationCodeChangedListener l = listener;
                if (l == null) {
                    return;
                }
                l.onVerCodeChanged(s, start, before, count);
                if (s.length() == figures && count > 0) {
                    l.onInputCompleted(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public void setOnVerificationCodeChangedListener(VerificationAction.OnVerificationCodeChangedListener listener) {
        this.listener = listener;
    }
}
