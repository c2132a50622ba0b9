/*
 * Shows one image on a doodle canvas so it can be annotated with freehand strokes and text, inside
 * a pager hosted by CommentScoreActivity. newInstance stores an id and an image URL in the
 * arguments. initData casts the host activity and starts a background Glide fetch. When that fetch
 * finishes, the DoodleView is built, wired to a custom touch listener and swapped in for the
 * progress bar. Touch callbacks reach back into the activity's save button and pager, and
 * rotateImage turns the canvas by quarter turns.
 */
package com.calvevan.recordlesson.fragment

import android.animation.ValueAnimator
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar

import cn.forward.androids.ScaleGestureDetectorApi27
import cn.hzw.doodle.DoodlePen
import cn.hzw.doodle.DoodleShape
import cn.hzw.doodle.DoodleText
import cn.hzw.doodle.DoodleTouchDetector
import cn.hzw.doodle.DoodleView
import cn.hzw.doodle.IDoodleListener
import cn.hzw.doodle.core.IDoodle
import cn.hzw.doodle.core.IDoodleSelectableItem

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.project.common.base.BasicFragment
import com.project.common.utils.ToastUtil
import com.calvevan.common.res.utils.RxJavaUtil
import com.calvevan.recordlesson.R
import com.calvevan.recordlesson.activity.CommentScoreActivity
import com.calvevan.recordlesson.view.CustomDoodleText
import com.calvevan.recordlesson.view.DialogController
import com.calvevan.recordlesson.view.MyDoodleOnTouchGestureListener

class CommentScoreFragment : BasicFragment() {
    //涂鸦相关
    var mDoodleView: DoodleView? = null
    /**
     * Kept so that text items created from the input dialog can be made the current selection.
     */
    private var mTouchGestureListener: MyDoodleOnTouchGestureListener? = null
    /**
     * Created lazily on the first rotateImage call and reused for every later turn.
     */
    var mRotateAnimator: ValueAnimator? = null
    var commentActivity: CommentScoreActivity? = null
    companion object {
        /**
         * The keys "id" and "path" must match the keys read back from the arguments; only "path"
         * is read in this class.
         */
        fun newInstance(enclosureId: String?, imageUrl: String?) :
                CommentScoreFragment {
            val f = CommentScoreFragment()
            val args = Bundle()
            args.putString("id", enclosureId)
            args.putString("path", imageUrl)
            f.arguments = args
            return f
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_comment_score

    override fun initData(savedInstanceState: Bundle?) {
        // The cast fails if the fragment is hosted by any other activity.
        commentActivity = activity as CommentScoreActivity
        downloadImage()
    }


    /**
     * Both the memory and the disk cache are bypassed, so the image is fetched again on every
     * call.
     */
    private fun downloadImage() {
        val path = arguments?.getString("path")
        RxJavaUtil.run(object : RxJavaUtil.OnRxAndroidListener<Bitmap> {
            override fun doInBackground(): Bitmap? {
                if (!TextUtils.isEmpty(path)) {
                    return Glide.with(activity).asBitmap().load(path)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .skipMemoryCache(true).submit().get()
                }
                // An empty or missing path yields a null bitmap, which onFinish still passes to
                // initDoodleView.
                return null
            }

            override fun onFinish(bitmap: Bitmap?) {
                initDoodleView(bitmap)
            }

            override fun onError(e: Throwable) {
                // On failure no doodle view is built, so mDoodleView stays null and the progress
                // bar stays visible.
                ToastUtil.show(activity, "加载失败，请重试")
            }
        })
    }

    private fun initDoodleView(bitmap: Bitmap?) {
        // Once the view is ready, drawing defaults to a size 4 brush in freehand shape.
        mDoodleView = DoodleView(activity, bitmap, false, object : IDoodleListener {
            override fun onReady(doodle: IDoodle) {
                doodle.setSize(4f)
                doodle.setPen(DoodlePen.BRUSH)
                doodle.setShape(DoodleShape.HAND_WRITE)
            }
            override fun onSaved(doodle: IDoodle, bitmap: Bitmap, runnable: Runnable) {}
            fun onError(i: Int, msg: String?) {}
        }, null)
        mTouchGestureListener = MyDoodleOnTouchGestureListener(mDoodleView,
                object : MyDoodleOnTouchGestureListener.ISelectionListener {
                    override fun onCreateSelectableItem(doodle: IDoodle, x: Float, y: Float) {
                        // Only the text pen turns a tap into a new text item; other pens ignore
                        // it.
                        if (mDoodleView?.pen === DoodlePen.TEXT) {
                            createDoodleText(null, x, y)
                        }
                    }

                    override fun onSelectedItem(doodle: IDoodle,
                                                selectableItem: IDoodleSelectableItem, selected: Boolean) {
                    }

                    // A touch outside edit mode is treated as drawing, so it reveals the
                    // activity's save button.
                    override fun onDown() {
                        if (mDoodleView != null && !mDoodleView!!.isEditMode) {
                            if (commentActivity != null) {
                                commentActivity!!.mTvSave?.visibility = View.VISIBLE
                            }
                        }
                    }

                    // Example: if the doodle bound is 1080 wide in a 1080 wide view, the pager may
                    // scroll. After zooming to 2160 the pager is locked, so horizontal drags pan
                    // the image instead of changing pages.
                    override fun onScaleEnd(detector: ScaleGestureDetectorApi27?) {
                        if (mDoodleView != null && mDoodleView!!.isEditMode) {
                            val width = mDoodleView?.doodleBound?.width()
                            // Only let the pager scroll while the image fits the view width
                            if (width!! <= mDoodleView!!.width) {
                                if (commentActivity != null) {
                                    commentActivity!!.mViewPager?.setNoScroll(false)
                                }
                            } else {
                                if (commentActivity != null) {
                                    commentActivity!!.mViewPager?.setNoScroll(true)
                                }
                            }
                        }
                    }
                })
        val doodleTouchDetector = DoodleTouchDetector(activity!!.applicationContext,
                mTouchGestureListener)
        mDoodleView?.defaultTouchDetector = doodleTouchDetector
        // Starting in edit mode means onDown does not reveal the save button until edit mode is
        // switched off.
        mDoodleView?.isEditMode = true
        // requireView throws if the fragment's view is already gone when the download finishes.
        requireView().findViewById<FrameLayout>(R.id.container)?.addView(mDoodleView)
        requireView().findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.GONE
        requireView().findViewById<FrameLayout>(R.id.container)?.visibility = View.VISIBLE

    }

    fun rotateImage() {
        if (mRotateAnimator == null) {
            mRotateAnimator = ValueAnimator()
            mRotateAnimator!!.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                override fun onAnimationUpdate(animation: ValueAnimator) {
                    val degrees = animation.animatedValue as Int
                    if (mDoodleView != null) {
                        mDoodleView!!.doodleRotation = degrees
                    }
                }
            })
            mRotateAnimator!!.duration = 250
        }
        // Taps made while a turn is still animating are ignored, so each accepted call adds
        // exactly 90 degrees.
        if (mRotateAnimator!!.isRunning || mDoodleView == null) {
            return
        }
        // Example: a rotation of 90 animates from 90 to 180 over 250 ms. Nothing here wraps the
        // value at 360.
        mRotateAnimator?.setIntValues(mDoodleView!!.doodleRotation, mDoodleView!!.doodleRotation + 90)
        mRotateAnimator?.start()
    }

    //创建/修改涂鸦文字
    private fun createDoodleText(editDoodleText: DoodleText?, x: Float, y: Float) {
        val dialog = DialogController.showInputTextDialog(activity, editDoodleText?.text,
                object : View.OnClickListener {
                    override fun onClick(v: View) {
                        // The dialog hands the entered text over through the clicked view's tag.
                        // The trim then drops leading and trailing characters whose code is at
                        // most a space.
                        var text = "" + v.tag.toString()
                        text = text.trim { it <= ' ' }
                        if (TextUtils.isEmpty(text)) {
                            return
                        }
                        // With no item to edit, a new text item of size 20 is placed at the tapped
                        // point using a copy of the current pen color.
                        if (editDoodleText == null) {

                            val item = CustomDoodleText(mDoodleView, text, 20f, mDoodleView?.color?.copy(), x, y)
                            mDoodleView?.addItem(item)

                            if (mTouchGestureListener != null) {
                                // The new item becomes the listener's current selection.
                                mTouchGestureListener!!.setSelectedItem(item)
                            }
                        } else {
                            // An existing item keeps its position and only its text changes.
                            editDoodleText.text = text
                        }
                        // Redraws the canvas for both the new and the edited item.
                        mDoodleView?.refresh()
                    }
                }, null)
        dialog.window?.decorView?.requestFocus()
    }

}
