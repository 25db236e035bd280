/*
 * Shows each route record from a stop search as a row with "Route # : " plus RouteID and the
 * Direction and RouteName joined by a space. The list is kept in a static field, so each new
 * adapter replaces the data that the static getItem returns. Taps on a row's two text views go to
 * the listener given as the fifth constructor argument, with the row position as the tag. A tap on
 * the whole row goes to the RecyclerClickListner only when one was given.
 */
package com.syvilix.miamimetro_app.dashboard.fragment.stop.number.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvilix.miamimetro_app.R;
import com.syvilix.miamimetro_app.interfaces.RecyclerClickListner;
import com.syvilix.miamimetro_app.utils.Utility;

import java.util.ArrayList;

import org.json.JSONObject;

public class SearchStationAdapter extends RecyclerView.Adapter<SearchStationAdapter.StopRouteViewHolder> {

    /**
     * This list is shared by all instances, and the most recently constructed adapter decides its
     * contents.
     */
    public static ArrayList<JSONObject> lstStop;
    private RecyclerClickListner recyclerClickListner;
    private Context mContext;
    private View.OnClickListener onClickListener;

    /**
     * Only the fifth argument is kept as the text views' click listener.
     */
    public SearchStationAdapter(Context mContext, ArrayList<JSONObject> lstStop, RecyclerClickListner recyclerClickListner, View.OnClickListener clickListener, View.OnClickListener onClickListener) {
        this.mContext = mContext;
        SearchStationAdapter.lstStop = lstStop;
        this.recyclerClickListner = recyclerClickListner;
        this.onClickListener = onClickListener;
    }

    @Override
    public StopRouteViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.layout_search_stop, viewGroup, false);
        StopRouteViewHolder routeViewHolder = new StopRouteViewHolder(v);
        return routeViewHolder;
    }

    @Override
    public void onBindViewHolder(final StopRouteViewHolder viewHolder, final int position) {
        try {
            final JSONObject objRoute = lstStop.get(position);
            // The listener keeps the position from bind time and passes the record as JSON text.
            viewHolder.itemViewSelected.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (recyclerClickListner != null) {
                        recyclerClickListner.onItemClick(viewHolder.itemViewSelected, position, objRoute.toString());
                    }
                }
            });
            if (objRoute != null) {
                viewHolder.StopId.setOnClickListener(onClickListener);
                viewHolder.stopName.setOnClickListener(onClickListener);

                // Both tags hold the Integer position, which the fragment turns back into an int
                // by parsing its string form.
                viewHolder.StopId.setTag(position);
                viewHolder.stopName.setTag(position);
                viewHolder.StopId.setTypeface(Utility.setFontStyle(mContext, "regular"));
                viewHolder.stopName.setTypeface(Utility.setFontStyle(mContext, "regular"));
                viewHolder.StopId.setText("Route # : " + objRoute.getString("RouteID"));
                viewHolder.stopName.setText(objRoute.getString("Direction")+" "+objRoute.getString("RouteName"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return lstStop.size();
    }

    /**
     * Reads the shared static list, so it returns rows from the last constructed adapter. A
     * position outside the list throws IndexOutOfBoundsException.
     */
    public static JSONObject getItem(int pos){
        return lstStop.get(pos);
    }

    public class StopRouteViewHolder extends RecyclerView.ViewHolder {
        TextView stopName, StopId;
        private View itemViewSelected;

        StopRouteViewHolder(View itemView) {
            super(itemView);
            itemViewSelected = itemView;
            stopName = (TextView) itemView.findViewById(R.id.showStopName);
            StopId = (TextView) itemView.findViewById(R.id.stopId);
        }
    }
}
