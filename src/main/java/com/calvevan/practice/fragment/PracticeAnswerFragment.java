/*
 * Shows one practice question. Its stem loads into a web view. A plain question's options become
 * PracticeOptionView rows; a question with children gets a nested ViewPager holding one
 * PracticeAnswerSubFragment per child. Option taps post a UserAnswerEvent for the question's flat
 * answer slot, and single-choice taps also ask the activity to advance. Child pages call
 * autoScrollNextPage, which waits 500 ms, writes the answer into the activity's userAnswerList and
 * turns to the next child. The host must be PracticeAnswerActivity, because activity is cast to it
 * throughout.
 */
package com.calvevan.practice.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.project.common.base.BasicFragment;
import com.calvevan.common.res.utils.RxJavaUtil;
import com.calvevan.practice.R;
import com.calvevan.practice.R2;
import com.calvevan.practice.activity.DraftPaperActivity;
import com.calvevan.practice.activity.PracticeAnswerActivity;
import com.calvevan.practice.adapter.PracticeViewPagerAdapter;
import com.calvevan.practice.entity.CreatePracticeEntity;
import com.calvevan.practice.event.UserAnswerEvent;
import com.calvevan.practice.view.CommonDialogView;
import com.calvevan.practice.view.FlexibleView;
import com.calvevan.practice.view.PracticeOptionView;
import com.calvevan.practice.view.QuestionWebView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PracticeAnswerFragment extends BasicFragment {

    @BindView(R2.id.wv_topic_content)
    QuestionWebView wvTopicContent;
    @BindView(R2.id.ll_option_container)
    LinearLayout llOptionContainer;
    @BindView(R2.id.tv_practice_name)
    TextView tvPracticeName;
    @BindView(R2.id.tv_pager_index)
    TextView tvPagerIndex;
    @BindView(R2.id.tv_pager_count)
    TextView tvPagerCount;
    @BindView(R2.id.vp_sub_practice)
    public ViewPager vpSubPractice;
    @BindView(R2.id.fb_container)
    FlexibleView fbContainer;
    /**
     * Set only when the question has children; autoScrollNextPage reads it and is reached only
     * from child pages.
     */
    private PracticeViewPagerAdapter pagerAdapter;
    private static final String CURRENT_POS = "currentPos";
    /**
     * Flat answer slot index, resolved in initData and put on every event this fragment posts.
     */
    private int currentPos;
    /**
     * Concatenated letters of the selected options for multiple choice, rebuilt from scratch on
     * each tap.
     */
    private String mutliAnswer;

    /**
     * Stores the question and its page index in the arguments, which survive fragment recreation;
     * initData reads them back from there.
     */
    public PracticeAnswerFragment getInstance(CreatePracticeEntity.QuestionListBean bean,int currentPos) {
        PracticeAnswerFragment fragment = new PracticeAnswerFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("question_list", bean);
        bundle.putInt(CURRENT_POS,currentPos);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_practice_answer;
    }

    @Override
    public void initData(Bundle bundle) {
        // Depends on getInstance having stored the bean under this key.
        CreatePracticeEntity.QuestionListBean data = (CreatePracticeEntity.QuestionListBean) getArguments().get("question_list");
        // The page index becomes the root's flat answer slot, which is what UserAnswerEvent carries.
        currentPos = ((PracticeAnswerActivity) activity).getCurrentPageSize(getArguments().getInt(CURRENT_POS));
        // A question without a stem leaves the web view empty.
        if (data.getStem() != null) {
            wvTopicContent.loadUrl(data.getStem().getPath());
        }
        llOptionContainer.removeAllViews();
        // No children means a plain choice question with its own options; otherwise the else
        // branch builds the nested pager.
        if (data.getChildren() == null) {
            // Options are centred in a horizontal row only when none of them has an image path;
            // any image keeps the layout's own orientation.
            boolean hasOptionImage = false;
            for (CreatePracticeEntity.QuestionListBean.OptionListBean optionListBean : data.getOptionList()) {
                if (optionListBean.getOptionFile() != null && optionListBean.getOptionFile().getPath() != null) {
                    hasOptionImage = true;
                    break;
                }
            }
            if (!hasOptionImage) {
                llOptionContainer.setGravity(Gravity.CENTER);
                llOptionContainer.setOrientation(LinearLayout.HORIZONTAL);
            }
            // One view per option in list order, so child index equals option index. Radio and
            // determine types get single-select, every other type gets multi-select, and a missing
            // option file becomes an empty path.
            for (CreatePracticeEntity.QuestionListBean.OptionListBean optionListBean : data.getOptionList()) {
                llOptionContainer.addView(new PracticeOptionView(getActivity())
                        .initAnswerOptionWithUrl(optionListBean.getOptionVal(), optionListBean.getOptionFile() == null ? "" : optionListBean.getOptionFile().getPath())
                        .setState(("radio".equals(data.getBaseType()) ||
                                "determine".equals(data.getBaseType())) ? PracticeOptionView.OPTION_STATE.OPTION_SINGLE : PracticeOptionView.OPTION_STATE.OPTION_MULTI)
                        .setItemClickListener(new PracticeOptionView.ItemClickListener() {
                            @Override
                            public void itemClick(String answer) {
                                // A letter answer maps to a child index by subtracting 'A' (65),
                                // so 'C' gives 2.
                                char[] optionAB = answer.toCharArray();
                                int position = (byte) optionAB[0] - 65;
                                if ("radio".equals(data.getBaseType()) ||
                                        "determine".equals(data.getBaseType())) {
                                    // Single choice posts the answer, clears every option's style,
                                    // marks only the tapped option, and then hands the answer to
                                    // the activity to move on.
                                    EventBus.getDefault().post(new UserAnswerEvent(getClass(), answer,currentPos,UserAnswerEvent.SINGLE));
                                    for (int i = 0; i < llOptionContainer.getChildCount(); i++) {
                                        ((PracticeOptionView) llOptionContainer.getChildAt(i)).setDisplayStyle(PracticeOptionView.STATE.ANSWER_SINGLE_NONE);
                                    }
                                    // True/false answers are not letters ('T' would give 19), so
                                    // they map to children 0 and 1.
                                    if (answer.equals("T")||answer.equals("F")) {
                                        position = answer.equals("T") ? 0 : 1;
                                    }
                                    ((PracticeOptionView) llOptionContainer.getChildAt(position))
                                            .setDisplayStyle(PracticeOptionView.STATE.ANSWER_SINGLE_SELECTED);
                                    ((PracticeAnswerActivity) activity).autoScrollNextPage(answer);
                                } else {
                                    // Multiple choice toggles the tapped option, reading its
                                    // selected state before restyling it.
                                    boolean select = ((PracticeOptionView) llOptionContainer.getChildAt(position)).isSelected();
                                    ((PracticeOptionView) llOptionContainer.getChildAt(position))
                                            .setDisplayStyle(select ? PracticeOptionView.STATE.ANSWER_MULTI_NONE : PracticeOptionView.STATE.ANSWER_MULTI_SELECTED);
                                    // The answer is rebuilt from the selected children in layout
                                    // order, so tapping C and then A still gives A's value before
                                    // C's.
                                    mutliAnswer = "";
                                    for (int k = 0; k < llOptionContainer.getChildCount(); k++) {
                                        if (((PracticeOptionView) llOptionContainer.getChildAt(k)).isSelected()) {
                                            mutliAnswer += ((PracticeOptionView) llOptionContainer.getChildAt(k)).getOptionAnswer();
                                        }
                                    }
                                    // When the last selection is cleared, an empty string is
                                    // posted.
                                    EventBus.getDefault().post(new UserAnswerEvent(getClass(), mutliAnswer,currentPos,UserAnswerEvent.MULTI));
                                }
                            }
                        }));
            }
        } else {
            // For a composite question the type name is taken from the first child, so the child
            // list must not be empty.
            fbContainer.setVisibility(View.VISIBLE);
            tvPracticeName.setText(data.getChildren().get(0).getTypeName());
            List<BasicFragment> fragmentList = new ArrayList<>();
            // Each child page receives its index within this question as its position.
            for (int i = 0; i < data.getChildren().size(); i++) {
                fragmentList.add(new PracticeAnswerSubFragment().getInstance(data.getChildren().get(i),i));
            }
            // The counter starts at 1 because the pager opens on child 0.
            tvPagerIndex.setText(String.valueOf(1));
            tvPagerCount.setText("/" + fragmentList.size());
            pagerAdapter = new PracticeViewPagerAdapter(getChildFragmentManager(), fragmentList);
            vpSubPractice.setAdapter(pagerAdapter);
            // Keeps up to five pages on each side alive, so child fragments and their selections
            // persist while the user swipes.
            vpSubPractice.setOffscreenPageLimit(5);
            vpSubPractice.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // The counter is one-based. The activity is also told the flat slot: its
                    // offset for the current outer page plus this child position, so offset 4 and
                    // child 2 give 6.
                    tvPagerIndex.setText(String.valueOf(position + 1));
                    tvPagerCount.setText("/" + fragmentList.size());
                    ((PracticeAnswerActivity)activity).setViewPagerIndex(((PracticeAnswerActivity) activity).getCurrentPageSize(((PracticeAnswerActivity) activity).vpPractice.getCurrentItem())+position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
        // The root view takes focus so that its key listener receives the back key.
        rootView.setFocusable(true);
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        rootView.setOnKeyListener(backListener);
    }

    /**
     * Consumes only the back key-down and shows a confirmation dialog; confirm finishes the
     * activity and cancel does nothing. Key-up and other keys pass through.
     */
    private View.OnKeyListener backListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                CommonDialogView dialog = new CommonDialogView(getActivity());
                dialog.setTitle("\u63d0\u793a")
                        .setContent(getString(R.string.answer_exit_dialog_msg))
                        .setDialogClickListener(new CommonDialogView.DialogClickListener() {
                            @Override
                            public void confirm() {
                                activity.finish();
                            }

                            @Override
                            public void cancel() {

                            }
                        }).show();
                return true;
            }
            return false;
        }
    };

    /**
     * Opens the draft paper screen on top, leaving this fragment's state untouched.
     */
    @OnClick(R2.id.v_draft)
    public void onViewClicked() {
        startActivity(new Intent(getActivity(), DraftPaperActivity.class));
    }

    /**
     * Called by a child page after a single-choice tap. Count and current item are captured before
     * the delay, so the step is based on the page that was showing at the tap.
     */
    public void autoScrollNextPage(final String optionAnswer, final int currentPos) {
        final int count = pagerAdapter.getCount();
        final int currentItem = vpSubPractice.getCurrentItem();
        RxJavaUtil.run(new RxJavaUtil.OnRxAndroidListener() {
            @Override
            public Object doInBackground() throws Throwable {
                // Delays the result by 500 ms; the answer is stored and the page turned only in
                // onFinish.
                Thread.sleep(500);
                return "";
            }

            @Override
            public void onFinish(Object result) {
                // The fragment may have been detached during the delay, and the casts below would
                // then fail on null.
                if (getActivity() == null) {
                    return;
                }
                // Both branches store the answer in the activity's list at currentPos, but only a
                // child that is not last advances. With 3 children, item 1 moves to 2 and item 2
                // stays.
                if (currentItem < count-1) {
                    ((PracticeAnswerActivity)getActivity()).userAnswerList.get(currentPos).setAnswer(optionAnswer);
                    vpSubPractice.setCurrentItem(currentItem + 1);
                }else{
                    ((PracticeAnswerActivity)getActivity()).userAnswerList.get(currentPos).setAnswer(optionAnswer);
                }
            }

            // If the delay fails, the answer is not stored and the page does not move.
            @Override
            public void onError(Throwable e) {

            }
        });
    }
}
