/*
 * Shows the stops of one train route in two tabs, a list and a map, with a favourite toggle and a
 * direction dialog in the action bar. onCreate resets the direction preference to "0".
 * initComponent then builds the toolbar, tabs and dialog, picks a line colour from the route
 * response passed in the intent, and calls getRouteStop when online. getRouteStop is static and
 * shares the static context, dialog and stop list, so it can be called again from outside this
 * class. On success it refills lstRouteStopTrain and sends the local broadcast
 * "route_train_stop_notify" so that listeners can pick up the new list.
 */
package com.syvilix.miamimetro_app.dashboard.fragment.route.details;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import com.androidquery.callback.AjaxStatus;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.syvilix.miamimetro_app.R;
import com.syvilix.miamimetro_app.dashboard.fragment.bus.adapter.TabPager;
import com.syvilix.miamimetro_app.dashboard.fragment.route.details.fragment.StopFragment;
import com.syvilix.miamimetro_app.dashboard.fragment.route.details.fragment.StopOnMapFragment;
import com.syvilix.miamimetro_app.dashboard.fragment.route.details.server.RouteStopGetRequest;
import com.syvilix.miamimetro_app.database.DatabaseHandler;
import com.syvilix.miamimetro_app.utils.ConnectionDetector;
import com.syvilix.miamimetro_app.utils.CustomTabLayout;
import com.syvilix.miamimetro_app.utils.PreferenceClass;
import com.syvilix.miamimetro_app.utils.Utility;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TrainRouteDetailsActivity extends AppCompatActivity implements View.OnClickListener {


    /**
     * Stops of the current route, held in a static field; getRouteStop clears and refills it on
     * each successful reply.
     */
    public static ArrayList<JSONObject> lstRouteStopTrain;
    /**
     * Static so the static getRouteStop can show it; this field and mContext point at the latest
     * instance of this activity.
     */
    private static Dialog dialogDirection;
    private static Context mContext;
    private ConnectionDetector cd;
    /**
     * Line colour as a hex string, chosen in initComponent from the route id; being public and
     * static, it can be read without a reference to this activity.
     */
    public static String colorCodePath = "";

    DatabaseHandler dbHelper;

    private MenuItem item_fav;
    boolean is_fav = false;

    private MenuItem item_direction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_route_details);

        mContext = this;
        // Set before initComponent so that the first stop request asks for direction "0".
        PreferenceClass.setStringPreference(mContext, "direction_id", "0");
        initComponent();
        Log.e("TARIN ROUTE DETAILS" ,"ACTIVITY");

    }

    /************************************************
     * <b>Name:</b> initComponent
     * <b>Description:</b> Method to initialise basic components
     *
     **************************************************/
    private void initComponent() {
        cd = new ConnectionDetector(mContext);
        // Each new activity instance replaces the static list with a fresh one.
        lstRouteStopTrain = new ArrayList<>();


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(Utility.getCustomStyleString(mContext, PreferenceClass.getStringPreferences(mContext, "route_id")));
        }
        // The tabs and the dialog are built before getRouteStop can run, because its first reply
        // shows dialogDirection.
        tabLayout();
        dialogDirection();

        dbHelper = new DatabaseHandler(mContext);

        // pick the line color from the route id

        try {
            // Throws if the intent lacks "ROUTE_RESPONSE" or its "id". The catch then leaves
            // colorCodePath at its previous value, which is "" before any route has set it.
            JSONObject objResponse = new JSONObject(getIntent().getExtras().getString("ROUTE_RESPONSE"));

            // Keywords are tested in order and the first match wins. An id containing both "Green"
            // and "Blue" gets the Green value, and an id matching none gets the final default.
            if (objResponse.getString("id").trim().contains("Green")){
                colorCodePath = "#FF2E8C0B";
            }
            else if (objResponse.getString("id").trim().contains("Blue")){
                colorCodePath = "#3F51B5";
            }
            else if (objResponse.getString("id").trim().contains("Orange")){
                colorCodePath = "#FFE9970B";
            }
            else if (objResponse.getString("id").trim().contains("Red")){
                colorCodePath = "#ec4f4f";
            }
            else if (objResponse.getString("id").trim().contains("Silver")){
                colorCodePath = "#FFB9B7B7";
            }
            else if (objResponse.getString("id").trim().contains("Yellow")){
                colorCodePath = "#FFF4EA5F";
            }
            else {
                colorCodePath = "#31c3f9";
            }



        } catch (Exception e ){

            e.printStackTrace();

        }

        // Offline, this method only shows a toast and makes no stop request.
        if (cd.isConnectingToInternet()) {
            getRouteStop(true);
        } else {
            Toast.makeText(mContext, mContext.getString(R.string.Check_network), Toast.LENGTH_LONG).show();
        }
        showadd();
    }

    private void showadd() {
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.direction_menu, menu);
        // Item 0 is the direction action, which the page listener in tabLayout shows or hides;
        // item 1 is the favourite toggle.
        item_direction = menu.getItem(0);
        item_fav = menu.getItem(1);


        try {


            // Favourite state is looked up by the route id from preferences under the type
            // "ROUTE".
            is_fav = dbHelper.checkRoute(PreferenceClass.getStringPreferences(mContext, "route_id"), "ROUTE");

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

            case R.id.action_direction:

                // The check mark is shown for direction "0" and hidden for any value other than
                // "0" or "1"; for "1" it keeps its current visibility.
                if (PreferenceClass.getStringPreferences(mContext, "direction_id").equals("0")) {
                    dialogDirection.findViewById(R.id.imgvwChecked1).setVisibility(View.VISIBLE);
                }  else if(!PreferenceClass.getStringPreferences(mContext, "direction_id").equals("1")){
                    dialogDirection.findViewById(R.id.imgvwChecked1).setVisibility(View.GONE);
                }
                setSourceDestination();
                dialogDirection.show();

                break;

            case R.id.action_favorite:

                // The stored response is the "ROUTE_RESPONSE" extra, saved under "TRAIN" with the
                // type "Route".
                if (!is_fav)
                    dbHelper.addRoute("TRAIN", PreferenceClass.getStringPreferences(mContext, "route_id"), getIntent().getExtras().getString("ROUTE_RESPONSE"), "Route");
                else dbHelper.deleteRoute(PreferenceClass.getStringPreferences(mContext, "route_id"),"ROUTE");


                // The state is read back from the database instead of flipping is_fav, so the icon
                // shows what is stored.
                is_fav = dbHelper.checkRoute(PreferenceClass.getStringPreferences(mContext, "route_id"),"ROUTE");

                if (is_fav)
                    item_fav.setIcon(mContext.getDrawable(R.drawable.favorite_selected_icon));
                else item_fav.setIcon(mContext.getDrawable(R.drawable.favorite_unselected_icon));

                break;
        }

        return super.onOptionsItemSelected(item);
    }


    /************************************************
     * <b>Name:</b> tabLayout
     * <b>Description:</b> Method to set tab
     *
     **************************************************/
    public void tabLayout() {
        // Tab 0 holds the stop list and tab 1 holds the map; the page listener below relies on
        // that order.
        TabPager pagerAdapter = new TabPager(getSupportFragmentManager());
        pagerAdapter.add(StopFragment.newInstance(1), Utility.getCustomStyleString(mContext, mContext.getString(R.string.Stop_List)));
        // "ROUTE" is set to 2 here. StopPredictionActivity saves a favourite stop as "TRAIN"
        // whenever this value is not 1.
        PreferenceClass.setIntegerPreference(mContext, "ROUTE",2);
        pagerAdapter.add(StopOnMapFragment.newInstance(2), Utility.getCustomStyleString(mContext, mContext.getString(R.string.Stop_on_Map)));

        ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The direction action is hidden on the map tab, position 1, and shown on the list
                // tab; item_direction is assigned in onCreateOptionsMenu.
                if(position ==1)
                    item_direction.setVisible(false);
                else
                    item_direction.setVisible(true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        CustomTabLayout tabLayout = (CustomTabLayout) findViewById(R.id.tab);

        tabLayout.setupWithViewPager(viewPager);
        // After the tabs are attached, each tab view (a child of the strip at index 0) is asked to
        // lay itself out again.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            View tab = ((ViewGroup) tabLayout.getChildAt(0)).getChildAt(i);
            tab.requestLayout();
        }
    }

    /************************************************
     * <b>Name:</b> dialogDirection
     * <b>Description:</b> Method for dialog direction
     *
     **************************************************/
    private void dialogDirection() {
        dialogDirection = new Dialog(mContext);
        dialogDirection.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogDirection.setContentView(R.layout.dialog_direction);
        dialogDirection.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Not cancelable, so back or an outside tap leaves it open; only the cross button, handled
        // in onClick, closes it.
        dialogDirection.setCancelable(false);

        dialogDirection.findViewById(R.id.imgvwCrossDirectionDialog).setOnClickListener(this);

    }

    /************************************************
     * <b>Name:</b> onBackPressed
     * <b>Description:</b> Method on call of back button to destroy current activity or move to back activity
     *
     **************************************************/
    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    /************************************************
     * <b>Name:</b> onClick
     * <b>Description:</b> Method to handle on click of various UI
     *
     **************************************************/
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

    private static void setSourceDestination() {
    }

    public static void getRouteStop(final boolean is_first_time) {

        // Direction and route ids are read from preferences at call time, so the next call uses
        // any changed "direction_id".
        new RouteStopGetRequest(mContext,PreferenceClass.getStringPreferences(mContext, "direction_id"), PreferenceClass.getStringPreferences(mContext,"route_id"), new RouteStopGetRequest.RouteStopGETRequestCallback() {
            @Override
            public void OnCompleteCallback(JSONObject jObject, AjaxStatus status) {
                try {

                    // Codes other than 200 only show a toast; the list stays as it was and no
                    // broadcast is sent.
                    if (status.getCode() == 200) {

                        // The list is cleared before parsing, so a reply with no "data" throws
                        // after the clear and leaves the list empty with no broadcast.
                        lstRouteStopTrain.clear();

                        JSONArray jArrayBusRoute = jObject.getJSONArray("data");

                        if (jArrayBusRoute.length() > 0 && jArrayBusRoute != null) {

                            for (int i = 0; i < jArrayBusRoute.length(); i++) {

                                if(is_first_time) {
                                    // On the first call, the first and last stop names are stored
                                    // as SOURCE and DESTINATION. The same two values are written
                                    // on every pass; with 12 stops they come from index 0 and
                                    // index 11.
                                    PreferenceClass.setStringPreference(mContext, "SOURCE", jArrayBusRoute.getJSONObject(0).getJSONObject("attributes").getString("name"));
                                    PreferenceClass.setStringPreference(mContext, "DESTINATION", jArrayBusRoute.getJSONObject(jArrayBusRoute.length() - 1).getJSONObject("attributes").getString("name"));
                                }
                                lstRouteStopTrain.add(jArrayBusRoute.getJSONObject(i));

                            }

                            // Only the first call opens the direction dialog, and only after the
                            // list is filled.
                            if(is_first_time) {
                                setSourceDestination();
                                dialogDirection.show();
                            }
                        } else {
                            // An empty array still reaches the broadcast below, so listeners learn
                            // that the list is now empty.
                            Toast.makeText(mContext, "" + mContext.getString(R.string.No_stop_found), Toast.LENGTH_SHORT).show();
                        }
                        // The intent carries no data; the stops reach other classes only through
                        // the static lstRouteStopTrain.
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("route_train_stop_notify"));
                    } else {
                        Toast.makeText(mContext, "" + mContext.getString(R.string.Something_wrong), Toast.LENGTH_SHORT).show();
                        }
                } catch (Exception e) {
                    // JSON errors end up here, and the list may be left cleared or partly filled.
                    e.printStackTrace();
                }

            }
        });
    }

}
