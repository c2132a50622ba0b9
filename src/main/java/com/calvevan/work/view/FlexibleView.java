/*
 * Panel that the user drags up or down by its drag button, resizing itself as it moves. The
 * constructor inflates view_flexible into itself and attaches a touch listener to btnDrag. The
 * listener records the touch point on down. On each move it shifts the panel vertically by the
 * change and sets its height to reach from the finger's screen position to the bottom of the
 * display.
 */
package com.calvevan.work.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvevan.work.R;
import com.calvevan.work.R2;

/**
 * description：可拖动view
 */
public class FlexibleView extends LinearLayout {
    /**
     * Touch point from the last ACTION_DOWN, in btnDrag's own coordinates. Each move measures from
     * this point, not from the previous move.
     */
    private int lastX = 0;
    private int lastY = 0;
    @BindView(R2.id.btn_drag)
    Button btnDrag;
    private FlexibleView flexibleView;
    private ImageView dragImg;

    public FlexibleView(Context context) {
        this(context, null);
    }

    public FlexibleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public FlexibleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View mView = LayoutInflater.from(context).inflate(R.layout.view_flexible, this);
        ButterKnife.bind(this, mView);
        flexibleView = this;
        btnDrag.setOnTouchListener(new InnerViewOnTouchListener());

    }

    class InnerViewOnTouchListener implements
            OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            //获取手指触摸的点到该childView左边沿的距离
            int touchX = (int) event.getX();
            int touchY = (int) event.getY();

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN://点down
                    lastX = touchX;
                    lastY = touchY;
                    break;
                case MotionEvent.ACTION_MOVE://移动
                    // Offsets are measured from the down point, so with lastY 10 and a move at y
                    // 25, dy is 15.
                    int dx = touchX - lastX;
                    int dy = touchY - lastY;

                    DisplayMetrics metrics = getResources().getDisplayMetrics();
                    int widthPixels = metrics.widthPixels;
                    int heightPixels = metrics.heightPixels;


                    //左右不变，上下偏移dy
                    flexibleView.layout(flexibleView.getLeft(), getTop() + dy,
                            flexibleView.getRight(), getBottom() + dy);

                    //动态改变容器的大小
                    ViewGroup.LayoutParams layoutParams = flexibleView.getLayoutParams();
                    // On a 1920-pixel-tall display with the finger at rawY 1200, the height
                    // becomes 720. Adding 0.5 before the cast rounds the positive raw coordinate
                    // to the nearest pixel.
                    layoutParams.height = heightPixels - (int) (event.getRawY() + 0.5);
                    flexibleView.setLayoutParams(layoutParams);
                    break;
                case MotionEvent.ACTION_UP://抬起
                    break;
            }
            // Returning true consumes the gesture, so btnDrag keeps receiving move and up events.
            return true;
        }
    }
}
