/*
 * Lets the user switch the textbook for a subject. It loads the editions and their books for the
 * stored term and subject, and shows them in a four-column grid where each edition header spans a
 * full row and each book takes one cell. Picking a book saves that choice to the server. Only
 * after the save succeeds does it post a SendBookIdEvent with the book id and close the screen.
 */
package com.calvevan.practice.activity;

import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.project.common.base.BasicActivity;
import com.project.common.base.entity.ResultEntity;
import com.project.common.network.http.HttpManager;
import com.project.common.network.listener.HttpOnNextListener;
import com.project.common.utils.SpUtil;
import com.calvevan.practice.R;
import com.calvevan.practice.R2;
import com.calvevan.practice.adapter.ExpandBookAadpter;
import com.calvevan.practice.entity.BookEntity;
import com.calvevan.practice.entity.SetUserNavigationHistoryEntity;
import com.calvevan.practice.event.SendBookIdEvent;
import com.calvevan.practice.utils.ApiUtil;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 切换教材
 */
public class PracticeSelectBookActivity extends BasicActivity {


    @BindView(R2.id.tv_title)
    TextView tvTitle;
    @BindView(R2.id.rv_book)
    RecyclerView rvBook;

    /**
     * Handed to the adapter by reference, so entries added in the response appear once
     * notifyDataSetChanged is called.
     */
    private List<MultiItemEntity> data = new ArrayList<>();
    private ExpandBookAadpter adpter;
    private long subjectId;
    @Override
    public int getLayoutId() {
        return R.layout.activity_practice_select_book_activity;
    }

    @Override
    public void setupView() {
        // Defaults to -1 when the caller passed no subject id; it is used both to load the list
        // and in the saved choice.
        subjectId = getIntent().getLongExtra("subjectId", -1);
        initBookList();
        adpter = new ExpandBookAadpter(data);
        rvBook.setAdapter(adpter);
        // Four columns: a book fills one of them and a header fills all four.
        GridLayoutManager manage = new GridLayoutManager(this,4);
        manage.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int type = adpter.getItemViewType(position);
                // book items take one cell, edition headers span the whole row
                return type == ExpandBookAadpter.TYPE_BOOK_NAME?1:manage.getSpanCount();
            }
        });
        rvBook.setLayoutManager(manage);
        adpter.setSelectListener(new ExpandBookAadpter.OnItemSelectListener() {
            @Override
            public void itemSelect(String navigationCode, final long bookId) {
                // The saved choice combines the picked navigation code with this screen's subject
                // and the user and term kept in SpUtil.
                SetUserNavigationHistoryEntity entity = new SetUserNavigationHistoryEntity();
                entity.setNavigationCode(navigationCode);
                entity.setSubjectId(subjectId);
                entity.setUserId(SpUtil.getUserId());
                entity.setTermId(SpUtil.getTermId());
                Observable<ResultEntity<String>> ob = ApiUtil.getApiService(activity).setUserNavigationHistory(entity);
                HttpManager.getInstance().doHttpRequest(activity, ob, new HttpOnNextListener<String>() {
                    @Override
                    public void onNext(String result) {
                        // The event is posted only after the server accepts the choice, so a
                        // failed save leaves the screen open and sends no book id.
                        EventBus.getDefault().post(new SendBookIdEvent(getClass(),bookId));
                        finish();
                    }
                });
            }

            // Deselecting a book does nothing here.
            @Override
            public void itemUnSelect() {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        tvTitle.setText("切换教材");
    }

    private void initBookList(){
       long termId = SpUtil.getTermId();
        // Editions and their books are requested for the stored term and the subject from the
        // intent.
        Observable<ResultEntity<List<BookEntity>>> observable = ApiUtil.getApiService(activity).requestEdtionAndBookList(termId,subjectId);
        HttpManager.getInstance().doHttpRequest(activity, observable, new HttpOnNextListener<List<BookEntity>>() {
            @Override
            public void onNext(List<BookEntity> list) {
                for (int i = 0; i < list.size(); i++){
                    BookEntity entity = new BookEntity();
                    entity.setName(list.get(i).getName());
                    // Type TYPE_BOOK_VERSION marks an edition header and type TYPE_BOOK_NAME a book, which is what the span
                    // lookup keys on.
                    entity.setItemType(ExpandBookAadpter.TYPE_BOOK_VERSION);
                    // An edition whose books are null is treated as having none, so it shows as a
                    // header with no cells.
                    int length = list.get(i).getBooks() == null?0:list.get(i).getBooks().size();
                    for (int j = 0; j < length; j++){
                        BookEntity.BookNames bookNames = new BookEntity.BookNames();
                        bookNames.setName(list.get(i).getBooks().get(j).getName());
                        bookNames.setItemType(ExpandBookAadpter.TYPE_BOOK_NAME);
                        bookNames.setId(list.get(i).getBooks().get(j).getId());
                        bookNames.setTfcode(list.get(i).getBooks().get(j).getTfcode());
                        // Books are attached as sub-items of their edition header instead of being
                        // added to data directly.
                        entity.addSubItem(bookNames);
                    }
                    data.add(entity);
                }
                // One refresh after all editions are added, instead of one per entry.
                adpter.notifyDataSetChanged();
            }
        });
    }
}
