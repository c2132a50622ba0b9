// Stand-in for EasyFloat (not served by any registry): an in-activity float (no system overlay), shown in the activity's content view.
package com.lzf.easyfloat;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lzf.easyfloat.interfaces.OnInvokeView;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Activity-level floats: with(activity)...show() inflates the layout over the activity's content
 * (android.R.id.content) at the given gravity and offset, then hands the view to the OnInvokeView.
 * One float per activity; it is not draggable. No system-wide overlay is used.
 */
public final class EasyFloat {
    private static final Map<Activity, View> SHOWN = new WeakHashMap<>();

    private EasyFloat() {
    }

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    /** Removes the activity's float, if any. */
    public static void dismiss(Activity activity) {
        View view = SHOWN.remove(activity);
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /** Describes and shows one float. */
    public static final class Builder {
        private final Activity activity;
        private int gravity = Gravity.TOP | Gravity.START;
        private int offsetX;
        private int offsetY;
        private int layoutId;
        private OnInvokeView invokeView;

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setGravity(int gravity, int offsetX, int offsetY) {
            this.gravity = gravity;
            this.offsetX = offsetX;
            this.offsetY = offsetY;
            return this;
        }

        public Builder setLayout(int layoutId, OnInvokeView invokeView) {
            this.layoutId = layoutId;
            this.invokeView = invokeView;
            return this;
        }

        /** Shows the float; does nothing when this activity already shows one or has no layout. */
        public void show() {
            if (activity == null || layoutId == 0 || SHOWN.containsKey(activity)) {
                return;
            }
            ViewGroup content = activity.findViewById(android.R.id.content);
            if (content == null) {
                return;
            }
            View view = LayoutInflater.from(activity).inflate(layoutId, content, false);
            ViewGroup.LayoutParams src = view.getLayoutParams();
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    src != null ? src.width : ViewGroup.LayoutParams.WRAP_CONTENT,
                    src != null ? src.height : ViewGroup.LayoutParams.WRAP_CONTENT);
            int g = gravity;
            if ((g & Gravity.VERTICAL_GRAVITY_MASK) == 0) {
                g |= Gravity.TOP;
            }
            if ((g & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK) == 0) {
                g |= Gravity.START;
            }
            lp.gravity = g;
            lp.leftMargin = offsetX;
            lp.topMargin = offsetY;
            content.addView(view, lp);
            SHOWN.put(activity, view);
            if (invokeView != null) {
                invokeView.invoke(view);
            }
        }
    }
}
