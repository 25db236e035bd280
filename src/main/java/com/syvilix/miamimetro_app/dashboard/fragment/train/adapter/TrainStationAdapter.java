/*
 * Shows station JSON objects in RecyclerView rows, each with the station's "StationID" and
 * "Station" values, and uses the same cell layout and click wiring as the route list. A tap on the
 * whole row sends the position and the station's JSON text to RecyclerClickListner.onItemClick.
 * The id text, name text and id block share one outside listener and carry the row position as a
 * tag. filterSearch replaces the list and redraws every row.
 */
package com.syvilix.miamimetro_app.dashboard.fragment.train.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvilix.miamimetro_app.R;
import com.syvilix.miamimetro_app.interfaces.RecyclerClickListner;
import com.syvilix.miamimetro_app.utils.Utility;

import java.util.ArrayList;

import org.json.JSONObject;

public class TrainStationAdapter extends RecyclerView.Adapter<TrainStationAdapter.RouteViewHolder> {

    /**
     * Station objects read for "StationID" and "Station". A null list counts as zero rows.
     */
    private ArrayList<JSONObject> lstTrainRoute;
    private Context mContext;
    RecyclerClickListner mRecyclerClickListner;
    private View.OnClickListener clickListener;

    public TrainStationAdapter(Context context, ArrayList<JSONObject> lstTrainRoute, RecyclerClickListner mRecyclerClickListner,
                               View.OnClickListener clickListener) {
        this.mContext = context;
        this.lstTrainRoute = lstTrainRoute;
        this.mRecyclerClickListner = mRecyclerClickListner;
        this.clickListener = clickListener;
    }

    @Override
    public RouteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Reuses the route cell layout, so the views named for routes hold the station id and
        // name.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_train_route_item, parent, false);
        RouteViewHolder holder = new RouteViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(final RouteViewHolder viewHolder, final int position) {

        // A JSONException from a missing key is caught below, and the rest of the binding for that
        // row is skipped.
        try {
            final JSONObject objRoute = lstTrainRoute.get(position);

            // Set on every bind because holders are reused; it captures this bind's position and
            // station object.
            viewHolder.itemViewSelected.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mRecyclerClickListner.onItemClick(viewHolder.itemViewSelected, position, objRoute.toString());
                }
            });

            if (objRoute != null) {


                viewHolder.txtRouteId.setTypeface(Utility.setFontStyle(mContext, "regular"));
                viewHolder.txtRouteName.setTypeface(Utility.setFontStyle(mContext, "regular"));

                // One shared listener for three views; the position tag set next is what separates
                // the rows.
                viewHolder.txtRouteId.setOnClickListener(clickListener);
                viewHolder.txtRouteName.setOnClickListener(clickListener);
                viewHolder.layoutRouteID.setOnClickListener(clickListener);

                // setting the position as tag
                viewHolder.txtRouteId.setTag(position);
                viewHolder.txtRouteName.setTag(position);
                viewHolder.layoutRouteID.setTag(position);

                // The id is set before the name, so a missing "StationID" leaves the name text
                // unchanged from any earlier bind of this holder.
                viewHolder.txtRouteId.setText(objRoute.getString("StationID"));
                viewHolder.txtRouteName.setText(objRoute.getString("Station"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return lstTrainRoute != null ? lstTrainRoute.size() : 0;
    }

    /**
     * pos indexes the current, possibly filtered, list with no bounds check.
     */
    public JSONObject getItem(int pos) {
        return lstTrainRoute.get(pos);
    }


    /**
     * Stores the filtered list by reference and rebinds all visible rows.
     */
    public void filterSearch(ArrayList<JSONObject> lstFilter) {
        lstTrainRoute = lstFilter;
        notifyDataSetChanged();
    }

    /**
     * Caches the row's child views once at inflation; it holds the root view for the whole-row
     * click.
     */
    public static class RouteViewHolder extends RecyclerView.ViewHolder {


        private View itemViewSelected;
        TextView txtRouteId, txtRouteName;
        RelativeLayout layoutRouteID;


        RouteViewHolder(View itemView) {
            super(itemView);
            itemViewSelected = itemView;
            txtRouteId = (TextView) itemView.findViewById(R.id.txtRouteId);
            txtRouteName = (TextView) itemView.findViewById(R.id.txtRouteName);
            layoutRouteID = (RelativeLayout) itemView.findViewById(R.id.layoutRouteID);


        }

    }

}
