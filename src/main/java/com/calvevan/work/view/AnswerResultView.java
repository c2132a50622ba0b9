/*
 * Shows a grid of numbered answer cells, one per QuestionAnswerEntity, coloured by correctness or
 * by completion. setResults replaces this layout's children with a new RecyclerView. That
 * RecyclerView uses a GridLayoutManager whose column count is rowSize and an AnswerResultAdapter
 * that binds each cell. Binding picks a background from the mode passed to setResults, from the
 * entity's baseType through isSubjective and isFillblank, and from its isCorrect or answerState.
 * Tapping a cell sends the entity's parent and sub-question indices to the listener set with
 * setItemClickListener.
 */
package com.calvevan.work.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvevan.work.R;
import com.calvevan.work.R2;
import com.calvevan.work.entity.QuestionAnswerEntity;
import com.calvevan.work.utils.Constant;

import java.util.List;

/**
 * description：答题结果展示
 */
public class AnswerResultView extends LinearLayout {

    /**
     * Number of grid columns. The attribute constructor overwrites it with row_size and falls back
     * to 5, including when attrs is null.
     */
    private int rowSize = 5;
    // 正误模式
    public static final int TYPE_RIGHT_WRONG = 1;
    // 完成与未完成模式
    public static final int TYPE_FINISH_UNFINISH = 2;

    /**
     * Read when a cell is tapped, not when it is bound, so setting it after setResults still
     * reaches existing cells. While it is null, taps do nothing.
     */
    private OnItemClickListener itemClickListener;
    /**
     * Used to build the RecyclerView and its layout manager in setResults.
     */
    private Context context;

    public AnswerResultView(Context context) {
        this(context, null);
    }

    public AnswerResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // row_size must be read before recycle, since the TypedArray is returned to a pool and
        // must not be used afterwards.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AnswerResultView);
        rowSize = typedArray.getInt(R.styleable.AnswerResultView_row_size, 5);
        typedArray.recycle();
        this.context = context;
        initView();
    }

    private void initView() {
        setGravity(Gravity.CENTER_HORIZONTAL);
        setOrientation(HORIZONTAL);
    }

    public void setResults(List<QuestionAnswerEntity> results, int type) {
        // An empty list returns without removing views, so a grid that was shown before stays on
        // screen. A null list throws NullPointerException here.
        if (results.size() <= 0) {
            return;
        }
        // Each non-empty call throws away the previous RecyclerView and builds a new one, so the
        // grid is never updated in place.
        removeAllViews();
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setAdapter(new AnswerResultAdapter(results, type));
        // With rowSize 5 and 12 results, the grid has three rows of 5, 5 and 2 cells.
        recyclerView.setLayoutManager(new GridLayoutManager(context, rowSize));
        addView(recyclerView);
    }

    /**
     * Keeps the list and mode passed to setResults. It reads the list on every bind and every
     * click, so later changes to that same list object show up in those reads.
     */
    class AnswerResultAdapter extends RecyclerView.Adapter<AnswerResultAdapter.ViewHolder> {

        private List<QuestionAnswerEntity> results;
        private int type;

        public AnswerResultAdapter(List<QuestionAnswerEntity> results, int type) {
            this.results = results;
            this.type = type;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_answer_result_view,parent,false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
            // Cells are numbered from 1, so position 0 shows "1".
            holder.tvAnswer.setText(String.valueOf(position + 1));

            // Subjective questions follow the teacher-marking states, and other questions follow
            // automatic results or answerState.
            boolean isSubjectiveQues = isSubjective(results.get(position).getBaseType());
            // A recycled cell starts again as inflated: no marking icon, the layout's background.
            holder.ivTeacherMarking.setVisibility(GONE);
            holder.tvAnswer.setBackgroundResource(R.drawable.shape_answer_result_unfinish);

            // A mode other than the two constants keeps the reset background and the hidden icon.
            if (type == TYPE_RIGHT_WRONG) {
                /*主观题按批改状态显示
                 * 未批改：显示老师批改icon
                 * */
                if (isSubjectiveQues) {
                    // For subjective questions, isCorrect WORD_SPLIT_TEACHER_MARKING_RIGHT, WORD_SPLIT_TEACHER_MARKING_WRONG and WORD_SPLIT_TEACHER_MARKING_HALF_RIGHT pick the right, error and
                    // select backgrounds. Any other value leaves the background as inflated.
                    switch (results.get(position).getIsCorrect()) {
                        // An unchecked subjective answer is the only case that makes the
                        // teacher-marking icon visible.
                        case Constant.WORD_SPLIT_TEACHER_MARKING_UNCHECK:
                            holder.ivTeacherMarking.setVisibility(VISIBLE);
                            holder.tvAnswer.setBackgroundResource(R.drawable.shape_work_item_normal_rect);
                            break;
                        case Constant.WORD_SPLIT_TEACHER_MARKING_RIGHT:
                            holder.tvAnswer.setBackgroundResource(R.drawable.shape_work_item_right_rect);
                            break;
                        case Constant.WORD_SPLIT_TEACHER_MARKING_WRONG:
                            holder.tvAnswer.setBackgroundResource(R.drawable.shape_work_item_error_rect);
                            break;
                        case Constant.WORD_SPLIT_TEACHER_MARKING_HALF_RIGHT:
                            holder.tvAnswer.setBackgroundResource(R.drawable.shape_work_item_select_rect);
                            break;
                    }
                } else {
                    // Objective fill-blank questions use isCorrect, with WORD_SPLIT_ANSWER_HALF_RIGHT shown as the half
                    // drawable. A value of 0, or one outside 1 to 3, leaves the background as
                    // inflated.
                    if (isFillblank(results.get(position).getBaseType())){
                        switch (results.get(position).getIsCorrect()){
                            case 0:
                                break;
                            case Constant.WORD_SPLIT_ANSWER_RIGHT:
                                holder.tvAnswer.setBackground(getResources().getDrawable(R.drawable.shape_answer_result_right));
                                break;
                            case Constant.WORD_SPLIT_ANSWER_WRONG:
                                holder.tvAnswer.setBackground(getResources().getDrawable(R.drawable.shape_answer_result_error));
                                break;
                            case Constant.WORD_SPLIT_ANSWER_HALF_RIGHT:
                                holder.tvAnswer.setBackground(getResources().getDrawable(R.drawable.shape_answer_result_half));
                                break;
                        }
                    }else {
                        // Other objective types, such as radio, multiple, or any baseType that
                        // isSubjective does not recognise, show right or error from answerState
                        // alone.
                        holder.tvAnswer.setBackground(
                                getResources().getDrawable(results.get(position).getAnswerState() ? R.drawable.shape_answer_result_right : R.drawable.shape_answer_result_error)
                        );
                    }
                }
            } else if (type == TYPE_FINISH_UNFINISH) {
                // answerState means done or not done here. Subjective questions use the
                // rectangular work-item drawables and others use the answer-result ones; for
                // example, a subjective answer with answerState true gets
                // shape_work_item_select_rect.
                holder.tvAnswer.setBackground(
                        getResources().getDrawable(results.get(position).getAnswerState() ?
                                (isSubjectiveQues ? R.drawable.shape_work_item_select_rect : R.drawable.shape_answer_result_finish) :
                                (isSubjectiveQues ? R.drawable.shape_work_item_normal_rect : R.drawable.shape_answer_result_unfinish))
                );
            }

            // Each bind sets a new listener, which replaces the one left from the cell's previous
            // use.
            holder.tvAnswer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // Sends the zero-based bound position, one less than the label, together
                        // with the entity's isHasParent, parentIndex and subQuestionIndex.
                        itemClickListener.itemClick(results.get(position).isHasParent(), position, results.get(position).getParentIndex(), results.get(position).getSubQuestionIndex());
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return results.size();
        }

        /**
         * ButterKnife.bind fills these fields from the inflated item, so item_answer_result_view
         * must contain tv_options and iv_teacher_marking.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            @BindView(R2.id.tv_options)
            TextView tvAnswer;
            @BindView(R2.id.iv_teacher_marking)
            ImageView ivTeacherMarking;

            public ViewHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);
            }
        }
    }

    /**
     * 为题目item注册监听
     */
    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Called for a tapped cell, with arguments taken from the entity at that cell.
     */
    public interface OnItemClickListener {
        void itemClick(boolean isHasParent, int position, int parentIndex, int subQuestionIndex);
    }

    /* 是否主观题 */
    private boolean isSubjective(String baseType) {
        // Objective types are checked first. subjective, fillblank and linkline-objective count as
        // subjective, and any other or null baseType falls through to false.
        if ("fillblank-objective".equals(baseType) || "radio".equals(baseType) || "multiple".equals(baseType)) {
            return false;
        } else if ("subjective".equals(baseType) || "fillblank".equals(baseType) || "linkline-objective".equals(baseType)) {
            return true;
        }
        return false;
    }

    /**
     * Only the exact string fillblank-objective returns true. Plain fillblank is not matched here
     * and isSubjective treats it as subjective.
     */
    private boolean isFillblank(String baseType){
        if ("fillblank-objective".equals(baseType)){
            return true;
        }
        return false;
    }

}
