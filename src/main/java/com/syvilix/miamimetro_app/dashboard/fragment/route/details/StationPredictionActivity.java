/*
 * Shows upcoming departures for one station whose id comes from the "route_id" preference, with
 * the screen title taken from "stop_name". onCreate builds the toolbar and list and, if online,
 * starts the first request; swipe refresh and taps on the no-departure label repeat it. Each 200
 * response clears and refills lstStopPrediction and installs a new adapter, picking
 * StopPredictionAdapter when the "route" preference is "BUS" and StationPredictionAdapter
 * otherwise. The favorite menu item toggles a "ROUTE" row in DatabaseHandler keyed by the same id,
 * and the icon is reread from the database after each change.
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
import com.syvilix.miamimetro_app.dashboard.fragment.server.StationPredictionGetRequest;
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

/**
 * Acts as its own list click listener and as the click listener for the no-departure label; list
 * clicks are ignored.
 */
public class StationPredictionActivity extends AppCompatActivity implements RecyclerClickListner, View.OnClickListener {

    private Context mContext;
    private ProgressDialog progressDialog;

    /**
     * Holds the rows of the latest 200 response; the same list object is passed to every adapter
     * created here, and it is cleared only when a 200 answer arrives.
     */
    private ArrayList<JSONObject> lstStopPrediction;
    private RecyclerClickListner mRecyclerClickListner;
    private MenuItem item_fav, item_direction;
    /**
     * strStopID holds the "route_id" preference value and serves as both the request id and the
     * favorite key.
     */
    String strStopID, strDirection, strRouteId;
    private ConnectionDetector cd;

    /**
     * Stays false until onCreateOptionsMenu reads the database, then tracks whether a "ROUTE" row
     * exists for strStopID.
     */
    boolean is_fav = false;
    DatabaseHandler dbHelper;
    JSONObject jsonObject;


    public static ArrayList<Long> lstStopTtrip;
    SwipeRefreshLayout mSwipeRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stop_prediction);
        mContext = this;
        // cd and progressDialog must exist before setToolbar, because setToolbar may start a
        // request that uses both.
        cd = new ConnectionDetector(mContext);
        progressDialog = new ProgressDialog(mContext);
        lstStopPrediction = new ArrayList<>();
        mRecyclerClickListner = this;

        setToolbar();
        // Created after setToolbar; only the menu callbacks use it.
        dbHelper=new DatabaseHandler(mContext);
        showadd();
        ((TextView) findViewById(R.id.tv_noDeparture)).setTypeface(Utility.setFontStyle(mContext, "regular"));
        // Tapping the label retries the request; see onClick.
        findViewById(R.id.tv_noDeparture).setOnClickListener(this);


    }
    private void showadd() {
        // Loads a banner into the adView using a default request from the builder.
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }
    /**
     * FUNCTION WILL HANDLE TOOLBAR SETUP
     */
    private void setToolbar() {

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // The title is the "stop_name" preference, styled by Utility.
            getSupportActionBar().setTitle(Utility.getCustomStyleString(mContext, PreferenceClass.getStringPreferences(mContext, "stop_name")));
        }
        ((RecyclerView) findViewById(R.id.rvStopPrediction)).setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        ((RecyclerView) findViewById(R.id.rvStopPrediction)).setLayoutManager(linearLayoutManager);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeContainer);

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshContent();
            }
        });



        // The station id is read from preferences rather than from the intent extras; onClick
        // reads the same key again.
        strStopID = PreferenceClass.getStringPreferences(mContext, "route_id");
        Log.e("STATION ID", "" + strStopID);
        // With no connection only a toast appears, so the list stays empty and no dialog is
        // opened.
        if (cd.isConnectingToInternet()) {
            getStopPrediction(strStopID);
        } else {
            Toast.makeText(mContext, mContext.getString(R.string.No_Internet_Connection), Toast.LENGTH_SHORT).show();
        }
    }

    private void refreshContent() {
        // Waits one second before acting, and the refresh spinner keeps turning until run reaches
        // its end.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // A screen left meanwhile shows no new dialog.
                if (isDestroyed()) return;

                // Installs a fresh StationPredictionAdapter over the current rows before the
                // request. A BUS list shown earlier therefore switches to this adapter until a
                // response with rows installs the one for the "route" preference.
                StationPredictionAdapter mAdapter = new StationPredictionAdapter(mContext, lstStopPrediction, mRecyclerClickListner,null);
                ((RecyclerView) findViewById(R.id.rvStopPrediction)).setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();

                if (cd.isConnectingToInternet()) {
                    getStopPrediction(strStopID);
                } else {
                    Toast.makeText(mContext, mContext.getString(R.string.No_Internet_Connection), Toast.LENGTH_SHORT).show();
                }

                // The spinner stops as soon as the request is sent, not when it answers; the
                // progress dialog covers the wait.
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }, 1000);


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.direction_menu, menu);
        // Index 0 of the direction_menu resource is taken as the direction item and index 1 as the
        // favorite item; the direction item is hidden.
        item_direction = menu.getItem(0);
        item_direction.setVisible(false);
        item_fav = menu.getItem(1);
        try {
            // If the lookup throws, the exception is printed, is_fav keeps its earlier value and
            // the icon is left as inflated.
            is_fav = dbHelper.checkRoute(strStopID, "ROUTE");
            Log.e("STATION IS", is_fav + "");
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
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            // Adds the row when none is stored and deletes it when one is.
            case R.id.action_favorite:

                if (!is_fav) {
                    // Stores kind "TRAIN", the station id and the "StopResponse" extra from the
                    // launching intent, under type "ROUTE".
                    dbHelper.addRoute("TRAIN", strStopID, getIntent().getExtras().getString("StopResponse"), "ROUTE");
                    Log.e("STATION IS", "addRoute");
                } else {
                    dbHelper.deleteRoute(strStopID, "ROUTE");
                    Log.e("STATION IS", "deleteRoute");
                }
                // Rereading the database instead of flipping is_fav keeps the flag and the icon in
                // step with what was stored.
                is_fav = dbHelper.checkRoute(strStopID, "ROUTE");
                if (is_fav) {
                    item_fav.setIcon(mContext.getDrawable(R.drawable.favorite_selected_icon));
                } else {
                    item_fav.setIcon(mContext.getDrawable(R.drawable.favorite_unselected_icon));
                }


                break;

        }
        // Every item, including home after finish(), is also passed to the superclass.
        return super.onOptionsItemSelected(item);
    }


    /**
     * FUNCTION WILL HANDLE getStopPrediction REQUEST AND RESPONSE
     */
    private void getStopPrediction(String stop_id) {
        progressDialog.setMessage("loading");
        // Every request shows the dialog; the response callback or onDestroy dismisses it.
        progressDialog.show();

        // The request object is not kept; all work happens in its callback, and any exception
        // thrown after the dialog is dismissed is only printed, so rows shown earlier stay in
        // place.
        new StationPredictionGetRequest(mContext, stop_id,
                new StationPredictionGetRequest.StationPredictionGETRequestCallback() {

                    @Override
                    public void OnCompleteCallback(JSONObject jObject, AjaxStatus status) {
                        try {
                            if (progressDialog.isShowing() && progressDialog != null) {
                                progressDialog.dismiss();
                            }
                            Log.e("RESPONSE ", status.getCode() + "");

                            // Any other status code keeps the previous rows and shows a generic
                            // error toast.
                            if (status.getCode() == 200) {
                                // The list is cleared before refilling so that repeated requests
                                // (swipe refresh, tapping the label) do not duplicate rows. This
                                // happens only on a 200, so other codes keep the previous rows.
                                // The list on screen is told at once, so no answer leaves stale rows.
                                lstStopPrediction.clear();
                                // On the first load no adapter is set yet, so the notify is
                                // skipped.
                                if (((RecyclerView) findViewById(R.id.rvStopPrediction)).getAdapter() != null)
                                    ((RecyclerView) findViewById(R.id.rvStopPrediction)).getAdapter().notifyDataSetChanged();

                                // RecordSet.Record may be an array or a single object, so both
                                // shapes are handled below; a missing RecordSet or Record throws
                                // and is only printed.
                                JSONObject jsonObject = jObject.getJSONObject("RecordSet");



                                if (jsonObject.get("Record") instanceof JSONArray) {                // json response is arrays or object
                                    JSONArray jArrayBusRoute = jsonObject.getJSONArray("Record");

                                    if (jArrayBusRoute.length() > 0 && jArrayBusRoute != null) {

                                        // Rows are appended in the order the server sent them.
                                        for (int i = 0; i < jArrayBusRoute.length(); i++) {
                                            lstStopPrediction.add(jArrayBusRoute.getJSONObject(i));
                                        }


                                        // Only an exact "BUS" value picks StopPredictionAdapter;
                                        // any other value, including a different case, picks
                                        // StationPredictionAdapter.
                                        if (PreferenceClass.getStringPreferences(mContext, "route").equals("BUS")) {
                                            StopPredictionAdapter mAdapter = new StopPredictionAdapter(mContext, lstStopPrediction, mRecyclerClickListner, null);
                                            ((RecyclerView) findViewById(R.id.rvStopPrediction)).setAdapter(mAdapter);
                                            mAdapter.notifyDataSetChanged();
                                        } else {
                                            StationPredictionAdapter mAdapter = new StationPredictionAdapter(mContext, lstStopPrediction, mRecyclerClickListner,null);
                                            ((RecyclerView) findViewById(R.id.rvStopPrediction)).setAdapter(mAdapter);
                                            mAdapter.notifyDataSetChanged();


                                        }


                                    }
                                    // This runs for any array; an empty one shows the
                                    // no-departure label.
                                    findViewById(R.id.tv_noDeparture).setVisibility(lstStopPrediction.isEmpty() ? View.VISIBLE : View.GONE);
                                } else if (jsonObject.get("Record") instanceof JSONObject) {        // json response is object
                                    // A single record whose NB_Time1 contains "*****" counts as no
                                    // departure, so the list stays empty and the label shows. Any
                                    // other NB_Time1 value adds one row and hides the label.
                                    if (!jsonObject.getJSONObject("Record").getString("NB_Time1").contains("*****")) {
                                        Log.e("RESPONSE inside", jsonObject.getJSONObject("Record") + "");

                                        lstStopPrediction.add(jsonObject.getJSONObject("Record"));

                                        StationPredictionAdapter mAdapter = new StationPredictionAdapter(mContext, lstStopPrediction, mRecyclerClickListner,null);
                                        ((RecyclerView) findViewById(R.id.rvStopPrediction)).setAdapter(mAdapter);
                                        mAdapter.notifyDataSetChanged();
                                        findViewById(R.id.tv_noDeparture).setVisibility(View.GONE);
                                    } else {
                                        findViewById(R.id.tv_noDeparture).setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    // A Record of any other type, such as a string, shows the
                                    // no-departure label and leaves the list empty.
                                    findViewById(R.id.tv_noDeparture).setVisibility(View.VISIBLE);
                                }
                            } else {
                                Toast.makeText(mContext, "" + mContext.getString(R.string.Something_wrong), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }



    /**
     * List clicks do nothing on this screen.
     */
    @Override
    public void onItemClick(View view, int position, String str_item_response) {
    }

    @Override
    protected void onDestroy() {
        // Closes the progress dialog when the activity is destroyed while a response is still
        // pending.
        progressDialog.dismiss();
        super.onDestroy();
    }

    /**
     * Compares rows by their long "diff" field, returning 1 when the first is larger and -1
     * otherwise. For example, diffs 5 and 3 give 1, so the 5 row sorts after the 3 row. If either
     * row lacks a numeric diff, the exception is printed and 0 is returned.
     */
    class SortListByTime implements Comparator<JSONObject> {
        // Used for sorting in ascending order of diff
        @Override
        public int compare(JSONObject obj1, JSONObject obj2) {
            int re = 0;
            try {
                Log.e("obj1", obj1 + "");
                Log.e("obj2", obj2 + "");


                if (obj1.getLong("diff") > obj2.getLong("diff")) {
                    re = 1;
                } else {
                    re = -1;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return re;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_noDeparture:
                // The id is reread from preferences before the retry, so a changed "route_id"
                // value takes effect here.
                strStopID = PreferenceClass.getStringPreferences(mContext, "route_id");
                if (cd.isConnectingToInternet()) {
                    getStopPrediction(strStopID);
                } else {
                    Toast.makeText(mContext, mContext.getString(R.string.No_Internet_Connection), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
