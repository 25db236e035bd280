package com.syvilix.miamimetro_app.progress;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.syvilix.miamimetro_app.progress.utils.ProgressShape;
import com.syvilix.miamimetro_app.progress.utils.ShapeType;

/**
 * The View that every bar of ProgressViewFactory is; each bar draws its own shape with the
 * shared stroke paint.
 */
public abstract class ProgressView extends View implements ProgressShape {

    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ShapeType type;

    public ProgressView(Context context) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(8);
        paint.setColor(Color.parseColor("#0D4F8B"));
    }

    @Override
    public ShapeType setType(ShapeType mCircle) {
        type = mCircle;
        return type;
    }

    /**
     * The view's bounds less half the stroke, so a shape drawn in it is not clipped.
     */
    protected RectF insetBounds() {
        float half = paint.getStrokeWidth() / 2;
        return new RectF(half, half, getWidth() - half, getHeight() - half);
    }
}
