/*
 * Shows the manager data screen. With no stored user it routes to the login path. Otherwise it
 * hands this layout's toolbar views to the hosting ManagerMainActivity, hides the back icon, and
 * one second later adds a WebPageFrgment for Constant.MANAGER_DATA into layout_container. The
 * delayed add runs on a main-thread Handler, and onDestroyView clears that Handler.
 */
package com.calvevan.manager.fragment

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

import com.gyf.immersionbar.ImmersionBar
import com.project.common.base.BasicFragment
import com.project.common.utils.SpUtil
import com.calvevan.common.res.router.RouterUtil
import com.calvevan.manager.R
import com.calvevan.manager.activity.ManagerMainActivity
import com.calvevan.manager.utils.Constant
import com.calvevan.webframework.fragment.WebPageFrgment

class ManagerDataFragment : BasicFragment() {

    /**
     * Bound to the main looper, so the delayed transaction runs on the UI thread. onDestroyView
     * uses the same instance to drop whatever it still holds.
     */
    private val handler = Handler(Looper.getMainLooper())

    override fun getLayoutId(): Int {
        return R.layout.manager_fragment_data
    }

    override fun initData(savedInstanceState: Bundle?) {
        ImmersionBar.setTitleBar(this, rootView)

        // With no stored user nothing else here runs, so the activity's toolbar fields and web
        // page stay unset.
        if (SpUtil.getUser()==null) {
            RouterUtil.navigation(activity, "/app/login")
        } else {
            // Throws ClassCastException if the host is not a ManagerMainActivity. The activity
            // keeps these view references for the web page's toolbar.
            val activity = activity as ManagerMainActivity
            activity.webframeToolbar = requireView().findViewById<CardView>(R.id.webframe_toolbar)
            activity.tvWebframeTitle = requireView().findViewById<TextView>(R.id.tv_webframe_title)
            activity.ivWebframeMore = requireView().findViewById<ImageView>(R.id.iv_webframe_more)
            activity.ivWebframeBack = requireView().findViewById<ImageView>(R.id.iv_webframe_back)
            activity.ivRightImage = requireView().findViewById<ImageView>(R.id.iv_right_image)
            activity.tvWebframeRightText = requireView().findViewById<TextView>(R.id.tv_webframe_right_text)
            val ivWebframeBack: ImageView = requireView().findViewById(R.id.iv_webframe_back)
            // INVISIBLE keeps the icon's space in the layout, unlike GONE.
            ivWebframeBack.visibility = View.INVISIBLE

            // Add the web page fragment after a short delay
            handler.postDelayed({
                // The pending add is cancelled in onDestroyView, so the fragment is still attached here.
                val supportFragmentManager: FragmentManager = this@ManagerDataFragment.activity!!.supportFragmentManager
                val transaction: FragmentTransaction = supportFragmentManager.beginTransaction()
                val frgment: WebPageFrgment = WebPageFrgment.newInstance(Constant.MANAGER_DATA)
                transaction.add(R.id.layout_container, frgment)
                // Stored on the activity, so it refers to the same instance that the transaction
                // adds.
                activity.webPageFrgment = frgment
                // Allowing state loss lets the commit proceed even if the activity state was saved
                // during the delay. The added fragment can then be missing after a restore.
                transaction.commitAllowingStateLoss()
            }, 1000)
        }
    }

    override fun onDestroyView() {
        // A null token removes every pending callback, including the one-second add.
        handler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    companion object {
        fun newInstance(): ManagerDataFragment {
            return ManagerDataFragment()
        }
    }

}
