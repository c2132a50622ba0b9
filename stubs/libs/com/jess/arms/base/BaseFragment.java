// Stand-in for MVPArms (not served by any registry): the base of every fragment, built like BaseActivity.
package com.jess.arms.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.jess.arms.di.component.AppComponent;
import com.jess.arms.integration.EventBusManager;
import com.jess.arms.mvp.IPresenter;
import com.jess.arms.utils.ArmsUtils;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public abstract class BaseFragment<P extends IPresenter> extends Fragment {
    protected final String TAG = this.getClass().getSimpleName();
    protected Context mContext;
    protected P mPresenter;
    private Unbinder mUnbinder;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupFragmentComponent(ArmsUtils.obtainAppComponentFromContext(requireContext()));
        if (useEventBus()) {
            EventBusManager.getInstance().register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = initView(inflater, container, savedInstanceState);
        if (view != null) {
            mUnbinder = ButterKnife.bind(this, view);
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData(savedInstanceState);
    }

    /**
     * As in MVPArms, the views are unbound once the fragment's own onDestroyView has run (its code
     * there may still use them).
     */
    @Override
    public void onDestroyView() {
        // The unbind is posted to the front of the main looper's queue, so it runs after this
        // callback chain returns. MVPArms instead unbinds synchronously from its fragment
        // lifecycle callback, which runs right after onDestroyView.
        super.onDestroyView();
        final Unbinder unbinder = mUnbinder;
        mUnbinder = null;
        if (unbinder != null) {
            new android.os.Handler(android.os.Looper.getMainLooper()).postAtFrontOfQueue(unbinder::unbind);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        EventBusManager.getInstance().unregister(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mContext = null;
    }

    public boolean useEventBus() {
        return true;
    }

    public abstract void setupFragmentComponent(AppComponent appComponent);

    public abstract View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public abstract void initData(Bundle savedInstanceState);

    public abstract void setData(Object data);
}
