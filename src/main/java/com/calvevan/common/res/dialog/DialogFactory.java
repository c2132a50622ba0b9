/*
 * Builds the app's Dialog instances: each preset inflates a layout with no parent, wires listeners
 * or text onto views found by id, then passes the view to createDialog(Context, View, int), which
 * wraps it in a Dialog with the given theme. All presets share the translucent custom style, and
 * all except the download dialog are not cancelable. Callers receive a Dialog that is not yet
 * shown and must call show() themselves.
 */
package com.calvevan.common.res.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.project.common.utils.StringUtil;
import com.calvevan.common.res.R;

import java.util.ArrayList;
import java.util.List;

public class DialogFactory {

    /**
     * Inflating with a null root means the root's layout_ attributes are not turned into
     * LayoutParams here; the view is sized by the Dialog window when set as content.
     */
    public static Dialog createDialog(Context context, int layoutId, int themeResId) {
        View view = View.inflate(context, layoutId, null);
        return createDialog(context, view, themeResId);
    }

    public static Dialog createDialog(Context context, View view, int themeResId) {
        Dialog dialog = new Dialog(context, themeResId);
        dialog.setContentView(view);
        return dialog;
    }

    public static Dialog createLoadingDialog(Context context) {
        View view = View.inflate(context, R.layout.public_dialog_layout_loading, null);
        Dialog dialog = createDialog(context, view, R.style.public_CustomDialog_Translucent);
        // Not cancelable, so Back does not dismiss it; the caller must call dismiss() when loading
        // ends.
        dialog.setCancelable(false);
        return dialog;
    }

    public static Dialog createReadAloudLoadingDialog(Context context, String tag) {
        View view = View.inflate(context, R.layout.public_dialog_layout_read_aloud_loading, null);

        // When isEmpty reports the tag empty, the tag view keeps the text the layout defines.
        if (!StringUtil.isEmpty(tag)) {
            TextView tvTag = view.findViewById(R.id.dialog_reviews_tv_tag);
            tvTag.setText(tag);
        }
        Dialog dialog = createDialog(context, view, R.style.public_CustomDialog_Translucent);
        dialog.setCancelable(false);
        return dialog;
    }

    public static Dialog createProtocolAlertDialog(Context context, View.OnClickListener nextListener) {
        View view = View.inflate(context, R.layout.public_dialog_layout_protocol_alert, null);

        View next = view.findViewById(R.id.protocol_alert_tv_next);
        // With cancel disabled below, the dialog closes only through code, such as this listener
        // calling dismiss().
        next.setOnClickListener(nextListener);

        Dialog dialog = createDialog(context, view, R.style.public_CustomDialog_Translucent);
        dialog.setCancelable(false);
        return dialog;
    }

    public static Dialog createProtocolDialog(Context context, ClickableSpan userAgreement, ClickableSpan privacyPolicy,
                                              View.OnClickListener notAgreeListener, View.OnClickListener agreeListener) {
        View view = View.inflate(context, R.layout.public_dialog_layout_protocol, null);

        view.findViewById(R.id.dialog_protocol_tv_not_agree).setOnClickListener(notAgreeListener);

        view.findViewById(R.id.dialog_protocol_tv_agree).setOnClickListener(agreeListener);

        TextView tvTip = view.findViewById(R.id.dialog_protocol_tv_tip);
        // A transparent highlight colour hides the background flash a TextView draws when a
        // clickable span is pressed.
        tvTip.setHighlightColor(Color.TRANSPARENT);


        // The two titles are listed in the same order as the spans below, userAgreement first and
        // privacyPolicy second.
        List<String> highLightText = new ArrayList<>();
        highLightText.add("《用户协议》");
        highLightText.add("《隐私协议》");
        List<ClickableSpan> clickableSpans = new ArrayList<>();
        clickableSpans.add(userAgreement);
        clickableSpans.add(privacyPolicy);

        StringUtil.setTextHighlight(tvTip,highLightText,clickableSpans);

        Dialog dialog = createDialog(context, view, R.style.public_CustomDialog_Translucent);
        dialog.setCancelable(false);
        return dialog;
    }

    public static Dialog createInkDownloadBook(Context context, View.OnClickListener cancel){
        View view = View.inflate(context, R.layout.public_layout_ink_download_book_loding, null);
        TextView textView = view.findViewById(R.id.dialog_cancel);
        Dialog dialog = createDialog(context, view, R.style.public_CustomDialog_Translucent);
        // Back may cancel this dialog, but taps outside it do not.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        textView.setOnClickListener(cancel);
        return dialog;
    }
}
