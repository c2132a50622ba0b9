// Stand-in for BGABanner (cn.bingoogolapple:bga-banner, not served by any registry): a pager of item views filled by an adapter.
package cn.bingoogolapple.bgabanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/** setData inflates one item view per model and the adapter fills each; the pages are swiped in a ViewPager. */
public class BGABanner extends RelativeLayout {
    private final ViewPager pager;
    private List<View> views;
    private Adapter adapter;
    private boolean allowUserScrollable = true;

    public interface Adapter {
        void fillBannerItem(BGABanner banner, View itemView, Object model, int position);
    }

    public BGABanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context) {
            @Override
            public boolean onInterceptTouchEvent(android.view.MotionEvent ev) {
                return allowUserScrollable && super.onInterceptTouchEvent(ev);
            }
        };
        pager.setId(View.generateViewId());
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAllowUserScrollable(boolean allowUserScrollable) {
        this.allowUserScrollable = allowUserScrollable;
    }

    /** There is no auto play here: pages change only by swiping or setCurrentItem. */
    public void setAutoPlayAble(boolean autoPlayAble) {
    }

    public List<View> getViews() {
        return views;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pager.addOnPageChangeListener(listener);
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
    }

    public void setCurrentItem(int item) {
        pager.setCurrentItem(item);
    }

    /**
     * The tips list is ignored and no tip text is shown, while the library's BGABanner shows each
     * page's tip.
     */
    public void setData(int layoutResId, List<?> models, List<String> tips) {
        views = new ArrayList<>();
        for (int i = 0; i < models.size(); i++) {
            View view = LayoutInflater.from(getContext()).inflate(layoutResId, pager, false);
            if (adapter != null) adapter.fillBannerItem(this, view, models.get(i), i);
            views.add(view);
        }
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return views.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                container.addView(views.get(position));
                return views.get(position);
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
    }
}
