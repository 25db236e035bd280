/*
 * Requests route options between two saved addresses and lists them, then hands the tapped route's
 * key points to TripPlanningDetailsActivity. onCreate calls setToolbar, which also sets up the
 * list and, when online, starts getTrip; the response fills lstTrip and installs the adapter. The
 * TYPEPLAN preference picks the address pair: 1 uses STARTADDRESS/ENDADDRESS, 2 the HOME keys, 3
 * the WORK keys. A tap fills the static jsnListLatLong before the details screen starts.
 */
package com.syvilix.miamimetro_app.dashboard.fragment.trip.planner;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.androidquery.callback.AjaxStatus;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.maps.model.LatLng;
import com.syvilix.miamimetro_app.R;
import com.syvilix.miamimetro_app.dashboard.fragment.trip.planner.adapter.TripPlannerAdapter;
import com.syvilix.miamimetro_app.dashboard.fragment.trip.planner.server.TripPlannerGetRequest;
import com.syvilix.miamimetro_app.interfaces.RecyclerClickListner;
import com.syvilix.miamimetro_app.utils.ConnectionDetector;
import com.syvilix.miamimetro_app.utils.PreferenceClass;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TripPlanningActivity extends AppCompatActivity implements RecyclerClickListner,View.OnClickListener{

    private Context mContext;
    private RecyclerClickListner mRecyclerClickListner;
    private TripPlannerAdapter mAdapter;
    private ArrayList<JSONObject> lstTrip;
    /**
     * Static, so the points outlive this activity; onCreate gives it a fresh list and each tap
     * clears and refills it.
     */
    public static ArrayList<JSONObject> jsnListLatLong;
    private ConnectionDetector cd;
    /**
     * Both stay empty when TYPEPLAN is not 1, 2 or 3, and the request is then sent with empty
     * addresses.
     */
    String startAdd = "",endAdd="";
    public  static ArrayList<LatLng> lst= new ArrayList<LatLng>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trip_planner);
        mContext = this;
        cd = new ConnectionDetector(mContext);
        lstTrip = new ArrayList<>();
        // Passed to the adapter so route taps come back to onItemClick.
        mRecyclerClickListner = this;
        setToolbar();
        showadd();
        jsnListLatLong=new ArrayList<>();
    }

    private void showadd() {
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }
    private void setToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Trip Planner");
        }

        ((RecyclerView)findViewById(R.id.rvTripPlanner)).setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        ((RecyclerView)findViewById(R.id.rvTripPlanner)).setLayoutManager(linearLayoutManager);

        // Offline, only a toast is shown; no request is made and the list stays empty.
        if (cd.isConnectingToInternet()) {
            if(PreferenceClass.getIntegerPreferences(mContext, "TYPEPLAN")==1) {
                startAdd = PreferenceClass.getStringPreferences(mContext, "STARTADDRESS");
                endAdd = PreferenceClass.getStringPreferences(mContext, "ENDADDRESS");
            }
            else if(PreferenceClass.getIntegerPreferences(mContext, "TYPEPLAN")==2) {
                startAdd = PreferenceClass.getStringPreferences(mContext, "STARTADDRESSHOME");
                endAdd = PreferenceClass.getStringPreferences(mContext, "ENDADDRESSHOME");
            }
            else if(PreferenceClass.getIntegerPreferences(mContext, "TYPEPLAN")==3) {
                startAdd = PreferenceClass.getStringPreferences(mContext, "STARTADDRESSWORK");
                endAdd = PreferenceClass.getStringPreferences(mContext, "ENDADDRESSWORK");
            }
            getTrip();
        } else {
            Toast.makeText(mContext, mContext.getString(R.string.No_Internet_Connection), Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Sends origin, destination and the API key; the callback runs after getTrip returns.
     */
    private void getTrip() {
        new TripPlannerGetRequest(mContext,startAdd, endAdd,mContext.getString(R.string.GEO_API_KEY), new TripPlannerGetRequest.TripGETRequestCallback() {
            @Override
            public void OnCompleteCallback(JSONObject jObject, AjaxStatus status) {
                try {
                    Log.e("Status is",""+status.getCode());
                    Log.e("jObject is",""+jObject);
                    // On 200 every route is appended in response order, so a route list with three
                    // entries gives three rows. Any other status only shows a toast, and JSON
                    // errors are only printed.
                    if(status.getCode()==200){
                        JSONArray jArrayRoutes = jObject.getJSONArray("routes");
                        Log.e("jAs legth trip actv is",""+jArrayRoutes.length());
                        for(int i =0;i<jArrayRoutes.length();i++){
                            JSONObject jsonObject = jArrayRoutes.getJSONObject(i);
                            lstTrip.add(jsonObject);
                        }
                        // A new adapter is built over the whole list on each response; its fourth
                        // argument is passed as null.
                        mAdapter = new TripPlannerAdapter(mContext,lstTrip,mRecyclerClickListner,null);
                        ((RecyclerView)findViewById(R.id.rvTripPlanner)).setAdapter(mAdapter);
                        mAdapter.notifyDataSetChanged();
                    }
                    else {
                        Toast.makeText(mContext,mContext.getString(R.string.Something_wrong),Toast.LENGTH_SHORT).show();
                    }
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }
    @Override
    public void onClick(View v) {
        v.getId();
    }

    /**
     * str_item_response must parse as a JSON array of steps, and it is stored unchanged under
     * DEATISLOBJECT. Points are added in this order: the first step's start, each TRANSIT step's
     * departure stop and then its arrival stop, and the last step's end. For example, walk,
     * transit, walk gives 4 points. A single step supplies both its own start and end. An empty
     * array adds no points but still opens the details screen. A parse failure skips the
     * navigation.
     */
    @Override
    public void onItemClick(View view, int position, String str_item_response) {
        try{
            Log.e("str_item_response CLICK",""+str_item_response);
            JSONArray jsonArray = new JSONArray(str_item_response);
            // Stored before parsing the steps, so the raw array is saved even if a step lacks a
            // field and the loop throws.
            PreferenceClass.setStringPreference(mContext, "DEATISLOBJECT", jsonArray.toString());
            Log.e("ON ITEM CLICK",""+jsonArray);
            // Cleared first so points from an earlier tap do not remain in front of this route's
            // points.
            jsnListLatLong.clear();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject objRoute = jsonArray.getJSONObject(i);
                Log.e("ON ITEM objRoute",""+objRoute);
                if(i==0) {
                    jsnListLatLong.add(objRoute.getJSONObject("start_location"));
                }
                if(objRoute.getString("travel_mode").equals("TRANSIT")) {
                    jsnListLatLong.add(objRoute.getJSONObject("transit_details").getJSONObject("departure_stop").getJSONObject("location"));
                    jsnListLatLong.add(objRoute.getJSONObject("transit_details").getJSONObject("arrival_stop").getJSONObject("location"));
                }
                if(i==jsonArray.length()-1) {
                    jsnListLatLong.add(objRoute.getJSONObject("end_location"));
                }
                Log.e("ON ITEM jsnListLatLong",""+jsnListLatLong);
                }
            // Started only after the loop finishes, so the details screen sees the complete point
            // list.
            startActivity(new Intent(mContext,TripPlanningDetailsActivity.class));
        }catch (Exception e){
            e.printStackTrace();
        }


    }
}
