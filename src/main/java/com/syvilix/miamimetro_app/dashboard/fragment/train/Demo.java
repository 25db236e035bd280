/*
 * Subclass of the trip planner fragment whose test method logs the s field of a fresh instance.
 */
package com.syvilix.miamimetro_app.dashboard.fragment.train;

import android.util.Log;

import com.syvilix.miamimetro_app.dashboard.fragment.trip.planner.TripPlannerFragment;

public class Demo extends TripPlannerFragment {
    public void test(){
        String mSTr= new Demo().s;


        Log.e("gffd dfgfg ", mSTr);
    }
}
