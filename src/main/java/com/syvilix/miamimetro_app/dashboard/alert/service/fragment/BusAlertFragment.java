/*
 * Fetches service updates with ServiceBusGetRequest and keeps only records whose ServiceUpdateType
 * is "Bus", showing them in rvAlert through a BusAlertAdapter. The adapter is built once, over the
 * lstBusRoute list, so the request callback refills that same list and notifies the adapter. The
 * request is sent only when ConnectionDetector reports a connection; otherwise a toast is shown. A
 * progress dialog appears before the request and is dismissed in the callback. A status other than
 * 200, or an empty Record array, puts a message in txtNodata and shows a toast.
 */
package com.syvilix.miamimetro_app.dashboard.alert.service.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.callback.AjaxStatus;
import com.syvilix.miamimetro_app.R;
import com.syvilix.miamimetro_app.dashboard.alert.service.adapter.BusAlertAdapter;
import com.syvilix.miamimetro_app.dashboard.alert.service.server.ServiceBusGetRequest;
import com.syvilix.miamimetro_app.database.DatabaseHandler;
import com.syvilix.miamimetro_app.interfaces.RecyclerClickListner;
import com.syvilix.miamimetro_app.utils.ConnectionDetector;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BusAlertFragment extends Fragment implements View.OnClickListener, RecyclerClickListner {

    private static final String ARG_PAGE = "param";
    SwipeRefreshLayout mSwipeRefreshLayout;
    DatabaseHandler databaseHandler;
    private View rootView;
    private Context mContext;
    private ArrayList<String> lstBusRouteType;
    private ArrayList<JSONObject> lstBusRoute;
    private ArrayList<JSONObject> lstBusRouteSearch;
    private BusAlertAdapter mAdapter;
    private RecyclerClickListner mRecyclerClickListner;
    private ProgressDialog progressDialog;
    private RecyclerView rvBusRoute;
    private ConnectionDetector cd;
    /**
     * Puts the page index under ARG_PAGE so that it survives re-creation of the fragment.
     */
    public static BusAlertFragment newInstance(int page) {
        BusAlertFragment fragment = new BusAlertFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, page);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // This is set in onAttach, before onCreateView calls initComponent, where it is passed to
        // the adapter.
        mRecyclerClickListner = this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_alert, container, false);
        mContext = getActivity();
        // The list is hidden here, and initComponent makes it visible again once the adapter is
        // attached.
        rootView.findViewById(R.id.rvAlert).setVisibility(View.GONE);
        initComponent();
        return rootView;
    }

    private void initComponent() {

        cd = new ConnectionDetector(mContext);
        // The adapter holds this exact list object, so the callback changes it in place instead of
        // replacing it.
        lstBusRoute = new ArrayList<JSONObject>();

        rvBusRoute = (RecyclerView) rootView.findViewById(R.id.rvAlert);
        rvBusRoute.setHasFixedSize(true);
        rvBusRoute.setVisibility(View.VISIBLE);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        mAdapter = new BusAlertAdapter(mContext, lstBusRoute, mRecyclerClickListner, BusAlertFragment.this);
        rvBusRoute.setLayoutManager(linearLayoutManager);
        rvBusRoute.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        // Without a connection no request is made, and the list stays empty.
        if (cd.isConnectingToInternet()) {
            progressDialog = new ProgressDialog(mContext);
            progressDialog.setMessage("loading");
            progressDialog.show();
            getRoute();
        } else {
            Toast.makeText(mContext, mContext.getString(R.string.Check_network), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onItemClick(View v, int position, String str_types) {


    }
    private void getRoute() {
        // The callback receives the parsed JSON and the AjaxStatus; all of its work is inside one
        // try block.
        new ServiceBusGetRequest(mContext, ""
                , new ServiceBusGetRequest.ServiceGETRequestCallback() {
            @Override
            public void OnCompleteCallback(JSONObject jObject, AjaxStatus status) {
                try {
                    // This closes the dialog that initComponent created; getRoute is only reached
                    // after that dialog exists.
                    if (progressDialog.isShowing() && progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    // Clearing first makes each response replace the earlier rows instead of
                    // adding to them.
                    lstBusRoute.clear();
                    if (status.getCode() == 200) {

                        // The response is expected to have the shape {"RecordSet": {"Record":
                        // [...]}}; a missing key throws JSONException, which the catch below
                        // takes.
                        JSONArray jArrayBusRoute = jObject.getJSONObject("RecordSet").getJSONArray("Record");

                        if (jArrayBusRoute.length() > 0 && jArrayBusRoute != null) {
                            rootView.findViewById(R.id.txtNodata).setVisibility(View.GONE);
                            for (int i = 0; i < jArrayBusRoute.length(); i++) {
                                // Worked example: records typed Bus, Rail, Bus give two rows. The
                                // match is exact and case-sensitive, and a record without
                                // ServiceUpdateType throws, ending the loop.
                                if (jArrayBusRoute.getJSONObject(i).getString("ServiceUpdateType").equals("Bus"))
                                    lstBusRoute.add(jArrayBusRoute.getJSONObject(i));
                            }
                            rvBusRoute.setAdapter(mAdapter);
                            mAdapter.notifyDataSetChanged();

                        } else {
                            // An empty Record array shows the no-alerts text and a short toast.
                            rootView.findViewById(R.id.txtNodata).setVisibility(View.VISIBLE);
                            ((TextView) rootView.findViewById(R.id.txtNodata)).setText(mContext.getString(R.string.No_alerts_found));
                            Toast.makeText(mContext, "" + mContext.getString(R.string.No_alerts_found), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // Any status other than 200 leaves the list empty and shows the generic
                        // error, both as a toast and in txtNodata.
                        Toast.makeText(mContext, "" + mContext.getString(R.string.Something_wrong), Toast.LENGTH_SHORT).show();
                        rootView.findViewById(R.id.txtNodata).setVisibility(View.VISIBLE);
                        ((TextView) rootView.findViewById(R.id.txtNodata)).setText(mContext.getString(R.string.Something_wrong));
                    }
                } catch (Exception e) {
                    // Exceptions are only printed, so after a parse failure the view stays as it
                    // was at the point of the throw.
                    e.printStackTrace();
                }
            }
        });
    }
}
