package com.syvilix.miamimetro_app.progress;

import android.content.Context;
import android.graphics.Canvas;

/**
 * A horizontal line across the middle of the view.
 */
public class LineProgressBar extends ProgressView {

    public LineProgressBar(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawLine(0, getHeight() / 2f, getWidth(), getHeight() / 2f, paint);
    }
}
