/*
 * Shows a grid of numbered answer cells, one per QuestionAnswerEntity, inside a horizontal
 * LinearLayout. setResults swaps in a new RecyclerView whose grid has rowSize columns and whose
 * adapter colours each cell by the chosen mode, either right or wrong or finished or unfinished.
 * Subjective base types, as decided by isSubjective, use rect drawables and, in right/wrong mode,
 * the teacher marking code. Tapping a cell passes its position and its parent and sub-question
 * indexes to the listener set with setItemClickListener.
 */
package com.calvevan.practice.view;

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

import com.calvevan.practice.R;
import com.calvevan.practice.R2;
import com.calvevan.practice.entity.QuestionAnswerEntity;
import com.calvevan.practice.utils.Constant;

import java.util.List;

public class AnswerResultView extends LinearLayout {
    /**
     * Values for the type argument of setResults; any other value leaves every cell on the
     * layout's background.
     */
    public static final int TYPE_RIGHT_WRONG = 1;
    public static final int TYPE_FINISH_UNFINISH = 2;
    /**
     * Column count for the grid, read from the row_size attribute; GridLayoutManager rejects a
     * span count below 1.
     */
    private int rowSize = 5;
    private Context context;
    /**
     * May be null, and then taps do nothing; each tap reads this field, so a listener set after
     * setResults still takes effect.
     */
    private OnItemClickListener itemClickListener;

    public interface OnItemClickListener {
        void itemClick(boolean isChildren, int postion, int parentIndex,int subQuestionIndex);
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public AnswerResultView(Context context) {
        this(context, null);
    }

    public AnswerResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AnswerResultView);
        // With null attrs, as from the one-argument constructor, no value is found and rowSize
        // stays at 5.
        rowSize = typedArray.getInt(R.styleable.AnswerResultView_row_size, 5);
        typedArray.recycle();
        this.context = context;
        initView();
    }

    private void initView() {
        setGravity(Gravity.CENTER_HORIZONTAL);
        setOrientation(HORIZONTAL);
    }

    /**
     * An empty list returns before removeAllViews, so the previous grid stays on screen; otherwise
     * each call drops the old grid and builds a new one. The adapter holds the caller's list
     * itself and is never notified of changes to it.
     */
    public void setResults(List<QuestionAnswerEntity> results, int type) {
        if (results.size() <= 0) {
            return;
        }
        removeAllViews();
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setAdapter(new AnswerResultAdapter(results, type));
        // For example, 12 results with rowSize 5 fill rows of 5, 5 and 2 cells.
        recyclerView.setLayoutManager(new GridLayoutManager(context, rowSize));
        addView(recyclerView);
    }

    /**
     * 是否是主观题 (单选 多选 和主观)
     *
     * @param baseType
     * @return
     */
    private boolean isSubjective(String baseType) {
        // Radio and multiple return false before the subjective checks; a null base type matches
        // none of the equals calls and also returns false.
        if ((Constant.TYPE_SINGLE).equals(baseType) || (Constant.BASE_YYPT_MULTIPLE).equals(baseType)) {
            return false;
        } else if ((Constant.BASE_YYPT_SUBJECTIVE).equals(baseType) || (Constant.BASE_YYPT_FILLBLANK).equals(baseType)
                || (Constant.BASE_YYPT_FILLBLANK_OBJECTIVE).equals(baseType) || (Constant.BASE_YYPT_LINKLINE_OBJECTIVE).equals(baseType)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Inner, not static, so cells can reach the outer view's listener, isSubjective and resources.
     */
    class AnswerResultAdapter extends RecyclerView.Adapter<AnswerResultAdapter.ViewHolder> {

        private List<QuestionAnswerEntity> results;
        private int type;

        public AnswerResultAdapter(List<QuestionAnswerEntity> result, int type) {
            this.results = result;
            this.type = type;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_answer_result_view, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Cells are numbered from 1, so position 0 shows "1".
            holder.tvAnswer.setText(String.valueOf(position + 1));
            boolean isSub = isSubjective(results.get(position).getBaseType());
            // Hidden first because a recycled cell may still show the icon from an unchecked
            // subjective item.
            holder.ivTeacherMarking.setVisibility(GONE);
            // A recycled cell starts from the layout's background, which the cases below replace.
            holder.tvAnswer.setBackgroundResource(R.drawable.shape_answer_result_unfinish);
            switch (type) {
                case TYPE_RIGHT_WRONG:
                    // Subjective items take their colour from the teacher marking code. Codes
                    // outside 0 to 3 keep the layout's background.
                    if (isSub) {
                        switch (results.get(position).getIsCorrect()) {
                            case Constant.WORD_SPLIT_TEACHER_MARKING_UNCHECK:
                                holder.ivTeacherMarking.setVisibility(VISIBLE);
                                holder.tvAnswer.setBackgroundResource(R.drawable.shape_practice_item_normal_rect);
                                break;
                            case Constant.WORD_SPLIT_TEACHER_MARKING_RIGHT:
                                holder.tvAnswer.setBackgroundResource(R.drawable.shape_practice_item_right_rect);
                                break;
                            case Constant.WORD_SPLIT_TEACHER_MARKING_HALF_RIGHT:
                                holder.tvAnswer.setBackgroundResource(R.drawable.shape_practice_item_select_rect);
                                break;
                            case Constant.WORD_SPLIT_TEACHER_MARKING_WRONG:
                                holder.tvAnswer.setBackgroundResource(R.drawable.shape_practice_item_error_rect);
                                break;
                            default:
                                break;
                        }
                    } else {
                        // Objective items, and any base type isSubjective does not list, show the
                        // right shape when getAnswerState is true and the error shape otherwise.
                        holder.tvAnswer.setBackground(getResources().getDrawable(results.get(position).getAnswerState() ? R.drawable.shape_answer_result_right : R.drawable.shape_answer_result_error));
                    }
                    break;
                case TYPE_FINISH_UNFINISH:
                    // Answered cells get the select rect (subjective) or the finish shape.
                    // Unanswered cells get the normal rect (subjective) or the unfinish shape. A
                    // type other than 1 or 2 keeps the layout's background.
                    holder.tvAnswer.setBackground(getResources().getDrawable(results.get(position).getAnswerState() ?
                            (isSub ? R.drawable.shape_practice_item_select_rect : R.drawable.shape_answer_result_finish) :
                            (isSub ? R.drawable.shape_practice_item_normal_rect : R.drawable.shape_answer_result_unfinish)));
                    break;
            }
            // A fresh listener is set on every bind, replacing the one from the cell's earlier
            // position.
            holder.tvAnswer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // isHasParent fills the isChildren argument; parentIndex and
                        // subQuestionIndex pass through unchanged.
                        itemClickListener.itemClick(results.get(position).isHasParent(), position, results.get(position).getParentIndex(),results.get(position).getSubQuestionIndex());
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return results.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            @BindView(R2.id.tv_options)
            TextView tvAnswer;
            @BindView(R2.id.iv_teacher_marking)
            ImageView ivTeacherMarking;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                // Binding goes through the ViewHolder_ViewBinding class, which throws if either
                // view is missing from item_answer_result_view.
                ButterKnife.bind(this, itemView);
            }
        }
    }

}
