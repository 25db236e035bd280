/*
 * Loads the saved favourites from DatabaseHandler when the view is created and lists them with
 * BusRouteAdapter. When there are none, it shows a no-favourite message and a toast instead. Taps
 * reach the fragment in two ways: a tap on the row arrives in onItemClick with the object's JSON
 * text, and a tap on the id text, name text or id layout arrives in onClick with the position in
 * the view's tag. Both paths store an id, and sometimes a name, in PreferenceClass, then open the
 * station, stop or route screen with the JSON as an extra. onAttach registers the fragment as the
 * row listener, and it runs before onCreateView builds the adapter.
 */
package com.syvilix.miamimetro_app.dashboard.fragment.favourite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.syvilix.miamimetro_app.R;
import com.syvilix.miamimetro_app.dashboard.fragment.bus.adapter.BusRouteAdapter;
import com.syvilix.miamimetro_app.dashboard.fragment.route.details.RouteDetailsActivity;
import com.syvilix.miamimetro_app.dashboard.fragment.route.details.StationPredictionActivity;
import com.syvilix.miamimetro_app.dashboard.fragment.route.details.StopPredictionActivity;
import com.syvilix.miamimetro_app.database.DatabaseHandler;
import com.syvilix.miamimetro_app.interfaces.RecyclerClickListner;
import com.syvilix.miamimetro_app.utils.PreferenceClass;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Shows favourite items:
 * bus routes, stops and metro stations.
 * It identify based on the route , station or stop Id.
 */
public class FavouriteFragment extends Fragment implements RecyclerClickListner, View.OnClickListener {
    /**
     * Kept so onCreateView can find the list and the empty-state text on the inflated layout.
     */
    View rootView;

    private Context mContext;
    /**
     * Created only when favourites exist. onClick reads items from it, and onClick is handed only
     * to this adapter, so onClick only runs once the adapter exists.
     */
    private BusRouteAdapter mAdapter;
    /**
     * Set to this fragment in onAttach. It must be set before onCreateView passes it to the
     * adapter, or row taps would reach a null listener.
     */
    private RecyclerClickListner mRecyclerClickListner;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_favourite, container, false);
        mContext = getActivity();
        DatabaseHandler dbHelper = new DatabaseHandler(mContext);
        //get all favourites from the database and show in listing
        ArrayList<JSONObject> lstFavRoute = dbHelper.getAllFavRoutes();
        ArrayList<String> lstFavRouteType = dbHelper.getAllFavRoutesType();
        Log.e("lstFavRoute",""+lstFavRoute.toString());
        // With no favourites, no adapter is created; only the message text is set and shown.
        if (lstFavRoute.size() > 0) {
            rootView.findViewById(R.id.tv_noDeparture).setVisibility(View.GONE);
            ((RecyclerView) rootView.findViewById(R.id.rvFavorite)).setHasFixedSize(true);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
            /**
             * This adapter defines views for favourite items
             */
            mAdapter = new BusRouteAdapter(mContext, lstFavRoute, lstFavRouteType, mRecyclerClickListner, this);
            ((RecyclerView) rootView.findViewById(R.id.rvFavorite)).setLayoutManager(linearLayoutManager);
            ((RecyclerView) rootView.findViewById(R.id.rvFavorite)).setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
        } else {
            ((TextView) rootView.findViewById(R.id.tv_noDeparture)).setText(mContext.getString(R.string.No_favorite_route_found));
            rootView.findViewById(R.id.tv_noDeparture).setVisibility(View.VISIBLE);
            Toast.makeText(mContext, mContext.getString(R.string.No_favorite_route_found), Toast.LENGTH_SHORT).show();

        }
        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The fragment handles its own row taps. Fragment lifecycle calls onAttach before
        // onCreateView, so this field is ready when the adapter is built.
        mRecyclerClickListner = this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Overridden Method to handle click events
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layoutRouteID:
            case R.id.txtRouteId:
            case R.id.txtRouteName:
                try {
                    // The adapter tags each clickable view with its Integer position, so toString
                    // then parseInt turns tag 2 into index 2 for getItem.
                    int pos = Integer.parseInt(v.getTag().toString());
                    JSONObject jObject = mAdapter.getItem(pos);
                    Log.e("jObject item is",""+jObject);
                    // Keys are tested in the same order the adapter uses for display: StationID
                    // first, then StopID, and otherwise the object is treated as a route with
                    // RouteID. A station's id is stored under route_id, the same preference key a
                    // route uses.
                    if (jObject.has("StationID")) {
                        PreferenceClass.setStringPreference(mContext, "route_id", jObject.getString("StationID"));
                        PreferenceClass.setStringPreference(mContext, "stop_name", jObject.getString("Station"));
                        startActivity(new Intent(mContext, StationPredictionActivity.class).putExtra("StopResponse", jObject.toString()));
                    } else if (jObject.has("StopID")) {
                        PreferenceClass.setStringPreference(mContext, "stop_id", jObject.getString("StopID"));
                        PreferenceClass.setStringPreference(mContext, "stop_name", jObject.getString("StopName"));
                        startActivity(new Intent(mContext, StopPredictionActivity.class).putExtra("StopResponse", jObject.toString()));
                    } else {
                        PreferenceClass.setStringPreference(mContext, "route_id", jObject.getString("RouteID"));
                        startActivity(new Intent(mContext, RouteDetailsActivity.class).putExtra("ROUTE_RESPONSE", jObject.toString()));
                    }
                } catch (Exception e) {
                    // A bad tag or a missing key is only logged, so the tap opens nothing.
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Overridden Method to handle Recycler item click event in Adapter class
     */
    @Override
    public void onItemClick(View view, int position, String str_item_response) {
        try {
            // The row listener delivers JSON text, so it is parsed back into an object before its
            // keys are read.
            JSONObject jObject = new JSONObject(str_item_response);
            Log.e("jObject",""+jObject);
            if (jObject.has("StationID")) {
                PreferenceClass.setStringPreference(mContext, "route_id", jObject.getString("StationID"));
                PreferenceClass.setStringPreference(mContext, "stop_name", jObject.getString("Station"));
                startActivity(new Intent(mContext, StationPredictionActivity.class).putExtra("StopResponse", jObject.toString()));
                Log.e("Station Fave","FAVROITE");
            } else {
                // Here non-station objects are told apart by a type field equal to "stop", and the
                // id comes from an id key. If either key is absent, getString throws and the catch
                // drops the tap.
                if (jObject.getString("type").equals("stop")) {
                    PreferenceClass.setStringPreference(mContext, "stop_id", jObject.getString("id"));
                    // The received JSON text is forwarded unchanged, while the station branch
                    // above sends the parsed object serialised again.
                    startActivity(new Intent(mContext, StopPredictionActivity.class).putExtra("StopResponse", str_item_response));
                } else {
                    PreferenceClass.setStringPreference(mContext, "route_id", jObject.getString("id"));
                    startActivity(new Intent(mContext, RouteDetailsActivity.class).putExtra("ROUTE_RESPONSE", str_item_response));
                }
                Log.e("Station Fave hh","FAVROITE");
            }

        } catch (Exception e) {
            // Bad JSON or a missing key is only logged, and no screen opens.
            e.printStackTrace();
        }
    }
}
