/*
 * Shows the chapter tree of one textbook for a subject and opens a practice screen for the node
 * the user taps. setupView reads the subject id and asks the server for the user's recorded book;
 * if none is recorded, getDefaultBookId falls back to the first book of the first edition. Both
 * paths end in getSectionList, which turns the server's three-level tree into nested expandable
 * items and installs a fresh adapter. The switch-book button opens PracticeSelectBookActivity, and
 * a SendBookIdEvent arriving later reloads the tree for the book it carries. The userId field is
 * set by the first request and reused by every later getSectionList call.
 */
package com.calvevan.practice.activity;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.project.common.base.BaseEvent;
import com.project.common.base.BasicActivity;
import com.project.common.base.entity.ResultEntity;
import com.project.common.event.IEventBus;
import com.project.common.network.http.HttpManager;
import com.project.common.network.listener.HttpOnNextListener;
import com.project.common.utils.SpUtil;
import com.project.common.utils.ToastUtil;
import com.calvevan.practice.R;
import com.calvevan.practice.R2;
import com.calvevan.practice.adapter.ExpandSectionAdapter;
import com.calvevan.practice.entity.BookEntity;
import com.calvevan.practice.entity.NavigationBookEntity;
import com.calvevan.practice.entity.SectionListEntity;
import com.calvevan.practice.entity.SetUserNavigationHistoryEntity;
import com.calvevan.practice.event.SendBookIdEvent;
import com.calvevan.practice.utils.ApiUtil;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 选择章节
 */

public class SelectSectionActivity extends BasicActivity implements IEventBus {
    @BindView(R2.id.iv_back)
    ImageView ivBack;
    @BindView(R2.id.tv_title)
    TextView tvTitle;
    @BindView(R2.id.iv_right_image)
    ImageView ivRightImage;
    @BindView(R2.id.tv_right_text)
    TextView tvRightText;
    @BindView(R2.id.trv_section)
    RecyclerView trvSection;
    @BindView(R2.id.tv_switch_book)
    TextView tvSwitchBook;
    @BindView(R2.id.tv_book_name)
    TextView tvBookName;

    /**
     * Id of the subject from the launching intent, or -1 if none was passed; sent in every request
     * and passed on to the screens this one opens.
     */
    private long subjectId;
    private String navigationCode;
    /**
     * Set in getUserNavigationHistory and read by getSectionList, so it must be filled before any
     * section request, including those started by events.
     */
    private long userId;
    private ExpandSectionAdapter mAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_section;
    }

    @Override
    public void setupView() {
        subjectId = getIntent().getLongExtra("subjectId", -1);
        getUserNavigationHistory();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set here rather than in setupView, so the title is applied again each time the screen
        // comes back to the foreground.
        tvTitle.setText("选择章节");
    }

    /**
     * 根据用户id和科目id获取教材
     */
    private void getUserNavigationHistory() {
        long termId = SpUtil.getTermId();
        // Stored in the field, not a local, because getSectionList runs later in a callback or
        // from an event and needs the same id.
        userId = SpUtil.getUserId();
        Observable<ResultEntity<NavigationBookEntity>> observable = ApiUtil.getApiService(activity).requestNavigationCode(termId, subjectId, userId);
        HttpManager.getInstance().doHttpRequest(activity, observable, new HttpOnNextListener<NavigationBookEntity>() {
            @Override
            public void onNext(NavigationBookEntity navigationBookEntity) {
                // A null body means no book is recorded for this user, term and subject, so the
                // default book is used instead.
                if (navigationBookEntity == null) {
                    getDefaultBookId();
                }else {
                    getSectionList(navigationBookEntity.getId());
                }
            }
        });

    }


    /**
     * 获取默认的选择的教材
     */
    private void getDefaultBookId() {
        long termId = SpUtil.getTermId();
        Observable<ResultEntity<List<BookEntity>>> observable = ApiUtil.getApiService(activity).requestEdtionAndBookList(termId, subjectId);

        HttpManager.getInstance().doHttpRequest(activity, observable, new HttpOnNextListener<List<BookEntity>>() {

            @Override
            public void onNext(List<BookEntity> data) {
                // Each level is checked before get(0), because the server may return no editions,
                // a null edition or an edition with no books; for a list holding one edition whose
                // books list is empty, the else branch shows the toast and no section list is
                // requested.
                if (data != null && !data.isEmpty() && data.get(0) != null
                        && data.get(0).getBooks() != null && !data.get(0).getBooks().isEmpty()) {
                    long BookId = data.get(0).getBooks().get(0).getId();
                    getSectionList(BookId);
                } else {
                    ToastUtil.show(activity, "该科目下无教材...");
                }

            }
        });
    }

    private void getSectionList(long bookId) {
        // A new list is built on every call, so a reload after a book switch replaces the rows
        // instead of adding to the old ones.
        List<MultiItemEntity> mList = new ArrayList<>();
        Observable<ResultEntity<List<SectionListEntity>>> observable = ApiUtil.getApiService(activity).requestSectionList(bookId, userId);
        HttpManager.getInstance().doHttpRequest(activity, observable, new HttpOnNextListener<List<SectionListEntity>>() {
            @Override
            public void onNext(List<SectionListEntity> data) {
                // On a null or empty reply nothing is touched, and any tree already on screen
                // stays as it was.
                if (data!= null && data.size()!=0){
                    // Only the first root entry is used: its name becomes the shown book name and
                    // its children become the level-one rows.
                    SectionListEntity sectionListEntity = data.get(0);
                    tvBookName.setText(sectionListEntity.getName());
                    if (sectionListEntity.getChildren() != null) {
                        for (int i = 0; i < sectionListEntity.getChildren().size(); i++) {
                            SectionListEntity.SectionListLevelOne levelOne = new SectionListEntity.SectionListLevelOne();
                            levelOne.setName(sectionListEntity.getChildren().get(i).getName());
                            levelOne.setTfcode(sectionListEntity.getChildren().get(i).getTfcode());
                            levelOne.setMasteryDegree(sectionListEntity.getChildren().get(i).getMasteryDegree());
                            // The item type tells ExpandSectionAdapter which row layout and
                            // nesting depth to use for this entry.
                            levelOne.setItemType(ExpandSectionAdapter.SECTION_LEVEL_ONE);
                            // A null child list counts as zero, so the inner loop is skipped and
                            // the chapter is shown with no sections.
                            int levelTwoSize = sectionListEntity.getChildren().get(i).getChildren() == null ? 0 : sectionListEntity.getChildren().get(i).getChildren().size();
                            for (int j = 0; j < levelTwoSize; j++) {
                                SectionListEntity.SectionListLevelOne.SectionListLevelTwo levelTwo = new SectionListEntity.SectionListLevelOne.SectionListLevelTwo();
                                levelTwo.setName(sectionListEntity.getChildren().get(i).getChildren().get(j).getName());
                                levelTwo.setMasteryDegree(sectionListEntity.getChildren().get(i).getChildren().get(j).getMasteryDegree());
                                levelTwo.setTfcode(sectionListEntity.getChildren().get(i).getChildren().get(j).getTfcode());
                                levelTwo.setItemType(ExpandSectionAdapter.SECTION_LEVEL_TWO);
                                int levelThreeSize = sectionListEntity.getChildren().get(i).getChildren().get(j).getChildren() == null ? 0 : sectionListEntity.getChildren().get(i).getChildren().get(j).getChildren().size();
                                for (int k = 0; k < levelThreeSize; k++) {
                                    SectionListEntity.SectionListLevelOne.SectionListLevelTwo.SectionListLevelThree levelThree = new SectionListEntity.SectionListLevelOne.SectionListLevelTwo.SectionListLevelThree();
                                    levelThree.setName(sectionListEntity.getChildren().get(i).getChildren().get(j).getChildren()
                                            .get(k).getName());
                                    levelThree.setMasteryDegree(sectionListEntity.getChildren().get(i).getChildren().get(j).getChildren()
                                            .get(k).getMasteryDegree());
                                    levelThree.setTfcode(sectionListEntity.getChildren().get(i).getChildren().get(j).getChildren()
                                            .get(k).getTfcode());
                                    levelThree.setItemType(ExpandSectionAdapter.SECTION_LEVEL_THREE);
                                    // Level-three items are attached under their level-two parent
                                    // rather than added to mList, so they appear only when that
                                    // parent is expanded.
                                    levelTwo.addSubItem(levelThree);
                                }
                                levelOne.addSubItem(levelTwo);
                            }
                            // Only level-one items go into the top-level list; for two chapters
                            // with three sections each, mList holds two entries and the six
                            // sections live inside them.
                            mList.add(levelOne);
                        }
                    }
                    // A new adapter and layout manager are set on each load, discarding the
                    // previous adapter and its expanded state.
                    mAdapter = new ExpandSectionAdapter(mList);
                    trvSection.setLayoutManager(new LinearLayoutManager(SelectSectionActivity.this));
                    trvSection.setAdapter(mAdapter);
                    mAdapter.setOnEditImageClickListener(new ExpandSectionAdapter.OnEditImageClickListener() {
                        @Override
                        public void imageClick(String name, String code) {
                            SetUserNavigationHistoryEntity entity = new SetUserNavigationHistoryEntity();
                            entity.setNavigationCode(code);
                            entity.setSubjectId(subjectId);
                            entity.setUserId(SpUtil.getUserId());
                            entity.setTermId(SpUtil.getTermId());
                            // The tapped node's code and name go to PracticeAnswerActivity
                            // together with the subject id under these extra keys.
                            Intent intent = new Intent(SelectSectionActivity.this,PracticeAnswerActivity.class);
                            intent.putExtra("subjectId",subjectId);
                            intent.putExtra("navigation_code",code);
                            intent.putExtra("practice_name",name);
                            startActivity(intent);
                        }
                    });
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }


    @OnClick(R2.id.tv_switch_book)
    public void onViewClicked() {
        // Sends the current subject so the book chooser lists that subject's books; the chosen
        // book returns through a SendBookIdEvent, not a result.
        Intent intent = new Intent(this, PracticeSelectBookActivity.class);
        intent.putExtra("subjectId", subjectId);
        startActivity(intent);
    }

    /**
     * Delivered on the main thread, so the request and the view updates it triggers start from the
     * UI thread; events of other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEventReceiver(BaseEvent event) {
        if (event instanceof SendBookIdEvent) {
            getSectionList(((SendBookIdEvent) event).getBookId());
        }
    }
}
