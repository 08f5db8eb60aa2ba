/*
 * A TextView with centered gravity that, after drawing its text, paints a 2-pixel horizontal bar
 * across its full width at mid-height, like a strike-through. The bar is red by default, and its
 * color can be changed at runtime.
 */
package com.calrolin.brainchallenge.KidsMathsMaster.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

public class CenterLineTextView extends AppCompatTextView {
    private final Paint mPaint = new Paint();
    private int mStroke;

    int color = Color.RED;

    public CenterLineTextView(Context context) {
        super(context);
        init();
    }

    public CenterLineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CenterLineTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // In the layout editor preview, gravity and stroke are left unset.
        if (isInEditMode())
            return;

        setGravity(Gravity.CENTER);

        mStroke = 10;
    }

    public void setColor(int color){
        this.color = color;
        // invalidate() schedules onDraw, so the new color shows on the next frame.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.setStrokeWidth(mStroke);
        mPaint.setColor(color);

        // For a 41px-high view, getHeight()/2 is 20, so the bar covers y from 20 to 22.
        int startY = getHeight() / 2;
        int stopY = startY + 2;

        canvas.drawRect(0, startY, getWidth(), stopY, mPaint);
    }
}
