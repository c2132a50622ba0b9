/*
 * Shows a bottom sheet for choosing orientation, auto-submit and a numeric step, prefilled from
 * the arguments that newInstance puts in the Bundle. initView reads those arguments and checks the
 * matching radio buttons and switch. The confirm button reads the controls back, passes the three
 * values to the registered listener and dismisses the sheet. onStart gives the sheet a fixed
 * height and the expanded state. The listener is a plain field, so it must be set with
 * setConfirmListener before confirm is pressed, or the values go nowhere.
 */
package com.calvevan.recordlesson.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RadioButton
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.calvevan.recordlesson.R
import kotlinx.android.synthetic.main.dialog_comment_setting.view.*

class CommentSettingDialog : BottomSheetDialogFragment() {

    private var listener: OnConfirmListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_comment_setting, container, false)
        initView(view)
        return view
    }

    private fun initView(view: View) {
        val orientation = arguments?.getInt("orientation")
        val autoSubmit = arguments?.getBoolean("autoSubmit")
        val step = arguments?.getFloat("step")

        // Any orientation other than 0 checks the second button, and that includes null when there
        // are no arguments.
        if (orientation == 0) {
            (view.rgOrientation.getChildAt(0) as RadioButton).isChecked = true
        } else {
            (view.rgOrientation.getChildAt(1) as RadioButton).isChecked = true
        }

        // autoSubmit is null only when there are no arguments, so the dialog must be created
        // through newInstance or this line throws.
        view.switchAutoSubmit.isChecked = autoSubmit!!

        for (i in 0 until view.rgStep.childCount) {
            val rbStep = view.rgStep.getChildAt(i) as RadioButton
            // Each label's text is parsed as a float and compared with step, so a label "0.5"
            // matches step 0.5f. The first match wins.
            if (rbStep.text.toString().toFloat() == step) {
                rbStep.isChecked = true
                break
            }
        }

        view.btnConfirm.setOnClickListener {
            // Only rbOrientation1 maps to 0. Any other checked state, including none, gives 1.
            val realOrientation = if (view.rgOrientation.checkedRadioButtonId == R.id.rbOrientation1) {
                0
            } else {
                1
            }
            val realAutoSubmit = view.switchAutoSubmit.isChecked
            // The checked label's text is the returned value, so the step labels must stay numeric.
            // With no button checked, the step passed in is kept.
            val realStep = view.findViewById<RadioButton?>(view.rgStep.checkedRadioButtonId)?.text?.toString()?.toFloat() ?: step!!
            listener?.onConfirmClick(realOrientation, realAutoSubmit, realStep)
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        val dialog = this.dialog as BottomSheetDialog
        val bottomSheet = dialog
            .delegate
            .findViewById<FrameLayout>(R.id.design_bottom_sheet)
        if (bottomSheet != null) {
            val layoutParams = bottomSheet.layoutParams as CoordinatorLayout.LayoutParams
            // The height is in raw pixels, not dp, so the sheet's physical size changes with
            // screen density.
            layoutParams.height = 880
            val behavior = BottomSheetBehavior.from(bottomSheet)
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    fun setConfirmListener(listener: OnConfirmListener) {
        this.listener = listener
    }

    interface OnConfirmListener {
        fun onConfirmClick(orientation: Int, autoSubmit: Boolean, step: Float)
    }

    companion object {
        fun newInstance(orientation: Int, autoSubmit: Boolean, step: Float): CommentSettingDialog {
            val bottomSheetDialog = CommentSettingDialog()
            val args = Bundle()
            args.putInt("orientation", orientation)
            args.putBoolean("autoSubmit", autoSubmit)
            args.putFloat("step", step)
            bottomSheetDialog.arguments = args
            return bottomSheetDialog
        }
    }
}
