/*
 * Shows train stations in a RecyclerView, loads them through RouteGetRequest, and filters them as
 * the user types. onCreateView builds the views through initComponent, which fetches the stations
 * when a connection is present. Swipe-to-refresh repeats the same fetch. lstTrainRoute holds the
 * full result and lstTrainRouteSearch the current matches. The adapter is rebuilt over the full
 * list whenever data reloads or the search is cleared. A tapped row, through either click path,
 * stores the station's ID and name as preferences and opens StationPredictionActivity with the
 * row's JSON. A local "search_notify" broadcast shows or hides the search field.
 */
package com.syvilix.miamimetro_app.dashboard.fragment.train;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.callback.AjaxStatus;
import com.syvilix.miamimetro_app.R;
import com.syvilix.miamimetro_app.dashboard.fragment.route.details.StationPredictionActivity;
import com.syvilix.miamimetro_app.dashboard.fragment.server.RouteGetRequest;
import com.syvilix.miamimetro_app.dashboard.fragment.train.adapter.TrainStationAdapter;
import com.syvilix.miamimetro_app.interfaces.RecyclerClickListner;
import com.syvilix.miamimetro_app.utils.ConnectionDetector;
import com.syvilix.miamimetro_app.utils.PreferenceClass;
import com.syvilix.miamimetro_app.utils.Utility;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TrainStationFragment extends Fragment implements RecyclerClickListner, View.OnClickListener {

    private Context mContext;
    private View rootView;
    /**
     * lstTrainRoute keeps every station from the last successful non-empty response;
     * lstTrainRouteSearch is cleared and refilled with the matches on each text change.
     */
    private ArrayList<JSONObject> lstTrainRoute, lstTrainRouteSearch;
    ProgressDialog progressDialog;
    private TrainStationAdapter mAdapter;
    /**
     * Set to this fragment in onAttach, which runs before onCreateView, so the adapters built in
     * initComponent receive a non-null listener.
     */
    private RecyclerClickListner mRecyclerClickListner;
    TextView nodata;
    SwipeRefreshLayout mSwipeRefreshLayout;
    private ConnectionDetector cd;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_train_routes, container, false);

        // Taken after inflation; every later request, toast and preference write uses this
        // Activity as its context.
        mContext = getActivity();


        initComponent();
        return rootView;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mRecyclerClickListner = this;
    }

    private void initComponent() {


        cd = new ConnectionDetector(mContext);
        lstTrainRoute = new ArrayList<>();
        lstTrainRouteSearch = new ArrayList<>();
        (rootView.findViewById(R.id.txtNodata)).setVisibility(View.VISIBLE);

        ((RecyclerView) rootView.findViewById(R.id.rvTrainRoute)).setHasFixedSize(true);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        ((RecyclerView) rootView.findViewById(R.id.rvTrainRoute)).setLayoutManager(linearLayoutManager);
        // The adapter starts on the still-empty list, so the RecyclerView has an adapter before
        // any data arrives. getStation replaces it later, and this fragment fills both listener
        // slots.
        mAdapter = new TrainStationAdapter(mContext, lstTrainRoute, mRecyclerClickListner, this);
        ((RecyclerView) rootView.findViewById(R.id.rvTrainRoute)).setAdapter(mAdapter);


        // The progress dialog is used only for this first load; refreshes use the swipe indicator
        // instead. When offline, nothing is fetched and the no-data text set visible above stays.
        if (cd.isConnectingToInternet()) {
            progressDialog = new ProgressDialog(mContext);
            progressDialog.setMessage("loading");
            progressDialog.show();
            getStation();
        } else {
            Toast.makeText(mContext, mContext.getString(R.string.Check_network), Toast.LENGTH_LONG).show();
        }

        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeContainer);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshContent();
            }
        });

        ((EditText) rootView.findViewById(R.id.edtSearch)).setTypeface(Utility.setFontStyle(mContext, "regular"));

        ((EditText) rootView.findViewById(R.id.edtSearch)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Lower-casing both the query and each field below makes the match
                // case-insensitive; for example, typing "DOW" matches a name containing "Down".
                String strSearch = s.toString().toLowerCase();

                try {
                    lstTrainRouteSearch.clear();
                    // Whitespace-only input counts as empty and restores the full list, but
                    // non-empty input keeps its spaces when matched.
                    if (strSearch.trim().length() > 0) {

                        // With no stations loaded yet, filterSearch is not called and the adapter
                        // keeps what it shows.
                        if (lstTrainRoute != null && lstTrainRoute.size() > 0) {

                            for (int i = 0; i < lstTrainRoute.size(); i++) {
                                // A station is added once even when both its ID and name match,
                                // because the name is checked only when the ID misses. getString
                                // throws on a record lacking either key, which ends the loop and
                                // skips filterSearch for that keystroke.
                                if (lstTrainRoute.get(i).getString("StationID").toLowerCase().contains(strSearch)) {
                                    lstTrainRouteSearch.add(lstTrainRoute.get(i));
                                }else if (lstTrainRoute.get(i).getString("Station").toLowerCase().contains(strSearch)) {
                                    lstTrainRouteSearch.add(lstTrainRoute.get(i));
                                }
                            }

                            mAdapter.filterSearch(lstTrainRouteSearch);
                        }
                    } else {
                        // Clearing the search builds a new adapter over the full list rather than
                        // undoing the filter in the existing one.
                        mAdapter = new TrainStationAdapter(mContext, lstTrainRoute, mRecyclerClickListner, TrainStationFragment.this);
                        ((RecyclerView) rootView.findViewById(R.id.rvTrainRoute)).setAdapter(mAdapter);
                        mAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * Called only from the swipe gesture. When offline, the indicator is not started here and no
     * fetch is made.
     */
    private void refreshContent() {
        if (cd.isConnectingToInternet()) {


            mSwipeRefreshLayout.setRefreshing(true);

            getStation();

        } else {
            Toast.makeText(mContext, mContext.getString(R.string.No_Internet_Connection), Toast.LENGTH_SHORT).show();
        }
    }


    private void getStation() {
        // The request object is not kept; all results are written into the fragment's list and
        // views from this callback.
        new RouteGetRequest(mContext, new RouteGetRequest.RouteGETRequestCallback() {
            @Override
            public void OnCompleteCallback(JSONObject jObject, AjaxStatus status) {
                try {

                    // Both loading indicators stop whatever the outcome.
                    mSwipeRefreshLayout.setRefreshing(false);
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                    (rootView.findViewById(R.id.txtNodata)).setVisibility(View.GONE);
                    // The no-data view was hidden just above; an exception below shows it again
                    // and leaves the list unchanged.
                    Log.e("TRAIN RES", "" + status.getCode());
                    // Only code 200 replaces the list; any other code leaves the previous stations
                    // in place and shows the no-data text. A null status or jObject throws into
                    // the catch below instead.
                    if (status.getCode() == 200) {


                        // Expects the stations as an array under RecordSet.Record. A missing key
                        // or wrong type throws, and the catch shows the no-data text.
                        JSONArray jArrayBusRoute = jObject.getJSONObject("RecordSet").getJSONArray("Record");
                        if (jArrayBusRoute != null && jArrayBusRoute.length() > 0) {
                            // Cleared only once a non-empty array is in hand, so a failed or empty
                            // refresh never empties the current list.
                            lstTrainRoute.clear();
                            for (int i = 0; i < jArrayBusRoute.length(); i++) {
                                lstTrainRoute.add(jArrayBusRoute.getJSONObject(i));

                            }
                            // A fresh adapter over the refilled list also drops any search filter
                            // still applied, while the typed search text stays in the field.
                            mAdapter = new TrainStationAdapter(mContext, lstTrainRoute, mRecyclerClickListner, TrainStationFragment.this);
                            ((RecyclerView) rootView.findViewById(R.id.rvTrainRoute)).setAdapter(mAdapter);
                            mAdapter.notifyDataSetChanged();
                        } else {
                            (rootView.findViewById(R.id.txtNodata)).setVisibility(View.VISIBLE);
                        }
                    } else {
                        (rootView.findViewById(R.id.txtNodata)).setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    (rootView.findViewById(R.id.txtNodata)).setVisibility(View.VISIBLE);
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only these three view IDs are handled. Each must carry its row position as its tag,
        // which is parsed into the index passed to mAdapter.getItem. A missing or non-numeric tag
        // throws, and the click is ignored.
        switch (v.getId()) {
            case R.id.layoutRouteID:
            case R.id.txtRouteId:
            case R.id.txtRouteName:
                try {
                    int pos = Integer.parseInt(v.getTag().toString());
                    JSONObject jObject = mAdapter.getItem(pos);
                    // Stores the station ID under route_id and its name under stop_name before
                    // opening the prediction screen, which also gets the whole record as the
                    // StopResponse extra.
                    PreferenceClass.setStringPreference(mContext, "route_id", jObject.getString("StationID"));
                    PreferenceClass.setStringPreference(mContext, "stop_name", jObject.getString("Station"));
                    startActivity(new Intent(mContext, StationPredictionActivity.class).putExtra("StopResponse", jObject.toString()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onItemClick(View view, int position, String str_item_response) {
        try {
            // Here the row arrives as a JSON string and is parsed only to read the two keys. The
            // original string itself is forwarded as StopResponse.
            JSONObject jObject = new JSONObject(str_item_response);
            Log.e("Station id on click", jObject.getString("StationID"));
            PreferenceClass.setStringPreference(mContext, "route_id", jObject.getString("StationID"));
            PreferenceClass.setStringPreference(mContext, "stop_name", jObject.getString("Station"));
            startActivity(new Intent(mContext, StationPredictionActivity.class).putExtra("StopResponse", str_item_response));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }




    // Toggles the search field and tells the host to update its search icon
    private final BroadcastReceiver mHandleSearch = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {


            // The search_visible preference always records the state the field is being switched
            // to. It is written before search_icon_notify is sent.
            if (rootView.findViewById(R.id.edtSearch).getVisibility()==View.VISIBLE){
                PreferenceClass.setBooleanPreference(mContext, "search_visible", false);
                rootView.findViewById(R.id.edtSearch).setVisibility(View.GONE);
            }
            else {
                PreferenceClass.setBooleanPreference(mContext, "search_visible", true);
                rootView.findViewById(R.id.edtSearch).setVisibility(View.VISIBLE);
            }

            LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("search_icon_notify"));
        }
    };
    @Override
    public void onResume() {
        super.onResume();
        // Registered while the list is shown and unregistered in onPause, so each "search_notify"
        // toggles the field once.
        IntentFilter filter_search = new IntentFilter("search_notify");
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mHandleSearch, filter_search);
    }

    @Override
    public void onPause() {
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mHandleSearch);
        super.onPause();
    }

}
