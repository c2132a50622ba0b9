/*
 * Shows one child question inside a composite question's pager, with its stem in a web view and
 * its options as PracticeOptionView rows. Taps and any stored answer both go through
 * setUserAnswer. That method styles the options and then either asks the parent
 * PracticeAnswerFragment to store the answer and advance, or posts a UserAnswerEvent. The answer
 * slot is read from the hosting PracticeAnswerActivity's currentQuestionIndex at each call, not
 * from the position stored in the arguments.
 */
package com.calvevan.practice.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.project.common.base.BasicFragment;
import com.calvevan.practice.R;
import com.calvevan.practice.R2;
import com.calvevan.practice.activity.PracticeAnswerActivity;
import com.calvevan.practice.entity.CreatePracticeEntity;
import com.calvevan.practice.entity.PracticeGroupEntity;
import com.calvevan.practice.event.UserAnswerEvent;
import com.calvevan.practice.view.PracticeOptionView;
import com.calvevan.practice.view.QuestionWebView;

import org.greenrobot.eventbus.EventBus;

public class PracticeAnswerSubFragment extends BasicFragment {

    @BindView(R2.id.wv_sub_stem)
    QuestionWebView wvSubStem;
    @BindView(R2.id.ll_option_container)
    LinearLayout llOptionContainer;

    private static final String CURRENT_POS = "currentPos";
    /**
     * The child question read from the arguments; the option click listener reads its base type at
     * each tap.
     */
    private CreatePracticeEntity.QuestionListBean.ChildrenBean childrenBean;
    private String mutliAnswer;
    private int currentPos;

    public PracticeAnswerSubFragment getInstance(CreatePracticeEntity.QuestionListBean.ChildrenBean bean,int currentPos) {
        PracticeAnswerSubFragment fragment = new PracticeAnswerSubFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("question_children_list", bean);
        bundle.putInt(CURRENT_POS,currentPos);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_practice_answer_sub;
    }

    @Override
    public void initData(Bundle bundle) {
        childrenBean = (CreatePracticeEntity.QuestionListBean.ChildrenBean) getArguments().getSerializable("question_children_list");
        currentPos=((PracticeAnswerActivity)activity).currentQuestionIndex;
        if (childrenBean.getStem() != null) {
            wvSubStem.loadUrl(childrenBean.getStem().getPath());
        }
        llOptionContainer.removeAllViews();
        // A child without options shows only its stem and never posts an answer.
        if (childrenBean.getOptionList() != null) {
            boolean hasOptionImage = false;
            for (PracticeGroupEntity.QuestionListBean.ChildrenBean.OptionListBean optionListBean : childrenBean.getOptionList()) {
                if (optionListBean.getOptionFile() != null && optionListBean.getOptionFile().getPath() != null) {
                    hasOptionImage = true;
                    break;
                }
            }
            if (!hasOptionImage) {
                llOptionContainer.setGravity(Gravity.CENTER);
                llOptionContainer.setOrientation(LinearLayout.HORIZONTAL);
            }
            // Options are added in list order, so an offset from 'A' indexes them.
            for (PracticeGroupEntity.QuestionListBean.ChildrenBean.OptionListBean optionListBean : childrenBean.getOptionList()) {
                llOptionContainer.addView(new PracticeOptionView(activity)
                                .initAnswerOptionWithUrl(optionListBean.getOptionVal(), optionListBean.getOptionFile() == null ? "" : optionListBean.getOptionFile().getPath())
                                .setState(("radio".equals(childrenBean.getBaseType()) ||
                                        "determine".equals(childrenBean.getBaseType())) ?
                                        PracticeOptionView.OPTION_STATE.OPTION_SINGLE : PracticeOptionView.OPTION_STATE.OPTION_MULTI)
                                .setItemClickListener(new PracticeOptionView.ItemClickListener() {
                                    @Override
                                    public void itemClick(String answer) {
                                        setUserAnswer(answer, childrenBean.getBaseType(),true);
                                    }
                                })
                );
            }
            // Restores a stored answer without auto-scroll; for single choice this posts it as an
            // event instead of advancing.
            if (childrenBean.getAnswerList()!= null) {
                setUserAnswer(childrenBean.getAnswerList().getAnswer(), childrenBean.getBaseType(),false);
            }
        }
    }

    /**
     * isAutoScroll is true for a user tap and false when a stored answer is restored.
     */
    public void setUserAnswer(String answer, String baseType,boolean isAutoScroll) {
        // Read at call time, so the slot follows the activity's current index rather than the
        // value captured in initData.
        int currentItem=((PracticeAnswerActivity)activity).currentQuestionIndex;
       // An empty answer leaves the options unstyled and posts no event.
       if(answer.equals("")){
           return;
       }
        char[] optionAB = answer.toCharArray();
        // 'A' gives 0 and 'B' gives 1; for single choice only the first letter is used.
        int position = (byte) optionAB[0] - 65;
        // True/false answers are not option letters, so T maps to child 0 and F to child 1.
        if ("determine".equals(baseType)) {
            position = "T".equals(answer) ? 0 : 1;
        }
        // Single choice clears all options and selects one, then lets the parent store the answer
        // and advance, or posts it when restoring.
        if ("radio".equals(baseType) || "determine".equals(baseType)) {
            for (int i = 0; i < llOptionContainer.getChildCount(); i++) {
                ((PracticeOptionView) llOptionContainer.getChildAt(i)).setDisplayStyle(PracticeOptionView.STATE.ANSWER_SINGLE_NONE);
            }
            ((PracticeOptionView) llOptionContainer.getChildAt(position))
                    .setDisplayStyle(PracticeOptionView.STATE.ANSWER_SINGLE_SELECTED);
            if(isAutoScroll) {
                ((PracticeAnswerFragment) getParentFragment()).autoScrollNextPage(answer,currentItem);
            }else{
                EventBus.getDefault().post(new UserAnswerEvent(getClass(), answer,currentItem,UserAnswerEvent.SINGLE));
            }
        } else {
            // Each letter in the answer toggles its option. Letters beyond the last child yield
            // null and are skipped, so 'AE' with four options toggles only A.
            for (char option : optionAB) {
                View view = llOptionContainer.getChildAt((byte) option - 65);
                if (view != null) {
                    boolean select = view.isSelected();
                    ((PracticeOptionView) view)
                            .setDisplayStyle(select ? PracticeOptionView.STATE.ANSWER_MULTI_NONE : PracticeOptionView.STATE.ANSWER_MULTI_SELECTED);
                }
            }
            // The posted answer is rebuilt from every selected child in layout order.
            mutliAnswer ="";
            for (int k = 0; k < llOptionContainer.getChildCount(); k++) {
                if (llOptionContainer.getChildAt(k).isSelected()) {
                    mutliAnswer += ((PracticeOptionView) llOptionContainer.getChildAt(k)).getOptionAnswer();
                }
            }
            // Multiple choice always posts, whether the answer came from a tap or a restore.
            EventBus.getDefault().post(new UserAnswerEvent(getClass(), mutliAnswer,currentItem, UserAnswerEvent.MULTI));
        }
    }
}
