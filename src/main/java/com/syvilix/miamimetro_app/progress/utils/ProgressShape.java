/*
 * One method that takes a ShapeType and returns a ShapeType.
 */
package com.syvilix.miamimetro_app.progress.utils;

public interface ProgressShape {

    public ShapeType setType(ShapeType mCircle);
}
