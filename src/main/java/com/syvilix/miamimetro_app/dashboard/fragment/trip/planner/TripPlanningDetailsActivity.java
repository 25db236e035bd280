/*
 * Parses the DEATISLOBJECT preference as a JSON array and lists one three-line entry per step.
 * Once the map is ready, it draws the points of TripPlanningActivity.jsnListLatLong as markers
 * joined by a polyline. The steps come from stored preference text and the points from a static
 * field, so TripPlanningActivity has to fill both before this screen opens.
 */
package com.syvilix.miamimetro_app.dashboard.fragment.trip.planner;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.syvilix.miamimetro_app.R;
import com.syvilix.miamimetro_app.utils.PreferenceClass;
import com.syvilix.miamimetro_app.utils.Utility;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the steps of the route that TripPlanningActivity stored under DEATISLOBJECT (travel mode,
 * instruction, duration) and, on the map, the points it put in jsnListLatLong joined by a line.
 */
public class TripPlanningDetailsActivity extends AppCompatActivity implements OnMapReadyCallback {

    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trip_planning_details);
        mContext = this;

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(Utility.getCustomStyleString(mContext, mContext.getString(R.string.Trip_Details)));
        }

        ArrayList<String> lstStep = new ArrayList<>();
        try {
            // A parse error, or a step without travel_mode, html_instructions or duration.text,
            // ends the loop at that step and keeps the steps already added.
            JSONArray jsnSteps = new JSONArray(PreferenceClass.getStringPreferences(mContext, "DEATISLOBJECT"));
            for (int i = 0; i < jsnSteps.length(); i++) {
                JSONObject step = jsnSteps.getJSONObject(i);
                // Html.fromHtml turns the instruction markup into styled text, but string
                // concatenation keeps only its characters, so tags are stripped rather than
                // rendered.
                lstStep.add(step.getString("travel_mode") + "\n" + Html.fromHtml(step.getString("html_instructions"))
                        + "\n" + step.getJSONObject("duration").getString("text"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ((ListView) findViewById(R.id.lvSteps)).setAdapter(new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_1, lstStep));
        ((MapView) findViewById(R.id.map)).getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        PolylineOptions line = new PolylineOptions().color(mContext.getResources().getColor(R.color.colorPrimary));
        try {
            // A point without lat or lng stops the loop there; the line is still added with the
            // points gathered so far.
            for (JSONObject point : TripPlanningActivity.jsnListLatLong) {
                LatLng latLng = new LatLng(point.getDouble("lat"), point.getDouble("lng"));
                googleMap.addMarker(new MarkerOptions().position(latLng));
                line.add(latLng);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        googleMap.addPolyline(line);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow finishes this activity, returning to whichever screen started it.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
