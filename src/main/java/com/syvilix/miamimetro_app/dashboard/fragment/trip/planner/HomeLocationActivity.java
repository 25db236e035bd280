package com.syvilix.miamimetro_app.dashboard.fragment.trip.planner;

import com.syvilix.miamimetro_app.R;

/**
 * The user types a start address; the end is the saved home place. The start is stored under
 * STARTADDRESSHOME with TYPEPLAN 2, which TripPlanningActivity pairs with the ENDADDRESSHOME that
 * TripPlannerFragment saved.
 */
public class HomeLocationActivity extends PickLocationActivity {

    @Override
    protected int titleId() {
        return R.string.Get_me_home;
    }

    @Override
    protected String startAddressKey() {
        return "STARTADDRESSHOME";
    }

    @Override
    protected String endPlaceKey() {
        return "PLACEENDHOME";
    }

    @Override
    protected int typePlan() {
        return 2;
    }
}
