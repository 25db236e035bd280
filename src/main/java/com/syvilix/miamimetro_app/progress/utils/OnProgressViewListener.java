/*
 * Callbacks for a progress value, given as a float, and for finishing.
 */
package com.syvilix.miamimetro_app.progress.utils;

public interface OnProgressViewListener {

    void onFinish();

    void onProgressUpdate(float value);

}
