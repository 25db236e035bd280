/*
 * Lets the user type a stop number, fetches the matching route records with
 * SearchByStopGetRequest, lists them through SearchStationAdapter, and opens
 * StopPredictionActivity when a row's text is tapped. onCreateView must run first: initComponent
 * builds the view references, the connection detector and an empty adapter that the click and
 * callback code use. The fragment is the click listener for the search button and for both text
 * views in each row, so onClick tells them apart by view id. State reaches the next screen through
 * PreferenceClass keys: "route_id" and "stop_id" are written on search, and "route_id",
 * "stop_name", "direction_id" and "stop_search" are written on a row tap.
 */
package com.syvilix.miamimetro_app.dashboard.fragment.stop.number;

import android.app.ProgressDialog;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.androidquery.callback.AjaxStatus;
import com.syvilix.miamimetro_app.R;
import com.syvilix.miamimetro_app.dashboard.fragment.route.details.StopPredictionActivity;
import com.syvilix.miamimetro_app.dashboard.fragment.stop.number.adapter.SearchStationAdapter;
import com.syvilix.miamimetro_app.dashboard.fragment.stop.number.server.SearchByStopGetRequest;
import com.syvilix.miamimetro_app.interfaces.RecyclerClickListner;
import com.syvilix.miamimetro_app.utils.ConnectionDetector;
import com.syvilix.miamimetro_app.utils.PreferenceClass;
import com.syvilix.miamimetro_app.utils.Utility;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class StopNumberFragment extends Fragment implements View.OnClickListener {

    View rootView;
    private Context mContext;
    private ArrayList<JSONObject> searchlist;
    private SearchStationAdapter searchAdapter;
    ProgressDialog progressDialog;
    private RecyclerView recyclerView;
    private RecyclerClickListner mRecyclerClickListner;
    private View.OnClickListener onClickListener;
    private ConnectionDetector cd;
    /**
     * Read only in onClick, where an empty value makes "northbound" the default direction.
     */
    private String direction = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_stop_number, container, false);
        // The host activity serves as the context for preferences, toasts, fonts and the adapter.
        mContext = getActivity();

        initComponent();
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void initComponent(){
        // Both flags start false for each new view; tapping a result row sets "stop_search" back
        // to true.
        PreferenceClass.setBooleanPreference(mContext,"stop_search",false);
        PreferenceClass.setBooleanPreference(mContext, "is_stop", false);
        cd = new ConnectionDetector(getContext());
        recyclerView = (RecyclerView) rootView.findViewById(R.id.searchStopRecycler);
        ((Button) rootView.findViewById(R.id.btnSearchByStop)).setTypeface(Utility.setFontStyle(mContext, "regular"));
        ((EditText) rootView.findViewById(R.id.edtSearchStop)).setTypeface(Utility.setFontStyle(mContext, "regular"));
        rootView.findViewById(R.id.btnSearchByStop).setOnClickListener(this);

        searchlist = new ArrayList<>();
        // The fragment is passed as the last argument, and the adapter uses it as the click
        // listener for each row's two text views, so those taps come back to onClick.
        searchAdapter = new SearchStationAdapter(mContext, searchlist, mRecyclerClickListner, onClickListener, this);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(searchAdapter);
        searchAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSearchByStop: {
                if (cd.isConnectingToInternet()) {
                    // Trimming makes input of only spaces count as empty, so "  " becomes "" and
                    // shows the toast.
                    String stopId = ((EditText) rootView.findViewById(R.id.edtSearchStop)).getText().toString().trim();
                    if (stopId.length() == 0) {
                        Toast.makeText(mContext, mContext.getString(R.string.Please_enter_stop_number), Toast.LENGTH_SHORT).show();
                    } else {
                        // The typed number is saved under both "route_id" and "stop_id"; a later
                        // row tap replaces "route_id" with the chosen record's RouteID.
                        PreferenceClass.setStringPreference(mContext,"route_id",stopId);
                        progressDialog = new ProgressDialog(mContext);
                        progressDialog.setMessage("loading");
                        // The dialog is stored in a field before the request starts because the
                        // response callback reads that field to dismiss it.
                        progressDialog.show();
                        getStopDetailByStopId(stopId);
                        PreferenceClass.setStringPreference(mContext, "stop_id", stopId);
                        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(rootView.findViewById(R.id.edtSearchStop).getWindowToken(), 0);
                    }
                } else {
                    // When offline, the no-data label is shown and the previous results stay in
                    // the list.
                    rootView.findViewById(R.id.txtNodata).setVisibility(View.VISIBLE);
                    Toast.makeText(mContext, mContext.getString(R.string.Check_network), Toast.LENGTH_LONG).show();
                }
                break;
            }
            case R.id.showStopName:
            case R.id.stopId: {
                try {
                    Log.e("Direction_____>>",direction+" ");
                    // This default only matters if parsing fails below, because a successful tap
                    // overwrites "direction_id" with the record's lowercased Direction.
                    if(direction.length() > 0){
                        PreferenceClass.setStringPreference(mContext,"direction_id",direction);
                    }else {
                        PreferenceClass.setStringPreference(mContext,"direction_id","northbound");
                    }
                    PreferenceClass.setBooleanPreference(mContext,"stop_search",true);
                    // The adapter sets the tag to the row's Integer position when binding. The
                    // static getItem then reads the list of the most recently built adapter, which
                    // holds the latest search result.
                    int pos = Integer.parseInt(v.getTag().toString());
                    JSONObject jObject = SearchStationAdapter.getItem(pos);
                    PreferenceClass.setStringPreference(mContext, "route_id", jObject.getString("RouteID"));
                    // The stored name joins Direction and RouteName with one space, matching the
                    // text shown in the row.
                    PreferenceClass.setStringPreference(mContext, "stop_name", jObject.getString("Direction") + " " +jObject.getString("RouteName"));
                    PreferenceClass.setStringPreference(mContext, "direction_id", jObject.getString("Direction").toLowerCase());
                    // The whole record is passed as JSON text in the "StopResponse" extra.
                    startActivity(new Intent(mContext, StopPredictionActivity.class).putExtra("StopResponse", jObject.toString()));

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    private void getStopDetailByStopId(String stop_id){
        new SearchByStopGetRequest(mContext, stop_id, new SearchByStopGetRequest.SearchByStopGETRequestCallback() {
            @Override
            public void OnCompleteCallback(JSONObject jObject, AjaxStatus status) {
                // Each response starts a fresh list. The old adapter keeps its own list until the
                // new adapter is built below.
                searchlist = new ArrayList<>();
                try {
                    if (progressDialog.isShowing() && progressDialog!=null){
                        progressDialog.dismiss();
                    }
                    searchlist.clear();
                    rootView.findViewById(R.id.txtNodata).setVisibility(View.GONE);
                    // Any status other than 200 shows an error toast and the no-data label,
                    // leaving the new list empty.
                    if (status.getCode() == 200) {
                        // Records are read only when "RecordSet" is a JSON object. Any other form
                        // shows the no-data label. An empty "Record" array gives an empty list but
                        // keeps the label hidden.
                        if(jObject.get("RecordSet") instanceof  JSONObject) {
                            JSONArray jArraySearchStop = jObject.getJSONObject("RecordSet").getJSONArray("Record");
                            if (jArraySearchStop.length() > 0) {
                                for (int i = 0; i < jArraySearchStop.length(); i++) {
                                    searchlist.add(jArraySearchStop.getJSONObject(i));
                                }
                            }
                        }else {
                            (rootView.findViewById(R.id.txtNodata)).setVisibility(View.VISIBLE);
                        }
                    } else {
                        Toast.makeText(mContext, "" + mContext.getString(R.string.Something_wrong), Toast.LENGTH_SHORT).show();
                        rootView.findViewById(R.id.txtNodata).setVisibility(View.VISIBLE);
                    }

                    // Building a new adapter also replaces SearchStationAdapter's static list,
                    // which onClick's getItem depends on.
                    searchAdapter = new SearchStationAdapter(getActivity(), searchlist, mRecyclerClickListner, onClickListener, StopNumberFragment.this);
                    recyclerView.setAdapter(searchAdapter);
                    searchAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
