/*
 * Lists route records found for a stop id, showing RouteName and "Stop Id # :" plus RouteID in
 * each row. The list is held per instance, and a null list counts as zero rows. Binding sets only
 * fonts and text, and each row's views are found once in the holder's constructor. getItem returns
 * the record at a position from this instance's own list.
 */
package com.syvilix.miamimetro_app.dashboard.fragment.stop.number.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvilix.miamimetro_app.R;
import com.syvilix.miamimetro_app.interfaces.RecyclerClickListner;
import com.syvilix.miamimetro_app.utils.Utility;

import java.util.ArrayList;

import org.json.JSONObject;

public class Serach_Stop_ById_Adapter extends RecyclerView.Adapter<Serach_Stop_ById_Adapter.RouteViewHolder> {
    RecyclerClickListner mRecyclerClickListner;
    private ArrayList<JSONObject> lstBusRoute;
    private ArrayList<String> lstBusRouteType;
    private Context mContext;
    private View.OnClickListener clickListener;

    public Serach_Stop_ById_Adapter(Context mContext, ArrayList<JSONObject> lstBusRoute, ArrayList<String> lstBusRouteType, RecyclerClickListner recyclerClickListner,
                                    View.OnClickListener clickListener) {
        this.mContext = mContext;
        this.lstBusRoute = lstBusRoute;
        this.mRecyclerClickListner = recyclerClickListner;
        this.clickListener = clickListener;
        this.lstBusRouteType = lstBusRouteType;
        // Logs the full list when the adapter is constructed.
        Log.e("dff adaptersea ", "" + lstBusRoute);
    }

    @Override
    public RouteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_search__stop__by_id__adapter, parent, false);
        RouteViewHolder holder = new RouteViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(RouteViewHolder viewHolder, int position) {
        try {
            // Logs each record as it is bound.
            Log.e("dff  ", "" + String.valueOf(lstBusRoute.get(position)));
            JSONObject objRoute = lstBusRoute.get(position);
            // A null entry leaves the reused row showing its previous text.
            if (objRoute != null) {
                viewHolder.stopName.setTypeface(Utility.setFontStyle(mContext, "regular"));
                viewHolder.StopId.setTypeface(Utility.setFontStyle(mContext, "regular"));
                viewHolder.stopName.setText(objRoute.getString("RouteName"));
                viewHolder.StopId.setText("Stop Id # :" + objRoute.getString("RouteID"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows rather than failing.
        return lstBusRoute != null ? lstBusRoute.size() : 0;
    }

    /**
     * Reads only this instance's list, so different adapters do not affect each other. An
     * out-of-range position throws IndexOutOfBoundsException.
     */
    public JSONObject getItem(int pos) {
        return this.lstBusRoute.get(pos);
    }

    /**
     * Looks up both text views by the same ids as SearchStationAdapter's row layout and keeps the
     * whole item view.
     */
    public static class RouteViewHolder extends RecyclerView.ViewHolder {
        TextView stopName, StopId;
        private View itemViewSelected;

        RouteViewHolder(View itemView) {
            super(itemView);
            itemViewSelected = itemView;
            stopName = (TextView) itemView.findViewById(R.id.showStopName);
            StopId = (TextView) itemView.findViewById(R.id.stopId);
        }
    }
}
