/*
 * Stand-in for the outside CircularCounter view (com.db.circularcounter), which no registry
 * serves: three concentric rings whose widths and colours are set per ring, each filled to the
 * value given to setValues out of 100.
 */
package com.db.circularcounter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CircularCounter extends View {
    private final Paint[] rings = new Paint[3];
    private final int[] values = new int[3];
    private final RectF bounds = new RectF();

    public CircularCounter(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; i < 3; i++) {
            rings[i] = new Paint(Paint.ANTI_ALIAS_FLAG);
            rings[i].setStyle(Paint.Style.STROKE);
        }
    }

    private CircularCounter width(int ring, float width) {
        rings[ring].setStrokeWidth(width);
        invalidate();
        return this;
    }

    private CircularCounter color(int ring, int color) {
        rings[ring].setColor(color);
        invalidate();
        return this;
    }

    public CircularCounter setFirstWidth(float width) {
        return width(0, width);
    }

    public CircularCounter setFirstColor(int color) {
        return color(0, color);
    }

    public CircularCounter setSecondWidth(float width) {
        return width(1, width);
    }

    public CircularCounter setSecondColor(int color) {
        return color(1, color);
    }

    public CircularCounter setThirdWidth(float width) {
        return width(2, width);
    }

    public CircularCounter setThirdColor(int color) {
        return color(2, color);
    }

    /**
     * The fill of the three rings, each out of 100.
     */
    public void setValues(int first, int second, int third) {
        values[0] = first;
        values[1] = second;
        values[2] = third;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = 0;
        for (int i = 0; i < 3; i++) {
            inset += rings[i].getStrokeWidth();
            bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
            canvas.drawArc(bounds, -90, 360f * Math.min(values[i], 100) / 100, false, rings[i]);
        }
    }
}
