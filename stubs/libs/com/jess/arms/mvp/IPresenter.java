// Stand-in for MVPArms (not served by any registry): the presenter type that BaseActivity and BaseFragment are generic over.
package com.jess.arms.mvp;

public interface IPresenter {
    void onDestroy();
}
