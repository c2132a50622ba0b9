/*
 * Shows one answer option: a name label plus web content in a QuestionWebView, inflated from
 * view_practice_item. Callers chain an init method to fill the name and content, then setState to
 * make the label clickable or display-only, then setDisplayStyle to choose the label background
 * and selected flag. Clicks report the option's answer string to an ItemClickListener. For the
 * "determine" base type, labels T and F show as 对 and 错, and single-choice clicks translate them
 * back.
 */
package com.calvevan.practice.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvevan.practice.R;
import com.calvevan.practice.R2;

/**
 * Description:做题页  题目选项
 */

public class PracticeOptionView extends LinearLayout {
    private Context context;
    @BindView(R2.id.ll_container)
    LinearLayout llContainer;

    /**
     * Toggled on every label click in the single and multi states.
     */
    boolean flag = false;
    @BindView(R2.id.wv_option_content)
    QuestionWebView wvOptionContent;
    @BindView(R2.id.tv_option_name)
    TextView tvOptionName;
    private ItemClickListener itemClickListener;

    /**
     * Single-choice states use oval backgrounds and multi-choice states use rectangular ones. The
     * NONE and SELECTED states also set the selected flag.
     */
    public enum STATE {
        ANSWER_SINGLE_RIGHT, //单选正确
        ANSWER_SINGLE_ERROR, //单选错误
        ANSWER_SINGLE_NONE, //单选无状态
        ANSWER_SINGLE_SELECTED, //单选已选中
        ANSWER_MULTI_RIGHT,//多选正确
        ANSWER_NULTI_ERROR, //多选错误
        ANSWER_MULTI_NONE,//多选无状态
        ANSWER_MULTI_SELECTED,//多选已选中
        ANSWER_MULTI_HELF_RIGHT //多选半选状态
    }

    private static final int TYPE_WRONG = 0;
    private static final int TYPE_RIGHT = 1;
    /**
     * Set by the three- and five-argument init methods, and empty until then. "determine" makes
     * the label show 对/错 and makes single-choice clicks report T/F.
     */
    private String baseType = "";
    /**
     * 设置能不能选
     * OPTION_SINGLE
     * OPTION_MULTI
     * OPTION_DISPLAY
     */
    public enum OPTION_STATE {
        OPTION_SINGLE, //单选选项，能点
        OPTION_MULTI,//多选选项，能点
        OPTION_DISPLAY //答案展示选项，不能点
    }

    /**
     * 设置选中的标志
     */
    private boolean isSelected;

    /**
     * Receives the answer string of a clicked option.
     */
    public interface ItemClickListener {
        /**
         * itemClick 处理点击选项之后的逻辑
         */
        void itemClick(String s);
    }


    public PracticeOptionView(Context context) {
        super(context, null);
        this.context = context;
        initView();
    }

    public PracticeOptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    /**
     * 初始化View
     */
    private void initView() {
        // Inflating with this view as root attaches the children directly. Binding here lets every
        // setter below use the bound views.
        View view = LayoutInflater.from(context).inflate(R.layout.view_practice_item, this);
        ButterKnife.bind(this, view);
    }

    /**
     * Loads the HTML string as given, with no base URL.
     */
    @Deprecated
    public PracticeOptionView initAnswerOptionWithHtmlStr(String optionName, String htmlStr) {
        tvOptionName.setText(optionName);
        wvOptionContent.loadDataWithBaseURL(null, htmlStr, "text/html", "UTF-8", null);
        return this;
    }

    public PracticeOptionView initAnswerOptionWithUrl(String optionName, String contentUrl) {
        tvOptionName.setText(optionName);
        // An empty or null URL hides the web view. A non-empty URL makes it visible again, so a
        // reused view recovers from an earlier hide.
        if (TextUtils.isEmpty(contentUrl)) {
            wvOptionContent.setVisibility(GONE);
        } else {
            wvOptionContent.setVisibility(VISIBLE);
            wvOptionContent.loadUrl(contentUrl);
        }
        return this;
    }

    /**
     * For "determine", only T and F change the label; any other name keeps the previous text, and
     * no content loads. Otherwise the URL, turned to "" if null, is loaded without changing
     * visibility.
     */
    public PracticeOptionView initAnswerOptionWithUrl(String optionName, String contentUrl, String baseType) {
        if (contentUrl == null) contentUrl = "";
        this.baseType = baseType;
        if ("determine".equals(baseType)) {
            if ("T".equals(optionName)) tvOptionName.setText("对");
            else if ("F".equals(optionName)) tvOptionName.setText("错");
        } else {
            tvOptionName.setText(optionName);
            wvOptionContent.loadUrl(contentUrl);
        }
        return this;
    }

    public PracticeOptionView initAnswerOptionWithData(long questionId, int optionId, String optionName, String content, String baseType) {
        if (content == null) content = "";
        this.baseType = baseType;
        if ("determine".equals(baseType)) {
            if ("T".equals(optionName)) tvOptionName.setText("对");
            else if ("F".equals(optionName)) tvOptionName.setText("错");
        } else {
            tvOptionName.setText(optionName);
            // The first argument is a key built from the ids and name: question 12, option 3, name
            // A gives "12_3_option_A".
            wvOptionContent.loadData(questionId + "_" + optionId + "_option_" + optionName, content);
        }
        return this;
    }

    public PracticeOptionView setTvOptionName(String s) {
        tvOptionName.setText(s);
        return this;
    }

    public PracticeOptionView setTvOptionContent(String s) {
        // Passes the string to the web view as text/html in UTF-8.
        wvOptionContent.loadData(s, "text/html", "utf-8");
        return this;
    }

    public PracticeOptionView setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
        return this;
    }

    /**
     * Returns the label as shown, so a determine option yields 对 or 错 here, not the T or F that
     * single-choice clicks report.
     */
    public String getOptionAnswer() {
        return tvOptionName.getText().toString();
    }


    /**
     * Each call replaces the label's click listener. OPTION_DISPLAY sets none, so a listener from
     * an earlier call stays. A null state throws from the switch.
     */
    public PracticeOptionView setState(OPTION_STATE state) {
        switch (state) {
            case OPTION_SINGLE:
                tvOptionName.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //状态改变
                        flag = !flag;
                        if (itemClickListener != null) {
                            String optionAnswer = tvOptionName.getText().toString();
                            // For example, a label 对 is reported as T, and other labels pass
                            // through unchanged.
                            if ("determine".equals(baseType)) {
                                if ("对".equals(optionAnswer)) optionAnswer = "T";
                                else if ("错".equals(optionAnswer)) optionAnswer = "F";
                            }
                            itemClickListener.itemClick(optionAnswer);
                        }
                    }
                });
                break;
            case OPTION_MULTI:
                // The multi state also resets the label to the normal rectangle and reports the
                // text as shown, with no T/F translation.
                tvOptionName.setBackgroundResource(R.drawable.shape_practice_item_normal_rect);
                tvOptionName.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //状态改变
                        flag = !flag;
                        if (itemClickListener != null) {
                            itemClickListener.itemClick(tvOptionName.getText().toString());
                        }
                    }
                });
                break;
            case OPTION_DISPLAY:

                break;
        }
        return this;
    }

    /**
     * 效果显示
     */
    public PracticeOptionView setDisplayStyle(STATE state) {
        // The right, error and half-right styles change only the background and keep the selected
        // flag from any earlier call.
        switch (state) {
            case ANSWER_SINGLE_RIGHT:
                tvOptionName.setBackgroundResource(R.drawable.shape_practice_item_right_oval);
                break;
            case ANSWER_SINGLE_ERROR:
                tvOptionName.setBackgroundResource(R.drawable.shape_practice_item_error_oval);
                break;
            case ANSWER_MULTI_RIGHT:
                tvOptionName.setBackgroundResource(R.drawable.shape_practice_item_right_rect);
                break;
            case ANSWER_NULTI_ERROR:
                tvOptionName.setBackgroundResource(R.drawable.shape_practice_item_error_rect);
                break;
            case ANSWER_SINGLE_NONE:
                tvOptionName.setBackgroundResource(R.drawable.shape_practice_item_normal_oval);
                setSelected(false);
                break;
            case ANSWER_MULTI_NONE:
                tvOptionName.setBackgroundResource(R.drawable.shape_practice_item_normal_rect);
                setSelected(false);
                break;
            case ANSWER_SINGLE_SELECTED:
                tvOptionName.setBackgroundResource(R.drawable.shape_practice_item_select_oval);
                setSelected(true);
                break;
            case ANSWER_MULTI_SELECTED:
                tvOptionName.setBackgroundResource(R.drawable.shape_practice_item_select_rect);
                setSelected(true);
                break;
            case ANSWER_MULTI_HELF_RIGHT:
                tvOptionName.setBackgroundResource(R.drawable.ic_multi_option_half_right);
                break;
        }
        return this;
    }

    /**
     * Reads and writes only this class's own flag. setSelected does not call the View version, so
     * the framework's selected state for this view and its children is left unchanged.
     */
    @Override
    public boolean isSelected() {
        return isSelected;
    }

    @Override
    public void setSelected(boolean selected) {
        isSelected = selected;
    }

}
