/*
 * Fills each row of a work list with the creation time, subject initial, teacher, title, a type
 * label with a completion state, and a deadline. convert rebinds the shared view fields to the
 * current row, then picks the label and state from the item's object type and state number, and
 * finally formats the end time. Time parsing and relative-time text come from TimeUtils.
 */
package com.calvevan.work.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calvevan.work.R;
import com.calvevan.work.R2;
import com.calvevan.work.entity.WorkListEntity;
import com.calvevan.work.utils.Constant;
import com.calvevan.work.utils.TimeUtils;

public class WorkListAdapter extends BaseQuickAdapter<WorkListEntity, BaseViewHolder> {

    /**
     * States below this count as not finished; 3 and above show as finished or as the gained
     * score, depending on the type.
     */
    private static final int RRACTICE_FINISH = 3;

    /**
     * These fields are re-pointed at the current row's views on every convert, so they hold only
     * the row bound last.
     */
    @BindView(R2.id.tv_time)
    TextView tvTime;
    @BindView(R2.id.ll_time_container)
    LinearLayout llTimeContainer;
    @BindView(R2.id.tv_work_sheet_subject)
    TextView tvWorkSheetSubject;
    @BindView(R2.id.tv_work_sheet_type)
    TextView tvWorkSheetType;
    @BindView(R2.id.tv_content)
    TextView tvContent;
    @BindView(R2.id.tv_teacher)
    TextView tvTeacher;
    @BindView(R2.id.tv_subject_state)
    TextView tvSubjectState;
    @BindView(R2.id.tv_deadline)
    TextView tvDeadline;
    @BindView(R2.id.rl_work_sheet_state)
    RelativeLayout rlWorkSheetState;

    public WorkListAdapter() {
        super(R.layout.item_work_list, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, WorkListEntity item) {
        ButterKnife.bind(this, helper.itemView);
        initTimeFormat(item.getCreateTime());
        // Shows only the first character of the subject name; a non-null name must be non-empty or
        // substring throws.
        tvWorkSheetSubject.setText(item.getSubjectName() == null ? "" : item.getSubjectName().substring(0, 1));
        llTimeContainer.setVisibility(item.isShowTime() ? View.VISIBLE : View.GONE);
        // For example, a teacher name X becomes "X老师", while a null name leaves the field empty.
        tvTeacher.setText(item.getTeacherName() != null ? String.format("%s老师", item.getTeacherName()) : "");
        tvContent.setText(item.getName());

        // Each known object type sets its own label and state text; other types clear both and hide the state.
        if (item.getObjectType() == 3) {
            tvWorkSheetType.setText("作业单");
            rlWorkSheetState.setVisibility(View.VISIBLE);
            // Types 3 and 13 use gray for finished items; the scored types below use green and
            // show getGainScore with a 分 suffix, so state 3 with score 85 gives "85分".
            tvSubjectState.setTextColor(item.getState() < RRACTICE_FINISH ? Color.RED : Color.GRAY);
            tvSubjectState.setText(item.getState() < RRACTICE_FINISH ? "未完成" : "已完成");
        } else if (item.getObjectType() == Constant.CARDWORKTYPE) {
            tvWorkSheetType.setText("答题卡");
            rlWorkSheetState.setVisibility(View.VISIBLE);
            tvSubjectState.setTextColor(item.getState() < RRACTICE_FINISH
                    ? Color.RED : Color.GREEN);
            tvSubjectState.setText(item.getState() < RRACTICE_FINISH
                    ? "待完成" : item.getGainScore() + "分");
        } else if (item.getObjectType() == 2 || item.getObjectType() == 6) {
            // Types 2 and 6 share one branch and differ only in the label.
            tvWorkSheetType.setText(item.getObjectType() == 2 ? "配套测评" : "选题组卷");
            rlWorkSheetState.setVisibility(View.VISIBLE);
            tvSubjectState.setTextColor(item.getState() < RRACTICE_FINISH
                    ? Color.RED : Color.GREEN);
            tvSubjectState.setText(item.getState() < RRACTICE_FINISH
                    ? "待完成" : item.getGainScore() + "分");
        } else if (item.getObjectType() == 8) {
            tvWorkSheetType.setText("练习题");
            rlWorkSheetState.setVisibility(View.VISIBLE);
            tvSubjectState.setTextColor(item.getState() < RRACTICE_FINISH
                    ? Color.RED : Color.GREEN);
            tvSubjectState.setText(item.getState() < RRACTICE_FINISH
                    ? "待完成" : item.getGainScore() + "分");
        } else if (item.getObjectType() == 11) {
            tvWorkSheetType.setText("中考专题");
            rlWorkSheetState.setVisibility(View.VISIBLE);
            tvSubjectState.setTextColor(item.getState() < RRACTICE_FINISH
                    ? Color.RED : Color.GREEN);
            tvSubjectState.setText(item.getState() < RRACTICE_FINISH
                    ? "待完成" : item.getGainScore() + "分");
        } else if (item.getObjectType() == 12) {
            tvWorkSheetType.setText("高考专题");
            rlWorkSheetState.setVisibility(View.VISIBLE);
            tvSubjectState.setTextColor(item.getState() < RRACTICE_FINISH
                    ? Color.RED : Color.GREEN);
            tvSubjectState.setText(item.getState() < RRACTICE_FINISH
                    ? "待完成" : item.getGainScore() + "分");
        } else if (item.getObjectType() == 13) {
            tvWorkSheetType.setText("微课作业");
            rlWorkSheetState.setVisibility(View.VISIBLE);
            tvSubjectState.setTextColor(item.getState() < RRACTICE_FINISH
                    ? Color.RED : Color.GRAY);
            tvSubjectState.setText(item.getState() < RRACTICE_FINISH
                    ? "未学习" : "已学习");
        } else if (item.getObjectType() == 24) {
            tvWorkSheetType.setText("错题训练");
            rlWorkSheetState.setVisibility(View.VISIBLE);
            tvSubjectState.setTextColor(item.getState() < RRACTICE_FINISH
                    ? Color.RED : Color.GREEN);
            tvSubjectState.setText(item.getState() < RRACTICE_FINISH
                    ? "待完成" : item.getGainScore() + "分");
        }else if (item.getObjectType() == 32) {
            tvWorkSheetType.setText("假期作业");
            rlWorkSheetState.setVisibility(View.VISIBLE);
            tvSubjectState.setTextColor(item.getState() < RRACTICE_FINISH
                    ? Color.RED : Color.GREEN);
            // Same split as the colour above, written as >=: state 2 shows 未完成 and state 3 shows
            // 已完成.
            tvSubjectState.setText(item.getState() >= RRACTICE_FINISH
                    ? "已完成" : "未完成");
        } else {
            tvWorkSheetType.setText("");
            tvSubjectState.setText("");
            rlWorkSheetState.setVisibility(View.GONE);
        }
        // A null end time skips the update, so tvDeadline keeps its current text.
        setDeadline(item.getEndTime());
    }

    /**
     * 截止日期处理
     */
    private void setDeadline(String endTime) {
        // Expects the form yyyy-MM-dd HH:mm:ss with an optional .fraction; the text is cut at '.',
        // then at the space, '-' and ':' to keep month, day, hour and minute, so YYYY-MM-DD
        // hh:mm:ss.f yields MM-DD hh:mm. Input without a space or with fewer parts throws
        // ArrayIndexOutOfBoundsException.
        if (endTime != null) {
            String[] date = endTime.split("\\.");
            String[] date2 = date[0].split(" ");
            String[] date3 = date2[0].split("-");
            String[] date4 = date2[1].split(":");
            String deadline = date3[1] + "-" + date3[2] + " "
                    + date4[0] + ":" + date4[1];
            // The past-deadline marker compares the full end time, seconds included, with the
            // current clock in milliseconds.
            tvDeadline.setText(deadline + (TimeUtils.getTimeFromDateString(endTime)
                    < System.currentTimeMillis() ? "截止（已截止）" : "截止"));
        }
    }

    private void initTimeFormat(String createTime) {
        // Converts the creation time to epoch milliseconds and passes that number as a string to
        // getTimeText, with false as its second argument.
        long timeFromDateString = TimeUtils.getTimeFromDateString(createTime);
        String timeText = TimeUtils.getTimeText(String.valueOf(timeFromDateString), false);
        tvTime.setText(timeText);
    }
}
