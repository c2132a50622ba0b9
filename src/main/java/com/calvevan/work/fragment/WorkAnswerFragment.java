/*
 * Displays a single practice question and records the user's answer to it. initData reads the
 * question, module type and position from the arguments bundle and loads the stem into a web view.
 * It then builds one of three answer areas: a row or column of option views for choice questions,
 * a pager of WorkAnswerSubFragment pages for questions with children, or an image/text answer area
 * for subjective types. Every answer change is written onto qusetionEntity and forwarded to the
 * hosting WorkAnswerActivity through kgtAnswerCache or zgtAnswerCache. Picked images are uploaded
 * through one of two routes chosen by moduleType before they are cached, and a previously saved
 * answer is restored from answerEntity without being cached again.
 */
package com.calvevan.work.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.luck.picture.lib.entity.LocalMedia;
import com.project.common.base.BasicFragment;
import com.project.common.base.entity.ResultEntity;
import com.project.common.network.http.HttpManager;
import com.project.common.network.listener.HttpOnNextListener;
import com.project.common.utils.SpUtil;
import com.project.common.utils.ToastUtil;
import com.project.common.view.TRecyclerView;
import com.calvevan.common.res.entity.PictureSelectorParamsEntity;
import com.calvevan.common.res.entity.ServerUploadResultEntity;
import com.calvevan.common.res.media.MediaConfig;
import com.calvevan.common.res.utils.DialogUtil;
import com.calvevan.common.res.utils.FileUtils;
import com.calvevan.common.res.utils.IUploadFileListener;
import com.calvevan.common.res.utils.RxJavaUtil;
import com.calvevan.common.res.utils.UploadFileUtils;
import com.calvevan.work.R;
import com.calvevan.work.R2;
import com.calvevan.work.activity.WorkAnswerActivity;
import com.calvevan.work.activity.WorkTextActivity;
import com.calvevan.work.adapter.SelectImageAdapter;
import com.calvevan.work.adapter.WorkPagerAdapter;
import com.calvevan.work.entity.PracticeGroupEntity;
import com.calvevan.work.entity.UploadResultEntity;
import com.calvevan.work.utils.ApiUtil;
import com.calvevan.work.utils.Constant;
import com.calvevan.work.utils.WebViewUtil;
import com.calvevan.work.view.CommonDialogView;
import com.calvevan.work.view.FlexibleView;
import com.calvevan.work.view.WorkOptionView;
import com.calvevan.work.view.WorkWebView;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Requires a WorkAnswerActivity host, because initData casts the activity to it, and requires
 * arguments built by getInstance.
 */
public class WorkAnswerFragment extends BasicFragment {

    @BindView(R2.id.wv_topic_content)
    WorkWebView wvTopicContent;
    @BindView(R2.id.ll_option_container)
    LinearLayout llOptionContainer;
    @BindView(R2.id.trv_img_answer)
    TRecyclerView trvImgAnswer;
    @BindView(R2.id.rl_subject_answer_conatainer)
    RelativeLayout rlSubjectAnswerConatainer;
    @BindView(R2.id.vp_sub_practice)
    ViewPager vpSubPractice;
    @BindView(R2.id.tv_practice_type)
    TextView tvPracticeType;
    @BindView(R2.id.tv_pager_index)
    TextView tvPagerIndex;
    @BindView(R2.id.tv_pager_count)
    TextView tvPagerCount;
    @BindView(R2.id.iv_upload_img)
    ImageView ivUploadImg;
    @BindView(R2.id.tv_answer_text)
    TextView tvAnswerText;
    /**
     * Holds the question being shown; the cache methods replace its answer object on every change,
     * so the host and this fragment share the updated state.
     */
    public PracticeGroupEntity.QuestionListBean qusetionEntity;//当前选中题目
    private WorkPagerAdapter pagerAdapter;
    /**
     * Holds the uploaded image answers that are counted toward the six-image limit and sent to the
     * host; initData clears it so a second initialisation does not duplicate restored images.
     */
    private List<ServerUploadResultEntity> userPhoteAnswerEntity = new ArrayList<>();
    /**
     * Copy of userPhoteAnswerEntity shown in the image grid; the delete handler removes the same
     * position from both lists, so the two must stay in the same order.
     */
    private List<ServerUploadResultEntity> selectedImgList;
    private GridLayoutManager gridLayoutManager;
    /**
     * Cursor for loadOptionContent, which loads option pages one after another.
     */
    private int optionsIndex = 0;
    private int requestCodeText = 1;
    /**
     * Current text answer; initPreViewImgContainer empties it when the answer switches to images.
     */
    private String content;
    private WorkAnswerActivity practiceGroupActivity;
    private int moduleType;//19 中小学同侪练习
    /**
     * Position of this question in the host's sequence; sub-question fragments get consecutive
     * positions that start here.
     */
    private int currentPos;
    @BindView(R2.id.fb_sub_container)
    FlexibleView fbSubContainer;
    /**
     * Saved answer captured when the view is set up, used only to restore the display.
     */
    private PracticeGroupEntity.AnswerListBean answerEntity;

    public WorkAnswerFragment() {

    }

    /**
     * Builds and returns a new fragment instead of configuring this one, so it is called on a
     * throwaway instance, as the sub-question loop does; the three bundle keys must match the ones
     * initData reads.
     */
    public WorkAnswerFragment getInstance(PracticeGroupEntity.QuestionListBean qusetionEntity, int currentPos, int moduleType) {
        WorkAnswerFragment workAnswerFragment = new WorkAnswerFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("question_list", qusetionEntity);
        bundle.putInt("moduleType", moduleType);
        bundle.putInt("currentPos", currentPos);
        workAnswerFragment.setArguments(bundle);
        return workAnswerFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_work_answer;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        this.optionsIndex = 0;
        practiceGroupActivity = (WorkAnswerActivity) activity;
        userPhoteAnswerEntity.clear();
        qusetionEntity = (PracticeGroupEntity.QuestionListBean) getArguments().getSerializable("question_list");
        answerEntity = qusetionEntity.getAnswer();
        moduleType = getArguments().getInt("moduleType");
        initUserInputContainer();

        currentPos = getArguments().getInt("currentPos");
        //题目
        if (qusetionEntity.getStem() != null) {
            wvTopicContent.setVisibility(View.VISIBLE);
            // The key built from id, third-party type and "_stem" is the same one passed to
            // WorkTextActivity, so both screens identify the stem the same way.
            wvTopicContent.loadData(qusetionEntity.getId() + "_" + qusetionEntity.getThirdpartyType() + "_stem",
                    qusetionEntity.getStem().getPath());
        }

        //主观题答案显示：图片或者文本
        rlSubjectAnswerConatainer.setVisibility(isSubjectiveQuestion() && (qusetionEntity.getChildren() == null || qusetionEntity.getChildren().size() == 0) ? View.VISIBLE : View.GONE);
        ivUploadImg.setVisibility(isSubjectiveQuestion() && (qusetionEntity.getChildren() == null || qusetionEntity.getChildren().size() == 0) ? View.VISIBLE : View.GONE);

        //选项题：单选、多选、判断
        llOptionContainer.removeAllViews();
        // Choice questions are recognised by a non-empty option list, and this branch takes
        // priority over the children branch.
        if (qusetionEntity.getOptionList() != null && qusetionEntity.getOptionList().size() > 0) {
            //选项：单行或者多行
            if (!qusetionEntity.isOptionHtmlExist() && moduleType != Constant.MODULE_TYPE_PEER_TEST) {//选项里若不含html正文并且不是中小学同侪评测模块，选项设置成一行居中
                // Options are laid out in one centred horizontal row only when none of them
                // carries HTML and the module is not peer testing; otherwise the container keeps
                // its layout default.
                llOptionContainer.setGravity(Gravity.CENTER);
                llOptionContainer.setOrientation(LinearLayout.HORIZONTAL);
            }
            for (PracticeGroupEntity.QuestionListBean.OptionListBean option : qusetionEntity.getOptionList()) {
                WorkOptionView optionView = new WorkOptionView(activity, qusetionEntity.getBaseType());
                // Radio and determine questions use single-choice views; any other base type with
                // options uses multi-choice views.
                optionView.setState(("radio".equals(qusetionEntity.getBaseType()) || "determine".equals(qusetionEntity.getBaseType())) ?
                        WorkOptionView.OPTION_STATE.OPTION_SINGLE : WorkOptionView.OPTION_STATE.OPTION_MULTI)
                        .setItemClickListener(new WorkOptionView.ItemClickListener() {
                            @Override
                            public void itemClick(String optionVal) {
                                // A click passes iskgt true and isFirstTime false, so the
                                // selection is toggled or replaced and then cached.
                                setUserAnswer(optionVal, qusetionEntity.getBaseType(), true, false);
                            }
                        });
                llOptionContainer.addView(optionView);

                // An option's content comes from its option file when one is present, and from the
                // option's own path otherwise.
                optionView.initAnswerOptionWithData(qusetionEntity.getId(), qusetionEntity.getThirdpartyType(), option.getOptionVal(), option.getOptionFile() == null ? option.getPath() : option.getOptionFile().getPath());
            }
        } else if (qusetionEntity.getChildren() != null && qusetionEntity.getChildren().size() > 0) {
            //小题序列
            rlSubjectAnswerConatainer.setVisibility(View.GONE);
            // The sub-question bar is shown only when subquestionNumber is greater than zero,
            // independently of the actual number of children.
            fbSubContainer.setVisibility(qusetionEntity.getSubquestionNumber() > 0 ? View.VISIBLE : View.GONE);
            List<Fragment> fragmentList = new ArrayList<>();
            for (int i = 0; i < qusetionEntity.getChildren().size(); i++) {
                // Each child receives position currentPos + i; for example, with currentPos 4 and
                // three children the pages get 4, 5 and 6.
                WorkAnswerSubFragment subFragment = new WorkAnswerSubFragment().getInstance(qusetionEntity.getChildren().get(i), currentPos + i, moduleType);
                fragmentList.add(subFragment);
            }
            setSubQuestionType(0);
            tvPagerIndex.setText("1");
            // Starts the counter at page one; for example, three children show "1" and "/3".
            tvPagerCount.setText("/" + fragmentList.size());

            pagerAdapter = new WorkPagerAdapter(getChildFragmentManager(), fragmentList);
            vpSubPractice.setAdapter(pagerAdapter);
            // Keeps one page on each side of the current page alive, so a sub-page's state
            // survives only adjacent swipes.
            vpSubPractice.setOffscreenPageLimit(1);
            vpSubPractice.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Keeps the type label, the counter and the host's index in step with the
                    // selected sub-page.
                    setSubQuestionType(position);
                    tvPagerIndex.setText(String.valueOf(position + 1));
                    tvPagerCount.setText("/" + fragmentList.size());
                    // The host converts the local sub-page position through getCurrentSubPageSize
                    // before updating its own pager index.
                    practiceGroupActivity.setViewPagerIndex(practiceGroupActivity.getCurrentSubPageSize(position));
                }
            });

        }

        if (answerEntity != null) {
            // Saved choice answers are replayed through setUserAnswer with iskgt false and
            // isFirstTime true, which redraws the selection without caching it or moving to
            // another page.
            if ("radio".equals(qusetionEntity.getBaseType()) || "multiple".equals(qusetionEntity.getBaseType()) || "determine".equals(qusetionEntity.getBaseType())) {
                setUserAnswer(answerEntity.getAnswer(), qusetionEntity.getBaseType(), false, true);
            } else {
                if (answerEntity.getAnswerEnclosures() != null && isSubjectiveQuestion()) {
                    // Only the first enclosure's file type decides how a saved answer is restored.
                    // A list of type ANSWER_TYPE_IMG restores every entry as an image.
                    switch (answerEntity.getAnswerEnclosures().get(0).getFileType()) {
                        //文件类型 1：图片；4：文本
                        case Constant.ANSWER_TYPE_IMG:
                            for (PracticeGroupEntity.AnswerListBean.AnswerEnclosuresBean enclosuresBean : answerEntity.getAnswerEnclosures()) {
                                ServerUploadResultEntity serverUploadResultEntity = new ServerUploadResultEntity();
                                serverUploadResultEntity.setPath(enclosuresBean.getPath());
                                serverUploadResultEntity.setRelativePath(enclosuresBean.getRelativePath());
                                userPhoteAnswerEntity.add(serverUploadResultEntity);
                            }
                            // Showing the restored images also hides and empties the text answer,
                            // because image and text answers exclude each other.
                            initPreViewImgContainer(userPhoteAnswerEntity);
                            break;
                        case Constant.ANSWER_TYPE_TEXT:
                            tvAnswerText.setVisibility(View.VISIBLE);
                            trvImgAnswer.setVisibility(View.GONE);
                            // A text answer is read back from the path of the first enclosure,
                            // matching how zgtAnswerCache stores it.
                            tvAnswerText.setText(answerEntity.getAnswerEnclosures().get(0).getPath());
                            break;
                    }
                }
            }

        }
    }

    /**
     * 设置当前小题题型
     */
    private void setSubQuestionType(int position) {
        if (qusetionEntity.getChildren() != null && !qusetionEntity.getChildren().isEmpty()) {
            // The position indexes the children list directly, so it must be a valid pager
            // position.
            tvPracticeType.setText(qusetionEntity.getChildren().get(position).getTypeName());
        }
    }

    @OnClick({R2.id.iv_upload_img, R2.id.tv_answer_text})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.iv_upload_img) {
            // When a text answer exists, the user must confirm first, because a successful upload
            // ends in initPreViewImgContainer, which erases the text.
            if (TextUtils.isEmpty(tvAnswerText.getText().toString())) {
                selectPicture();
            } else {
                new CommonDialogView(activity)
                        .setTitle("提示")
                        .setContent("您会清除文本作答内容，确定要更换图片作答吗？")
                        .setDialogClickListener(new CommonDialogView.DialogClickListener() {
                            @Override
                            public void confirm() {
                                selectPicture();
                            }

                            @Override
                            public void cancel() {

                            }
                        })
                        .show();

            }
        } else if (id == R.id.tv_answer_text) {
            // The editor receives the stem key and path plus the current text, and its result
            // comes back to onActivityResult under requestCodeText.
            WorkTextActivity.startActivityForResult(WorkAnswerFragment.this, qusetionEntity.getId() + "_" + qusetionEntity.getThirdpartyType() + "_stem",
                    qusetionEntity.getStem() == null ? null : qusetionEntity.getStem().getPath(), tvAnswerText.getText().toString(), requestCodeText);
            activity.overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_buttom_no);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a confirmed result from the text editor is handled; the returned text becomes the
        // answer and is cached as type ANSWER_TYPE_TEXT.
        if (requestCode == requestCodeText && resultCode == Activity.RESULT_OK) {
            this.content = data.getStringExtra("content");
            tvAnswerText.setText(content);
            zgtAnswerCache(Constant.ANSWER_TYPE_TEXT);
        }
    }


    /**
     * Applies a choice answer to the option views; val is matched against option values to find
     * index, which stays 0 when nothing matches, and with options valued A to D, val "C" gives
     * index 2.
     */
    public void setUserAnswer(String val, String baseType, boolean iskgt, boolean isFirstTime) {
        if (!TextUtils.isEmpty(val) && qusetionEntity.getOptionList() != null) {
            int index = 0;
            for (int i = 0; i < qusetionEntity.getOptionList().size(); i++) {
                PracticeGroupEntity.QuestionListBean.OptionListBean optionListBean = qusetionEntity.getOptionList().get(i);
                if (val != null && val.equals(optionListBean.getOptionVal())) {
                    index = i;
                    break;
                }
            }
            // Single choice clears every option and then selects the one at index, so at most one
            // option is shown selected.
            if ("radio".equals(baseType) || "determine".equals(baseType)) {
                for (int i = 0; i < llOptionContainer.getChildCount(); i++) {
                    WorkOptionView workOptionView = (WorkOptionView) llOptionContainer.getChildAt(i);
                    workOptionView.setDisplayStyle(WorkOptionView.STATE.ANSWER_SINGLE_NONE);
                }
                WorkOptionView workOptionView = (WorkOptionView) llOptionContainer.getChildAt(index);
                workOptionView.setDisplayStyle(WorkOptionView.STATE.ANSWER_SINGLE_SELECTED);
                // Only a user click (iskgt true) caches the answer as type SINGLE and moves on.
                // Restoring a saved answer in initData passes false, so it neither saves again nor
                // scrolls.
                if (iskgt) {
                    kgtAnswerCache(val, Constant.SINGLE);
                    practiceGroupActivity.autoScrollNextPage();
                }

            } else {
                // On restore the stored string is kept as it is; on a click the answer is rebuilt
                // from the views that are currently selected.
                String userAnswer = val;
                if (isFirstTime) {
                    // 多选答案为选项字母序列，'A' 对应第一个选项
                    char[] chars = val.toCharArray();
                    for (int i = 0; i < chars.length; i++) {
                        // Each letter maps to a child view by its offset from 'A'; for example,
                        // "AC" marks children 0 and 2 as selected.
                        int _index = (byte) val.toCharArray()[i] - 65;
                        WorkOptionView workOptionView = (WorkOptionView) llOptionContainer.getChildAt(_index);
                        workOptionView.setDisplayStyle(WorkOptionView.STATE.ANSWER_MULTI_SELECTED);
                    }
                } else {
                    // A click toggles the clicked option, then concatenates getOptionAnswer of
                    // every selected child in container order, so the result does not depend on
                    // click order.
                    userAnswer = "";
                    WorkOptionView selectedView = (WorkOptionView) llOptionContainer.getChildAt(index);
                    if (selectedView != null) {
                        if (selectedView.isSelected()) {
                            selectedView.setDisplayStyle(WorkOptionView.STATE.ANSWER_MULTI_NONE);
                        } else {
                            selectedView.setDisplayStyle(WorkOptionView.STATE.ANSWER_MULTI_SELECTED);
                        }

                        for (int i = 0; i < llOptionContainer.getChildCount(); i++) {
                            if (llOptionContainer.getChildAt(i).isSelected()) {
                                WorkOptionView workOptionView = (WorkOptionView) llOptionContainer.getChildAt(i);
                                userAnswer += workOptionView.getOptionAnswer();
                            }
                        }
                    }
                }
                // Multi-choice answers are cached after each click, with no automatic page change.
                if (iskgt) {
                    kgtAnswerCache(userAnswer, Constant.MULTI);
                }
            }
        }
    }

    /**
     * 小题序列自动跳下一页
     */
    public void autoScrollNextPage() {
        if (vpSubPractice != null) {
            RxJavaUtil.run(new RxJavaUtil.OnRxAndroidListener<Object>() {
                @Override
                public Object doInBackground() throws Throwable {
                    Thread.sleep(500);
                    return "";
                }

                @Override
                public void onFinish(Object value) {
                    if (pagerAdapter != null && vpSubPractice != null) {
                        // For example, with three sub-pages, position 1 goes to 2, while position
                        // 2 hands over to the host; without a pager adapter, meaning no children,
                        // nothing happens.
                        int totalCount = pagerAdapter.getCount();
                        int nextPosition = vpSubPractice.getCurrentItem();
                        if (nextPosition < (totalCount - 1)) {
                            setCurrentItem(++nextPosition);
                        } else {
                            practiceGroupActivity.autoScrollNextPage();
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {
                    ToastUtil.show(activity, e.getMessage());
                }
            });
        }
    }

    /**
     * 切换到指定小题
     */
    public void setCurrentItem(int position) {
        if (vpSubPractice != null) {
            // Jumps without a smooth scroll; onPageSelected still updates the label, counter and
            // host index.
            vpSubPractice.setCurrentItem(position, false);
        }
    }

    /**
     * Reports 0 once the pager view is gone, so callers always receive a usable index.
     */
    public int getCurrentIndex() {
        if (vpSubPractice != null) {
            return vpSubPractice.getCurrentItem();
        } else {
            return 0;
        }
    }

    /**
     * 初始化用户图片作答容器
     */
    private void initUserInputContainer() {
        trvImgAnswer.setAdapter(SelectImageAdapter.class);

        // 创建一个三列的GridLayoutManager实例
        gridLayoutManager = new GridLayoutManager(activity, 3);
        // 将GridLayoutManager设置给RecyclerView
        trvImgAnswer.setLayoutManager(gridLayoutManager);
        trvImgAnswer.setOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.iv_delete) {
                    // The same position is removed from the displayed copy and from the answer
                    // list; when the last image goes, the text answer label comes back and the
                    // emptied list is cached, which clears the question's answer.
                    selectedImgList.remove(position);
                    trvImgAnswer.notifyDataSetChanged();
                    userPhoteAnswerEntity.remove(position);
                    if (userPhoteAnswerEntity.size() == 0) {
                        tvAnswerText.setVisibility(View.VISIBLE);
                        trvImgAnswer.setVisibility(View.GONE);
                    }
                    zgtAnswerCache(Constant.ANSWER_TYPE_IMG);

                } else if (view.getId() == R.id.rl_root) {

                    // Preview works from the displayed list's paths and opens at the tapped image.
                    List<LocalMedia> previewList = new ArrayList<>();
                    for (ServerUploadResultEntity file : selectedImgList) {
                        String fileUrl = file.getPath();
                        LocalMedia photo = new LocalMedia();
                        photo.setPath(fileUrl);
                        previewList.add(photo);
                    }
                    MediaConfig.getInstance().picturePreview(activity, position, previewList);
                }
            }
        });
    }

    /**
     * 选择图片
     */
    private void selectPicture() {
        // Lets the user pick up to the remaining slots out of six; for example, with four images
        // already uploaded, two more may be picked, and with six a toast is shown and nothing
        // opens.
        int max = 6 - userPhoteAnswerEntity.size();
        if (max == 0) {
            ToastUtil.show(activity, "最多只能添加6张图片");
            return;
        }

        PictureSelectorParamsEntity entity = new PictureSelectorParamsEntity();
        entity.setMaxSelectNum(max);
        MediaConfig.getInstance().openSelectImage(activity, entity, list -> {

            // The progress dialog shown here is dismissed by whichever upload route runs, on
            // success or on error.
            DialogUtil.showProgressDialog(activity, "", "上传中...");
            // Module MODULE_TYPE_PEER_TEST uploads each file to the teacher host. All other modules go through the
            // shared batch uploader.
            if (moduleType == Constant.MODULE_TYPE_PEER_TEST) {//中小学同侪评测
                selectPicturePeerTest(list);
            } else {
                selectPictureWork(list);
            }
        });

    }

    /**
     * 中小学同侪评测上传图片
     */
    private void selectPicturePeerTest(List<LocalMedia> list) {
        List<ServerUploadResultEntity> photeAnswerEntity = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            String url = "http://" + SpUtil.getTeacherIp() + ":90/wisdom/file/upload?userId=" + SpUtil.getUserId() + "&fileExt=.jpg";
            byte[] fileBuf = FileUtils.getBytes(list.get(i).getCompressPath());
            RequestBody photoRequestBody = RequestBody.create(MediaType.parse("application/octet-stream"), fileBuf);
            Observable<ResultEntity<UploadResultEntity>> observable = ApiUtil.getApiService(activity).uploadWorkFile(url, photoRequestBody);
            HttpManager.getInstance().doHttpRequest(activity, observable, new HttpOnNextListener<UploadResultEntity>() {
                @Override
                public void onNext(UploadResultEntity o) {
                    // 返回的保存路径使用反斜杠，转换为URL路径分隔符
                    o.setSave_path(o.getSave_path().replace("\\", "/"));
                    ServerUploadResultEntity result = new ServerUploadResultEntity();
                    result.setPath("http://" + SpUtil.getTeacherIp() + ":90/" + o.getSave_path() + o.getSave_file());
                    // The relative path joins directory and file with a slash; for example, "a/b"
                    // and "x.jpg" give "a/b/x.jpg".
                    result.setRelativePath(o.getSave_path() + "/" + o.getSave_file());
                    photeAnswerEntity.add(result);
                    // Results are appended in completion order, so the merged list may not follow
                    // selection order; after any failure the count never reaches the number of
                    // files and nothing from this batch is merged.
                    if (photeAnswerEntity.size() == list.size()) {
                        userPhoteAnswerEntity.addAll(photeAnswerEntity);
                        if (userPhoteAnswerEntity != null && userPhoteAnswerEntity.size() > 0) {
                            initPreViewImgContainer(userPhoteAnswerEntity);
                            zgtAnswerCache(Constant.ANSWER_TYPE_IMG);
                        }
                        DialogUtil.dismissProgressDialog();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // The first failure closes the progress dialog even if other uploads are still
                    // running.
                    DialogUtil.dismissProgressDialog();
                }
            });
        }


    }

    /**
     * 其他模块上传图片
     */
    private void selectPictureWork(List<LocalMedia> list) {
        // Hands the whole selection to the shared batch uploader and merges its results in the
        // order they are returned.
        UploadFileUtils.uploadMutiImageXueTang(activity, list, new IUploadFileListener() {
            @Override
            public void onFileResult(List<ServerUploadResultEntity> entities) {
                for (ServerUploadResultEntity entity : entities) {
                    // The display path is taken from the friendly URL, and the relative path is
                    // built from the save path and file name, as in the peer-test route.
                    entity.setPath(entity.getFriendly_url());
                    entity.setRelativePath(entity.getSave_path() + "/" + entity.getSave_file());
                    userPhoteAnswerEntity.add(entity);
                }

                if (userPhoteAnswerEntity != null && userPhoteAnswerEntity.size() > 0) {
                    initPreViewImgContainer(userPhoteAnswerEntity);
                    zgtAnswerCache(Constant.ANSWER_TYPE_IMG);
                }
                DialogUtil.dismissProgressDialog();
            }

            @Override
            public void onError(Throwable e) {
                DialogUtil.dismissProgressDialog();
            }
        }, false);
    }

    /**
     * 客观题缓存用户答案
     * answerType：5 单选，6 多选
     */
    private void kgtAnswerCache(String userAnswer, int answerType) {
        // Replaces the question's answer with a new object that holds only the answer string, then
        // forwards it to the host without an image list.
        PracticeGroupEntity.AnswerListBean answer = new PracticeGroupEntity.AnswerListBean();
        answer.setAnswer(userAnswer);
        qusetionEntity.setAnswer(answer);
        practiceGroupActivity.setUserAnswer(qusetionEntity.getId(), userAnswer, null, answerType);
    }

    /**
     * 主观题缓存用户答案
     * answerType：1 图片作答，4 文本作答
     */
    private void zgtAnswerCache(int answerType) {
        // Rebuilds the subjective answer from the current fragment state instead of patching it,
        // so the question's answer always matches the latest text or image list.
        List<PracticeGroupEntity.AnswerListBean.AnswerEnclosuresBean> enclosures = new ArrayList<>();
        PracticeGroupEntity.AnswerListBean answer = new PracticeGroupEntity.AnswerListBean();

        if (answerType == Constant.ANSWER_TYPE_TEXT) {
            if (TextUtils.isEmpty(content)) {
                // Empty text clears the question's answer, but the host is still notified below.
                qusetionEntity.setAnswer(null);
            } else {
                PracticeGroupEntity.AnswerListBean.AnswerEnclosuresBean enclosuresBean = new PracticeGroupEntity.AnswerListBean.AnswerEnclosuresBean();
                enclosuresBean.setFileType(Constant.ANSWER_TYPE_TEXT);
                // A text answer is kept in the path field of a single enclosure with file type ANSWER_TYPE_TEXT.
                // initData reads it back from there.
                enclosuresBean.setPath(content);
                enclosures.add(enclosuresBean);
                answer.setAnswerEnclosures(enclosures);
                qusetionEntity.setAnswer(answer);
            }
        } else if (answerType == Constant.ANSWER_TYPE_IMG) {
            // With no images left, the question's answer becomes null.
            if (userPhoteAnswerEntity.size() == 0) {
                qusetionEntity.setAnswer(null);
            } else {
                for (ServerUploadResultEntity uploadFileEntity : userPhoteAnswerEntity) {
                    // Each uploaded image becomes one enclosure of type ANSWER_TYPE_IMG, in list
                    // order.
                    PracticeGroupEntity.AnswerListBean.AnswerEnclosuresBean enclosuresBean = new PracticeGroupEntity.AnswerListBean.AnswerEnclosuresBean();
                    enclosuresBean.setFileType(Constant.ANSWER_TYPE_IMG);
                    enclosuresBean.setPath(uploadFileEntity.getPath());
                    enclosuresBean.setRelativePath(uploadFileEntity.getRelativePath());
                    enclosures.add(enclosuresBean);
                }
                answer.setAnswerEnclosures(enclosures);
                qusetionEntity.setAnswer(answer);
            }
        }
        // The host always receives both the text content and the image list together with the
        // answer type, whichever kind changed.
        practiceGroupActivity.setUserAnswer(qusetionEntity.getId(), content, userPhoteAnswerEntity, answerType);
    }

    /**
     * Switches the answer area to images: clears the text answer, shows the grid and gives it a
     * fresh copy of the list, which is passed to the grid only when it is non-empty.
     */
    private void initPreViewImgContainer(List<ServerUploadResultEntity> userPhoteAnswerEntity) {
        content = "";
        tvAnswerText.setText("");
        tvAnswerText.setVisibility(View.GONE);
        trvImgAnswer.setVisibility(View.VISIBLE);
        selectedImgList = new ArrayList<>();
        selectedImgList.addAll(userPhoteAnswerEntity);

        if (selectedImgList.size() > 0) {
            trvImgAnswer.setData(selectedImgList);
            trvImgAnswer.notifyDataSetChanged();
        }

    }

    /**
     * Loads option pages one at a time, starting each only after the previous web view reports it
     * has finished; it expects option views already added at the same indexes as the option list.
     */
    private void loadOptionContent() {
        if (optionsIndex < qusetionEntity.getOptionList().size()) {
            PracticeGroupEntity.QuestionListBean.OptionListBean optionListBean = qusetionEntity.getOptionList().get(optionsIndex);
            WorkOptionView workOptionView = (WorkOptionView) llOptionContainer.getChildAt(optionsIndex);
            workOptionView.setOnPageFinishedListener(new WorkWebView.OnPageFinishedListener() {
                @Override
                public void onPageFinished() {
                    optionsIndex++;
                    loadOptionContent();
                }
            });
            workOptionView.initAnswerOptionWithData(qusetionEntity.getId(), qusetionEntity.getThirdpartyType(), optionListBean.getOptionVal(), optionListBean.getOptionFile() == null ? optionListBean.getPath() : optionListBean.getOptionFile().getPath());
        }

    }

    /**
     * 是否为主观题
     */
    private boolean isSubjectiveQuestion() {
        String baseType = qusetionEntity.getBaseType();
        return "subjective".equals(baseType)
                || "fillblank".equals(baseType)
                || "fillblank-objective".equals(baseType)
                || "linkline".equals(baseType)
                || "linkline-objective".equals(baseType);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // 在 Fragment 销毁时调用 destroyWebView 方法销毁 WebView
        WebViewUtil.destroyWebView(wvTopicContent);
        for (int i = 0; i < llOptionContainer.getChildCount(); i++) {
            WorkOptionView workOptionView = (WorkOptionView) llOptionContainer.getChildAt(i);
            WebViewUtil.destroyWebView(workOptionView.getWebView());
        }

        System.gc();
    }
}
