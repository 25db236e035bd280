/*
 * Shows the upcoming departures for one stop, using the stop, route and direction ids kept in
 * preferences, and lets the user mark that stop as a favourite. onCreate builds the toolbar and
 * list, and setToolbar starts the first fetch. getStopPrediction shows a progress dialog and sends
 * the request; on a 200 reply it refills lstStopPrediction and attaches a fresh adapter to the
 * list. Pull-to-refresh and a tap on the no-departure label repeat the same fetch. The favourite
 * menu item reads and writes stop rows in DatabaseHandler under the type "Stop", and its icon is
 * redrawn from what the database then reports.
 */
package com.syvilix.miamimetro_app.dashboard.fragment.route.details;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.callback.AjaxStatus;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.syvilix.miamimetro_app.R;
import com.syvilix.miamimetro_app.dashboard.fragment.server.StopPredictionGetRequest;
import com.syvilix.miamimetro_app.dashboard.fragment.stop.number.adapter.StationPredictionAdapter;
import com.syvilix.miamimetro_app.dashboard.fragment.stop.number.adapter.StopPredictionAdapter;
import com.syvilix.miamimetro_app.database.DatabaseHandler;
import com.syvilix.miamimetro_app.interfaces.RecyclerClickListner;
import com.syvilix.miamimetro_app.utils.ConnectionDetector;
import com.syvilix.miamimetro_app.utils.PreferenceClass;
import com.syvilix.miamimetro_app.utils.Utility;

import java.util.ArrayList;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONObject;

public class StopPredictionActivity extends AppCompatActivity implements RecyclerClickListner, View.OnClickListener {

    private ProgressDialog progressDialog;
    /**
     * Departure records on screen. Each successful fetch clears and refills this list, and every
     * adapter built in this class is handed this same list.
     */
    private ArrayList<JSONObject> lstStopPrediction;
    private Context mContext;
    private RecyclerClickListner mRecyclerClickListner;
    //SwipeRefreshLayout
    SwipeRefreshLayout mSwipeRefreshLayout;
    DatabaseHandler dbHelper;
    JSONObject jsonObject;
    /**
     * Stop, route and direction ids copied from preferences in setToolbar; every fetch from this
     * screen sends these three values.
     */
    String strRouteId, strDirection, strStopID;

    /**
     * Whether the stop is stored as a favourite; re-read from the database after each toggle
     * rather than flipped locally.
     */
    boolean is_fav = false;

    private MenuItem item_fav;

    public static ArrayList<Long> lstStopTtrip;
    private ConnectionDetector cd;

    private MenuItem item_direction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stop_prediction);

        mContext = this;
        cd = new ConnectionDetector(mContext);
        // One dialog is reused by every fetch. getStopPrediction shows it, and its callback or
        // onDestroy dismisses it.
        progressDialog = new ProgressDialog(mContext);
        lstStopPrediction = new ArrayList<>();
        mRecyclerClickListner = this;
        // setToolbar also reads the ids and starts the first fetch, so it must run after cd and
        // lstStopPrediction exist. dbHelper is created afterwards and is first used by the menu
        // callbacks.
        setToolbar();
        dbHelper = new DatabaseHandler(mContext);
        showadd();
        ((TextView) findViewById(R.id.tv_noDeparture)).setTypeface(Utility.setFontStyle(mContext, "regular"));
        // Tapping the no-departure label retries the fetch through onClick.
        findViewById(R.id.tv_noDeparture).setOnClickListener(this);
    }

    private void showadd() {
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }


    /*************************************
     * <b>Name:</b>         setToolbar<br>
     * <b>Description:</b>  Method to set toolbar<br>
     ************************************/
    private void setToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // The title is the stop name kept in preferences under "stop_name", styled by Utility.
            getSupportActionBar().setTitle(Utility.getCustomStyleString(mContext, PreferenceClass.getStringPreferences(mContext, "stop_name")));
        }
        ((RecyclerView) findViewById(R.id.rvStopPrediction)).setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);

        ((RecyclerView) findViewById(R.id.rvStopPrediction)).setLayoutManager(linearLayoutManager);

        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById (R.id.swipeContainer);
        // A swipe-down goes through refreshContent, which waits one second before fetching again.
        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                      refreshContent();
                    }
                }
        );



        // Read once here. Only onClick re-reads stop_id, so route and direction stay fixed for the
        // life of the screen.
        strStopID = PreferenceClass.getStringPreferences(mContext,"stop_id");
        strRouteId = PreferenceClass.getStringPreferences(mContext,"route_id");
        strDirection = PreferenceClass.getStringPreferences(mContext,"direction_id");

        if(PreferenceClass.getBooleanPreferences(mContext, "stop_search")){
        }

        // Without a connection no request is made, and the list stays empty until a refresh or a
        // tap on the label.
        if (cd.isConnectingToInternet()) {
            getStopPrediction(strRouteId, strDirection,strStopID);
        } else {
            Toast.makeText(mContext, mContext.getString(R.string.No_Internet_Connection), Toast.LENGTH_SHORT).show();
        }
    }

    private void refreshContent() {


        // The runnable runs on the main thread after 1000 ms, so the adapter and views below can
        // be touched directly.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // A screen left meanwhile shows no new dialog.
                if (isDestroyed()) return;

                // The "route" preference picks the adapter: "BUS" gives StopPredictionAdapter and
                // any other value gives StationPredictionAdapter. Either one is rebuilt over the
                // current list before the new fetch replaces it.
                if(PreferenceClass.getStringPreferences(mContext,"route").equals("BUS")) {
                    StopPredictionAdapter mAdapter = new StopPredictionAdapter(mContext, lstStopPrediction, mRecyclerClickListner, null);
                    ((RecyclerView) findViewById(R.id.rvStopPrediction)).setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                }else{
                    StationPredictionAdapter mAdapter = new StationPredictionAdapter(mContext, lstStopPrediction, mRecyclerClickListner, null);
                    ((RecyclerView) findViewById(R.id.rvStopPrediction)).setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                }

                if (cd.isConnectingToInternet()) {
                    getStopPrediction(strRouteId, strDirection,strStopID);
                } else {
                    Toast.makeText(mContext, mContext.getString(R.string.No_Internet_Connection), Toast.LENGTH_SHORT).show();
                }
                // The spinner stops as soon as the request is sent; the progress dialog from
                // getStopPrediction covers the wait for the reply.
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }, 1000);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.direction_menu, menu);

        // Item 0 is the direction action, hidden on this screen; item 1 is the favourite toggle,
        // whose icon follows the database.
        item_direction = menu.getItem(0);
        item_direction.setVisible(false);
        item_fav = menu.getItem(1);
        try {
            // Favourite state is looked up by stop id under the type "Stop". If the intent has no
            // extras, the next line throws, the catch logs it, and the icon is left as the menu
            // resource defines it.
            is_fav = dbHelper.checkRoute(strStopID, "Stop");
            String strStop = getIntent().getExtras().getString("StopResponse");

            Log.e("strStopID", "stpid  " + strStopID + "  "+ strStop);

            if (is_fav) {
                item_fav.setIcon(mContext.getDrawable(R.drawable.favorite_selected_icon));
            } else {
                item_fav.setIcon(mContext.getDrawable(R.drawable.favorite_unselected_icon));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;

            case R.id.action_favorite:

                if (!is_fav){
                    // The stop is saved as "BUS" when the integer preference "ROUTE" is 1 and as
                    // "TRAIN" otherwise; TrainRouteDetailsActivity sets that value to 2. The
                    // stored response is the "StopResponse" intent extra.
                    if(PreferenceClass.getIntegerPreferences(mContext,"ROUTE")==1) {
                        dbHelper.addRoute("BUS", strStopID, getIntent().getExtras().getString("StopResponse"), "Stop");
                    }else{
                        dbHelper.addRoute("TRAIN", strStopID, getIntent().getExtras().getString("StopResponse"), "Stop");
                    }

                }else {
                    dbHelper.deleteRoute(strStopID, "Stop");
                }

                String strStop = getIntent().getExtras().getString("StopResponse");

                Log.e("strStopID", "stpidkjjh "+strStopID + " " + strStop);

                // The state is read back instead of flipping is_fav, so the icon matches what the
                // database holds after the add or delete.
                is_fav = dbHelper.checkRoute(strStopID, "Stop");

                if (is_fav)
                    item_fav.setIcon(mContext.getDrawable(R.drawable.favorite_selected_icon));
                else item_fav.setIcon(mContext.getDrawable(R.drawable.favorite_unselected_icon));

                break;
        }

        // Both handled cases fall through to the superclass call, and its result is returned.
        return super.onOptionsItemSelected(item);
    }

    /*************************************
     * <b>Name:</b>         getStopPrediction<br>
     * <b>Description:</b>  Method to get stop prediction from server<br>
     ************************************/
    private void getStopPrediction(String routeid, String direction, String stop_id) {

        progressDialog.setMessage("loading");
        // The callback dismisses the dialog first, before the status is checked, so it closes on
        // every reply that reaches the callback.
        progressDialog.show();
        new StopPredictionGetRequest(mContext, routeid, direction,stop_id, new StopPredictionGetRequest.StopPredictionGETRequestCallback() {
            @Override
            public void OnCompleteCallback(JSONObject jObject, AjaxStatus status) {
                try {
                    if (progressDialog.isShowing() && progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    Log.e("RESPONSE ", "" + status.getCode());
                    // Any code other than 200 leaves the list and label as they were and only
                    // shows a toast.
                    if (status.getCode() == 200) {

                        // Cleared before parsing so each response replaces the earlier results, and
                        // the list on screen is told at once. If parsing throws partway, the list
                        // keeps the records added so far.
                        lstStopPrediction.clear();
                        if (((RecyclerView) findViewById(R.id.rvStopPrediction)).getAdapter() != null)
                            ((RecyclerView) findViewById(R.id.rvStopPrediction)).getAdapter().notifyDataSetChanged();

                        JSONObject jsonObject = jObject.getJSONObject("RecordSet");

                        // "Record" may be an array of departures or a single object, and both
                        // forms are handled; anything else shows the no-departure label.
                        if (jsonObject.get("Record") instanceof JSONArray) {
                            JSONArray jArrayBusRoute = jsonObject.getJSONArray("Record");
                            if (jArrayBusRoute.length() > 0 && jArrayBusRoute != null) {
                                for (int i = 0; i < jArrayBusRoute.length(); i++) {
                                    // Records whose "Time1" contains "*****" are skipped. Each
                                    // kept record gets a new StopPredictionAdapter over the whole
                                    // list, so the adapter left on screen holds every kept record.
                                    // With three records and the second one masked, the list ends
                                    // with two entries and the last line of the branch hides the
                                    // label.
                                    if(!jArrayBusRoute.getJSONObject(i).getString("Time1").contains("*****")) {
                                        lstStopPrediction.add(jArrayBusRoute.getJSONObject(i));
                                        StopPredictionAdapter mAdapter = new StopPredictionAdapter(mContext, lstStopPrediction, mRecyclerClickListner, null);
                                        ((RecyclerView) findViewById(R.id.rvStopPrediction)).setAdapter(mAdapter);
                                        mAdapter.notifyDataSetChanged();
                                        findViewById(R.id.tv_noDeparture).setVisibility(View.GONE);
                                    }else{
                                        findViewById(R.id.tv_noDeparture).setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                            // An empty array, or one whose records were all left out, has no
                            // departure.
                            findViewById(R.id.tv_noDeparture).setVisibility(lstStopPrediction.isEmpty() ? View.VISIBLE : View.GONE);
                        } else if (jsonObject.get("Record") instanceof JSONObject) {

                            // A single record follows the same rule: a masked "Time1" leaves the
                            // list empty and shows the label.
                            if(!jsonObject.getJSONObject("Record").getString("Time1").contains("*****")) {
                                    lstStopPrediction.add(jsonObject.getJSONObject("Record"));
                                    StopPredictionAdapter mAdapter = new StopPredictionAdapter(mContext, lstStopPrediction, mRecyclerClickListner, null);
                                    ((RecyclerView) findViewById(R.id.rvStopPrediction)).setAdapter(mAdapter);
                                    mAdapter.notifyDataSetChanged();
                                findViewById(R.id.tv_noDeparture).setVisibility(View.GONE);
                                }else{
                                    findViewById(R.id.tv_noDeparture).setVisibility(View.VISIBLE);
                                }

                        } else {

                            findViewById(R.id.tv_noDeparture).setVisibility(View.VISIBLE);

                        }

                    } else {
                        Toast.makeText(mContext, "" + mContext.getString(R.string.Something_wrong), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // A missing key such as "RecordSet" or "Time1" ends parsing here; the dialog
                    // was already closed at the start of the callback.
                    e.printStackTrace();
                }

            }
        });
    }

    /*************************************
     * <b>Name:</b>         onItemClick<br>
     * <b>Description:</b>  Item clicks are not handled on this screen<br>
     ************************************/
    @Override
    public void onItemClick(View view, int position, String str_item_response) {

    }

    @Override
    protected void onDestroy() {
        // Closes the progress dialog before the window goes away, in case a fetch is still waiting
        // for its reply.
        progressDialog.dismiss();
        super.onDestroy();
    }

    class SortListByTime implements Comparator<JSONObject> {

        @Override
        public int compare(JSONObject obj1, JSONObject obj2) {
            int i = 0;
            try {
                Log.e("obj1", "" + obj1);
                Log.e("obj2", "" + obj2);
                i = obj1.getLong("diff") > obj2.getLong("diff") ? +1 : -1;
            } catch (Exception e) {
                e.printStackTrace();
            }

            return i;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_noDeparture:
                // stop_id is read again before the retry, while route and direction keep the
                // values read in setToolbar.
                strStopID = PreferenceClass.getStringPreferences(mContext,"stop_id");
                if (cd.isConnectingToInternet()) {
                    getStopPrediction( strRouteId,  strDirection , strStopID);
                } else {
                    Toast.makeText(mContext, mContext.getString(R.string.No_Internet_Connection), Toast.LENGTH_SHORT).show();
                }
                break;

        }
    }
}
