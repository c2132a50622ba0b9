/*
 * Lists subjects as tappable labels with a single selection, or with every label highlighted while
 * a select-all flag is set. The selection is stored as an adapter position in selectedPos. A tap
 * toggles it, reports either the subject id and name or an unselect to the optional listener, and
 * redraws the list. Callers can also set the flag and the position directly.
 */
package com.calvevan.practice.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calvevan.practice.R;
import com.calvevan.practice.R2;
import com.calvevan.practice.entity.SubjectEntity;

public class SubjectItemAdapter extends BaseQuickAdapter<SubjectEntity, BaseViewHolder> {

    /**
     * One field shared by the whole adapter. Each convert rebinds it to the current row's
     * TextView, so it refers to a given row only while that row is being converted.
     */
    @BindView(R2.id.tv_subject_name)
    TextView tvSubjectName;

    private OnItemSelectListener itemSelectListener;
    private int selectedPos = -1;
    private boolean isSelectedAll=false;
    public SubjectItemAdapter() {
        super(R.layout.item_subject_item, null);
    }

    @Override
    protected void convert(final BaseViewHolder baseViewHolder, final SubjectEntity entity) {
        ButterKnife.bind(this, baseViewHolder.itemView);
        tvSubjectName.setText(entity.getName());
        // With the flag on, each bound row copies its own position into selectedPos before the
        // comparison below. Every row then draws as selected, and selectedPos ends at the last row
        // bound.
        if(isSelectedAll()){
            selectedPos=baseViewHolder.getAdapterPosition();
        }
        tvSubjectName.setBackgroundResource(selectedPos == baseViewHolder.getAdapterPosition() ? R.drawable.ic_subject_select : R.drawable.ic_subject_unselect);
        tvSubjectName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position is read at click time, and the click listener captures the holder
                // rather than the shared field, so it acts on the tapped row.
                if (baseViewHolder.getAdapterPosition() == selectedPos) {
                    selectedPos = -1;
                    if (itemSelectListener != null) {
                        itemSelectListener.itemUnselect();
                    }
                } else {
                    selectedPos = baseViewHolder.getAdapterPosition();
                    if (itemSelectListener != null) {
                        itemSelectListener.itemSelect(entity.getId(), entity.getName());
                    }
                }
                notifyDataSetChanged();
            }
        });
    }

    public boolean isSelectedAll() {
        return isSelectedAll;
    }

    public void setSelectedAll(boolean selectedAll) {
        isSelectedAll = selectedAll;
    }

    /**
     * Does not refresh the list; the new position takes effect as rows are next bound.
     */
    public void setSelectedPos(int selectedPos) {
        this.selectedPos = selectedPos;
    }

    public void setItemSelectListener(OnItemSelectListener itemSelectListener) {
        this.itemSelectListener = itemSelectListener;
    }

    public interface OnItemSelectListener {
        void itemSelect(int subjectId, String name);

        void itemUnselect();
    }
}
