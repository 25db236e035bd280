/*
 * Strokes three quarters of an oval inside the inset bounds, sweeping 270 degrees clockwise from
 * the DEFAULT start angle and leaving a quarter open.
 */
package com.syvilix.miamimetro_app.progress;

import android.content.Context;
import android.graphics.Canvas;

import com.syvilix.miamimetro_app.progress.utils.ProgressStartPoint;

/**
 * An open arc of 270 degrees from the top.
 */
public class ArcProgressBar extends ProgressView {

    public ArcProgressBar(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawArc(insetBounds(), ProgressStartPoint.DEFAULT.getValue(), 270, false, paint);
    }
}
