package com.ittianyu.bottomnavigationviewex;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomnavigation.LabelVisibilityMode;

/**
 * Stand-in for BottomNavigationViewEx (com.github.ittianyu, not served): Material's bottom
 * navigation with the calls the main screens make. Its items follow the pages of a ViewPager and
 * select them.
 */
public class BottomNavigationViewEx extends BottomNavigationView {

    public BottomNavigationViewEx(Context context) {
        super(context);
    }

    public BottomNavigationViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the size of every item label, selected or not. */
    public BottomNavigationViewEx setTextSize(float sp) {
        setLabelSize(this, sp);
        return this;
    }

    private static void setLabelSize(View view, float sp) {
        if (view instanceof TextView) {
            ((TextView) view).setTextSize(sp);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setLabelSize(group.getChildAt(i), sp);
            }
        }
    }

    public BottomNavigationViewEx enableAnimation(boolean enable) {
        return this;
    }

    /** Without shifting mode every label shows. */
    public BottomNavigationViewEx enableShiftingMode(boolean enable) {
        setLabelVisibilityMode(enable ? LabelVisibilityMode.LABEL_VISIBILITY_SELECTED : LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
        return this;
    }

    public BottomNavigationViewEx enableItemShiftingMode(boolean enable) {
        setItemHorizontalTranslationEnabled(enable);
        return this;
    }

    /** Item i selects page i, and a page change checks its item. */
    public void setupWithViewPager(final ViewPager viewPager) {
        final Menu menu = getMenu();
        setOnNavigationItemSelectedListener(item -> {
            for (int i = 0; i < menu.size(); i++) {
                if (menu.getItem(i) == item && viewPager.getCurrentItem() != i) {
                    viewPager.setCurrentItem(i, false);
                }
            }
            return true;
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position < menu.size()) {
                    menu.getItem(position).setChecked(true);
                }
            }
        });
    }
}
