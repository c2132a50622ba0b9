/*
 * Lets the user drag a button to move and resize this LinearLayout vertically. The constructor
 * inflates view_flexible into the view, binds btnDrag and attaches a touch listener. On each move
 * the listener shifts the bounds by the drag distance and sets the height from the finger's screen
 * position.
 */
package com.calvevan.practice.view;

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

import com.calvevan.practice.R;
import com.calvevan.practice.R2;

public class FlexibleView extends LinearLayout {
    @BindView(R2.id.btn_drag)
    Button btnDrag;
    /**
     * Touch point from the down event, in the button's local coordinates. Moves do not update it,
     * so each drag distance is measured from the down point.
     */
    private int lastX, lastY;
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
        View view = LayoutInflater.from(context).inflate(R.layout.view_flexible, this);
        ButterKnife.bind(this,view);
        flexibleView = this;
        btnDrag.setOnTouchListener(new InnerViewOnTouchListener());
    }
    class InnerViewOnTouchListener implements OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int rawX= (int) event.getX();
            int rawY= (int) event.getY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastX = rawX;
                    lastY = rawY;
                    break;
                case MotionEvent.ACTION_MOVE:
                    int x = lastX;
                    int dy = rawY - lastY;
                    DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
                    //获取屏幕宽度
                    int screenWidth = displayMetrics.widthPixels;
                    //获取屏幕高度
                    int screenHeight = displayMetrics.heightPixels;
                    // layout() shifts the bounds at once, while the height set below takes effect
                    // on the next layout pass.
                    layout(getLeft(), getTop() + dy, getRight(), getBottom() + dy);
                    ViewGroup.LayoutParams lp = flexibleView.getLayoutParams();
                    // Height is screen height minus the raw Y rounded to the nearest pixel. On a
                    // 1920-pixel screen, a touch at 600.6 gives (int)601.1 = 601 and a height of
                    // 1319.
                    lp.height=screenHeight-(int)(event.getRawY()+0.5);
                    flexibleView.setLayoutParams(lp);
                    break;
            }
            // Returning true consumes every event, so the button gets no normal click handling.
            return true;
        }
    }
}
