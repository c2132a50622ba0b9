/*
 * Shows each question of an answer sheet as a row whose answer is either typed text or a grid of
 * uploaded images, with only one of the two shown after a bind. convert picks the mode from the
 * item and wires three inputs: image deletion, a text box that opens AnswerDialog, and an
 * add-image button. Adding images means picking through MediaConfig, uploading through
 * UploadFileUtils, then prepending the server paths to a list owned by that bind. Each change is
 * posted as an AnswerEvent keyed by the question's order and baseType. The event carries an empty
 * string in image mode and a null image list in text mode, and the adapter never writes back to
 * the Question itself.
 */
package com.calvevan.sheet.adapter

import android.app.Activity
import android.content.DialogInterface
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jess.arms.integration.EventBusManager
import com.luck.picture.lib.entity.LocalMedia
import com.project.common.base.BasicActivity
import com.project.common.utils.KeyboardUtil
import com.calvevan.common.res.entity.PictureSelectorParamsEntity
import com.calvevan.common.res.entity.ServerUploadResultEntity
import com.calvevan.common.res.media.MediaConfig
import com.calvevan.common.res.utils.DialogUtil
import com.calvevan.common.res.utils.IUploadFileListener
import com.calvevan.common.res.utils.UploadFileUtils
import com.calvevan.sheet.R
import com.calvevan.sheet.entity.ImageItem
import com.calvevan.sheet.entity.Question
import com.calvevan.sheet.event.AnswerEvent
import com.calvevan.sheet.view.AnswerDialog
import com.calvevan.sheet.view.SoftKeyBoardListener

class AnswerTopicAdapter :
    BaseQuickAdapter<Question, BaseViewHolder>(R.layout.item_topic_answer, null) {
    /**
     * Runs on every bind, so every closure set up here captures fresh local state for this row
     * only.
     */
    override fun convert(helper: BaseViewHolder, item: Question?) {
        val answer: String? = item?.answerEdit
        val answerList: List<ImageItem>? = item?.answerImgList
        val adapter = AnswerImgAdapter()
        // A copy made for this bind. Deletions and uploads change this copy, not
        // item.answerImgList, so the stored answer changes only through the events posted below.
        val answerImgList = mutableListOf<ImageItem>()
        val order = item?.order
        val baseType = item?.baseType
        helper.itemView.findViewById<TextView>(R.id.tv_topic_numTv).text = (item?.order).toString()
        helper.itemView.findViewById<RecyclerView>(R.id.rv_img).layoutManager =
            GridLayoutManager(mContext, 3)
        helper.itemView.findViewById<RecyclerView>(R.id.rv_img).adapter = adapter
        // Choosing the mode: empty text with at least one image shows the grid, for example
        // answerEdit "" with two images.
        if (TextUtils.isEmpty(answer) && answerList?.isNotEmpty() == true) {
            helper.itemView.findViewById<TextView>(R.id.tv_edit).visibility = View.GONE
            helper.itemView.findViewById<RecyclerView>(R.id.rv_img).visibility = View.VISIBLE
            answerImgList.addAll(answerList)
            adapter.setNewData(answerImgList)
        } else if (!TextUtils.isEmpty(answer) && answerList.isNullOrEmpty()) {
            helper.itemView.findViewById<TextView>(R.id.tv_edit).visibility = View.VISIBLE
            helper.itemView.findViewById<RecyclerView>(R.id.rv_img).visibility = View.GONE
            helper.itemView.findViewById<TextView>(R.id.tv_edit).text = answer
        } else if (TextUtils.isEmpty(answer) && answerList.isNullOrEmpty()) {//既没有文字也没有图片
            helper.itemView.findViewById<TextView>(R.id.tv_edit).visibility = View.VISIBLE
            helper.itemView.findViewById<RecyclerView>(R.id.rv_img).visibility = View.GONE
        }
        // Delete callback from the image grid. For example, with two images, deleting position 0
        // leaves one and posts that one-item list. Deleting the last one switches the row back to
        // text mode and posts a null list, which clears the image answer.
        adapter.saveOnItemClickListener(object : AnswerImgAdapter.OnItemClickListener {
            override fun saveOnItemClickListener(position: Int) {
                answerImgList.removeAt(position)
                if (answerImgList.size == 0) {
                    helper.itemView.findViewById<RecyclerView>(R.id.rv_img).visibility = View.GONE
                    helper.itemView.findViewById<TextView>(R.id.tv_edit).visibility = View.VISIBLE
                    EventBusManager.getInstance()
                        .post(AnswerEvent(javaClass, order, baseType, "", null))
                } else {
                    EventBusManager.getInstance()
                        .post(AnswerEvent(javaClass, order, baseType, "", answerImgList))
                }
                adapter.notifyDataSetChanged()
            }
        })
        // layout_center stays selected while the dialog is open. showAnswerDialog clears the
        // selection on confirm or when the keyboard hides.
        helper.itemView.findViewById<TextView>(R.id.tv_edit).setOnClickListener {
            helper.itemView.findViewById<LinearLayout>(R.id.layout_center).isSelected = true
            showAnswerDialog(
                helper.itemView.findViewById(R.id.tv_edit),
                helper.itemView.findViewById(R.id.layout_center),
                order,
                baseType
            )
        }
        // The button acts differently depending on whether the row is already in image mode, which
        // it reads from the grid's visibility.
        helper.itemView.findViewById<TextView>(R.id.iv_put_img).setOnClickListener {
            if (helper.itemView.findViewById<RecyclerView>(R.id.rv_img).visibility == View.VISIBLE) {
                helper.itemView.findViewById<LinearLayout>(R.id.layout_center).isSelected = false
                val entity = PictureSelectorParamsEntity()
                // Caps the total at six images. With four already shown, the picker allows two
                // more.
                entity.setMaxSelectNum(6 - answerImgList.size)
                MediaConfig.getInstance()
                    .openSelectImage(mContext as Activity, entity, object :
                        MediaConfig.OnResultCallback {
                        override fun onSelected(result: MutableList<LocalMedia>?) {
                            // The progress dialog is dismissed both in onError and at the end of
                            // onFileResult. On error this inline path keeps the current view and
                            // posts nothing.
                            DialogUtil.showProgressDialog(
                                mContext,
                                "",
                                "上传中..."
                            )
                            UploadFileUtils.uploadMutiImageXueTang(
                                mContext as BasicActivity,
                                result,
                                object : IUploadFileListener {
                                    override fun onError(errorEntity: Throwable?) {
                                        DialogUtil.dismissProgressDialog()
                                    }

                                    // If list is null, nothing is added, but the unchanged list is
                                    // still set and posted.
                                    override fun onFileResult(list: MutableList<ServerUploadResultEntity>?) {
                                        val answerList1 = mutableListOf<ImageItem>()
                                        list?.forEach {
                                            val single = ImageItem()
                                            // name and path both hold the same save_path/save_file
                                            // string.
                                            single.name = it.save_path + "/" + it.save_file
                                            single.path = it.save_path + "/" + it.save_file
                                            answerList1.add(single)
                                            // Inserting at index 0 puts new uploads first, in
                                            // reverse order. Uploads A then B on top of an old
                                            // image X give B, A, X.
                                            answerImgList.add(0, single)
                                        }
                                        adapter.setNewData(answerImgList)
                                        EventBusManager.getInstance().post(
                                            AnswerEvent(
                                                javaClass,
                                                order,
                                                baseType,
                                                "",
                                                answerImgList
                                            )
                                        )
                                       DialogUtil.dismissProgressDialog()
                                    }
                                },false
                            )
                        }
                    })


            } else {
                // Text mode with empty text: switches to image mode and posts a cleared answer
                // before the picker opens. selectImgOperation switches back if the pick is
                // cancelled or fails while no images exist.
                if (TextUtils.isEmpty(helper.itemView.findViewById<TextView>(R.id.tv_edit).text.toString())) {
                    helper.itemView.findViewById<TextView>(R.id.tv_edit).hint = "请在这里输入你的答案，限400字以内"
                    helper.itemView.findViewById<TextView>(R.id.tv_edit).visibility = View.GONE
                    helper.itemView.findViewById<RecyclerView>(R.id.rv_img).visibility = View.VISIBLE
                    EventBusManager.getInstance()
                        .post(AnswerEvent(javaClass, order, baseType, "", null))
                    selectImgOperation(answerImgList, adapter, order, baseType, helper)
                } else {
                    // Text mode with text: asks for confirmation first. Only the positive button
                    // clears the text and opens the picker. The negative button has no listener,
                    // so the row is left untouched. This path posts no clearing event up front, so
                    // the old text answer stays with the listener until an upload or cancel event
                    // replaces it.
                    DialogUtil.showAlertDialog(mContext, "", "是否要切换作答方式，切换作答方式您会清除文本作答内容。", "确定", "取消",
                        DialogInterface.OnClickListener { dialogInterface, i ->
                            helper.itemView.findViewById<TextView>(R.id.tv_edit).hint =
                                "请在这里输入你的答案，限400字以内"
                            helper.itemView.findViewById<TextView>(R.id.tv_edit).text = ""
                            helper.itemView.findViewById<TextView>(R.id.tv_edit).visibility =
                                View.GONE
                            helper.itemView.findViewById<RecyclerView>(R.id.rv_img).visibility =
                                View.VISIBLE
                            selectImgOperation(answerImgList, adapter, order, baseType, helper)
                        }, null
                    )
                }
            }
        }
    }

    /**
     * Same pick-and-upload flow as the inline branch in convert, plus rollback to text mode on
     * upload error or cancel. answerImgList must not be null, because the !! below throws
     * otherwise. The helper is nullable, so view updates are skipped when it is absent.
     */
    internal fun selectImgOperation(
        answerImgList: MutableList<ImageItem>?,
        adapter: AnswerImgAdapter,
        order: Int?,
        baseType: String?,
        helper: BaseViewHolder?
    ) {
        val entity = PictureSelectorParamsEntity()
        entity.setMaxSelectNum(6 - answerImgList!!.size)
        MediaConfig.getInstance()
            .openSelectImage(
                mContext as Activity,
                entity,
                object : MediaConfig.OnResultCallback {
                    override fun onSelected(result: MutableList<LocalMedia>?) {
                        DialogUtil.showProgressDialog(
                            mContext,
                            "",
                            "上传中..."
                        )
                        UploadFileUtils.uploadMutiImageXueTang(
                            mContext as BasicActivity,
                            result,
                            object : IUploadFileListener {
                                override fun onError(errorEntity: Throwable?) {
                                    DialogUtil.dismissProgressDialog()
                                    // Reverts only if no images were uploaded earlier. Otherwise
                                    // the grid keeps showing its existing images.
                                    if (answerImgList.isNullOrEmpty()) {
                                        helper?.itemView?.findViewById<TextView>(R.id.tv_edit)?.visibility =
                                            View.VISIBLE
                                        helper?.itemView?.findViewById<RecyclerView>(R.id.rv_img)?.visibility =
                                            View.GONE
                                        EventBusManager.getInstance()
                                            .post(AnswerEvent(javaClass, order, baseType, "", null))
                                    }
                                }

                                override fun onFileResult(list: MutableList<ServerUploadResultEntity>?) {
                                    val answerList1 = mutableListOf<ImageItem>()
                                    list?.forEach {
                                        val single = ImageItem()
                                        single.name = it.save_path + "/" + it.save_file
                                        single.path = it.save_path + "/" + it.save_file
                                        answerList1.add(single)
                                        // The same list is passed to setNewData and to the event,
                                        // so the listener receives this bind's list object.
                                        answerImgList.add(0, single)
                                    }
                                    adapter.setNewData(answerImgList)
                                    EventBusManager.getInstance().post(
                                        AnswerEvent(
                                            javaClass,
                                            order,
                                            baseType,
                                            "",
                                            answerImgList
                                        )
                                    )
                                    DialogUtil.dismissProgressDialog()
                                }
                            },false
                        )
                    }
                },
                MediaConfig.OnCancelCallback {
                    // Cancel with no images restores the text box and its hint, and posts a null
                    // list. Cancel with existing images changes nothing.
                    if (answerImgList.isNullOrEmpty()) {
                        helper?.itemView?.findViewById<TextView>(R.id.tv_edit)?.hint =
                            "请在这里输入你的答案，限400字以内"
                        helper?.itemView?.findViewById<TextView>(R.id.tv_edit)?.visibility =
                            View.VISIBLE
                        helper?.itemView?.findViewById<RecyclerView>(R.id.rv_img)?.visibility =
                            View.GONE
                        EventBusManager.getInstance()
                            .post(AnswerEvent(javaClass, order, baseType, "", null))
                    }
                }
            )
    }


    /**
     * Opens the text editor for one question, prefilled with the current text when there is any.
     * Confirming writes the text back into the row and posts it with a null image list.
     */
    private fun showAnswerDialog(
        textView: TextView,
        linearLayout: LinearLayout,
        order: Int?,
        baseType: String?
    ) {
        val dialog = AnswerDialog(mContext)
        if (!TextUtils.isEmpty(textView.text.toString())) {
            dialog.saveDefaultEdit(textView.text.toString())
        }
        dialog.saveOnSelectListener(object : AnswerDialog.OnSelectListener {
            override fun onSelect(blank: String) {
                textView.text = blank
                linearLayout.isSelected = false
                // The dialog is dismissed before the event is posted, so listeners run after it is
                // gone.
                dialog.dismiss()
                EventBusManager.getInstance()
                    .post(AnswerEvent(javaClass, order, baseType, blank, null))
            }
        })
        dialog.show()
        val keyboardChangeListener =
            KeyboardUtil.OnSoftKeyboardChangeListener { keyboardHeight, isVisible -> }
        // Hiding the keyboard dismisses the dialog and clears the highlight without posting
        // anything. Only text confirmed through onSelect reaches the listener or the row.
        SoftKeyBoardListener.setListener(
            mContext as Activity,
            object : SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
                override fun keyBoardShow(height: Int) {

                }

                override fun keyBoardHide(height: Int) {
                    linearLayout.isSelected = false
                    dialog.dismiss()
                }

            })
    }


    /**
     * Each position gets its own view type. RecyclerView recycles holders only within one type, so
     * a row's views are never rebound to another position, and the visibility left by an earlier
     * bind belongs to the same question.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

}
