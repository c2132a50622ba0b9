/*
 * Shows a print preview screen whose settings live in a bottom popup that is built on first use.
 * setupView wires up the title bar and the settings text, and tapping that text runs
 * showBottomDialog. showBottomDialog inflates the popup, stores its buttons in the fields, and
 * routes their clicks to onClick and the seek bar to onProgressChanged. onClick highlights one
 * button per single-choice group or flips the title and answer toggles, while the seek bar sets
 * the preview text size. The activity window is dimmed while the popup is open and restored by the
 * popup's dismiss listener.
 */
package com.calvevan.wisdomwork.activity

import android.graphics.drawable.BitmapDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.Button
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView

import com.project.common.base.BasicActivity
import com.calvevan.common.res.utils.DialogUtil
import com.calvevan.wisdomwork.R
import com.calvevan.wisdomwork.widget.TitleView

import org.jetbrains.anko.startActivity

class PrintPreViewActivity :BasicActivity(),View.OnClickListener,SeekBar.OnSeekBarChangeListener{

    /**
     * Created lazily by showBottomDialog and reused on later opens, so the views and listeners
     * below are set up only once.
     */
    var popupWindow:PopupWindow ?=null

    /**
     * Slide-in animation played on popupView each time the popup is shown.
     */
    var animation: TranslateAnimation?=null

    var popupView: View? = null

    /**
     * The button fields stay null until showBottomDialog first runs. onClick, setLimitBackColor
     * and setConcentColor dereference them with !!, which holds because only those popup buttons
     * are registered with onClick.
     */
    var notPaddingBtn: Button?=null

    var justPaddingBtn: Button?=null

    var allPaddingBtn: Button?=null

    var mDeepBtn: Button?=null

    var shallowBtn: Button?=null

    var centerBtn: Button?=null

    var titleBtn: Button?=null

    var answerBtn: Button ?=null

    /**
     * Toggle states for the title and answer buttons, flipped in onClick; both start false.
     */
    var isPrintTitle:Boolean=false

    var isPrintAnswer:Boolean=false

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
    }

    /**
     * Progress becomes the text size directly in scaled pixels, so progress 18 gives an 18sp
     * preview and progress 0 gives size 0. The text view is looked up again on every change.
     */
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        val htmlTv  =findViewById<TextView>(R.id.text_for_htmlTv)
        htmlTv.textSize=progress.toFloat()
    }

    override fun getLayoutId(): Int =R.layout.activity_print_preview_layout

    /**
     * Dispatches clicks from the popup buttons by id. The padding buttons and the shade buttons
     * each act as a single-choice group: the whole group is reset to grey first, then the tapped
     * button turns blue with white text.
     */
    override fun onClick(v: View?) {
        when(v?.id){
            R.id.notPaddingBtn -> {
                setLimitBackColor()
                notPaddingBtn!!.setBackgroundResource(R.drawable.bt_blue)
                notPaddingBtn!!.setTextColor(resources.getColor(R.color.white))
            }
            R.id.justPaddingBtn -> {
                setLimitBackColor()
                justPaddingBtn!!.setBackgroundResource(R.drawable.bt_blue)
                justPaddingBtn!!.setTextColor(resources.getColor(R.color.white))

            }
            R.id.allPaddingBtn -> {
                setLimitBackColor()
                allPaddingBtn!!.setBackgroundResource(R.drawable.bt_blue)
                allPaddingBtn!!.setTextColor(resources.getColor(R.color.white))

            }
            // Title and answer are independent toggles. The flag decides which look to apply and
            // is then inverted, so two taps return the button to grey.
            R.id.titleBtn ->{
                if(this@PrintPreViewActivity.isPrintTitle){
                    titleBtn!!.setBackgroundResource(R.drawable.bt_grey)
                    titleBtn!!.setTextColor(resources.getColor(R.color.color_000000))
                    this@PrintPreViewActivity.isPrintTitle=false
                }else{
                    titleBtn!!.setBackgroundResource(R.drawable.bt_blue)
                    titleBtn!!.setTextColor(resources.getColor(R.color.white))
                    this@PrintPreViewActivity.isPrintTitle=true
                }
            }
            R.id.answerBtn ->{
                if(this@PrintPreViewActivity.isPrintAnswer){
                    answerBtn!!.setBackgroundResource(R.drawable.bt_grey)
                    answerBtn!!.setTextColor(resources.getColor(R.color.color_000000))
                    this@PrintPreViewActivity.isPrintAnswer=false
                }else{
                    answerBtn!!.setBackgroundResource(R.drawable.bt_blue)
                    answerBtn!!.setTextColor(resources.getColor(R.color.white))
                    isPrintAnswer=true
                }
            }
            R.id.shallowBtn ->{
                setConcentColor()
                shallowBtn!!.setBackgroundResource(R.drawable.bt_blue)
                shallowBtn!!.setTextColor(resources.getColor(R.color.white))
            }
            R.id.centerBtn ->{
                setConcentColor()
                centerBtn!!.setBackgroundResource(R.drawable.bt_blue)
                centerBtn!!.setTextColor(resources.getColor(R.color.white))
            }
            R.id.deepBtn ->{
                setConcentColor()
                mDeepBtn!!.setBackgroundResource(R.drawable.bt_blue)
                mDeepBtn!!.setTextColor(resources.getColor(R.color.white))
            }
        }
    }

    /**
     * Configures the title bar, whose right action opens MineEquipmentActivity, and passes the
     * settings text to bindViewClickListener so its taps reach onBindViewClick.
     */
    override fun setupView() {
        val titleView =findViewById<TitleView>(R.id.titleView)
        titleView.setTitleStyle(TitleView.TITLE_STYLE_2)
        titleView.setTitle("打印预览")
        titleView.setRightText("我的设备")
        titleView.setOnRightClickListener(object :TitleView.RightClickListener{
            override fun onRightClick() {
                startActivity<MineEquipmentActivity>()
            }
        })
        bindViewClickListener(findViewById<TextView>(R.id.print_pre_settingTv))
        DialogUtil.showProgressDialog(this@PrintPreViewActivity,"","连接打印机中...")

        DialogUtil.dismissProgressDialog()
    }

    override fun onBindViewClick(view:View) {
        when(view.id){
            R.id.print_pre_settingTv -> {
                showBottomDialog()
            }
        }

    }

    /**
     * Builds the popup once, then on every call dims the window and shows the popup anchored to
     * the bottom centre of the container with the slide-in animation.
     */
    fun showBottomDialog() {
        if(popupWindow ==null){
            popupView = View.inflate(this@PrintPreViewActivity, R.layout.dialog_print_setting_layout, null)
            popupWindow= PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // Runs on every dismissal, whether from close, confirm, the back key or an outside
            // touch, so the window alpha is restored each time.
            popupWindow!!.setOnDismissListener(object :PopupWindow.OnDismissListener{
                override fun onDismiss() {
                    lightOn()
                }
            })
            // A background drawable together with focusable and outside-touchable lets the back
            // key and touches outside the popup close it.
            popupWindow!!.setBackgroundDrawable(BitmapDrawable())
            popupWindow!!.isFocusable=true
            popupWindow!!.isOutsideTouchable = true
            // Y moves from 1 to 0 parent heights: the popup starts one full parent height below
            // its place and slides up over 200 ms, speeding up as it goes.
            animation = TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0f,
                    Animation.RELATIVE_TO_PARENT, 0f,
                    Animation.RELATIVE_TO_PARENT, 1f,
                    Animation.RELATIVE_TO_PARENT, 0f)
            animation!!.interpolator = AccelerateInterpolator()
            animation!!.duration = 200
            val closeImage = popupView!!.findViewById<ImageView>(R.id.close_settingImg)
            val confirmImage = popupView!!.findViewById<ImageView>(R.id.confirmBtn)
            val seekBar =popupView!!.findViewById<SeekBar>(R.id.textsize_seekbar)
            notPaddingBtn =popupView!!.findViewById(R.id.notPaddingBtn)
            justPaddingBtn =popupView!!.findViewById(R.id.justPaddingBtn)
            allPaddingBtn =popupView!!.findViewById(R.id.allPaddingBtn)
            titleBtn =popupView!!.findViewById(R.id.titleBtn)
            answerBtn=popupView!!.findViewById(R.id.answerBtn)
            shallowBtn=popupView!!.findViewById(R.id.shallowBtn)
            centerBtn=popupView!!.findViewById(R.id.centerBtn)
            mDeepBtn=popupView!!.findViewById(R.id.deepBtn)
            closeImage.setOnClickListener(object :View.OnClickListener{
                override fun onClick(v: View) {
                    popupWindow!!.dismiss()
                }
            })
            confirmImage.setOnClickListener(object :View.OnClickListener{
                override fun onClick(v: View) {
                    popupWindow!!.dismiss()
                }
            })
            // The activity is the listener for every option button and for the seek bar, so their
            // events arrive in onClick and onProgressChanged.
            notPaddingBtn!!.setOnClickListener(this)
            justPaddingBtn!!.setOnClickListener(this)
            allPaddingBtn!!.setOnClickListener(this)
            titleBtn!!.setOnClickListener(this)
            answerBtn!!.setOnClickListener(this)
            shallowBtn!!.setOnClickListener(this)
            centerBtn!!.setOnClickListener(this)
            mDeepBtn!!.setOnClickListener(this)
            seekBar.setOnSeekBarChangeListener(this)
        }
        // If the popup is already shown, it is closed first. Both its dismiss listener and the
        // explicit lightOn restore alpha before lightOff dims the window again.
        if(popupWindow!!.isShowing){
            popupWindow!!.dismiss()
            lightOn()
        }
        lightOff()
        popupWindow!!.showAtLocation(findViewById<RelativeLayout>(R.id.container), Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0)
        popupView!!.startAnimation(animation)
    }

    /**
     * Resets the padding group to the unselected grey look; callers then highlight the chosen
     * button.
     */
    fun setLimitBackColor(){
        notPaddingBtn!!.setBackgroundResource(R.drawable.bg_screening_grey)
        justPaddingBtn!!.setBackgroundResource(R.drawable.bg_screening_grey)
        allPaddingBtn!!.setBackgroundResource(R.drawable.bg_screening_grey)
        notPaddingBtn!!.setTextColor(resources.getColor(R.color.color_000000))
        justPaddingBtn!!.setTextColor(resources.getColor(R.color.color_000000))
        allPaddingBtn!!.setTextColor(resources.getColor(R.color.color_000000))
    }

    /**
     * Same reset for the shade group of shallow, centre and deep buttons.
     */
    fun setConcentColor(){
        shallowBtn!!.setBackgroundResource(R.drawable.bg_screening_grey)
        centerBtn!!.setBackgroundResource(R.drawable.bg_screening_grey)
        mDeepBtn!!.setBackgroundResource(R.drawable.bg_screening_grey)
        shallowBtn!!.setTextColor(resources.getColor(R.color.color_000000))
        centerBtn!!.setTextColor(resources.getColor(R.color.color_000000))
        mDeepBtn!!.setTextColor(resources.getColor(R.color.color_000000))
    }

    /**
     * 窗口变暗
     */
    fun lightOff() {
        // The attributes must be reassigned for the new alpha of 0.3 to take effect. The popup is
        // its own window, so it stays fully opaque.
        val window = window
        val wl = window.attributes
        wl.alpha = 0.3f
        window.attributes = wl
    }

    /**
     * 窗口恢复
     */
    fun lightOn() {
        // Sets alpha back to 1.0 through the same reassignment; called from the dismiss listener
        // and from showBottomDialog.
        val window = window
        val wl = window.attributes
        wl.alpha = 1.0f
        window.attributes = wl
    }
}
