/*
 * Shows one sub-question of a practice or homework item and records the user's answer to it.
 * initData reads the sub-question from the fragment arguments, loads its stem into a web view,
 * builds one WorkOptionView per option and restores any saved answer. Choice questions go through
 * setUserAnswer and kgtAnswerCache. Subjective questions take either a text answer, edited in
 * WorkTextActivity and returned through onActivityResult, or up to six uploaded images, and both
 * kinds go through zgtAnswerCache. Each cached answer is written into the sub-question bean and
 * forwarded to the hosting WorkAnswerActivity, and the parent fragment must be a
 * WorkAnswerFragment for the casts on choice taps and text clicks.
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

import androidx.recyclerview.widget.GridLayoutManager;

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
import com.calvevan.common.res.utils.UploadFileUtils;
import com.calvevan.work.R;
import com.calvevan.work.R2;
import com.calvevan.work.activity.WorkAnswerActivity;
import com.calvevan.work.activity.WorkTextActivity;
import com.calvevan.work.adapter.SelectImageAdapter;
import com.calvevan.work.entity.PracticeGroupEntity;
import com.calvevan.work.entity.UploadResultEntity;
import com.calvevan.work.utils.ApiUtil;
import com.calvevan.work.utils.Constant;
import com.calvevan.work.utils.WebViewUtil;
import com.calvevan.work.view.CommonDialogView;
import com.calvevan.work.view.WorkOptionView;
import com.calvevan.work.view.WorkWebView;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class WorkAnswerSubFragment extends BasicFragment {
    @BindView(R2.id.wv_sub_stem)
    WorkWebView wvSubStem;
    @BindView(R2.id.ll_option_container)
    LinearLayout llOptionContainer;
    @BindView(R2.id.trv_img_answer)
    TRecyclerView trvImgAnswer;
    @BindView(R2.id.iv_upload_img)
    ImageView ivUploadImg;
    @BindView(R2.id.rl_subject_answer_conatainer)
    RelativeLayout rlSubjectAnswerConatainer;
    @BindView(R2.id.tv_answer_text)
    TextView tvAnswerText;

    /**
     * Sub-question read from the arguments; its answer list is replaced each time an answer is
     * cached, so it holds the latest answer.
     */
    private PracticeGroupEntity.QuestionListBean.ChildrenBean childrenBean;
    /**
     * Answer the sub-question carried when the fragment was created; it is only used to restore
     * the display in initData.
     */
    private PracticeGroupEntity.AnswerListBean answerEntity;

    private GridLayoutManager gridLayoutManager;

    /**
     * Adapter data for the image grid, rebuilt as a copy of userPhoteAnswerEntity by
     * initPreViewImgContainer; the delete handler removes the same index from both lists to keep
     * them aligned.
     */
    private List<ServerUploadResultEntity> selectedImgList; //上传图片选中返回路径
    /**
     * Uploaded images that make up the image answer, capped at six by selectPicture; cleared in
     * initData so a recreated view starts from the saved answer only.
     */
    private List<ServerUploadResultEntity> userPhoteAnswerEntity = new ArrayList<>(); //上传图片路径
    private int currentPos; //题目下标
    private WorkAnswerActivity practiceGroupActivity;
    private int optionsIndex = 0;
    /**
     * Chooses the option layout in initData and which upload route selectPicture takes.
     */
    private int moduleType; //module_index(19):同步测评
    /**
     * Current text answer; emptied when an image answer replaces it, and sent with every
     * subjective cache call.
     */
    private String content;
    /**
     * Request code matched against the WorkTextActivity result in onActivityResult.
     */
    private int requestCodeText = 1;

    /**
     * Builds a new fragment and passes the sub-question, its index and the module type as
     * arguments; the keys must match those read in initData, and the receiver instance plays no
     * part.
     */
    public WorkAnswerSubFragment getInstance(PracticeGroupEntity.QuestionListBean.ChildrenBean childrenBean, int pos, int moduleType) {
        WorkAnswerSubFragment fragment = new WorkAnswerSubFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("question_children_list", childrenBean);
        bundle.putInt("currentPos", pos);
        bundle.putInt("moduleType", moduleType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_work_answer_sub;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Resets the counter that loadOptionContent uses to load options one after another.
        optionsIndex = 0;
        practiceGroupActivity = (WorkAnswerActivity) activity;
        userPhoteAnswerEntity.clear();
        childrenBean = (PracticeGroupEntity.QuestionListBean.ChildrenBean) getArguments().getSerializable("question_children_list");
        answerEntity = childrenBean.getAnswerList();
        currentPos = getArguments().getInt("currentPos");
        moduleType = getArguments().getInt("moduleType");
        // The grid gets its adapter and layout manager here, before any saved images are shown
        // through initPreViewImgContainer below.
        initUserInputContainer();

        if (childrenBean.getStem() != null) {
            // The load key joins id and third-party type with a _stem suffix, e.g. id 12 and type
            // 3 give 12_3_stem; onViewClicked builds the same key for WorkTextActivity.
            wvSubStem.loadData(childrenBean.getId() + "_" + childrenBean.getThirdpartyType() + "_stem", childrenBean.getStem().getPath()); //加载题干
        }
        //是否显示主观题
        rlSubjectAnswerConatainer.setVisibility(isSubjectiveQuestion() ? View.VISIBLE : View.GONE);
        ivUploadImg.setVisibility(isSubjectiveQuestion() ? View.VISIBLE : View.GONE);
        //创建选项容器
        llOptionContainer.removeAllViews();
        if (childrenBean.getOptionList() != null && childrenBean.getOptionList().size() > 0) {
            // Options without HTML are laid out in one centred row, except for moduleType MODULE_TYPE_PEER_TEST,
            // which keeps the default layout.
            if (!childrenBean.isOptionHtmlExist() && moduleType != Constant.MODULE_TYPE_PEER_TEST) {
                llOptionContainer.setGravity(Gravity.CENTER);
                llOptionContainer.setOrientation(LinearLayout.HORIZONTAL);
            }
            for (PracticeGroupEntity.QuestionListBean.ChildrenBean.OptionListBean entity : childrenBean.getOptionList()) {
                // radio and determine options are single-select and every other base type is
                // multi-select; a tap goes to setUserAnswer, saving the answer without reapplying
                // a stored one.
                WorkOptionView optionView = new WorkOptionView(activity, childrenBean.getBaseType())
                        .setState("radio".equals(childrenBean.getBaseType()) || "determine".equals(childrenBean.getBaseType()) ? WorkOptionView.OPTION_STATE.OPTION_SINGLE : WorkOptionView.OPTION_STATE.OPTION_MULTI)
                        .setItemClickListener(new WorkOptionView.ItemClickListener() {
                            @Override
                            public void itemClick(String text) {
                                setUserAnswer(text, childrenBean.getBaseType(), true, false);
                            }
                        });
                // The view is attached before its content is loaded; an option with no option file
                // falls back to the option's own path.
                llOptionContainer.addView(optionView);
                optionView.initAnswerOptionWithData(childrenBean.getId(), childrenBean.getThirdpartyType(), entity.getOptionVal(), entity.getOptionFile() == null ? entity.getPath() : entity.getOptionFile().getPath());
            }
        }
        //初始化用户的答案
        if (answerEntity != null) {
            // Choice answers are restored without saving, so restoring neither caches the answer
            // again nor scrolls to the next page.
            if ("radio".equals(childrenBean.getBaseType()) || "multiple".equals(childrenBean.getBaseType()) || "determine".equals(childrenBean.getBaseType())) {
                setUserAnswer(answerEntity.getAnswer(), childrenBean.getBaseType(), false, true);
            } else if (answerEntity.getAnswerEnclosures() != null && isSubjectiveQuestion()) {
                // The first enclosure's file type decides whether the whole saved answer is shown
                // as text or as images.
                int fileType = answerEntity.getAnswerEnclosures().get(0).getFileType();
                if (fileType == Constant.ANSWER_TYPE_TEXT) { //文本
                    tvAnswerText.setVisibility(View.VISIBLE);
                    trvImgAnswer.setVisibility(View.GONE);
                    // For a text answer the text itself sits in the enclosure's path field, as
                    // zgtAnswerCache writes it.
                    tvAnswerText.setText(answerEntity.getAnswerEnclosures().get(0).getPath());
                } else if (fileType == Constant.ANSWER_TYPE_IMG) { //图片
                    // Each saved image is copied into userPhoteAnswerEntity so that later deletes
                    // and uploads work on the restored set.
                    for (PracticeGroupEntity.AnswerListBean.AnswerEnclosuresBean entity : answerEntity.getAnswerEnclosures()) {
                        ServerUploadResultEntity bean = new ServerUploadResultEntity();
                        bean.setPath(entity.getPath());
                        bean.setRelativePath(entity.getRelativePath());
                        userPhoteAnswerEntity.add(bean);
                    }
                    initPreViewImgContainer(userPhoteAnswerEntity);
                }
            }
        }
    }

    /**
     * 初始化上传图片容器
     */
    private void initUserInputContainer() {
        trvImgAnswer.setAdapter(SelectImageAdapter.class);
        gridLayoutManager = new GridLayoutManager(activity, 3);
        trvImgAnswer.setLayoutManager(gridLayoutManager);
        // Child clicks in the grid: the delete icon removes that image, and the item root opens a
        // full-screen preview.
        trvImgAnswer.setOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.iv_delete) {
                    // Both lists lose the same position because selectedImgList is a copy of
                    // userPhoteAnswerEntity in the same order.
                    selectedImgList.remove(position);
                    trvImgAnswer.notifyDataSetChanged();
                    userPhoteAnswerEntity.remove(position); //上传图片
                    // With the last image gone, the text answer view comes back so the user can
                    // answer in text again.
                    if (userPhoteAnswerEntity.size() == 0) {
                        tvAnswerText.setVisibility(View.VISIBLE);
                        trvImgAnswer.setVisibility(View.GONE);
                    }
                    // Recaching with the image type clears the stored answer when no images
                    // remain.
                    zgtAnswerCache(Constant.ANSWER_TYPE_IMG);
                } else if (view.getId() == R.id.rl_root) {
                    List<LocalMedia> localMediaList = new ArrayList<>();
                    for (ServerUploadResultEntity entity : selectedImgList) {
                        String path = entity.getPath();
                        LocalMedia localMedia = new LocalMedia();
                        localMedia.setPath(path);
                        localMediaList.add(localMedia);
                    }
                    // The preview opens at the tapped position over all images in the grid, built
                    // from their full paths.
                    MediaConfig.getInstance().picturePreview(activity, position, localMediaList);
                }
            }
        });
    }

    /**
     * 设置用户答案
     */
    public void setUserAnswer(String option, String baseType, boolean isSaveProgress, boolean isRefreshProgress) {
        // An empty option, or a sub-question without options, leaves everything unchanged.
        if (!TextUtils.isEmpty(option) && childrenBean.getOptionList() != null) {
            // Index of the option whose value equals option; if none matches it stays 0, so the
            // first option view is the one acted on.
            int postion = 0;
            for (int i = 0; i < childrenBean.getOptionList().size(); i++) {
                PracticeGroupEntity.QuestionListBean.ChildrenBean.OptionListBean optionBean = childrenBean.getOptionList().get(i);
                if (option != null && option.equals(optionBean.getOptionVal())) {
                    postion = i;
                    break;
                }
            }

            // Single choice: every option is cleared first, then the matched one is marked.
            if ("radio".equals(baseType) || "determine".equals(baseType)) { //单选,判断
                for (int j = 0; j < llOptionContainer.getChildCount(); j++) {
                    WorkOptionView optionView = (WorkOptionView) llOptionContainer.getChildAt(j);
                    optionView.setDisplayStyle(WorkOptionView.STATE.ANSWER_SINGLE_NONE);
                }
                WorkOptionView optionView = (WorkOptionView) llOptionContainer.getChildAt(postion);
                optionView.setDisplayStyle(WorkOptionView.STATE.ANSWER_SINGLE_SELECTED);
                if (isSaveProgress) {
                    // childType SINGLE marks single-choice answers and MULTI multi-select ones; both are
                    // passed to the activity unchanged.
                    kgtAnswerCache(option, Constant.SINGLE); //用户选择答案时,永远只有一个回答
                    // After a tap the parent pages forward on its own; the cast needs the parent
                    // to be a WorkAnswerFragment.
                    WorkAnswerFragment answerFragment = (WorkAnswerFragment) getParentFragment();
                    answerFragment.autoScrollNextPage();
                }
            } else {
                // Restoring a saved multi-select answer: each character of the string selects one
                // option view.
                if (isRefreshProgress) {
                    char[] answerChars = option.toCharArray();
                    for (int j = 0; j < answerChars.length; j++) {
                        byte b = (byte) option.toCharArray()[j];
                        // The index is the character's code minus 0x41, so characters with codes
                        // 0x41 and 0x43 select the first and third option views.
                        int answerPostion = b - 0x41;

                        WorkOptionView optionView = (WorkOptionView) llOptionContainer.getChildAt(answerPostion);
                        optionView.setDisplayStyle(WorkOptionView.STATE.ANSWER_MULTI_SELECTED);
                    }
                } else {
                    //多选
                    option = "";
                    WorkOptionView optionView = (WorkOptionView) llOptionContainer.getChildAt(postion);
                    if (optionView != null) {
                        // Selection is read before restyling, so a selected option becomes
                        // unselected and an unselected one becomes selected.
                        boolean isSeleted = optionView.isSelected();
                        ((WorkOptionView) llOptionContainer.getChildAt(postion)).setDisplayStyle(isSeleted ? WorkOptionView.STATE.ANSWER_MULTI_NONE : WorkOptionView.STATE.ANSWER_MULTI_SELECTED);
                        //重新添加option值回调
                        for (int j = 0; j < llOptionContainer.getChildCount(); j++) {
                            // Answers join in container order, not tap order: tapping the third
                            // option and then the first yields the first option's answer followed
                            // by the third's.
                            if (llOptionContainer.getChildAt(j).isSelected()) {
                                optionView = (WorkOptionView) llOptionContainer.getChildAt(j);
                                option += optionView.getOptionAnswer();
                            }
                        }
                    }
                }

                // When the last selection is removed, the saved multi-select answer is an empty
                // string.
                if (isSaveProgress) {
                    kgtAnswerCache(option, Constant.MULTI);
                }
            }
        }
    }


    @OnClick({R2.id.iv_upload_img, R2.id.tv_answer_text})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.iv_upload_img) {
            // Text and images are exclusive answers; with text present the user must confirm
            // first, because initPreViewImgContainer clears the text once uploaded images arrive.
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
                        }).show();
            }
        } else if (view.getId() == R.id.tv_answer_text) {
            WorkAnswerFragment answerFragment = (WorkAnswerFragment) getParentFragment();
            // The editor receives the parent question's stem and this sub-question's stem, each
            // keyed like the stem load in initData, plus the current text; its result comes back
            // to onActivityResult.
            WorkTextActivity.startActivityForResult(
                    this,
                    answerFragment.qusetionEntity.getId() + "_" + answerFragment.qusetionEntity.getThirdpartyType() + "_stem",
                    answerFragment.qusetionEntity.getStem() == null ? null : answerFragment.qusetionEntity.getStem().getPath(),
                    childrenBean.getId() + "_" + childrenBean.getThirdpartyType() + "_stem",
                    childrenBean.getStem() == null ? null : childrenBean.getStem().getPath(),
                    tvAnswerText.getText().toString(),
                    requestCodeText
            );
            activity.overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_buttom_no);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result from the text editor updates the answer; any other result keeps the
        // previous text.
        if (requestCode == requestCodeText) {
            if (resultCode == Activity.RESULT_OK) {
                this.content = data.getStringExtra("content");
                tvAnswerText.setText(content);
                zgtAnswerCache(Constant.ANSWER_TYPE_TEXT);
            }
        }
    }

    /**
     * 添加图片
     */
    private void selectPicture() {
        // Slots left out of six; e.g. with four images held the picker allows two more, and with
        // six it shows a toast and stops.
        int currentCount = 6 - userPhoteAnswerEntity.size();
        if (currentCount == 0) {
            ToastUtil.show(activity, "最多只能添加6张图片");
            return;
        }
        PictureSelectorParamsEntity params = new PictureSelectorParamsEntity(); //图片选取配置
        params.setMaxSelectNum(currentCount);
        MediaConfig.getInstance().openSelectImage(activity, params, new MediaConfig.OnResultCallback() {
            @Override
            public void onSelected(List<LocalMedia> result) {
                // The progress dialog stays up until the chosen upload route finishes or reports
                // an error.
                DialogUtil.showProgressDialog(activity, "", "上传中...");
                //上传图片
                if (moduleType == Constant.MODULE_TYPE_PEER_TEST) { //同步测评
                    selectPicturePeerTest(result);
                } else {
                    selectPictureWork(result);
                }
            }
        });
    }

    /**
     * 同步测评图片上传
     */
    private void selectPicturePeerTest(List<LocalMedia> result) {
        // Collects this batch only; results join userPhoteAnswerEntity once every image in the
        // batch has answered, in the order the responses arrive.
        List<ServerUploadResultEntity> photeAnswerEntity = new ArrayList<>();
        for (int i = 0; i < result.size(); i++) {
            // Each compressed image is sent as a raw octet stream to the teacher host on port 90,
            // one request per image.
            String uploadUrl = "http://" + SpUtil.getTeacherIp() + ":90/wisdom/file/upload?userId=" + SpUtil.getUserId() + "&fileExt=.jpg";
            RequestBody bodyFile = RequestBody.create(MediaType.parse("application/octet-stream"), FileUtils.getBytes(result.get(i).getCompressPath()));
            Observable<ResultEntity<UploadResultEntity>> observable = ApiUtil.getApiService(activity).uploadWorkFile(uploadUrl, bodyFile);
            HttpManager.getInstance().doHttpRequest(activity, observable, new HttpOnNextListener<UploadResultEntity>() {
                @Override
                public void onNext(UploadResultEntity entity) {
                    // Backslashes in the save path become forward slashes, e.g. a\b becomes a/b,
                    // before the full and relative paths are built.
                    entity.setSave_path(entity.getSave_path().replace("\\", "/"));
                    ServerUploadResultEntity bean = new ServerUploadResultEntity();
                    bean.setPath("http://" + SpUtil.getTeacherIp() + ":90/" + entity.getSave_path() + entity.getSave_file());
                    bean.setRelativePath(entity.getSave_path() + "/" + entity.getSave_file());
                    photeAnswerEntity.add(bean);
                    // Only the response that completes the batch triggers the merge, preview,
                    // cache and dialog dismissal.
                    if (photeAnswerEntity.size() == result.size()) {
                        userPhoteAnswerEntity.addAll(photeAnswerEntity);
                        if (userPhoteAnswerEntity != null && userPhoteAnswerEntity.size() > 0) {
                            initPreViewImgContainer(userPhoteAnswerEntity);
                            zgtAnswerCache(Constant.ANSWER_TYPE_IMG); //答案缓存
                        }
                        DialogUtil.dismissProgressDialog();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // A failed request closes the dialog; the batch count then never reaches the
                    // result size, so no image of that batch is added.
                    DialogUtil.dismissProgressDialog();
                }
            });
        }
    }

    /**
     * 作业图片上传
     */
    private void selectPictureWork(List<LocalMedia> result) {
        // The shared uploader takes the whole batch and calls back once with all results.
        UploadFileUtils.uploadMutiImageXueTang(activity, result, new IUploadFileListener() {
            @Override
            public void onFileResult(List<ServerUploadResultEntity> resultEntities) {
                for (ServerUploadResultEntity entity : resultEntities) {
                    // The grid shows the friendly URL, while the relative path is built from save
                    // path and file name as in the peer-test route.
                    entity.setPath(entity.getFriendly_url());
                    entity.setRelativePath(entity.getSave_path() + "/" + entity.getSave_file());
                    userPhoteAnswerEntity.add(entity);
                }
                if (userPhoteAnswerEntity != null && userPhoteAnswerEntity.size() > 0) {
                    initPreViewImgContainer(userPhoteAnswerEntity);
                    zgtAnswerCache(Constant.ANSWER_TYPE_IMG); //答案缓存
                }
                DialogUtil.dismissProgressDialog();
            }

            @Override
            public void onError(Throwable throwable) {
                DialogUtil.dismissProgressDialog();
            }
        }, false);
    }

    /**
     * 客观题答案缓存
     */
    private void kgtAnswerCache(String option, int childType) {
        // A new answer bean replaces any previous one, so the stored choice answer is exactly
        // option.
        PracticeGroupEntity.AnswerListBean answerEntity = new PracticeGroupEntity.AnswerListBean();
        answerEntity.setAnswer(option);
        childrenBean.setAnswerList(answerEntity);
        // No image list is sent for choice answers; childType passes through from the caller.
        practiceGroupActivity.setUserAnswer(childrenBean.getId(), option, null, childType);
    }

    /**
     * 主观题答案缓存
     * type 主观题答案类型 1:图片 4:文本
     */
    private void zgtAnswerCache(int type) {
        // The answer is rebuilt from current state rather than patched, so type ANSWER_TYPE_IMG always reflects
        // exactly the images now held.
        List<PracticeGroupEntity.AnswerListBean.AnswerEnclosuresBean> enclosuresBeanList = new ArrayList<>();
        PracticeGroupEntity.AnswerListBean answerListBean = new PracticeGroupEntity.AnswerListBean();
        // An empty text clears the stored answer instead of storing an empty enclosure.
        if (type == Constant.ANSWER_TYPE_TEXT) {
            if (TextUtils.isEmpty(this.content)) {
                childrenBean.setAnswerList(null);
            } else {
                PracticeGroupEntity.AnswerListBean.AnswerEnclosuresBean bean = new PracticeGroupEntity.AnswerListBean.AnswerEnclosuresBean();
                bean.setFileType(Constant.ANSWER_TYPE_TEXT);
                bean.setPath(this.content);
                enclosuresBeanList.add(bean);
                answerListBean.setAnswerEnclosures(enclosuresBeanList);
                childrenBean.setAnswerList(answerListBean);
            }
        } else if (type == Constant.ANSWER_TYPE_IMG) {
            // With no images left the stored answer is cleared rather than kept as an empty
            // enclosure list.
            if (userPhoteAnswerEntity.size() == 0) {
                childrenBean.setAnswerList(null);
            } else {
                for (ServerUploadResultEntity dataBean : userPhoteAnswerEntity) {
                    PracticeGroupEntity.AnswerListBean.AnswerEnclosuresBean bean = new PracticeGroupEntity.AnswerListBean.AnswerEnclosuresBean();
                    bean.setFileType(Constant.ANSWER_TYPE_IMG);
                    bean.setPath(dataBean.getPath());
                    bean.setRelativePath(dataBean.getRelativePath());
                    enclosuresBeanList.add(bean);
                }
                answerListBean.setAnswerEnclosures(enclosuresBeanList);
                childrenBean.setAnswerList(answerListBean);
            }
        }
        // The activity is told after every change, including when the stored answer was just
        // cleared.
        practiceGroupActivity.setUserAnswer(childrenBean.getId(), this.content, userPhoteAnswerEntity, type);
    }

    /**
     * 设置用户上传的图片容器
     */
    private void initPreViewImgContainer(List<ServerUploadResultEntity> userPhoteAnswerEntity) {
        // Switching to images discards the text answer both in memory and on screen.
        this.content = "";
        tvAnswerText.setText("");
        tvAnswerText.setVisibility(View.GONE);
        trvImgAnswer.setVisibility(View.VISIBLE);
        // A fresh copy goes to the grid, so the adapter data and userPhoteAnswerEntity are
        // separate lists.
        selectedImgList = new ArrayList<>();
        selectedImgList.addAll(userPhoteAnswerEntity);
        if (selectedImgList.size() > 0) {
            trvImgAnswer.setData(selectedImgList);
            trvImgAnswer.notifyDataSetChanged();
        }
    }

    /**
     * 异步加载网页选项
     */
    private void loadOptionContent() {
        // Loads options one at a time: each option's page-finished callback advances optionsIndex
        // and loads the next, stopping after the last option.
        if (optionsIndex < childrenBean.getOptionList().size()) {
            PracticeGroupEntity.QuestionListBean.ChildrenBean.OptionListBean optionBean = childrenBean.getOptionList().get(optionsIndex);
            WorkOptionView optionView = (WorkOptionView) llOptionContainer.getChildAt(optionsIndex);
            optionView.setOnPageFinishedListener(new WorkWebView.OnPageFinishedListener() {
                @Override
                public void onPageFinished() {
                    optionsIndex++;
                    loadOptionContent();
                }
            });
            optionView.initAnswerOptionWithData(childrenBean.getId(), childrenBean.getThirdpartyType(), optionBean.getOptionVal(), optionBean.getOptionFile() == null ? optionBean.getPath() : optionBean.getOptionFile().getPath());
        }
    }

    /**
     * 是否显示上传照片
     */
    private boolean isSubjectiveQuestion() {
        // Base types that take a text or image answer; every other type shows only the choice
        // options.
        String baseType = childrenBean.getBaseType();
        return "subjective".equals(baseType) || "fillblank".equals(baseType) || "fillblank-objective".equals(baseType) || "linkline".equals(baseType) || "linkline-objective".equals(baseType);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The stem web view and each option's web view are destroyed through WebViewUtil after the
        // base class has torn down the view.
        WebViewUtil.destroyWebView(wvSubStem);
        for (int i = 0; i < llOptionContainer.getChildCount(); i++) {
            WorkOptionView optionView = (WorkOptionView) llOptionContainer.getChildAt(i);
            WebViewUtil.destroyWebView(optionView.getWebView());
        }
        System.gc();
    }
}
