/*
 * Opens the guide, checks it holds four pages, jumps to the last page and taps the start button
 * visible there, expecting LoginActivity to be started and the guide to finish.
 */
package com.calvevan.wisdomwork.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.calvevan.wisdomwork.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The guide: its pages, and the last page's button opens the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class GuideTest {

    @Test
    public void lastPageButtonOpensLogin() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.contentPager);
        assertEquals(4, pager.getAdapter().getCount());
        // Index 3 is the last of the four pages. Smooth scrolling is off, and the main looper is
        // idled so the pager lays out its children before they are searched.
        pager.setCurrentItem(3, false);
        shadowOf(Looper.getMainLooper()).idle();
        // The pager keeps several page views as children, each with its own btn_start, so only the
        // visible one is kept. If none is visible, start stays null and performClick throws.
        View start = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            View button = pager.getChildAt(i).findViewById(R.id.btn_start);
            if (button.getVisibility() == View.VISIBLE) {
                start = button;
            }
        }
        start.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }
}
