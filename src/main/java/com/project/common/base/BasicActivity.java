/*
 * Base activity for the app, built on the framework's BaseActivity with no presenter. initView
 * records the activity and returns the subclass layout id. initData then hides the system bars,
 * sizes an optional status bar placeholder to the real status bar height, and finally calls
 * setupView. Views passed to bindViewClickListener share one listener, applied through ClickUtil's
 * debouncing, that forwards clicks to onBindViewClick.
 */
package com.project.common.base;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.gyf.immersionbar.ImmersionBar;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.mvp.IPresenter;
import com.project.common.R;
import com.project.common.utils.ClickUtil;

public abstract class BasicActivity extends BaseActivity<IPresenter> {
    protected View statusBarView;
    public BaseActivity activity;
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onBindViewClick(v);
        }
    };

    @Override
    public int initView(Bundle savedInstanceState) {
        activity = this;
        return getLayoutId();
    }
    @Override
    public void initData(Bundle savedInstanceState) {
        // setupView runs last, so subclass setup sees the full-screen flags and the resized
        // placeholder.
        closeMenu();
        statusBarView = findViewById(R.id.status_bar_view);
        adjustTopbarView();
        setupView();
    }
    /**
     * 更新UI视图
     */
    public abstract void setupView();
    /**
     * 布局id
     */
    protected abstract int getLayoutId();

    //关闭导航栏
     private void closeMenu() {
         try {
             // The immersive sticky and hide flags lay content out full screen behind hidden
             // status and navigation bars; any exception is printed and ignored.
             getWindow().getDecorView().setSystemUiVisibility(
                             View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                             |View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                             |View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                             |View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                             |View.SYSTEM_UI_FLAG_FULLSCREEN
                             |View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
         } catch (Exception e) {
             e.printStackTrace();
         }
    }

    public void adjustTopbarView() {
        if (statusBarView != null) {
            // Layouts without a status_bar_view skip this; otherwise the placeholder gets
            // LinearLayout params, so it is expected to sit in a LinearLayout.
            ImmersionBar.with(this).statusBarDarkFont(true).fullScreen(true).init();
            //高度设为状态栏高度
            LinearLayout.LayoutParams topViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ImmersionBar.getStatusBarHeight(this));
            statusBarView.setLayoutParams(topViewParams);
        }
    }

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

    @Override
    public void setupActivityComponent(AppComponent appComponent) {

    }
}
