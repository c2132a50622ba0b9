/*
 * Displays a two-level expandable list in which book version rows expand to show book name rows,
 * and at most one book name row can be selected. Each bound row installs its own click listener:
 * version rows toggle their expansion through the base adapter, and name rows toggle the
 * selection. The selection is kept as an adapter position in selectedPos. Any expand or collapse
 * therefore clears it and tells the listener, and every change redraws the whole list with
 * notifyDataSetChanged.
 */
package com.calvevan.practice.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.calvevan.practice.R;
import com.calvevan.practice.entity.BookEntity;

import java.util.List;

public class ExpandBookAadpter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    public static final int TYPE_BOOK_VERSION = 0;
    public static final int TYPE_BOOK_NAME = 1;
    /**
     * Adapter position of the selected book name row, or -1 for none. Each name row compares it
     * with its own current position at bind time to pick its background.
     */
    private int selectedPos = -1;
    private OnItemSelectListener selectListener;

    /**
     * Each item's getItemType must return the constant matching its class, because convert casts
     * by view type: type 0 to BookEntity and type 1 to BookEntity.BookNames.
     */
    public ExpandBookAadpter(List<MultiItemEntity> data) {
        super(data);
        addItemType(TYPE_BOOK_VERSION, R.layout.item_expandable_book_version);
        addItemType(TYPE_BOOK_NAME, R.layout.item_expandable_book_name);
    }

    @Override
    protected void convert(final BaseViewHolder baseViewHolder, MultiItemEntity t) {
        switch (baseViewHolder.getItemViewType()) {
            case TYPE_BOOK_VERSION:
                final BookEntity bookEntity = (BookEntity) t;
                baseViewHolder.setText(R.id.tv_book_version, bookEntity.getName())
                        .setImageResource(R.id.iv_switch_book,bookEntity.isExpanded() ? R.drawable.ic_switch_book_arrow_select : R.drawable.ic_switch_book_arrow_unselect);
                baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time, not bind time, because expansions
                        // above may have moved this row since it was bound.
                        int pos=baseViewHolder.getAdapterPosition();
                        if (bookEntity.isExpanded()) {
                            collapse(pos,false);
                        } else {
                            expand(pos,false);
                        }
                        // Expanding or collapsing inserts or removes rows, so a stored position
                        // can point at a different row. For example, with name row 3 selected,
                        // expanding version row 0 with two children moves that row to 5. The
                        // selection is therefore dropped and the listener told.
                        if (selectedPos != -1) {
                            selectedPos=-1;
                            if (selectListener != null) {
                                selectListener.itemUnSelect();
                            }
                            notifyDataSetChanged();
                        }
                    }
                });
                break;
            case TYPE_BOOK_NAME:
                final BookEntity.BookNames bookNames = (BookEntity.BookNames) t;
                baseViewHolder.setText(R.id.tv_book_name, bookNames.getName())
                        .setBackgroundRes(R.id.tv_book_name, selectedPos == baseViewHolder.getAdapterPosition() ? R.drawable.ic_switch_book_bg_select : R.drawable.ic_switch_book_bg_unselect)
                        .setOnClickListener(R.id.tv_book_name, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Tapping the already selected row clears the selection. Tapping
                                // another row moves the selection there and reports that row's
                                // tfcode and id.
                                if (baseViewHolder.getAdapterPosition() == selectedPos) {
                                    selectedPos = -1;
                                    if (selectListener != null) {
                                        selectListener.itemUnSelect();
                                    }
                                } else {
                                    selectedPos = baseViewHolder.getAdapterPosition();
                                    if (selectListener != null) {
                                        selectListener.itemSelect(bookNames.getTfcode(), bookNames.getId());
                                    }
                                }
                                // Full refresh, so the previously selected row loses its selected
                                // background as well as this row gaining it.
                                notifyDataSetChanged();
                            }
                        });
                break;
        }

    }


    public void setSelectListener(OnItemSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public interface OnItemSelectListener {
        void itemSelect(String tfCode, long bookId);

        void itemUnSelect();
    }
}
