/*
 * Shows a child's paged print records, filtered by source type and subject, and opens a tapped
 * record as a PDF. setupView reads childUserId from the intent, wires the adapter and list
 * callbacks, and fills the fixed type options before calling querySubject. That call builds the
 * subject picker and then triggers the first list load. Every filter change, pull-to-refresh or
 * load-more goes through queryPrintList. queryPrintList sends the current type, subjectId and
 * childUserId, and hands the response back to the list view with the same load type.
 */
package com.calvevan.parents.activity

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView
import com.project.common.base.BasicActivity
import com.project.common.base.entity.ListEntity
import com.project.common.network.http.HttpManager
import com.project.common.network.listener.HttpOnNextListener
import com.project.common.utils.SpUtil
import com.project.common.view.TRecyclerView
import com.calvevan.parents.R
import com.calvevan.parents.adapter.ParentsErrorPrintAdapter
import com.calvevan.parents.entity.PrintListModel
import com.calvevan.parents.entity.PrintTypeModel
import com.calvevan.parents.entity.StudentSubjectEntity
import com.calvevan.parents.entity.StudentSubjectModel
import com.calvevan.parents.utils.ApiUtil
import com.calvevan.parents.utils.PreventSpeedinessClick
import com.calvevan.parents.view.EmptyView
import com.calvevan.parents.view.TitleView
import com.calvevan.webframework.PDFActivity
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

/**
 * 家长错题打印记录
 */
class ParentsErrorPrintActivity : BasicActivity(), OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, ParentsErrorPrintAdapter.OnItemClickListener {
    /**
     * 0 stands for all subjects; it is sent as is in the subjectId request field.
     */
    var subjectId: Long? = 0
    var type: Int? = 0
    var childUserId: Long? = null
    var mAdapter: ParentsErrorPrintAdapter? = null
    /**
     * Holds only subjects with a non-empty name, so that position i here matches position i + 1 in
     * mSubjectNameList.
     */
    var mSubjectList: MutableList<StudentSubjectModel> = ArrayList()
    /**
     * Index 0 is always "全部学科", which shifts every real subject by one position relative to
     * mSubjectList.
     */
    var mSubjectNameList: MutableList<String> = ArrayList()
    /**
     * Parallel to mTypeNameList index for index, with no offset: index 0 is typeId 0, index 1 is
     * typeId 1, index 2 is typeId 2.
     */
    var mTypeList: MutableList<PrintTypeModel> = ArrayList()
    var mTypeNameList: MutableList<String> = ArrayList()
    override fun getLayoutId(): Int {
        return R.layout.parents_activity_error_print_layout
    }

    override fun setupView() {
        //标题
        val titleView = findViewById<TitleView>(R.id.tlv)
        titleView.setTitleStyle(TitleView.TITLE_STYLE_1)
        //标题
        titleView.setTitle("错题打印记录")

        //孩子id
        childUserId = intent.getLongExtra("childUserId", 0)

        //适配器
        mAdapter = ParentsErrorPrintAdapter()
        mAdapter?.openLoadAnimation() //动画
        //适配器添加加载更多布局
        mAdapter?.setLoadMoreView(SimpleLoadMoreView())
        //头部与空布局同时显示
        mAdapter?.setHeaderAndEmpty(true)
        //点击事件
        mAdapter?.saveOnItemClickListener(this)

        findViewById<TRecyclerView<PrintListModel>>(R.id.rv_print_list).setAdapter(mAdapter);

        //下拉刷新
        findViewById<TRecyclerView<PrintListModel>>(R.id.rv_print_list).setOnRefreshListener(this);
        //上拉加载
        findViewById<TRecyclerView<PrintListModel>>(R.id.rv_print_list).setOnLoadMoreListener(this);
        //缺省页面
        findViewById<TRecyclerView<PrintListModel>>(R.id.rv_print_list).setMiddleView(EmptyView(activity))


        //筛选框绑定点击事件
        bindViewClickListener(findViewById<LinearLayout>(R.id.type_form), findViewById<LinearLayout>(R.id.type_subject));

        mTypeList?.add(PrintTypeModel(0, "全部"));
        mTypeList?.add(PrintTypeModel(1, "错题本打印"));
        mTypeList?.add(PrintTypeModel(2, "作业采集打印"));

        mTypeNameList?.add("全部")
        mTypeNameList?.add("错题本打印")
        mTypeNameList?.add("作业采集打印")
        // The first query runs with type 0, matching the "全部" label shown in tv_form.
        type = mTypeList?.get(0)?.typeId
        findViewById<TextView>(R.id.tv_form).text = mTypeList?.get(0)?.typeName
        // Added before any subjects arrive, so it keeps index 0 and the loaded names follow it.
        mSubjectNameList?.add("全部学科")

        //获取学科分类
        querySubject();
    }

    override fun onBindViewClick(view: View) {
        when (view.id) {
            //来源
            R.id.type_form -> {
                // Opens the picker only when the tap is not a rapid repeat and there are options
                // to show.
                if (PreventSpeedinessClick.isNotFastClick && !mTypeList.isNullOrEmpty()) {
                    showFormDialog();
                }
            }
            //学科
            R.id.type_subject -> {
                if (PreventSpeedinessClick.isNotFastClick && !mSubjectList.isNullOrEmpty()) {
                    showSubjectDialog();
                }
            }
        }
    }

    /**
     * 获取学科
     */
    private fun querySubject() {
        // Subjects are requested for the current child only.
        var entity = StudentSubjectEntity(childUserId)
        HttpManager.getInstance().doHttpRequest(activity,
                ApiUtil.getApiService(activity).queryStudentSubject(entity),
                object : HttpOnNextListener<List<StudentSubjectModel>>() {
                    // The first list load is started here, after the subject reply, whether or not
                    // any subjects came back.
                    override fun onNext(t: List<StudentSubjectModel>?) {
                        // An empty or null subject response leaves the subject picker disabled,
                        // because mSubjectList stays empty.
                        if (!t.isNullOrEmpty() && t!!.size > 0) {
                            // Only mSubjectList is cleared; mSubjectNameList keeps its "全部学科" head
                            // and receives the names appended below.
                            mSubjectList?.clear();
                            // Blank names are dropped before both lists are filled, so every kept
                            // model adds exactly one name and the two lists stay aligned.
                            mSubjectList?.addAll(t!!.filter { !TextUtils.isEmpty(it.subjectName) });
                            mSubjectList?.forEach {
                                if (!TextUtils.isEmpty(it.subjectName)) {
                                    mSubjectNameList.add(it.subjectName!!);
                                }
                            }
                            //第一次进入页面筛选全部
                            subjectId = 0;
                            // Index 0 is "全部学科", so the label shows the all-subjects choice that
                            // matches subjectId 0.
                            findViewById<TextView>(R.id.tv_subject).text = mSubjectNameList[0];
                        }
                        //查询打印记录列表
                        queryPrintList(TRecyclerView.LOAD_NORMAL)
                    }
                })
    }

    /**
     * 获取错题本打印记录
     */
    private fun queryPrintList(loadType: Int) {
        // Holds the query fields in insertion order; a null value is possible for type or
        // subjectId if a picked model lacks one.
        var map = LinkedHashMap<String, Any?>()
        map.put("type", type)
        map.put("subjectId", subjectId)
        map.put("createrId", childUserId)

        // The list view receives the map and the load type before the request is built from that
        // map.
        findViewById<TRecyclerView<PrintListModel>>(R.id.rv_print_list).putPageNumber(loadType, map)

        HttpManager.getInstance().doHttpRequest(activity,
                ApiUtil.getApiService(activity).queryPrintList(map),
                object : HttpOnNextListener<ListEntity<PrintListModel>>() {
                    override fun onNext(t: ListEntity<PrintListModel>?) {
                        // A null reply is ignored, leaving the list as it was.
                        if (t != null) {
                            findViewById<TRecyclerView<PrintListModel>>(R.id.rv_print_list)!!.onResponse(
                                    t.page, t.list, loadType)
                        }
                    }
                })
    }

    /**
     * 筛选框-学科
     */
    private fun showSubjectDialog() {

        val pvOptions = OptionsPickerBuilder(activity,
                OnOptionsSelectListener { options1, option2, options3, v ->
                    //返回的分别是三个级别的选中位置
                    if (TextUtils.equals(mSubjectNameList?.get(options1), "全部学科")) {
                        subjectId = 0
                        findViewById<TextView>(R.id.tv_subject).text = mSubjectNameList?.get(options1);
                        queryPrintList(TRecyclerView.LOAD_REFRESH)
                    } else {
                        // The picker index is shifted down by one to skip "全部学科". For example,
                        // with names [全部学科, A, B], picking 2 reads mSubjectList[1], which is B.
                        subjectId = mSubjectList?.get(options1 - 1)?.subjectId;
                        findViewById<TextView>(R.id.tv_subject).text = mSubjectList?.get(options1 - 1)?.subjectName
                        queryPrintList(TRecyclerView.LOAD_REFRESH)
                    }
                })
                .setSubmitText("确定")//确定按钮文字
                .setCancelText("取消")//取消按钮文字
                .setTitleText("选择学科")//标题
                .setSubCalSize(13)//确定和取消文字大小
                .setContentTextSize(15)//滚轮文字大小
                .build<String>()
        pvOptions.setPicker(mSubjectNameList)
        pvOptions.show()
    }

    /**
     * 筛选框-来源
     */
    private fun showFormDialog() {

        val pvOptions = OptionsPickerBuilder(activity,
                OnOptionsSelectListener { options1, option2, options3, v ->
                    //返回的分别是三个级别的选中位置
                    if (TextUtils.equals(mTypeNameList?.get(options1), "全部")) {
                        type = 0;
                        findViewById<TextView>(R.id.tv_form).text = mTypeNameList?.get(options1);
                        queryPrintList(TRecyclerView.LOAD_REFRESH)
                    } else {
                        // No offset is needed here, because mTypeList and mTypeNameList hold the
                        // same three entries in the same order.
                        type = mTypeList?.get(options1)?.typeId;
                        findViewById<TextView>(R.id.tv_form).text = mTypeList?.get(options1)?.typeName
                        queryPrintList(TRecyclerView.LOAD_REFRESH)
                    }
                })
                .setSubmitText("确定")//确定按钮文字
                .setCancelText("取消")//取消按钮文字
                .setTitleText("选择来源")//标题
                .setSubCalSize(13)//确定和取消文字大小
                .setContentTextSize(15)//滚轮文字大小
                .build<String>()
        pvOptions.setPicker(mTypeNameList)
        pvOptions.show()
    }

    /**
     * 列表项点击事件回调
     */
    override fun setOnIemClickListener(pdfName: String?, pdfUrl: String?) {
        // A path containing "http" is used unchanged; anything else is prefixed with the file
        // server URL plus "/nas/". For example, "x/y.pdf" becomes server + "/nas/x/y.pdf". A null
        // pdfUrl throws here.
        val url = if (pdfUrl!!.contains("http")) {
            pdfUrl
        } else {
            SpUtil.getFileServerUrl() + "/nas/" + pdfUrl
        }
        PDFActivity.startActivity(activity, url, true, pdfName)
    }

    /**
     * 下拉刷新回调
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Refreshes with the current filters, so the selected type and subject persist across
        // pull-to-refresh.
        queryPrintList(TRecyclerView.LOAD_REFRESH);
    }


    /**
     * 上拉加载回调
     */
    override fun onLoadMoreRequested() {
        // Reuses the current filters and only changes the load type, so the next page stays
        // consistent with the shown filters.
        queryPrintList(TRecyclerView.LOAD_LOADMORE);
    }

    companion object {
        /**
         * Puts childUserId under the same key that setupView reads, so the list and subject
         * queries are scoped to that child.
         */
        fun startActivity(context: Context, childUserId: Long?) {
            val intent = Intent(context, ParentsErrorPrintActivity::class.java)
            intent.putExtra("childUserId", childUserId)
            context.startActivity(intent)

        }
    }
}
