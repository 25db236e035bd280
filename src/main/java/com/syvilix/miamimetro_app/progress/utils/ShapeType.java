/*
 * The four shapes ProgressViewFactory can build, with one bar class for each.
 */
package com.syvilix.miamimetro_app.progress.utils;

public enum ShapeType {

    CIRCLE, ARC,LINE,SEGMENT_CIRCLE;
}
