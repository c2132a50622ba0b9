/*
 * Shows several H5 pages under tabs. openTabPage passes the tab list as a Serializable extra, and
 * setupView reads it back and builds one web fragment per tab in the same order. It then wires the
 * ViewPager adapter and TabLayout, and refreshes the right image button whenever the page changes.
 * H5 supplies per-tab buttons through setAndRefreshTabRightBtn. Position i in tabs, fragments and
 * btnrights always refers to the same tab.
 */
package com.calvevan.webframework;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.project.common.base.BasicActivity;
import com.calvevan.webframework.entity.TabPageEntity;
import com.calvevan.webframework.entity.ToolBarEntity;
import com.calvevan.webframework.fragment.WebPageFrgment;

import java.util.ArrayList;

/**
 * 带 tab 的 H5 页面：每个 tab 一个 WebPageFrgment
 */
public class TabPageActivity extends BasicActivity {

    // 由 TabPageActivity_ViewBinding 绑定
    ImageView ivRightImage;

    private ViewPager viewPager;
    private ArrayList<TabPageEntity.TabEntity> tabs;
    private final ArrayList<WebPageFrgment> fragments = new ArrayList<>();
    // tab 右侧按钮，按 tab 顺序对应
    private ArrayList<ToolBarEntity.BtnrightEntity> btnrights;

    public static void openTabPage(Context context, ArrayList<TabPageEntity.TabEntity> tabs) {
        Intent intent = new Intent(context, TabPageActivity.class);
        // An ArrayList of TabEntity can travel as Serializable because TabEntity implements it;
        // setupView reads it back under the same "tabs" key.
        intent.putExtra("tabs", tabs);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tab_page;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void setupView() {
        tabs = (ArrayList<TabPageEntity.TabEntity>) getIntent().getSerializableExtra("tabs");
        findViewById(R.id.iv_webframe_back).setOnClickListener(v -> onBackPressed());

        // Fragments are created once, up front, so the adapter hands out these same instances
        // instead of building new ones.
        for (TabPageEntity.TabEntity tab : tabs) {
            fragments.add(WebPageFrgment.newInstance(tab.getData()));
        }
        viewPager = findViewById(R.id.view_pager);
        // Setting the offscreen limit to the tab count keeps every tab's page alive, so swiping
        // away does not tear a web view down.
        viewPager.setOffscreenPageLimit(fragments.size());
        // With this behaviour only the visible tab's fragment is resumed; the others stay started.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // TabLayout reads these titles once setupWithViewPager has run.
                return tabs.get(position).getName();
            }
        });
        TabLayout tabLayout = findViewById(R.id.tab_layout);
        tabLayout.setupWithViewPager(viewPager);
        // 切换 tab 时显示该 tab 的右侧按钮
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // This fires only on a page change, so the first tab's button appears once H5
                // supplies the buttons.
                refreshTabRightBtn();
            }
        });
    }

    /**
     * H5 设置各 tab 的右侧按钮（可在 JS 线程调用）
     */
    public void setAndRefreshTabRightBtn(ArrayList<ToolBarEntity.BtnrightEntity> btnrights) {
        // The field is set and the view is updated together on the main thread, so btnrights is
        // only touched there.
        runOnUiThread(() -> {
            this.btnrights = btnrights;
            refreshTabRightBtn();
        });
    }

    /**
     * 当前 tab 有图片按钮时显示，点击调用当前页面 H5 的 data 方法
     */
    private void refreshTabRightBtn() {
        int position = viewPager.getCurrentItem();
        // A missing list or a short list hides the button. For example, with 3 tabs and 2 buttons
        // on tab 2, the check 2 < 2 fails, so nothing shows.
        ToolBarEntity.BtnrightEntity btnright = btnrights != null && position < btnrights.size() ? btnrights.get(position) : null;
        if (btnright != null && !TextUtils.isEmpty(btnright.getImage())) {
            ivRightImage.setVisibility(View.VISIBLE);
            Glide.with(this).load(btnright.getImage()).into(ivRightImage);
            // position is captured at refresh time, and refresh reruns on every page change, so a
            // click always reaches the visible tab's web view; the empty callback ignores any
            // reply.
            ivRightImage.setOnClickListener(view -> fragments.get(position).dWebView.callHandler(btnright.getData(), result -> {
            }));
        } else {
            ivRightImage.setVisibility(View.GONE);
            // Clearing the listener leaves a hidden view with no old tab's handler.
            ivRightImage.setOnClickListener(null);
        }
    }
}
