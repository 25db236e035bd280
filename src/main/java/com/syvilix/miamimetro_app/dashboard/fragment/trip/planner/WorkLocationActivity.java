package com.syvilix.miamimetro_app.dashboard.fragment.trip.planner;

import com.syvilix.miamimetro_app.R;

/**
 * The user types a start address; the end is the saved work place. The start is stored under
 * STARTADDRESSWORK with TYPEPLAN 3, which TripPlanningActivity pairs with the ENDADDRESSWORK that
 * TripPlannerFragment saved.
 */
public class WorkLocationActivity extends PickLocationActivity {

    @Override
    protected int titleId() {
        return R.string.Get_me_work;
    }

    @Override
    protected String startAddressKey() {
        return "STARTADDRESSWORK";
    }

    @Override
    protected String endPlaceKey() {
        return "PLACEENDWORK";
    }

    @Override
    protected int typePlan() {
        return 3;
    }
}
