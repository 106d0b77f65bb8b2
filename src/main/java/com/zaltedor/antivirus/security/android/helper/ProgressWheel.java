/*
 * Draws a quarter-circle arc and, while spinning, moves it by redrawing itself about every 16 ms.
 */
package com.zaltedor.antivirus.security.android.helper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws an arc that turns between startSpinning and stopSpinning.
 */
public class ProgressWheel extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private boolean spinning = false;
    private float angle = 0;

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(8);
        paint.setColor(Color.parseColor("#2E7D32"));
    }

    public void startSpinning() {
        spinning = true;
        invalidate();
    }

    public void stopSpinning() {
        spinning = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Inset by the stroke width of 8 so the stroke, centered on the oval's edge, stays inside
        // the view.
        bounds.set(8, 8, getWidth() - 8, getHeight() - 8);
        canvas.drawArc(bounds, angle, 90, false, paint);
        if (spinning) {
            // Moves 10 degrees per frame, wrapping so that 350 becomes 0; 36 frames make one turn.
            // After stopSpinning no further frame is scheduled and the arc stays where it is.
            angle = (angle + 10) % 360;
            postInvalidateDelayed(16);
        }
    }
}
