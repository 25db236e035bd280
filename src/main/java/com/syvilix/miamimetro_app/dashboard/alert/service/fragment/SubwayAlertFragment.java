/*
 * Lists the static AlertActivity.lstAlert in rvAlert whenever a local "alert_notify" broadcast
 * comes in. onCreateView inflates the layout, records the host activity as context and registers
 * the receiver. onDestroyView unregisters the receiver with that same context. Each broadcast
 * makes the list visible and creates a new AlertAdapter over the static list, with this fragment
 * passed as both click listener and owner, so the rows reflect that list as it is at broadcast
 * time.
 */
package com.syvilix.miamimetro_app.dashboard.alert.service.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvilix.miamimetro_app.R;
import com.syvilix.miamimetro_app.dashboard.adapter.AlertAdapter;
import com.syvilix.miamimetro_app.dashboard.alert.service.AlertActivity;
import com.syvilix.miamimetro_app.interfaces.RecyclerClickListner;

public class SubwayAlertFragment extends Fragment implements View.OnClickListener, RecyclerClickListner {

    private static final String ARG_PAGE = "param";
    private View rootView;
    private Context mContext;
    private AlertAdapter mAdapter;
    private RecyclerClickListner mRecyclerClickListner;

    /**
     * Writes the page index into the arguments bundle under ARG_PAGE, which the framework
     * preserves across re-creation.
     */
    public static SubwayAlertFragment newInstance(int page) {
        SubwayAlertFragment fragment = new SubwayAlertFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, page);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // onAttach happens before onCreateView, so this listener is ready before the receiver is
        // registered and later passes it to the adapter.
        mRecyclerClickListner = this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_alert, container, false);
        // This is assigned before initComponent because registering, and unregistering in
        // onDestroyView, both use this context.
        mContext = getActivity();

        initComponent();
        return rootView;
    }

    private void initComponent() {
        IntentFilter filter_alert = new IntentFilter("alert_notify");
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mHandleAlert, filter_alert);
    }

    @Override
    public void onDestroyView() {
        // Each view registers the receiver, so it goes with its view.
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mHandleAlert);
        super.onDestroyView();
    }
    @Override
    public void onClick(View view) {

    }

    @Override
    public void onItemClick(View v, int position, String str_item_response) {

    }
    /**
     * One final instance, so onDestroyView removes the same object that initComponent registered;
     * LocalBroadcastManager identifies receivers by instance.
     */
    private final BroadcastReceiver mHandleAlert = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            ((RecyclerView) rootView.findViewById(R.id.rvAlert)).setHasFixedSize(true);
            // The list is made visible on each broadcast, regardless of how the layout inflated
            // it.
            rootView.findViewById(R.id.rvAlert).setVisibility(View.VISIBLE);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
            // The broadcast's extras are unused; the adapter reads only the static list.
            mAdapter = new AlertAdapter(mContext, AlertActivity.lstAlert, mRecyclerClickListner, SubwayAlertFragment.this);
            ((RecyclerView) rootView.findViewById(R.id.rvAlert)).setLayoutManager(linearLayoutManager);
            ((RecyclerView) rootView.findViewById(R.id.rvAlert)).setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
        }
    };
}
