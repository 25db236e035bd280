/*
 * Draws SEGMENTS arcs of equal step around the inset bounds.
 */
package com.syvilix.miamimetro_app.progress;

import android.content.Context;
import android.graphics.Canvas;

import com.syvilix.miamimetro_app.progress.utils.ProgressStartPoint;

/**
 * A ring cut into twelve segments with gaps between them.
 */
public class CircleSegmentBar extends ProgressView {

    private static final int SEGMENTS = 12;

    public CircleSegmentBar(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With 12 segments each step is 30 degrees; each arc sweeps 24 of them, leaving a 6 degree
        // gap before the next one starts.
        float step = 360f / SEGMENTS;
        for (int i = 0; i < SEGMENTS; i++) {
            canvas.drawArc(insetBounds(), ProgressStartPoint.DEFAULT.getValue() + i * step, step - 6, false, paint);
        }
    }
}
