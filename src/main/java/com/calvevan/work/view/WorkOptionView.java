/*
 * Builds one answer option row: a tappable label plus an embedded web view for the option's
 * content, inflated from a layout and bound with ButterKnife in the constructor. Callers chain the
 * init methods to fill the label and load content, call setState to attach click handling, and
 * call setDisplayStyle to swap the label's background between normal, selected, right and wrong
 * looks. In "determine" mode the label shows 对 for T and 错 for F, and clicks translate the label
 * back to T or F before it reaches the ItemClickListener. A page-finished listener is shared with
 * the web view so callers learn when the option's content is ready.
 */
package com.calvevan.work.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvevan.work.R;
import com.calvevan.work.R2;

public class WorkOptionView extends LinearLayout {


    @BindView(R2.id.tv_option_name)
    TextView tvOptionName;
    @BindView(R2.id.wv_option_content)
    WorkWebView wvOptionContent;
    @BindView(R2.id.ll_container)
    LinearLayout llContainer;

    /**
     * 标记
     */
    boolean flag = false;

    private Context context;

    private ItemClickListener itemClickListener;

    /**
     * Kept here as well as in the web view because the "determine" branch loads no page and must
     * fire it directly.
     */
    WorkWebView.OnPageFinishedListener listener;

    /**
     * Question kind fixed at construction; only the value "determine" changes behaviour.
     */
    private String baseType = "";

    /**
     * Passes a null attribute set, so this view is built from code; initView must run before any
     * setter because it fills the bound fields.
     */
    public WorkOptionView(Context context, String baseType) {
        super(context, null);
        this.context = context;
        this.baseType = baseType;

        initView();

    }


    private void initView() {
        // Inflating with this as root attaches the layout's children directly under this
        // LinearLayout.
        View view = LayoutInflater.from(context).inflate(R.layout.view_work_item, this);
        // Fills tvOptionName, wvOptionContent and llContainer; any method that touches them before
        // this would hit null fields.
        ButterKnife.bind(this, view);


    }

    /**
     * 展示答案内容
     *
     * @param answerName 答案名称
     * @param url        网络答案数据
     * @return
     */
    public WorkOptionView initAnswerOptionWithUrl(String answerName, String url) {

        tvOptionName.setText(answerName);
        // An empty or null url hides the content area so the row collapses to just the label.
        if (TextUtils.isEmpty(url)) {
            wvOptionContent.setVisibility(GONE);
        } else {
            wvOptionContent.setVisibility(VISIBLE);
            wvOptionContent.loadUrl(url);
        }
        return this;

    }

    /**
     * 处理本地保存问题数据
     *
     * @param questionId  问题id
     * @param thirdpartyType 第三方类型
     * @param answerName  答案名称
     * @param questionUrl 选项内容地址
     * @return
     */
    public WorkOptionView initAnswerOptionWithData(long questionId, int thirdpartyType, String answerName, String questionUrl) {

        // True/false questions show only the label, so no content is loaded and the web view is
        // left as it is.
        if ("determine".equals(baseType)) {

            // Any answerName other than T or F leaves the label text unchanged.
            if ("T".equals(answerName)) {
                tvOptionName.setText("对");
            } else if ("F".equals(answerName)) {
                tvOptionName.setText("错");
            }
            // No page load happens here, so the page-finished callback fires at once and callers
            // waiting on it do not stall.
            if (listener != null) {
                listener.onPageFinished();
            }
        } else {
            tvOptionName.setText(answerName);
            if (TextUtils.isEmpty(questionUrl)) {
                wvOptionContent.setVisibility(GONE);
            } else {
                wvOptionContent.setVisibility(VISIBLE);
                // The cache key joins the ids and the option name, e.g. questionId 12,
                // thirdpartyType 3, answerName "A" gives "12_3_option_A"; the two-argument
                // loadData uses it to find stored HTML before falling back to the url.
                wvOptionContent.loadData(questionId + "_" + thirdpartyType + "_option_" + answerName, questionUrl);
            }
        }

        return this;
    }

    /**
     * 答案选项名
     *
     * @param tvOptionName
     * @return
     */
    public WorkOptionView setTvOptionName(String tvOptionName) {
        this.tvOptionName.setText(tvOptionName);
        return this;
    }

    /**
     * 网页数据
     *
     * @param tvOptionContent
     * @return
     */
    public WorkOptionView setTvOptionContent(String tvOptionContent) {
        // Unlike the two-argument overload, this WebView method renders the string itself as UTF-8
        // HTML.
        this.wvOptionContent.loadData(tvOptionContent, "text/html", "utf-8");
        return this;
    }

    /**
     * 选项点击监听
     *
     * @param itemClickListener
     * @return
     */
    public WorkOptionView setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
        return this;
    }

    /**
     * 返回用户选择选项名字
     *
     * @return
     */
    public String getOptionAnswer() {
        // Returns the shown text, so in "determine" mode this yields 对 or 错, not the T or F that
        // click callbacks send.
        return tvOptionName.getText().toString();
    }

    /**
     * 初始化选项状态
     *
     * @param state
     * @return
     */
    public WorkOptionView setState(OPTION_STATE state) {
        // OPTION_DISPLAY has no case, so it attaches no click handler and the option stays
        // read-only.
        switch (state) {

            case OPTION_SINGLE:
                tvOptionName.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // flag flips on every tap even when no listener is set.
                        flag = !flag;
                        if (itemClickListener != null) {
                            String answer = tvOptionName.getText().toString();
                            // Maps the displayed 对/错 back to T/F so the listener gets the same
                            // codes that initAnswerOptionWithData received.
                            if ("determine".equals(baseType)) {
                                if ("对".equals(answer)) {
                                    answer = "T";
                                } else if ("错".equals(answer)) {
                                    answer = "F";
                                }
                            }
                            itemClickListener.itemClick(answer);

                        }
                    }
                });
                break;

            case OPTION_MULTI:
                // Multi-choice rows start with the rectangular normal background; single-choice
                // rows keep whatever background they already had.
                tvOptionName.setBackgroundResource(R.drawable.shape_work_item_normal_rect);
                tvOptionName.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        flag = !flag;
                        if (itemClickListener != null) {
                            itemClickListener.itemClick(tvOptionName.getText().toString());
                        }
                    }
                });
                break;

        }
        return this;
    }

    /**
     * 状态转换， 正确 错误 未选择 选择
     *
     * @param state
     * @return
     */

    public WorkOptionView setDisplayStyle(STATE state) {
        // Oval drawables are used for single-choice and rectangular ones for multi-choice; only
        // the NONE and SELECTED cases also update isSelected, while the others change the
        // background alone.
        switch (state) {
            case ANSWER_SINGLE_RIGHT:
                tvOptionName.setBackgroundResource(R.drawable.shape_work_item_right_oval);
                break;
            case ANSWER_SINGLE_ERROR:
                tvOptionName.setBackgroundResource(R.drawable.shape_work_item_error_oval);
                break;

            case ANSWER_MULTI_RIGHT:
                tvOptionName.setBackgroundResource(R.drawable.shape_work_item_right_rect);
                break;
            case ANSWER_MULTI_ERROR:
                tvOptionName.setBackgroundResource(R.drawable.shape_work_item_error_rect);
                break;
            case ANSWER_SINGLE_NONE:
                tvOptionName.setBackgroundResource(R.drawable.shape_work_item_normal_oval);
                setSelected(false);
                break;
            case ANSWER_MULTI_NONE:
                tvOptionName.setBackgroundResource(R.drawable.shape_work_item_normal_rect);
                setSelected(false);
                break;
            case ANSWER_SINGLE_SELECTED:
                tvOptionName.setBackgroundResource(R.drawable.shape_work_item_select_oval);
                setSelected(true);
                break;
            case ANSWER_MULTI_SELECTED:
                tvOptionName.setBackgroundResource(R.drawable.shape_work_item_select_rect);
                setSelected(true);
                break;
            // Half-right changes only the background and leaves the selection field as it was.
            case ANSWER_MULTI_HELF_RIGHT:
                tvOptionName.setBackgroundResource(R.drawable.ic_multi_option_half_right);
                break;
        }
        return this;
    }


    public WorkWebView getWebView() {
        return wvOptionContent;
    }

    private boolean isSelected;

    /**
     * Reads the field written by setSelected, not the platform's selected state.
     */
    @Override
    public boolean isSelected() {
        return isSelected;
    }

    /**
     * Does not call super, so the view's built-in selected state and any state-based drawables
     * stay untouched.
     */
    @Override
    public void setSelected(boolean selected) {
        this.isSelected = selected;
    }


    /**
     * 选项状态
     */
    public enum STATE {
        ANSWER_SINGLE_RIGHT,
        ANSWER_SINGLE_ERROR,
        ANSWER_SINGLE_NONE,
        ANSWER_SINGLE_SELECTED,
        ANSWER_MULTI_RIGHT,
        ANSWER_MULTI_ERROR,
        ANSWER_MULTI_NONE,
        ANSWER_MULTI_SELECTED,
        ANSWER_MULTI_HELF_RIGHT;
    }

    /**
     * 选项点击事件
     */
    public enum OPTION_STATE {
        OPTION_SINGLE,
        OPTION_MULTI,
        OPTION_DISPLAY;
    }

    public interface ItemClickListener {
        void itemClick(String answerName);
    }

    /**
     * Also gives the web view a new client carrying this listener, so the listener fires after
     * page loads as well as directly from the "determine" branch.
     */
    public void setOnPageFinishedListener(WorkWebView.OnPageFinishedListener listener) {
        this.listener = listener;
        wvOptionContent.setOnPageFinishedListener(listener);
    }

}
