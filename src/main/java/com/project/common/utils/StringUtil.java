/*
 * Two static text helpers: an emptiness check that also treats the literal text "null" as empty,
 * and a routine that makes given substrings of a TextView's current text clickable and enables
 * link handling on the view.
 */
package com.project.common.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import java.util.List;

public class StringUtil {
    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text) || "null".equals(text);
    }

    /**
     * 给 textView 中的每段 texts[i] 设置可点击的 spans[i]
     */
    public static void setTextHighlight(TextView textView, List<String> texts, List<ClickableSpan> spans) {
        String content = textView.getText().toString();
        SpannableString spannable = new SpannableString(content);
        for (int i = 0; i < texts.size() && i < spans.size(); i++) {
            // Only the first occurrence of each text is marked. A text that is not found is
            // skipped, and entries beyond the shorter of the two lists are ignored.
            int start = content.indexOf(texts.get(i));
            if (start >= 0) {
                spannable.setSpan(spans.get(i), start, start + texts.get(i).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        textView.setText(spannable);
        // Without LinkMovementMethod the spans would still be drawn, but taps would never reach
        // ClickableSpan.onClick.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
