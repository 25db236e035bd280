/*
 * Shows a list of route JSON objects as RecyclerView rows, each with the route's name and a block
 * colored by the route's id. A row has two click paths. A tap on the whole row calls
 * RecyclerClickListner.onItemClick with the position and the route's JSON text. The id text, name
 * text and color block share one outside View.OnClickListener, and each is tagged with its row
 * position. filterSearch swaps the backing list and redraws every row, so positions and getItem
 * always refer to the list most recently set.
 */
package com.syvilix.miamimetro_app.dashboard.fragment.train.adapter;

import android.content.Context;
import android.graphics.Color;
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

public class TrainRouteAdapter extends RecyclerView.Adapter<TrainRouteAdapter.RouteViewHolder> {

    /**
     * Backing list of route objects, each read for "id" and an "attributes" object holding
     * "long_name" and "short_name". It may be null, which getItemCount treats as empty, and
     * filterSearch replaces it.
     */
    private ArrayList<JSONObject> lstTrainRoute;
    private Context mContext;
    RecyclerClickListner mRecyclerClickListner;
    private View.OnClickListener clickListener;

    public TrainRouteAdapter(Context context, ArrayList<JSONObject> lstTrainRoute, RecyclerClickListner mRecyclerClickListner,
                             View.OnClickListener clickListener) {
        this.mContext = context;
        this.lstTrainRoute = lstTrainRoute;
        this.mRecyclerClickListner = mRecyclerClickListner;
        this.clickListener = clickListener;
    }

    @Override
    public RouteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false for attachToRoot leaves adding the row to the RecyclerView, which attaches
        // it itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_train_route_item, parent, false);
        RouteViewHolder holder = new RouteViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(final RouteViewHolder viewHolder, final int position) {

        // Any JSONException from a missing key is caught below. Steps already done for this row
        // stay applied and the remaining ones are skipped.
        try {
            final JSONObject objRoute = lstTrainRoute.get(position);

            // Holders are recycled, so the row listener is set again on every bind and captures
            // this bind's position and route object.
            viewHolder.itemViewSelected.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mRecyclerClickListner.onItemClick(viewHolder.itemViewSelected, position, objRoute.toString());
                }
            });

            if (objRoute != null) {


                viewHolder.txtRouteId.setTypeface(Utility.setFontStyle(mContext, "regular"));
                viewHolder.txtRouteName.setTypeface(Utility.setFontStyle(mContext, "regular"));

                // All three views share one listener, and the integer position tag is how it can
                // tell which row was tapped.
                viewHolder.txtRouteId.setOnClickListener(clickListener);
                viewHolder.txtRouteName.setOnClickListener(clickListener);
                viewHolder.layoutRouteID.setOnClickListener(clickListener);

                // setting the position as tag
                viewHolder.txtRouteId.setTag(position);
                viewHolder.txtRouteName.setTag(position);
                viewHolder.layoutRouteID.setTag(position);

                // The id text is cleared on each bind so a recycled holder keeps no old text; the
                // id appears only through the block color.
                viewHolder.txtRouteId.setText("");
                // long_name is used when it is non-blank after trimming, and it is shown
                // untrimmed. A long_name of "  " falls back to short_name.
                if (objRoute.getJSONObject("attributes").getString("long_name").trim().length() > 0) {
                    viewHolder.txtRouteName.setText(objRoute.getJSONObject("attributes").getString("long_name"));
                } else {
                    viewHolder.txtRouteName.setText(objRoute.getJSONObject("attributes").getString("short_name"));
                }


                // The id is tested for these substrings in order and the first match wins, so an
                // id containing both "Green" and "Blue" takes the Green color. Ids that match none
                // get the final default color.
                if (objRoute.getString("id").trim().contains("Green")) {
                    viewHolder.layoutRouteID.setBackgroundColor(Color.parseColor("#FF2E8C0B"));
                } else if (objRoute.getString("id").trim().contains("Blue")) {
                    viewHolder.layoutRouteID.setBackgroundColor(Color.parseColor("#3F51B5"));
                } else if (objRoute.getString("id").trim().contains("Orange")) {
                    viewHolder.layoutRouteID.setBackgroundColor(Color.parseColor("#FFE9970B"));
                } else if (objRoute.getString("id").trim().contains("Red")) {
                    viewHolder.layoutRouteID.setBackgroundColor(Color.parseColor("#ec4f4f"));
                } else if (objRoute.getString("id").trim().contains("Silver")) {
                    viewHolder.layoutRouteID.setBackgroundColor(Color.parseColor("#FFB9B7B7"));
                } else if (objRoute.getString("id").trim().contains("Yellow")) {
                    viewHolder.layoutRouteID.setBackgroundColor(Color.parseColor("#FFF4EA5F"));
                } else {
                    viewHolder.layoutRouteID.setBackgroundColor(Color.parseColor("#31c3f9"));
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        return lstTrainRoute != null ? lstTrainRoute.size() : 0;
    }

    /**
     * No bounds check; pos indexes the current, possibly filtered, list and an out-of-range value
     * throws.
     */
    public JSONObject getItem(int pos) {
        return lstTrainRoute.get(pos);
    }


    /**
     * The given list is stored by reference, not copied. notifyDataSetChanged rebinds every
     * visible row against it.
     */
    public void filterSearch(ArrayList<JSONObject> lstFilter) {
        lstTrainRoute = lstFilter;
        notifyDataSetChanged();
    }

    /**
     * Looks up the row's child views once per inflated layout so binds don't search the view tree
     * again.
     */
    public static class RouteViewHolder extends RecyclerView.ViewHolder {


        private View itemViewSelected;
        TextView txtRouteId, txtRouteName;
        RelativeLayout layoutRouteID;


        RouteViewHolder(View itemView) {
            super(itemView);
            // The root view is kept so the whole row can receive the item click.
            itemViewSelected = itemView;
            txtRouteId = (TextView) itemView.findViewById(R.id.txtRouteId);
            txtRouteName = (TextView) itemView.findViewById(R.id.txtRouteName);
            layoutRouteID = (RelativeLayout) itemView.findViewById(R.id.layoutRouteID);


        }

    }

}
