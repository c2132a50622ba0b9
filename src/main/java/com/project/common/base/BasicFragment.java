/*
 * Base fragment with no presenter: it keeps its host activity and inflated root view in public
 * fields and leaves initData and getLayoutId to subclasses. Click binding mirrors BasicActivity,
 * routing debounced clicks to onBindViewClick.
 */
package com.project.common.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jess.arms.base.BaseActivity;
import com.jess.arms.base.BaseFragment;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.mvp.IPresenter;
import com.project.common.utils.ClickUtil;

public abstract class BasicFragment extends BaseFragment<IPresenter> {
    public BaseActivity activity;
    public View rootView;
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onBindViewClick(v);
        }
    };
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The host must be a BaseActivity, or this cast throws ClassCastException; it is stored
        // before super.onCreate runs.
        activity = (BaseActivity) getActivity();
        super.onCreate(savedInstanceState);
    }
    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the framework adds the returned view to the container
        // itself.
        rootView = inflater.inflate(getLayoutId(), container, false);
        return rootView;
    }
    @Override
    public abstract void initData(Bundle savedInstanceState);
    @Override
    public void setupFragmentComponent(AppComponent appComponent) {

    }
    @Override
    public void setData(Object data) {

    }
    /**
     * 初始化fragment布局
     */
    public abstract int getLayoutId();

    /**
     * view的click事件绑定
     */
    public void bindViewClickListener(View... views) {
        ClickUtil.applyGlobalDebouncing(views, mClickListener);
    }
    /**
     * 点击事件实现回调
     */
    public void onBindViewClick(View v) {
    }
}
