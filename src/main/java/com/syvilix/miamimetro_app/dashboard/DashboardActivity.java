/*
 * Shows one of five list fragments at a time and answers drawer clicks and the toolbar search
 * action. onCreate wires the drawer and restores the fragment number kept in "current_fragment".
 * showFragment stores the chosen number, resets "search_visible" and rebuilds the menu.
 * onCreateOptionsMenu reads both preferences back to decide whether the search action shows and
 * which icon it has. A search tap goes out as a "search_notify" local broadcast, and the icon
 * changes only when "search_icon_notify" comes back, so it follows the stored state rather than
 * the tap.
 */
package com.syvilix.miamimetro_app.dashboard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.syvilix.miamimetro_app.R;
import com.syvilix.miamimetro_app.dashboard.alert.service.AlertActivity;
import com.syvilix.miamimetro_app.dashboard.fragment.bus.BusFragment;
import com.syvilix.miamimetro_app.dashboard.fragment.favourite.FavouriteFragment;
import com.syvilix.miamimetro_app.dashboard.fragment.stop.number.StopNumberFragment;
import com.syvilix.miamimetro_app.dashboard.fragment.train.TrainStationFragment;
import com.syvilix.miamimetro_app.dashboard.fragment.trip.planner.TripPlannerFragment;
import com.syvilix.miamimetro_app.dashboard.offlinemap.MapActivity;
import com.syvilix.miamimetro_app.utils.PreferenceClass;
import com.syvilix.miamimetro_app.utils.Utility;

/**
 * The hub that the splash opens. A drawer lists the five fragments, numbered 1 to 5 as the
 * "current_fragment" preference stores them, and the alert and offline-map screens. While the bus
 * or train list shows, the toolbar has a search action that toggles the list's search field.
 */
public class DashboardActivity extends AppCompatActivity implements View.OnClickListener {

    private Context mContext;
    private DrawerLayout drawerLayout;
    /**
     * Null until onCreateOptionsMenu runs, which is why setSearchIcon checks it; a reply that
     * arrives before the menu exists changes nothing, and the later menu creation sets the icon.
     */
    private MenuItem item_search;

    /**
     * The lists answer "search_notify" with "search_icon_notify" once they stored the new state
     * of their search field under "search_visible"; the icon follows that state.
     */
    private final BroadcastReceiver mHandleSearchIcon = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            setSearchIcon();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        mContext = this;

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.Open_menu, R.string.Close_menu);
        drawerLayout.addDrawerListener(toggle);
        // Makes the toolbar's navigation icon match the drawer's present open or closed state.
        toggle.syncState();

        // Every one of these ids leads into onClick, so each must exist in activity_dashboard or
        // setOnClickListener is called on null.
        int[] navIds = {R.id.nav_bus, R.id.nav_train, R.id.nav_stop, R.id.nav_trip, R.id.nav_favourite, R.id.nav_alert, R.id.nav_map};
        for (int navId : navIds) {
            findViewById(navId).setOnClickListener(this);
        }
        // Paired with the unregister in onDestroy; being local, it only hears broadcasts sent
        // within the app.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mHandleSearchIcon, new IntentFilter("search_icon_notify"));

        // On a first start the key is absent and reads as 0, which showFragment's default turns
        // into the bus list.
        showFragment(PreferenceClass.getIntegerPreferences(mContext, "current_fragment"));
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mHandleSearchIcon);
        super.onDestroy();
    }

    /**
     * Shows a new instance of the fragment with this number in place of the last one; any other
     * number shows the bus routes. The "route" preference tells the request and prediction
     * screens whether bus or train data follows.
     */
    private void showFragment(int number) {
        Fragment fragment;
        int title;
        switch (number) {
            case 2:
                PreferenceClass.setStringPreference(mContext, "route", "TRAIN");
                fragment = new TrainStationFragment();
                title = R.string.Train_Stations;
                break;
            // Stop number, trip planner and favourites leave "route" as the last bus or train
            // screen set it.
            case 3:
                fragment = new StopNumberFragment();
                title = R.string.Stop_Number;
                break;
            case 4:
                fragment = new TripPlannerFragment();
                title = R.string.Trip_Planner;
                break;
            case 5:
                fragment = new FavouriteFragment();
                title = R.string.Favorites;
                break;
            default:
                // Catches 1 and any other number, such as the 0 of a first start; resetting it
                // keeps the stored value within 1 to 5.
                number = 1;
                PreferenceClass.setStringPreference(mContext, "route", "BUS");
                fragment = new BusFragment();
                title = R.string.Bus_Routes;
                break;
        }
        PreferenceClass.setIntegerPreference(mContext, "current_fragment", number);
        // A new list starts with its search field hidden.
        PreferenceClass.setBooleanPreference(mContext, "search_visible", false);
        getSupportActionBar().setTitle(Utility.getCustomStyleString(mContext, mContext.getString(title)));
        // replace drops whatever the container held, so tapping the entry already shown still
        // builds a fresh instance.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
        // Makes onCreateOptionsMenu run again, so it reads the new fragment number and the reset
        // search state.
        invalidateOptionsMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.dashboard_menu, menu);
        item_search = menu.findItem(R.id.action_search);
        int current = PreferenceClass.getIntegerPreferences(mContext, "current_fragment");
        // Only the bus (1) and train (2) lists have a search field, so the action is hidden on the
        // other three.
        item_search.setVisible(current == 1 || current == 2);
        setSearchIcon();
        return true;
    }

    private void setSearchIcon() {
        if (item_search != null) {
            item_search.setIcon(PreferenceClass.getBooleanPreferences(mContext, "search_visible") ? R.drawable.close_icon : R.drawable.search_icon);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_search) {
            // The activity does not flip "search_visible" itself; the icon waits for the list's
            // reply.
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("search_notify"));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nav_bus:
                showFragment(1);
                break;
            case R.id.nav_train:
                showFragment(2);
                break;
            case R.id.nav_stop:
                showFragment(3);
                break;
            case R.id.nav_trip:
                showFragment(4);
                break;
            case R.id.nav_favourite:
                showFragment(5);
                break;
            // The alert and map entries open separate activities and leave the current fragment
            // and its preference unchanged.
            case R.id.nav_alert:
                startActivity(new Intent(mContext, AlertActivity.class));
                break;
            case R.id.nav_map:
                startActivity(new Intent(mContext, MapActivity.class));
                break;
        }
        // Runs for every click, activity entries included, so the drawer is closed when the user
        // comes back.
        drawerLayout.closeDrawers();
    }
}
