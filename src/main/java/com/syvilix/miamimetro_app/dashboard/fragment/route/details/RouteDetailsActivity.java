/*
 * Shows one bus route's stops in two tabs, a list and a map, lets the user pick a travel direction
 * from a dialog, and toggles the route as a favorite in a local database. The route id always
 * comes from the "route_id" preference. onCreate clears "direction_id", builds the tabs, then
 * builds the direction dialog and starts the direction request; that request's callback fills the
 * dialog and shows it. Tapping a direction row stores its "Direction" value and calls
 * getRouteStop, which refills the static lstRouteStop and sends the local broadcast
 * "route_bus_stop_notify". The static mContext and progressDialog let the static methods reach the
 * newest activity instance.
 */
package com.syvilix.miamimetro_app.dashboard.fragment.route.details;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.androidquery.callback.AjaxStatus;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.syvilix.miamimetro_app.ApiUtil;
import com.syvilix.miamimetro_app.R;
import com.syvilix.miamimetro_app.RetrofirInterface;
import com.syvilix.miamimetro_app.dashboard.fragment.bus.adapter.DIrectionAdapter;
import com.syvilix.miamimetro_app.dashboard.fragment.bus.adapter.TabPager;
import com.syvilix.miamimetro_app.dashboard.fragment.route.details.fragment.StopFragment;
import com.syvilix.miamimetro_app.dashboard.fragment.route.details.fragment.StopOnMapFragment;
import com.syvilix.miamimetro_app.dashboard.fragment.route.details.server.RouteStopGetRequest;
import com.syvilix.miamimetro_app.dashboard.fragment.server.DirectionGetRequest;
import com.syvilix.miamimetro_app.database.DatabaseHandler;
import com.syvilix.miamimetro_app.interfaces.RecyclerClickListner;
import com.syvilix.miamimetro_app.utils.ConnectionDetector;
import com.syvilix.miamimetro_app.utils.CustomTabLayout;
import com.syvilix.miamimetro_app.utils.PreferenceClass;
import com.syvilix.miamimetro_app.utils.Utility;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RouteDetailsActivity extends AppCompatActivity implements View.OnClickListener,RecyclerClickListner{

    /**
     * Set in onCreate to the newest instance; getRouteStop and setCheck read it, so they may only
     * run after some instance has passed onCreate.
     */
    private static Context mContext;
    DIrectionAdapter dIrectionAdapter;
    private MenuItem item_direction;
    private MenuItem item_fav;
    private Dialog dialogDirection;
    /**
     * Holds the direction records from the latest response and is handed to each DIrectionAdapter
     * as its data.
     */
    private ArrayList<JSONObject> lstDirection;
    private static ProgressDialog progressDialog;
    /**
     * Shared stop list: replaced by a new empty list in initComponent, then cleared and refilled
     * in place by getRouteStop before the broadcast goes out.
     */
    public static ArrayList<JSONObject> lstRouteStop;

    RetrofirInterface mService;
    /**
     * Always this activity; passed to every DIrectionAdapter so row taps reach onItemClick.
     */
    private RecyclerClickListner mRecyclerClickListner;
    private ConnectionDetector cd;
    DatabaseHandler dbHelper;
    /**
     * Mirrors the database check and is re-read after each add or delete rather than flipped
     * locally.
     */
    boolean is_fav   = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_route_details);
        mContext = this;
        progressDialog = new ProgressDialog(mContext);
        // No direction is chosen when the screen opens; onItemClick later sets this before
        // getRouteStop reads it.
        PreferenceClass.setStringPreference(mContext,"direction_id", "");
        initComponent();
    }

    private void initComponent() {
        // setCheck shows the mark only on the row whose position equals this value, so with fewer
        // than 101 directions no row starts checked.
        PreferenceClass.setIntegerPreference(mContext,"last_selected_pos",100);
        cd = new ConnectionDetector(mContext);
        mService            = ApiUtil.getSOService();
        mRecyclerClickListner = this;
        lstRouteStop        = new ArrayList<>();
        lstDirection        = new ArrayList<>();
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            getSupportActionBar().setTitle(Utility.getCustomStyleString(mContext, PreferenceClass.getStringPreferences(mContext,"route_id")));
        }
        this.tabLayout();

        // Builds the direction dialog and, when online, starts the request; the dialog appears
        // only once the response arrives.
        dialogDirection();

        // dbHelper must exist before onCreateOptionsMenu reads it; Android calls that after
        // onCreate, so creating it here is early enough.
        dbHelper        = new DatabaseHandler(mContext);

        showadd();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.direction_menu, menu);
        // Index 0 is the direction action and index 1 the favorite action, following the order in
        // direction_menu.
        item_direction = menu.getItem(0);
        item_fav = menu.getItem(1);
        // A failure in the database lookup or icon loading is only logged, leaving the menu's
        // default favorite icon.
        try {
            is_fav   = dbHelper.checkRoute(PreferenceClass.getStringPreferences(mContext,"route_id"),"ROUTE");
            if(is_fav){
                item_fav.setIcon(mContext.getDrawable(R.drawable.favorite_selected_icon));
            }
            else
            {
                item_fav.setIcon(mContext.getDrawable(R.drawable.favorite_unselected_icon));
            }

        }
        catch(Exception e)
        {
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
            case R.id.action_direction:
                // Rebuilds the dialog and re-issues the direction request, so the dialog shows a
                // fresh list after the response.
                this.dialogDirection();
                if(!PreferenceClass.getStringPreferences(mContext,"direction_id").equals("0")) {
                    if(PreferenceClass.getStringPreferences(mContext,"direction_id").equals("1"))
                    {

                    }
                    else
                    {

                    }
                }

                break;

            case R.id.action_favorite:
                if(!is_fav) {
                    // Stores the raw route JSON from the "ROUTE_RESPONSE" intent extra under type
                    // "BUS" and category "ROUTE"; the intent must carry extras or this throws.
                    dbHelper.addRoute("BUS",PreferenceClass.getStringPreferences(mContext,"route_id"),getIntent().getExtras().getString("ROUTE_RESPONSE"),"ROUTE");
                }
                else
                {
                    dbHelper.deleteRoute(PreferenceClass.getStringPreferences(mContext,"route_id"), "ROUTE");
                }
                // Reading back from the database keeps the icon matching what is actually stored.
                is_fav   = dbHelper.checkRoute(PreferenceClass.getStringPreferences(mContext,"route_id"),"ROUTE");
                if(is_fav){
                    item_fav.setIcon(mContext.getDrawable(R.drawable.favorite_selected_icon));
                }
                else
                {
                    item_fav.setIcon(mContext.getDrawable(R.drawable.favorite_unselected_icon));
                }
                break;
        }
        // The superclass still sees every item, including home after finish.
        return super.onOptionsItemSelected(item);
    }

    public  void tabLayout()
    {
        TabPager pagerAdapter = new TabPager(getSupportFragmentManager());
        // Tab 0 is the stop list and tab 1 the map; onPageSelected depends on this order.
        pagerAdapter.add(StopFragment.newInstance(1), Utility.getCustomStyleString(mContext,mContext.getString(R.string.Stop_List)));

        PreferenceClass.setIntegerPreference(mContext,"ROUTE",1);
        pagerAdapter.add(StopOnMapFragment.newInstance(2), Utility.getCustomStyleString(mContext,mContext.getString(R.string.Stop_on_Map)));

        final ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // The direction menu item is hidden on the map tab
                if(i ==1){
                    // Relies on item_direction having been set by onCreateOptionsMenu.
                    item_direction.setVisible(false);
                }else {
                    item_direction.setVisible(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        final CustomTabLayout tabLayout = (CustomTabLayout)findViewById(R.id.tab);
        tabLayout.setupWithViewPager(viewPager);

        // Requests layout on each tab view inside the tab strip, which is the tab layout's first
        // child, so they are re-measured after setup.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            View tab = ((ViewGroup) tabLayout.getChildAt(0)).getChildAt(i);
            tab.requestLayout();
        }

    }

    private void dialogDirection() {

        // Each call makes a new Dialog and drops the old reference; since it is not cancelable, it
        // closes only via the cross button or a row tap.
        dialogDirection = new Dialog(mContext);
        dialogDirection.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogDirection.setContentView(R.layout.dialog_direction);
        dialogDirection.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogDirection.setCancelable(false);
        RecyclerView rvDirection = (RecyclerView) dialogDirection.findViewById(R.id.rvDirection);
        rvDirection.setHasFixedSize(true);
        (dialogDirection.findViewById(R.id.imgvwCrossDirectionDialog)).setOnClickListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        rvDirection.setLayoutManager(linearLayoutManager);
        // Offline, only a toast appears: no request is made and the dialog is never shown.
        if (cd.isConnectingToInternet()) {
            // Replaces the static progress dialog so the callback and getRouteStop use the one
            // belonging to this instance.
            progressDialog = new ProgressDialog(mContext);
            progressDialog.setMessage("loading");
            progressDialog.show();
            this.getDirection();
        } else {
            Toast.makeText(mContext, mContext.getString(R.string.Check_network), Toast.LENGTH_LONG).show();
        }


    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgvwCrossDirectionDialog:
                if (dialogDirection != null && dialogDirection.isShowing()) {
                    dialogDirection.dismiss();
                }
                break;

        }

    }


    private void getDirection() {
        Log.e("ROUTE ID IS",""+PreferenceClass.getStringPreferences(mContext,"route_id"));
        new DirectionGetRequest(mContext, PreferenceClass.getStringPreferences(mContext,"route_id"), new DirectionGetRequest.DirectionGetRequestCallBack() {
            @Override
            public void OnCompleteCallback(JSONObject jObject, AjaxStatus status) {
                try {

                                // Shown as soon as any response arrives, before the status is
                                // checked, so it also appears for errors and empty results.
                                dialogDirection.show();

                    if (progressDialog.isShowing() &&  progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    Log.e("Direction response",""+status.getCode());
                    if (status.getCode() == 200) {
                        // Clearing first keeps repeated requests from piling up duplicate rows.
                        lstDirection.clear();
                        JSONObject jobjectBusRoute =  jObject.getJSONObject("RecordSet");

                        // "Record" is an array for several directions and a single object for one
                        if (jobjectBusRoute.get("Record") instanceof JSONArray) {
                            // For example, a Record array of two objects gives lstDirection two
                            // entries, shown as rows at positions 0 and 1.
                            JSONArray jArrayBusRoute       =  jobjectBusRoute.getJSONArray("Record");
                            if (jArrayBusRoute.length() > 0 && jArrayBusRoute != null) {
                                for (int i = 0; i < jArrayBusRoute.length(); i++) {
                                    lstDirection.add(jArrayBusRoute.getJSONObject(i));
                                }

                                Log.e("lstDirection",""+String.valueOf(lstDirection));

                                // A new adapter is bound to the dialog's list each time rather
                                // than reusing one.
                                DIrectionAdapter mAdapter = new DIrectionAdapter(mContext, lstDirection, mRecyclerClickListner);
                                ((RecyclerView) dialogDirection.findViewById(R.id.rvDirection)).setAdapter(mAdapter);
                                mAdapter.notifyDataSetChanged();

                            } else {

                            }
                        } else if (jobjectBusRoute.get("Record") instanceof JSONObject) {

                            // A single object becomes a one-element list, so the adapter code
                            // below is the same as for the array case.
                            lstDirection.add(jobjectBusRoute.getJSONObject("Record"));

                            DIrectionAdapter mAdapter = new DIrectionAdapter(mContext, lstDirection, mRecyclerClickListner);
                            ((RecyclerView) dialogDirection.findViewById(R.id.rvDirection)).setAdapter(mAdapter);
                            mAdapter.notifyDataSetChanged();
                        } else {
                            // Reached when "Record" is present but neither an array nor an object;
                            // a missing "Record" key throws instead and is caught below.
                            Toast.makeText(mContext,""+mContext.getString(R.string.No_route_found),Toast.LENGTH_SHORT).show();
                        }

                    }
                    else
                    {
                        Toast.makeText(mContext,""+mContext.getString(R.string.Something_wrong),Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // JSON errors are only logged; the dialog stays shown with whatever list it
                    // already had.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Static, so it relies on the static mContext and progressDialog set by onCreate and on
     * "direction_id" having been stored by onItemClick.
     */
    public  static void getRouteStop()
    {
        progressDialog.setMessage("loading");
        progressDialog.show();
        new RouteStopGetRequest(mContext, PreferenceClass.getStringPreferences(mContext,"direction_id"),PreferenceClass.getStringPreferences(mContext,"route_id"), new RouteStopGetRequest.RouteStopGETRequestCallback() {
            @Override
            public void OnCompleteCallback(JSONObject jObject, AjaxStatus status) {
                try {
                    Log.e("ROUTE ", ""+status.getCode());
                    if (progressDialog.isShowing() && progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    if (status.getCode() == 200) {
                        // Cleared in place so anyone holding this list object sees the new stops.
                        lstRouteStop.clear();

                        // Unlike the direction response, Record must be an array here; a single
                        // object throws, the exception is caught, and no broadcast is sent.
                        JSONArray jArrayBusRoute =  jObject.getJSONObject("RecordSet").getJSONArray("Record");
                        if (jArrayBusRoute.length() > 0 && jArrayBusRoute != null) {
                            for (int i = 0; i < jArrayBusRoute.length(); i++) {
                                lstRouteStop.add(jArrayBusRoute.getJSONObject(i));
                            }
                        }
                            else
                            {
                                Toast.makeText(mContext,""+mContext.getString(R.string.No_stop_found),Toast.LENGTH_SHORT).show();
                            }
                        // Sent on every status 200, whether stops were found or the list is empty;
                        // a non-200 status sends nothing and shows no message.
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("route_bus_stop_notify"));

                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void showadd() {

        // Loads a default ad request into the banner view from the layout.
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);



    }

    @Override
    public void onItemClick(View view, int position, String str_item_response) {

        // Stored before the connectivity check, so offline taps update "poss" too.
        PreferenceClass.setIntegerPreference(mContext,"poss",position);
        if (cd.isConnectingToInternet()) {
            Log.e("ONITEm click",str_item_response);


            try {
                if (dialogDirection != null && dialogDirection.isShowing()) {
                    dialogDirection.dismiss();
                }
                JSONObject jsonObject = new JSONObject(str_item_response);
                // setCheck compares against this, so the tapped row is the one marked the next
                // time rows are bound.
                PreferenceClass.setIntegerPreference(mContext,"last_selected_pos",position);
                // Must be stored before getRouteStop, which reads it; a record without "Direction"
                // throws here, is caught, and no stop request is made.
                PreferenceClass.setStringPreference(mContext,"direction_id", jsonObject.getString("Direction"));
                getRouteStop();
            } catch (JSONException e) {
                e.printStackTrace();
            }


        } else {
            Toast.makeText(mContext, mContext.getString(R.string.Check_network), Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Called with a row's check image and position. After row 1 is tapped, setCheck(img, 1) shows
     * the image and setCheck(img, 0) hides it; INVISIBLE keeps the row's layout space.
     */
    public static void setCheck(ImageView imgCheck, int pos) {
        if( PreferenceClass.getIntegerPreferences(mContext,"last_selected_pos") ==pos){
            imgCheck.setVisibility(View.VISIBLE);
        }else {
            imgCheck.setVisibility(View.INVISIBLE);
        }

    }
}
