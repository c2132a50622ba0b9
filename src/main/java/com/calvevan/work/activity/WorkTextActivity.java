/*
 * Lets the user type a free-text answer to a question and hands it back to the calling fragment. A
 * fragment starts it through one of the two static starters, passing the question key and path, an
 * optional sub-question and the current answer. setupView shows the questions in web views and
 * prefills the editor. Saving returns non-blank text as RESULT_OK under the content extra; cancel
 * or back compares the edit with the starting text and asks before discarding changes. The
 * clipboard is overwritten whenever the screen pauses or resumes.
 */
package com.calvevan.work.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.project.common.base.BasicActivity;
import com.project.common.utils.AndroidBug5497Workaround;
import com.project.common.utils.ToastUtil;
import com.calvevan.common.res.utils.DialogUtil;
import com.calvevan.common.res.utils.RxJavaUtil;
import com.calvevan.work.R;
import com.calvevan.work.R2;
import com.calvevan.work.view.NoMenuEditText;
import com.calvevan.work.view.WorkWebView;

/**
 * 文本作答
 */
public class WorkTextActivity extends BasicActivity {

    @BindView(R2.id.wv_question)
    WorkWebView wvQuestion;
    @BindView(R2.id.wv_question_sub)
    WorkWebView wvQuestionSub;
    @BindView(R2.id.et_answer_text)
    NoMenuEditText etAnswerText;

    @BindView(R2.id.iv_back)
    ImageView ivBack;
    @BindView(R2.id.tv_left_text)
    TextView tvLeftText;
    @BindView(R2.id.tv_title)
    TextView tvTitle;
    @BindView(R2.id.tv_right_text)
    TextView tvRightText;

    @BindView(R2.id.tv_text_count)
    TextView tvTextCount;

    /**
     * The text passed in as content. onBackPressed compares the current edit with it to decide
     * whether to prompt.
     */
    private String oldContent;

    @Override
    public int getLayoutId() {
        return R.layout.activity_work_text;
    }

    @Override
    public void setupView() {
        AndroidBug5497Workaround.assistActivity(activity);
        ivBack.setVisibility(View.GONE);
        tvLeftText.setText("取消");
        tvTitle.setText("文本作答");
        tvRightText.setText("保存");
        tvLeftText.setVisibility(View.VISIBLE);
        tvRightText.setVisibility(View.VISIBLE);
        tvRightText.setTextColor(getResources().getColor(R.color.color_3485FF));

        Intent intent = getIntent();
        String questionKey = intent.getStringExtra("questionKey");
        String questionPath = intent.getStringExtra("questionPath");
        String questionSubKey = intent.getStringExtra("questionSubKey");
        String questionSubPath = intent.getStringExtra("questionSubPath");
        oldContent = intent.getStringExtra("content");

        // The watcher is attached before setText, so the counter is filled for the prefilled
        // answer too. For example, a 12-character answer shows 12/400 at once.
        etAnswerText.addTextChangedListener(mTextWatcher);
        etAnswerText.setText(oldContent);

        wvQuestion.loadData(questionKey, questionPath);
        // With the shorter starter the sub-question extras are never put, so both arguments here
        // are null.
        wvQuestionSub.loadData(questionSubKey, questionSubPath);

        // 布局完成后让输入框获取焦点并弹出软键盘
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Registered only on KITKAT and later; below that this code requests no focus or
            // keyboard.
            getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
        }
    }

    TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Shows the current length against 400. This watcher only displays the limit and does
            // not enforce it.
            tvTextCount.setText(s.length() + "/400");
        }
    };

    @OnClick({R2.id.tv_left_text, R2.id.tv_right_text})
    public void onViewClicked(View v) {
        int id = v.getId();
        if (id == R.id.tv_left_text) {
            onBackPressed();
        } else if (id == R.id.tv_right_text) {
            // 保存
            String content = etAnswerText.getText().toString();
            // Whitespace-only input is rejected, but the untrimmed text is what gets returned.
            if (TextUtils.isEmpty(content.trim())) {
                ToastUtil.show(activity, "请输入文本内容");
                return;
            }
            Intent intent = new Intent();
            intent.putExtra("content", content);
            // The caller reads the answer from the content extra of this RESULT_OK Intent.
            setResult(RESULT_OK, intent);
            finish();
            // Called after finish() so this slide-out pair replaces the default exit transition.
            // Every exit path uses the same pair.
            overridePendingTransition(R.anim.slide_buttom_no, R.anim.slide_bottom_out);
        }
    }

    @Override
    public void onBackPressed() {
        String content = etAnswerText.getText().toString();
        // Any difference from the starting text, even added whitespace, brings up the confirmation
        // dialog instead of closing.
        if (oldContent.equals(content)) {
            finish();
            overridePendingTransition(R.anim.slide_buttom_no, R.anim.slide_bottom_out);
        } else {
            DialogUtil.showAlertDialog(activity, "", "你还没有保存，确定退出吗？", "确定", "取消",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                            overridePendingTransition(R.anim.slide_buttom_no, R.anim.slide_bottom_out);
                        }
                    }, null);
        }
    }

    @Override
    protected void onPause() {
        // Runs on both pause and resume. Anything copied in another app is replaced before the
        // editor is seen, and anything copied here is replaced on leaving.
        super.onPause();
        clearClipboard();
    }

    @Override
    protected void onResume() {
        super.onResume();
        clearClipboard();
    }

    private void clearClipboard() {
        // 清空剪切板
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // Overwrites the primary clip with a new unlabeled plain-text clip.
        ClipData clip = ClipData.newPlainText(null, "");
        clipboard.setPrimaryClip(clip);
    }

    /**
     * Shorter starter with no sub-question extras. The result reaches the fragment's
     * onActivityResult under requestCode.
     */
    public static void startActivityForResult(Fragment fragment, String questionKey, String questionPath, String content, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), WorkTextActivity.class);
        intent.putExtra("questionKey", questionKey);
        intent.putExtra("questionPath", questionPath);
        intent.putExtra("content", content);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Same as the shorter starter, plus a sub-question key and path for the second web view.
     */
    public static void startActivityForResult(Fragment fragment, String questionKey, String questionPath,
                                              String questionSubKey, String questionSubPath, String content, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), WorkTextActivity.class);
        intent.putExtra("questionKey", questionKey);
        intent.putExtra("questionPath", questionPath);
        intent.putExtra("questionSubKey", questionSubKey);
        intent.putExtra("questionSubPath", questionSubPath);
        intent.putExtra("content", content);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Runs on each global layout while registered. It focuses the editor, moves the cursor to the
     * end and asks for the soft keyboard. Removal is requested only from onFinish, after a 500 ms
     * sleep in doInBackground. Layouts within that window repeat the focus request, and each one
     * schedules another removal.
     */
    private ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            etAnswerText.setFocusable(true);
            etAnswerText.setFocusableInTouchMode(true);
            etAnswerText.requestFocus();
            // The cursor goes after the last character; for example, after a 30-character prefill
            // the selection is at 30.
            etAnswerText.setSelection(etAnswerText.getText().toString().length());
            ((InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(etAnswerText, 0);
            RxJavaUtil.run(new RxJavaUtil.OnRxAndroidListener<Object>() {
                @Override
                public Object doInBackground() throws Throwable {
                    Thread.sleep(500);
                    return "";
                }

                @Override
                public void onFinish(Object o) {
                    getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
                }

                @Override
                public void onError(Throwable e) {

                }
            });
        }
    };
}
