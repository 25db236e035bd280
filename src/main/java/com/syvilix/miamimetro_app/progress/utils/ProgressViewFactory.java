/*
 * Builds a progress view for a requested ShapeType and passes the stored Context to the
 * constructor of that view. getShape maps each of the four enum constants to its own bar class and
 * returns the new view as a ProgressShape.
 */
package com.syvilix.miamimetro_app.progress.utils;

import android.content.Context;

import com.syvilix.miamimetro_app.progress.ArcProgressBar;
import com.syvilix.miamimetro_app.progress.CircleProgressBar;
import com.syvilix.miamimetro_app.progress.CircleSegmentBar;
import com.syvilix.miamimetro_app.progress.LineProgressBar;
import com.syvilix.miamimetro_app.progress.ProgressView;

public class ProgressViewFactory {


    private Context context;

    public ProgressViewFactory(Context context){
        this.context=context;
    }

    public ProgressShape getShape(ShapeType type) {
        // Held as ProgressView but returned as ProgressShape, which compiles only because
        // ProgressView is a subtype of ProgressShape.
        ProgressView shape = null;

        // A null type skips every branch, so the method returns null.
        if(type != null){
            if(type.equals(ShapeType.ARC)){
                shape = new ArcProgressBar(context);
            } else if(type.equals(ShapeType.CIRCLE)){
                shape = new CircleProgressBar(context);
            } else if(type.equals(ShapeType.SEGMENT_CIRCLE)){
                shape = new CircleSegmentBar(context);
            } else if(type.equals(ShapeType.LINE)){
                shape = new LineProgressBar(context);
            }
        }

        return shape;
    }
}
