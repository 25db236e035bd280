package com.syvilix.miamimetro_app.dashboard.fragment.trip.planner;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.syvilix.miamimetro_app.R;
import com.syvilix.miamimetro_app.utils.PreferenceClass;
import com.syvilix.miamimetro_app.utils.Utility;

/**
 * The user types a start and an end address and asks for routes. The addresses are stored under
 * STARTADDRESS and ENDADDRESS with TYPEPLAN 1, the keys TripPlanningActivity reads for that plan.
 * The home and work screens reuse it with their saved place as the end.
 */
public class PickLocationActivity extends AppCompatActivity implements View.OnClickListener {

    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick_location);
        mContext = this;

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(Utility.getCustomStyleString(mContext, mContext.getString(titleId())));
        }
        // A saved place is the end as it stands, so it is shown but not typed.
        if (endPlaceKey() != null) {
            EditText edtEnd = (EditText) findViewById(R.id.edtEndAddress);
            edtEnd.setText(PreferenceClass.getStringPreferences(mContext, endPlaceKey()));
            edtEnd.setEnabled(false);
        }
        findViewById(R.id.btnFindRoutes).setOnClickListener(this);
    }

    protected int titleId() {
        return R.string.Trip_Planner;
    }

    protected String startAddressKey() {
        return "STARTADDRESS";
    }

    /**
     * The preference holding the saved place that is the end, or null when the end is typed.
     */
    protected String endPlaceKey() {
        return null;
    }

    protected int typePlan() {
        return 1;
    }

    @Override
    public void onClick(View v) {
        PreferenceClass.setStringPreference(mContext, startAddressKey(), ((EditText) findViewById(R.id.edtStartAddress)).getText().toString().trim());
        if (endPlaceKey() == null) {
            PreferenceClass.setStringPreference(mContext, "ENDADDRESS", ((EditText) findViewById(R.id.edtEndAddress)).getText().toString().trim());
        }
        PreferenceClass.setIntegerPreference(mContext, "TYPEPLAN", typePlan());
        startActivity(new Intent(mContext, TripPlanningActivity.class));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
