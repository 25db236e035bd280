/*
 * Binds a list of JSON stop objects to rows of a RecyclerView, one row per list element. Each row
 * shows the object's "StopName" and "StopID" strings, both set in the "regular" font from Utility.
 * A tap on a row passes the row view, its position and the object's JSON text to the
 * RecyclerClickListner given at construction. A null list yields zero rows, and a null element
 * gets a click listener but no text.
 */
package com.syvilix.miamimetro_app.dashboard.fragment.route.details.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvilix.miamimetro_app.R;
import com.syvilix.miamimetro_app.interfaces.RecyclerClickListner;
import com.syvilix.miamimetro_app.utils.Utility;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Adapter for Displaying path of buses/train
 */
public class StopRouteAdapter extends RecyclerView.Adapter<StopRouteAdapter.StopRouteViewHolder> {

    private Context mContext;
    /**
     * The caller's list reference is stored as is, so later changes the caller makes to that list
     * appear here after a notify call.
     */
    private ArrayList<JSONObject> lstTrainRoute;
    RecyclerClickListner mRecyclerClickListner;
    private View.OnClickListener clickListener;

    public StopRouteAdapter(Context mContext, ArrayList<JSONObject> lstTrainRoute, RecyclerClickListner mRecyclerClickListner, View.OnClickListener mClickListener) {
        this.mContext = mContext;
        this.lstTrainRoute = lstTrainRoute;
        this.mRecyclerClickListner = mRecyclerClickListner;
        this.clickListener = mClickListener;

    }

    public static class StopRouteViewHolder extends RecyclerView.ViewHolder {

        TextView txtStopName, txtStopID;
        ImageView imgvwStopTimeIcon;
        private View itemViewSelected;

        /**
         * The three child views are looked up once per inflated row, so binding does not search
         * the view tree each time; itemViewSelected keeps the row root so the whole row can take
         * clicks.
         */
        StopRouteViewHolder(final View itemView) {
            super(itemView);
            itemViewSelected = itemView;
            txtStopName = (TextView) itemView.findViewById(R.id.txtStopName);
            txtStopID = (TextView) itemView.findViewById(R.id.txtStopID);
            imgvwStopTimeIcon = (ImageView) itemView.findViewById(R.id.imgvwStopTimeIcon);

        }
    }

    @Override
    public StopRouteAdapter.StopRouteViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cell_route_stop_item, viewGroup, false);
        StopRouteViewHolder tfvh = new StopRouteViewHolder(v);
        return tfvh;
    }


    @Override
    public void onBindViewHolder(final StopRouteViewHolder viewHolder, final int position) {
        try {
            final JSONObject objRoute = lstTrainRoute.get(position);
            // The listener is replaced on every bind, and it captures position and objRoute at
            // bind time, so a click reports the values from this holder's most recent bind.
            viewHolder.itemViewSelected.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mRecyclerClickListner.onItemClick(viewHolder.itemViewSelected, position, objRoute.toString());
                }
            });

            viewHolder.txtStopID.setTypeface(Utility.setFontStyle(mContext, "regular"));
            viewHolder.txtStopName.setTypeface(Utility.setFontStyle(mContext, "regular"));

            if (objRoute != null) {
                viewHolder.txtStopName.setText(objRoute.getString("StopName"));
                // getString throws JSONException when a key is absent; the catch then logs it, and
                // a recycled row keeps the text it showed before for any field not yet set.
                viewHolder.txtStopID.setText("Stop # : " + objRoute.getString("StopID"));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return lstTrainRoute != null ? lstTrainRoute.size() : 0;
    }


}
