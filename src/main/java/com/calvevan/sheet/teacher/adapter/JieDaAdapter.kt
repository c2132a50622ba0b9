/*
 * Binds each QuestionEntity to a row that shows its index, its right answer and a grid of answer
 * images, and wires up the row's controls. The answer images exist only as the comma-joined string
 * item.answerPath. selectPicture appends uploaded paths to it, the delete handler in
 * initRecyclerView removes from it, and initRecyclerView rebuilds the grid from it on every call.
 * The context is cast to TeacherSheetActivity, Activity and BaseActivity, so the adapter must be
 * created with an activity that is all three. Edits are written straight into the QuestionEntity
 * objects the adapter was given.
 */
package com.calvevan.sheet.teacher.adapter

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jess.arms.base.BaseActivity
import com.luck.picture.lib.entity.LocalMedia
import com.project.common.utils.SpUtil
import com.project.common.utils.ToastUtil
import com.calvevan.common.res.entity.PictureSelectorParamsEntity
import com.calvevan.common.res.entity.ServerUploadResultEntity
import com.calvevan.common.res.media.MediaConfig
import com.calvevan.common.res.utils.DialogUtil
import com.calvevan.common.res.utils.IUploadFileListener
import com.calvevan.common.res.utils.UploadFileUtils
import com.calvevan.sheet.teacher.R
import com.calvevan.sheet.teacher.activity.TeacherSheetActivity
import com.calvevan.sheet.teacher.entity.QuestionEntity
import com.calvevan.sheet.teacher.utils.Constant
import com.calvevan.sheet.teacher.view.InputDialog
import com.calvevan.webframework.WebPageActivity
import java.io.File

class JieDaAdapter(data: List<QuestionEntity>?) : BaseQuickAdapter<QuestionEntity, BaseViewHolder>(R.layout.item_sheet_jieda_sub_layout, data) {


    /**
     * Because rows are recycled, every view and listener is set again on each bind, so the
     * handlers always refer to the item currently in the row.
     */
    override fun convert(helper: BaseViewHolder, item: QuestionEntity) {
        val tvIndex=helper.itemView.findViewById<TextView>(R.id.tvIndex);
        tvIndex.setText(item.index.toString());
        val tvRightAnswer=helper.itemView.findViewById<TextView>(R.id.tvRightAnswer);
        tvRightAnswer.setText(item.rightAnswer);
        val recyclerView=helper.itemView.findViewById<RecyclerView>(R.id.recyclerView);
        initRecyclerView(recyclerView, item)

        //初始化知识点
        if(item.knowledgeList==null||item.knowledgeList.isNullOrEmpty()){
            helper.itemView.findViewById<ImageView>(R.id.ivLink).setImageResource(R.drawable.ic_link_unselect);
        }else{
            helper.itemView.findViewById<ImageView>(R.id.ivLink).setImageResource(R.drawable.ic_link_select);
        }
        //关联知识点
        helper.itemView.findViewById<ImageView>(R.id.ivLink).setOnClickListener {
            (mContext as TeacherSheetActivity).selectQuestion = item;
            // The tapped item is first stored as selectQuestion on the activity. The URL then
            // carries the activity's subjectId and the item's current knowledge text, code and id
            // values, joined as raw query parameters.
            val url=Constant.SELECT_KNOWLEDGE+"&subjectId="+(mContext as TeacherSheetActivity).subjectId+
                    "&knowledgetextArr="+item.knowledgetextArr+
                    "&knowledgecodeArr="+item.knowledgecodeArr+
                    "&knowledgeIdArr="+item.knowledgeIds;
            WebPageActivity.openWebPage(mContext,url);
        }
        //输入答案
        helper.itemView.findViewById<TextView>(R.id.tvRightAnswer).setOnClickListener(View.OnClickListener {
            showRightAnswerDialog(helper.itemView.findViewById<TextView>(R.id.tvRightAnswer),item);
        })

        //选择图片
        helper.itemView.findViewById<LinearLayout>(R.id.layoutImage).setOnClickListener {
            selectPicture(helper.itemView.findViewById<RecyclerView>(R.id.recyclerView),item);
        }
    }

    /**
     * 显示输入
     */
    private fun showRightAnswerDialog(tvRightAnswer: TextView, item: QuestionEntity){
        // The dialog starts with the text currently shown. On save, both the TextView and
        // item.rightAnswer receive the new content, which may be null.
        val inputDialog=InputDialog(mContext,tvRightAnswer.text.toString(),400);
        inputDialog.setOnSaveListener(object :InputDialog.OnSaveListener{
            override fun onSave(content: String?) {
                tvRightAnswer.text=content;
                //保存数据到Item中
                item.rightAnswer=content;
            }
        })
    }

    /**
     * 选择图片并上传
     */
    private  fun selectPicture(recyclerView:RecyclerView,item:QuestionEntity){
        // A question holds at most 6 images, so the number already in answerPath is subtracted
        // from 6. For example, "a,b" leaves 6-2=4 more to select.
        var maxSelectNum=6;
        if(!TextUtils.isEmpty(item.answerPath)){
            val images=item.answerPath!!.split(",");
            if(images!=null&&images.size>0){
                maxSelectNum=6-images.size;
            }
        }
        // Selection is blocked with a toast only when the remaining count is exactly zero.
        if(maxSelectNum==0){
            ToastUtil.show(mContext,"最多只能添加6张图片");
            return;
        }

        //设置图片
        var pictureSelectorParamsEntity=PictureSelectorParamsEntity();
        pictureSelectorParamsEntity.maxSelectNum=maxSelectNum;
        MediaConfig.getInstance().openSelectImage(mContext as Activity, pictureSelectorParamsEntity, object :MediaConfig.OnResultCallback{
            override fun onSelected(resultList: MutableList<LocalMedia>?) {
                // The progress dialog is dismissed on both the success path and the error path of
                // the upload.
                DialogUtil.showProgressDialog(mContext,"","上传中...");
                UploadFileUtils.uploadMutiImageXueTang(mContext as BaseActivity<*>, resultList, object : IUploadFileListener {
                    override fun onFileResult(pathList: List<ServerUploadResultEntity>) {
                        // Existing paths are kept first, then each uploaded file is added as
                        // save_path plus separator plus save_file. For example, "a" plus one
                        // upload becomes "a,dir/file"; the grid is then rebuilt from that string.
                        val images= ArrayList<String>();
                        //保存之前的
                        if(!TextUtils.isEmpty(item.answerPath)){
                            item.answerPath?.let { images.addAll(it.split(",")) };
                        }
                        //添加新的
                        for (pathEntity in pathList){
                            images.add(pathEntity.save_path+File.separator+pathEntity.save_file);
                        }
                        //保存图片
                        setAnswerPath(item, images)
                        initRecyclerView(recyclerView,item);
                        DialogUtil.dismissProgressDialog();


                    }

                    override fun onError(e: Throwable) {
                        DialogUtil.dismissProgressDialog();
                    }

                },false);
            }

        });
    }

    /**
     * An empty list produces an empty string, which initRecyclerView treats as having no images.
     */
    fun setAnswerPath(item: QuestionEntity, imagePathList: ArrayList<String>) {
        item.answerPath=imagePathList.joinToString(",");
    }

    fun initRecyclerView(recyclerView: RecyclerView,item: QuestionEntity){
        // Old child views are cleared first; when answerPath is empty the method returns before
        // any new adapter is attached.
        recyclerView.removeAllViews();
        if (TextUtils.isEmpty(item.answerPath)) return;
        val imagePathList= ArrayList<String>();
        if(!TextUtils.isEmpty(item.answerPath)){
            item.answerPath?.let { imagePathList.addAll(it.split(",")) };
        }
        // imagePathList is both the image adapter's data and the source for deletes and previews,
        // so all three stay in step. The grid shows three images per row.
        val adapter=JieDaImageAdapter(imagePathList);
        recyclerView.adapter=adapter;
        recyclerView.layoutManager= GridLayoutManager(mContext,3);
        adapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>?,
                view: View?,
                position: Int
            ) {
                if(view!=null&&view.id== R.id.ivDelete){
                    //删除图片
                    imagePathList.removeAt(position);
                    setAnswerPath(item, imagePathList)
                    adapter?.notifyDataSetChanged();

                }else if(view!=null&&view.id== R.id.layoutImage){
                    //预览图片
                    val selectList=ArrayList<LocalMedia>();
                    for (path in imagePathList){
                        val localMedia=LocalMedia();
                        // Each relative path becomes a full URL: the file server address, then
                        // "/nas/", then the path. The list keeps the grid's order, so position
                        // opens the tapped image.
                        localMedia.path=SpUtil.getFileServerUrl()+"/nas/"+path;
                        selectList.add(localMedia);
                    }
                    MediaConfig.picturePreview(mContext as Activity, position, selectList);

                }
            }

        });
    }
}
