/*
 * Shows bus routes fetched from the server in a RecyclerView, filters them by typed text, and
 * opens a details screen for a tapped route. onCreateView calls initComponent, which registers a
 * local receiver for "search_notify", binds an adapter to the shared list lstBusRoute, and starts
 * the first fetch when online; pull-to-refresh runs getRoute again. The search box is shown or
 * hidden by broadcast, and its state is kept in the "search_visible" preference, which onResume
 * restores. Both click paths store the route's RouteID under "route_id" and pass its JSON to
 * RouteDetailsActivity.
 */
package com.syvilix.miamimetro_app.dashboard.fragment.bus;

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
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.androidquery.callback.AjaxStatus;
import com.syvilix.miamimetro_app.R;
import com.syvilix.miamimetro_app.dashboard.fragment.bus.adapter.BusRouteAdapter;
import com.syvilix.miamimetro_app.dashboard.fragment.route.details.RouteDetailsActivity;
import com.syvilix.miamimetro_app.dashboard.fragment.server.RouteGetRequest;
import com.syvilix.miamimetro_app.database.DatabaseHandler;
import com.syvilix.miamimetro_app.interfaces.RecyclerClickListner;
import com.syvilix.miamimetro_app.utils.ConnectionDetector;
import com.syvilix.miamimetro_app.utils.PreferenceClass;
import com.syvilix.miamimetro_app.utils.Utility;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 */
public class BusFragment extends Fragment implements RecyclerClickListner,
        View.OnClickListener {

    private View rootView;
    private Context mContext;
    private ConnectionDetector cd;
    private RecyclerView rvBusRoute;
    /**
     * Full route list from the last successful fetch; each adapter built here holds this same
     * list, so it is cleared and refilled in place rather than replaced.
     */
    private ArrayList<JSONObject> lstBusRoute;
    /**
     * Subset of lstBusRoute matching the current search text, rebuilt from scratch on every text
     * change.
     */
    private ArrayList<JSONObject> lstBusRouteSearch;
    /**
     * Created empty in initComponent; nothing in this class adds to it before it is passed to the
     * adapter.
     */
    private ArrayList<String> lstBusRouteType;
    /**
     * Set to this fragment in onAttach, which runs before onCreateView, so the adapter built in
     * initComponent gets a non-null listener.
     */
    private RecyclerClickListner mRecyclerClickListner;
    private BusRouteAdapter mAdapter;
    /**
     * Created only when the first load starts online; getRoute checks it for null before
     * dismissing, since refreshes never create it.
     */
    private ProgressDialog progressDialog;
    SwipeRefreshLayout mSwipeRefreshLayout;
    DatabaseHandler databaseHandler;

    public BusFragment() {
        // Required empty public constructor
    }

    /**
     * Toggles the search box: flips its visibility, saves the new state in "search_visible" so
     * onResume can restore it, and shows or hides the keyboard to match.
     */
    private final BroadcastReceiver mHandleSearch = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (rootView.findViewById(R.id.edtSearch).getVisibility() == View.VISIBLE) {
                PreferenceClass.setBooleanPreference(mContext, "search_visible", false);
                rootView.findViewById(R.id.edtSearch).setVisibility(View.GONE);
                try {
                    // The try keeps a failure to get the input manager, such as no attached
                    // activity, from skipping the visibility change already made or the broadcast
                    // at the end.
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(rootView.findViewById(R.id.edtSearch).getWindowToken(), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                PreferenceClass.setBooleanPreference(mContext, "search_visible", true);
                rootView.findViewById(R.id.edtSearch).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.edtSearch).requestFocus();
                try {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(rootView.findViewById(R.id.edtSearch), InputMethodManager.SHOW_IMPLICIT);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Sent after either branch, so every toggle announces itself under
            // "search_icon_notify".
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("search_icon_notify"));
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_bus_routes, container, false);
        // Must be set before initComponent, which uses mContext for the receiver, the connection
        // check and the adapter.
        mContext = getActivity();
        initComponent();

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mRecyclerClickListner = this;
    }

    /**
     * Reapplies the font and restores the search box from the saved preference, so a box opened
     * before the fragment paused is open again on return.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((EditText) rootView.findViewById(R.id.edtSearch)).setTypeface(Utility.setFontStyle(mContext, "regular"));
        if (PreferenceClass.getBooleanPreferences(mContext, "search_visible")) {
            rootView.findViewById(R.id.edtSearch).setVisibility(View.VISIBLE);
            try {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(rootView.findViewById(R.id.edtSearch), InputMethodManager.SHOW_IMPLICIT);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            rootView.findViewById(R.id.edtSearch).setVisibility(View.GONE);
            try {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(rootView.findViewById(R.id.edtSearch).getWindowToken(), 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Each view registers the receiver, so it goes with its view.
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mHandleSearch);
        super.onDestroyView();
    }

    private void initComponent() {
        IntentFilter filter_search = new IntentFilter("search_notify");
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mHandleSearch, filter_search);
        cd = new ConnectionDetector(mContext);
        lstBusRoute = new ArrayList<JSONObject>();
        lstBusRouteType = new ArrayList<String>();
        lstBusRouteSearch = new ArrayList<JSONObject>();

        rvBusRoute = (RecyclerView) rootView.findViewById(R.id.rvBusRoute);
        // Tells RecyclerView that content changes do not change its own size.
        rvBusRoute.setHasFixedSize(true);
        RecyclerView.LayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        // The fragment is passed twice, as the item click listener and as the View.OnClickListener
        // that onClick below serves.
        mAdapter = new BusRouteAdapter(mContext, lstBusRoute, lstBusRouteType, mRecyclerClickListner, this);
        rvBusRoute.setLayoutManager(linearLayoutManager);
        rvBusRoute.setAdapter(mAdapter);
        // When offline only a toast is shown; no dialog is created and the list stays empty until
        // a refresh succeeds.
        if (cd.isConnectingToInternet()) {
            progressDialog = new ProgressDialog(mContext);
            progressDialog.setMessage("loading");
            progressDialog.show();
            getRoute();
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

        ((EditText) rootView.findViewById(R.id.edtSearch)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Matching is a case-insensitive substring test against RouteID or RouteAliasLong;
                // typing "Ab" matches a RouteID of "xab1".
                String strSearch = s.toString().toLowerCase();
                try {
                    // Cleared first so each keystroke filters the full list, not the previous
                    // result; deleting characters widens the match again.
                    lstBusRouteSearch.clear();

                    // Whitespace-only text counts as empty and restores the full list, but a
                    // non-blank query is matched untrimmed, so a trailing space must also appear
                    // in the route text.
                    if (strSearch.trim().length() > 0) {
                        // With no routes loaded, filterSearch is not called and the adapter keeps
                        // what it was showing.
                        if (lstBusRoute != null && lstBusRoute.size() > 0) {
                            for (int i = 0; i < lstBusRoute.size(); i++) {
                                // getString throws if a record lacks either key; the catch below
                                // then ends the scan for this keystroke and filterSearch is not
                                // called.
                                if (lstBusRoute.get(i).getString("RouteID").toLowerCase().contains(strSearch) ||
                                        lstBusRoute.get(i).getString("RouteAliasLong").toLowerCase().contains(strSearch)) {
                                    lstBusRouteSearch.add(lstBusRoute.get(i));
                                }
                            }
                            mAdapter.filterSearch(lstBusRouteSearch);
                        }
                    } else {
                        // A fresh adapter over the full list replaces whatever filtered view
                        // filterSearch left on the old one.
                        mAdapter = new BusRouteAdapter(mContext, lstBusRoute, lstBusRouteType, mRecyclerClickListner, BusFragment.this);
                        rvBusRoute.setAdapter(mAdapter);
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

    private void refreshContent() {
        if (cd.isConnectingToInternet()) {
            // Offline, the spinner is never started, so nothing needs stopping.
            mSwipeRefreshLayout.setRefreshing(true);
            getRoute();

        } else
            Toast.makeText(mContext, mContext.getString(R.string.No_Internet_Connection), Toast.LENGTH_SHORT).show();

    }

    private void getRoute() {
        // The callback runs when the request completes; it stops both the swipe spinner and the
        // first-load dialog before any parsing, so they stop on every status, even if parsing
        // later throws.
        new RouteGetRequest(mContext, new RouteGetRequest.RouteGETRequestCallback() {
            @Override
            public void OnCompleteCallback(JSONObject jObject, AjaxStatus status) {
                try {

                    mSwipeRefreshLayout.setRefreshing(false);
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();

                    rootView.findViewById(R.id.txtNodata).setVisibility(View.GONE);
                    Log.e("statusss ", status.getCode() + "");
                    databaseHandler = new DatabaseHandler(getActivity());
                    // Only status 200 is parsed; any other code shows the no-data text and leaves
                    // the current list untouched.
                    if (status.getCode() == 200) {
                        // Expects {"RecordSet":{"Record":[...]}}; a missing key or wrong type
                        // throws, and the catch leaves the indicators stopped and the no-data text
                        // hidden.
                        JSONArray jArrayBusRoute = jObject.getJSONObject("RecordSet").getJSONArray("Record");
                        if (jArrayBusRoute.length() > 0 && jArrayBusRoute != null) {
                            // Cleared in place because the adapters hold this same list; on an
                            // empty array it is not cleared, so old rows stay under the no-data
                            // text.
                            lstBusRoute.clear();
                            for (int i = 0; i < jArrayBusRoute.length(); i++) {
                                lstBusRoute.add(jArrayBusRoute.getJSONObject(i));
                            }
                            // Rebuilding the adapter shows the full list after each refresh, even
                            // when search text is still in the box.
                            mAdapter = new BusRouteAdapter(mContext, lstBusRoute, lstBusRouteType, mRecyclerClickListner, BusFragment.this);
                            rvBusRoute.setAdapter(mAdapter);
                            mAdapter.notifyDataSetChanged();
                        } else {
                            rootView.findViewById(R.id.txtNodata).setVisibility(View.VISIBLE);
                        }
                    } else {
                        rootView.findViewById(R.id.txtNodata).setVisibility(View.VISIBLE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.layoutRouteID:
            case R.id.txtRouteId:
            case R.id.txtRouteName:
                try {
                    // The view's tag holds the row position as text; a missing or non-numeric tag
                    // throws and is caught, so the tap does nothing.
                    int pos = Integer.parseInt(v.getTag().toString());
                    JSONObject jObject = mAdapter.getItem(pos);
                    // The RouteID is stored in preferences before the details screen starts, and
                    // the full route JSON travels in the intent under "ROUTE_RESPONSE".
                    PreferenceClass.setStringPreference(mContext, "route_id", jObject.getString("RouteID"));
                    startActivity(new Intent(mContext, RouteDetailsActivity.class)
                            .putExtra("ROUTE_RESPONSE", jObject.toString()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

        }
    }

    @Override
    public void onItemClick(View view, int position, String str_item_response) {
        try {
            // The string is parsed only to read RouteID; the original string, not a re-serialized
            // copy, is forwarded to the details screen.
            JSONObject jObject = new JSONObject(str_item_response);
            PreferenceClass.setStringPreference(mContext, "route_id", jObject.getString("RouteID"));
            startActivity(new Intent(mContext, RouteDetailsActivity.class)
                    .putExtra("ROUTE_RESPONSE",str_item_response));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.e("Method fragment", "Activity Created");
    }

}
