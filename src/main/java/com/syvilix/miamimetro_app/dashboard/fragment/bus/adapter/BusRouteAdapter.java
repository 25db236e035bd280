/*
 * Binds a list of JSON objects into rows of a RecyclerView, each row showing an identifier, a name
 * and an icon. The keys an object carries decide what the row shows: StationID and Station for a
 * train station, RouteID and RouteAliasLong for a route, and otherwise StopID and StopName.
 * Tapping the whole row sends the position and the object's JSON text to the RecyclerClickListner.
 * Taps on the id text, the name text or the id layout go instead to a shared View.OnClickListener,
 * which reads the position from the view's tag. filterSearch swaps in a new list and redraws every
 * row.
 */
package com.syvilix.miamimetro_app.dashboard.fragment.bus.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvilix.miamimetro_app.R;
import com.syvilix.miamimetro_app.interfaces.RecyclerClickListner;
import com.syvilix.miamimetro_app.utils.Utility;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONObject;

public class BusRouteAdapter extends RecyclerView.Adapter<BusRouteAdapter.RouteViewHolder> {
    /**
     * Rows to show, one per object. filterSearch replaces this reference, so getItem and
     * getItemCount always read the current list.
     */
    private ArrayList<JSONObject> lstBusRoute;
    private ArrayList<String> lstBusRouteType;
    private Context mContext;
    RecyclerClickListner mRecyclerClickListner;
    /**
     * Shared by the id text, name text and id layout of every row. It tells rows apart only by the
     * Integer position stored as each view's tag.
     */
    private View.OnClickListener clickListener;
    /**
     * Looks up the row's views once, when the row is inflated, so later binds do no lookups.
     */
    public static class RouteViewHolder extends RecyclerView.ViewHolder {
        private View itemViewSelected;
        TextView txtRouteId;
        TextView txtRouteName;
        RelativeLayout layoutRouteID;
        ImageView ivRouteIcon;
        RouteViewHolder(View itemView) {
            super(itemView);
            itemViewSelected = itemView;
            txtRouteId = (TextView) itemView.findViewById(R.id.txtRouteId);
            txtRouteName = (TextView) itemView.findViewById(R.id.txtRouteName);
            layoutRouteID = (RelativeLayout) itemView.findViewById(R.id.layoutRouteID);
            ivRouteIcon = (ImageView) itemView.findViewById(R.id.imgvwBusIcon);
        }
    }

    public BusRouteAdapter(Context context, ArrayList<JSONObject> lstBusRoute, ArrayList<String> lstBusRouteType, RecyclerClickListner mRecyclerClickListner, View.OnClickListener clickListener) {
        this.mContext = context;
        this.lstBusRoute = lstBusRoute;
        this.mRecyclerClickListner = mRecyclerClickListner;
        this.clickListener =clickListener;
        this.lstBusRouteType = lstBusRouteType;
    }

    @Override
    public RouteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_bus_route_item, parent, false);
        RouteViewHolder holder = new RouteViewHolder(v);
        return holder;
    }


    @Override
    public void onBindViewHolder(final RouteViewHolder viewHolder, final int position) {
        try {
            // Fetched before the row listener is built, so the listener sends this object's JSON
            // text, captured at bind time, together with the position.
            final JSONObject objRoute = lstBusRoute.get(position);
            viewHolder.itemViewSelected.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mRecyclerClickListner.onItemClick(viewHolder.itemViewSelected, position, objRoute.toString());
                }
            });
            if (objRoute != null) {
                viewHolder.txtRouteId.setTypeface(Utility.setFontStyle(mContext, "regular"));
                viewHolder.txtRouteName.setTypeface(Utility.setFontStyle(mContext, "regular"));
                viewHolder.txtRouteId.setOnClickListener(clickListener);
                viewHolder.txtRouteName.setOnClickListener(clickListener);
                viewHolder.layoutRouteID.setOnClickListener(clickListener);
                // The tag carries the row's position to the shared clickListener, since that one
                // listener serves every row.
                viewHolder.txtRouteId.setTag(position);
                viewHolder.txtRouteName.setTag(position);
                viewHolder.layoutRouteID.setTag(position);

                    // The row starts from the layout's colour, so a recycled row drops the colour of
                    // the route it showed before. StationID is checked first, so an object that has
                    // it gets the train icon and any RouteColor is ignored.
                    viewHolder.layoutRouteID.setBackgroundResource(R.color.colorPrimary);
                    if (objRoute.has("StationID")) {
                        viewHolder.txtRouteId.setText(objRoute.getString("StationID"));
                        viewHolder.txtRouteName.setText(objRoute.getString("Station"));
                        Picasso.with(mContext).load(R.drawable.drawer_train_icon).into(viewHolder.ivRouteIcon);
                    } else {
                        // Without StationID, a RouteID key selects the route texts. Any other
                        // object is read as a stop, and getString throws if StopID or StopName is
                        // missing; the catch below then swallows the error and leaves the row
                        // partly bound.
                        if (objRoute.has("RouteID")) {
                            viewHolder.txtRouteId.setText(objRoute.getString("RouteID"));
                            viewHolder.txtRouteName.setText(objRoute.getString("RouteAliasLong"));
                        } else {
                            viewHolder.txtRouteId.setText(objRoute.getString("StopID"));
                            viewHolder.txtRouteName.setText(objRoute.getString("StopName"));

                        }
                        if (objRoute.has("RouteColor")) {
                            // RouteColor is stored without the hash, so one is prefixed: "FF0000"
                            // becomes "#FF0000". A value parseColor cannot read makes it throw,
                            // which skips the bus icon load below.
                            viewHolder.layoutRouteID.setBackgroundColor(Color.parseColor("#" + objRoute.getString("RouteColor")));
                        }
                        Picasso.with(mContext).load(R.drawable.drawer_bus_icon).into(viewHolder.ivRouteIcon);
                    }

            }
        } catch (Exception e) {
            // Any JSON or colour error is only logged. Views set before the failure keep their new
            // values, and the rest keep what the recycled row held.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows instead of failing on
        // size().
        return (null != lstBusRoute ? lstBusRoute.size() : 0);
    }

    public JSONObject getItem(int pos) {
        return lstBusRoute.get(pos);
    }

    /**
     * Stores the given list reference without copying it, then redraws all rows. Later changes to
     * the caller's list therefore show up here on the next redraw.
     */
    public void filterSearch(ArrayList<JSONObject> lstFilter) {
        lstBusRoute = lstFilter;
        notifyDataSetChanged();
    }


}
