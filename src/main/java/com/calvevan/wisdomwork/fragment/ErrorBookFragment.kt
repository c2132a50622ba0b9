/*
 * Hosts a web page inside R.id.layout_container. The page is added the first time this fragment is
 * reported visible through setUserVisibleHint. On every later visible report, the page's
 * "updateWrongCount" handler is called through its dWebView instead, so the fragment is added only
 * once.
 */
package com.calvevan.wisdomwork.fragment

import android.os.Bundle
import com.gyf.immersionbar.ImmersionBar
import com.project.common.base.BasicFragment
import com.calvevan.webframework.fragment.WebPageFrgment
import com.calvevan.wisdomwork.R
import com.calvevan.wisdomwork.utils.Constant

class ErrorBookFragment : BasicFragment() {

    private var webPageFrgment: WebPageFrgment? = null
    /**
     * Set after the first add; a second add would put a duplicate page into the container.
     */
    private var haveLoadData: Boolean = false

    companion object {
        fun newInstance(): ErrorBookFragment {
            return ErrorBookFragment()
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        ImmersionBar.setTitleBar(this, rootView)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_errorbook
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            if (!haveLoadData) {

                var transaction = childFragmentManager.beginTransaction()
                webPageFrgment = WebPageFrgment.newInstance(Constant.WRONG_BOOK_NEW)
                transaction.add(R.id.layout_container, webPageFrgment!!)
                // commitAllowingStateLoss still commits if the host state was already saved, but
                // the add is not kept if that state is later restored.
                transaction.commitAllowingStateLoss()

                haveLoadData = true
            } else {
                // Calls the page handler with no argument array; if the page was never created,
                // the safe call does nothing.
                webPageFrgment?.dWebView?.callHandler("updateWrongCount", null as Array<Any>?)
            }
        }
    }
}
