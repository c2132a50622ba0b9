/*
 * Custom view that draws one marker circle near its top-left corner, filled in translucent white
 * and outlined in the app's main color. setRadius only stores a size, and the next onDraw paints
 * it once and then clears it.
 */
package cn.renrador.views.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.Log;
import android.view.View;

import androidx.core.content.ContextCompat;

import cn.renrador.views.R;

public class RubberView extends View {
    private Path mPath = new Path();
    private Paint mPaint = new Paint();
    private float mRadius;

    public RubberView(Context context) {
        super(context);
        mPaint.setAntiAlias(true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A radius of 20 draws a circle centred at (20,20) with radius 16, because the radius is
        // inset by 4. A radius of zero or less draws nothing.
        if (mRadius > 0) {
            mPath.addCircle(mRadius, mRadius, mRadius - (4f), Path.Direction.CW);
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setStrokeWidth(2f);
            mPaint.setColor(0x99FFFFFF);
            canvas.drawPath(mPath, mPaint);
            mPaint.setColor(ContextCompat.getColor(getContext(), R.color.renrador_main));
            mPaint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(mPath, mPaint);
            // Clearing the path and radius limits each setRadius to one draw; without the reset,
            // addCircle would keep adding circles to the same path.
            mPath.reset();
            mRadius = 0;
        }
    }

    public void setRadius(float radius){
        Log.d("drawDevicePointTTT","mRubberView.setRadius=" +radius);
        // This only stores the value, so the caller must invalidate the view before it shows.
        mRadius = radius;
    }
}
