/*
 * Renders one answer option per row as a WorkOptionView in display mode, styled by the analysis
 * fragment's judgement of that answer. Each convert empties the row container and then adds at
 * most one view, so a recycled row never keeps its earlier options.
 */
package com.calvevan.work.adapter;

import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calvevan.work.R;
import com.calvevan.work.R2;
import com.calvevan.work.entity.WorkOptionEntity;
import com.calvevan.work.fragment.WorkAnalyzeFragment;
import com.calvevan.work.view.WorkOptionView;

public class WorkOptionAdapter extends BaseQuickAdapter<WorkOptionEntity, BaseViewHolder> {
    @BindView(R2.id.option_lin)
    LinearLayout option_lin;


    /**
     * Must be set before any radio, multiple or determine row is bound, since convert calls
     * getAnswerState on it.
     */
    WorkAnalyzeFragment workAnalyzeFragment;

    public void setWorkAnalyzeFragment(WorkAnalyzeFragment workAnalyzeFragment) {
        this.workAnalyzeFragment = workAnalyzeFragment;
    }

    public WorkAnalyzeFragment getWorkAnalyzeFragment() {
        return workAnalyzeFragment;
    }

    public WorkOptionAdapter() {
        super(R.layout.item_work_option_layout, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, WorkOptionEntity item) {
        ButterKnife.bind(this, helper.itemView);
        option_lin.removeAllViews();

        // getBaseType must be non-null, as switching on a null String throws; any other type
        // string leaves the row empty.
        switch (item.getBaseType()) {
            case "radio":
            case "multiple":
                // The option image comes from the option file's path when one exists, otherwise
                // from the bean's own path.
                option_lin.addView(new WorkOptionView(mContext, item.getBaseType())
                        .initAnswerOptionWithUrl(item.getBean().getOptionVal(), item.getBean().getOptionFile() == null ? item.getBean().getPath() : item.getBean().getOptionFile().getPath())
                        .setState(WorkOptionView.OPTION_STATE.OPTION_DISPLAY)
                        .setDisplayStyle(getWorkAnalyzeFragment().getAnswerState(item.getBean())));
                break;
            case "determine":
                // True/false items show "对" when the value is exactly "T" and "错" for anything
                // else, including null.
                option_lin.addView(new WorkOptionView(mContext, item.getBaseType())
                        .initAnswerOptionWithUrl("T".equals(item.getBean().getOptionVal()) ? "对" : "错", item.getBean().getOptionFile() == null ? item.getBean().getPath() : item.getBean().getOptionFile().getPath())
                        .setState(WorkOptionView.OPTION_STATE.OPTION_DISPLAY)
                        .setDisplayStyle(getWorkAnalyzeFragment().getAnswerState(item.getBean())));
                break;
        }
    }
}
