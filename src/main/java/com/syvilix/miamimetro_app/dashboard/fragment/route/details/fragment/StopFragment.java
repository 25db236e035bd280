/*
 * Shows a route's bus or train stops in a RecyclerView whose contents arrive by local broadcast
 * rather than by a direct call. initComponent, run from onCreateView, registers two receivers. A
 * "route_bus_stop_notify" broadcast builds a StopRouteAdapter over
 * RouteDetailsActivity.lstRouteStop, and a "route_train_stop_notify" broadcast builds one over
 * TrainRouteDetailsActivity.lstRouteStopTrain; each also wires pull-to-refresh to the matching
 * static getRouteStop call. Tapping a row saves the stop's ID and name in preferences and opens
 * StopPredictionActivity with the row's JSON. Both receivers are removed in onDestroyView.
 */
package com.syvilix.miamimetro_app.dashboard.fragment.route.details.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.syvilix.miamimetro_app.R;
import com.syvilix.miamimetro_app.dashboard.fragment.route.details.RouteDetailsActivity;
import com.syvilix.miamimetro_app.dashboard.fragment.route.details.StopPredictionActivity;
import com.syvilix.miamimetro_app.dashboard.fragment.route.details.TrainRouteDetailsActivity;
import com.syvilix.miamimetro_app.dashboard.fragment.route.details.adapter.StopRouteAdapter;
import com.syvilix.miamimetro_app.interfaces.RecyclerClickListner;
import com.syvilix.miamimetro_app.utils.ConnectionDetector;
import com.syvilix.miamimetro_app.utils.PreferenceClass;

import org.json.JSONObject;

/**
 * Providing the Bus and Train stops
 */

public class StopFragment extends Fragment implements RecyclerClickListner, View.OnClickListener {
    private Context mContext;
    private View rootView;
    /**
     * Bundle key under which newInstance stores the page number.
     */
    private static final String ARG_PAGE = "param";

    /**
     * Set to this fragment in onAttach and passed to every adapter, so row taps come back to
     * onItemClick.
     */
    private RecyclerClickListner mRecyclerClickListner;
    private StopRouteAdapter mAdapter;
    SwipeRefreshLayout mSwipeRefreshLayout;
    private ConnectionDetector cd;


    /**
     * The page goes in through setArguments, so the value stays with the fragment when the system
     * re-creates it.
     */
    public static StopFragment newInstance(int page) {
        StopFragment fragment = new StopFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, page);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // onAttach runs before onCreateView registers the receivers, so every adapter they build
        // gets a non-null listener.
        mRecyclerClickListner = this;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    //For initializing the creating view
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_stop,
                container, false);
        // mContext must be set before initComponent, which uses it for the broadcast manager and
        // the ConnectionDetector.
        mContext = getActivity();

        initComponent();
        return rootView;
    }

    //For initializing the components
    private void initComponent() {
        // Found before the receivers are registered, because both receivers call setRefreshing on
        // it first.
        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeContainer);
        IntentFilter filter_stop_bus = new IntentFilter("route_bus_stop_notify");
        // Both receivers stay registered while the view lives. Whichever broadcast arrives decides
        // whether bus or train stops are shown and which refresh call is wired up. Each broadcast
        // replaces the adapter and the refresh listener.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mHandleDirectionBus, filter_stop_bus);

        IntentFilter filter_stop_train = new IntentFilter("route_train_stop_notify");
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mHandleDirectionTrain, filter_stop_train);

        // Used only inside the refresh listeners, to check connectivity before a reload.
        cd = new ConnectionDetector(mContext);
    }

    @Override
    public void onDestroyView() {
        // Each view registers both receivers, so they go with its view.
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mHandleDirectionBus);
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mHandleDirectionTrain);
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {

    }


    //to get the bus stops from the response
    private final BroadcastReceiver mHandleDirectionBus = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The refresh listener turns the spinner on, and only these receivers turn it off, so
            // any pull in progress ends here.
            mSwipeRefreshLayout.setRefreshing(false);
            ((RecyclerView) rootView.findViewById(R.id.rvRouteStop)).setHasFixedSize(true);

            // The layout manager and adapter are replaced on every broadcast, which gives a
            // vertical list over the current contents of the static list.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
            ((RecyclerView) rootView.findViewById(R.id.rvRouteStop)).setLayoutManager(linearLayoutManager);

            // The adapter reads the activity's static list by reference, so the rows show whatever
            // that list holds when it binds.
            mAdapter = new StopRouteAdapter(mContext, RouteDetailsActivity.lstRouteStop, mRecyclerClickListner, StopFragment.this);

            ((RecyclerView) rootView.findViewById(R.id.rvRouteStop)).setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();

            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // With a connection, the spinner is shown and the reload starts; without one,
                    // only a long toast with the Check_network string appears and the spinner
                    // stays off.
                    if (cd.isConnectingToInternet()) {
                        mSwipeRefreshLayout.setRefreshing(true);
                        // Bus refresh calls the bus details activity's static getRouteStop with no
                        // argument.
                        RouteDetailsActivity.getRouteStop();
                    } else
                        Toast.makeText(mContext, mContext.getString(R.string.Check_network), Toast.LENGTH_LONG).show();

                }
            });
        }
    };

    //to get the train stops from the response
    private final BroadcastReceiver mHandleDirectionTrain = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            mSwipeRefreshLayout.setRefreshing(false);
            ((RecyclerView) rootView.findViewById(R.id.rvRouteStop)).setHasFixedSize(true);

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
            ((RecyclerView) rootView.findViewById(R.id.rvRouteStop)).setLayoutManager(linearLayoutManager);

            // Same steps as the bus receiver, but over the train activity's static stop list.
            mAdapter = new StopRouteAdapter(mContext, TrainRouteDetailsActivity.lstRouteStopTrain, mRecyclerClickListner, StopFragment.this);

            ((RecyclerView) rootView.findViewById(R.id.rvRouteStop)).setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();

            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    if (cd.isConnectingToInternet()) {
                        mSwipeRefreshLayout.setRefreshing(true);
                        // Train refresh calls the train details activity's getRouteStop with
                        // false, unlike the bus refresh, which takes no argument.
                        TrainRouteDetailsActivity.getRouteStop(false);
                    } else
                        Toast.makeText(mContext, mContext.getString(R.string.Check_network), Toast.LENGTH_LONG).show();

                }
            });
        }
    };


    //recycler item click listener to redirect to next page
    @Override
    public void onItemClick(View view, int position, String str_item_response) {
        try {
            // Re-parses the JSON text that the adapter produced from the tapped row's object.
            JSONObject jObject = new JSONObject(str_item_response);
            // A missing "StopID" throws before anything is saved; a missing "StopName" leaves only
            // stop_id saved. In both cases the catch skips the activity launch.
            PreferenceClass.setStringPreference(mContext, "stop_id", jObject.getString("StopID"));
            PreferenceClass.setStringPreference(mContext, "stop_name", jObject.getString("StopName"));

            // The full row JSON travels to StopPredictionActivity as the "StopResponse" extra.
            startActivity(new Intent(mContext, StopPredictionActivity.class).putExtra("StopResponse", str_item_response));

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
