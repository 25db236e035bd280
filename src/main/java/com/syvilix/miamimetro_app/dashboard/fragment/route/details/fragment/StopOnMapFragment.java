/*
 * Puts one marker per stop on a Google map, taking the stops from static lists on the two route
 * detail activities. The receiver listens for both stop broadcasts from the moment the view is
 * built until the view is destroyed. Each broadcast clears the map and redraws it from the list
 * its action names. The map arrives later through onMapReady, so googleMap is null until then.
 */
package com.syvilix.miamimetro_app.dashboard.fragment.route.details.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.syvilix.miamimetro_app.R;
import com.syvilix.miamimetro_app.dashboard.fragment.route.details.RouteDetailsActivity;
import com.syvilix.miamimetro_app.dashboard.fragment.route.details.TrainRouteDetailsActivity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the bus or train stops on a map, as StopFragment lists them: each stop list broadcast
 * replaces the markers with the stops of the list it names.
 */
public class StopOnMapFragment extends Fragment implements OnMapReadyCallback {

    private static final String ARG_PAGE = "param";
    private GoogleMap googleMap;

    /**
     * The page goes into the arguments bundle rather than a field, so it survives the system
     * recreating the fragment.
     */
    public static StopOnMapFragment newInstance(int page) {
        StopOnMapFragment fragment = new StopOnMapFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, page);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_stop_on_map, container, false);
        ((MapView) rootView.findViewById(R.id.map)).getMapAsync(this);

        // One receiver serves both actions; onReceive tells them apart by the action string.
        IntentFilter filter_stop = new IntentFilter("route_bus_stop_notify");
        filter_stop.addAction("route_train_stop_notify");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mHandleStops, filter_stop);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mHandleStops);
        super.onDestroyView();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
    }

    private final BroadcastReceiver mHandleStops = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ArrayList<JSONObject> lstStop = intent.getAction().equals("route_bus_stop_notify")
                    ? RouteDetailsActivity.lstRouteStop : TrainRouteDetailsActivity.lstRouteStopTrain;
            // Clearing first makes each broadcast a full replacement, so a new route or direction
            // leaves no old markers behind.
            googleMap.clear();
            for (JSONObject stop : lstStop) {
                // The try wraps each stop on its own: a stop missing Latitude, Longitude or
                // StopName gets no marker and is logged, while the rest are still drawn.
                try {
                    LatLng latLng = new LatLng(stop.getDouble("Latitude"), stop.getDouble("Longitude"));
                    googleMap.addMarker(new MarkerOptions().position(latLng).title(stop.getString("StopName")));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };
}
