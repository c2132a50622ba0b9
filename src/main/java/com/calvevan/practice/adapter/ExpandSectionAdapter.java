/*
 * Shows a three-level expandable section tree in which each row displays a name and a mastery
 * rating, and forwards taps to two optional listeners. Level one and two rows go through
 * itemClickHandler. It reports a row without children to the item listener, or otherwise toggles
 * the row's expansion in the base adapter. Level three rows always report just their name. A
 * separate tappable area in every row reports that row's name and tfcode to the edit image
 * listener. Items must return the view type matching their class, because convert casts by view
 * type.
 */
package com.calvevan.practice.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.calvevan.practice.R;
import com.calvevan.practice.entity.SectionListEntity.SectionListLevelOne;
import com.calvevan.practice.view.RatingBar;

import java.util.List;

public class ExpandSectionAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    public static final int SECTION_LEVEL_ONE = 0;
    public static final int SECTION_LEVEL_TWO = 1;
    public static final int SECTION_LEVEL_THREE = 2;
    /**
     * Both listeners may be null; every callback checks before calling, so an unset listener makes
     * its taps report nothing.
     */
    private OnItemClickListener clickListener;
    private OnEditImageClickListener imageClickListener;

    public ExpandSectionAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(SECTION_LEVEL_ONE, R.layout.layout_section_list_level_one);
        addItemType(SECTION_LEVEL_TWO, R.layout.layout_section_list_level_two);
        addItemType(SECTION_LEVEL_THREE, R.layout.layout_section_list_level_three);
    }

    @Override
    protected void convert(final BaseViewHolder baseViewHolder, MultiItemEntity t) {

        // Row views are recycled, so every branch sets its text, rating and listeners on each
        // bind, replacing whatever an earlier item left on the view.
        switch (baseViewHolder.getItemViewType()) {
            case SECTION_LEVEL_ONE:
                final SectionListLevelOne levelOne = (SectionListLevelOne) t;
                RatingBar ratingBar = baseViewHolder.getView(R.id.rb_Star);
                // The divider under a level one row shows only while the row is expanded and
                // actually has sub items, so an expanded section with no children shows none.
                baseViewHolder.getView(R.id.view).setVisibility(levelOne.isExpanded() && levelOne.hasSubItem() ? View.VISIBLE : View.GONE);
                ratingBar.setRatingSize(levelOne.getMasteryDegree());
                baseViewHolder.setText(R.id.tv_section_level_one_title, levelOne.getName());
                // The listeners capture the item from this bind; the next bind of a recycled view
                // replaces them.
                baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemClickHandler(baseViewHolder, levelOne, levelOne.getName());
                    }
                });
                // v_click_span has its own listener, so a tap inside it goes to the edit image
                // listener rather than the row's click handling.
                baseViewHolder.setOnClickListener(R.id.v_click_span, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (imageClickListener != null) {
                            imageClickListener.imageClick(levelOne.getName(), levelOne.getTfcode());
                        }
                    }
                });
                break;
            case SECTION_LEVEL_TWO:
                final SectionListLevelOne.SectionListLevelTwo levelTwo = (SectionListLevelOne.SectionListLevelTwo) t;
                baseViewHolder.setText(R.id.tv_section_level_two_title, levelTwo.getName());
                RatingBar ratingBarTwo = baseViewHolder.getView(R.id.rb_Star);
                ratingBarTwo.setRatingSize(levelTwo.getMasteryDegree());
                baseViewHolder.setOnClickListener(R.id.v_click_span, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (imageClickListener != null) {
                            imageClickListener.imageClick(levelTwo.getName(), levelTwo.getTfcode());
                        }
                    }
                });
                baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemClickHandler(baseViewHolder, levelTwo, levelTwo.getName());
                    }
                });
                break;
            // Level three rows have no expansion step; a row tap only passes the name to the item
            // listener.
            case SECTION_LEVEL_THREE:
                final SectionListLevelOne.SectionListLevelTwo.SectionListLevelThree levelThree = (SectionListLevelOne.SectionListLevelTwo.SectionListLevelThree) t;
                baseViewHolder.setText(R.id.tv_section_level_three_title, levelThree.getName());
                RatingBar ratingBarThree = baseViewHolder.getView(R.id.rb_Star);
                ratingBarThree.setRatingSize(levelThree.getMasteryDegree());
                baseViewHolder.setOnClickListener(R.id.v_click_span, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (imageClickListener != null) {
                            imageClickListener.imageClick(levelThree.getName(), levelThree.getTfcode());
                        }
                    }
                });
                baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickListener != null) {
                            clickListener.itemClick(levelThree.getName());
                        }
                    }
                });
                break;
        }
    }

    /**
     * Reads the position at click time, since expansions above may have moved the row. For a row
     * with no sub items and a listener set, only the click is reported. The return sits inside the
     * listener check, so without a listener such a row falls through to the expand or collapse
     * step.
     */
    private void itemClickHandler(BaseViewHolder baseViewHolder, AbstractExpandableItem item, String itemName) {
        int pos = baseViewHolder.getAdapterPosition();
        if (!item.hasSubItem()) {
            if (clickListener != null) {
                clickListener.itemClick(itemName);
                return;
            }
        }
        // Both calls run without animation. The choice follows the item's own expanded flag, so
        // the same tap alternately opens and closes the row.
        if (item.isExpanded()) {
            collapse(pos, false);
        } else {
            expand(pos, false);
        }

    }

    public void setOnItemClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setOnEditImageClickListener(OnEditImageClickListener imageClickListener) {
        this.imageClickListener = imageClickListener;
    }

    /**
     * Receives only the tapped row's name, with no id or level.
     */
    public interface OnItemClickListener {
        void itemClick(String title);
    }

    /**
     * Receives the name and tfcode of the row whose v_click_span area was tapped.
     */
    public interface OnEditImageClickListener {
        void imageClick(String name, String tfcode);
    }

}
