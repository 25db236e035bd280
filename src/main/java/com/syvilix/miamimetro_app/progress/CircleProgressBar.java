/*
 * Strokes an oval filling the inset bounds, so the ring is a circle only when the view is square.
 */
package com.syvilix.miamimetro_app.progress;

import android.content.Context;
import android.graphics.Canvas;

/**
 * A full ring.
 */
public class CircleProgressBar extends ProgressView {

    public CircleProgressBar(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawOval(insetBounds(), paint);
    }
}
