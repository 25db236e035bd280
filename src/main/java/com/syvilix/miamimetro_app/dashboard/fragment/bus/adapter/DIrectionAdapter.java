/*
 * Shows a list of direction objects as rows, each with the Direction text, a check image and an
 * alternating background colour. Each bind first asks RouteDetailsActivity.setCheck to set the
 * check image for the row's position, so which row looks checked is decided there. Tapping a row
 * passes the view, its position and the object's JSON text to the RecyclerClickListner given at
 * construction.
 */
package com.syvilix.miamimetro_app.dashboard.fragment.bus.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvilix.miamimetro_app.R;
import com.syvilix.miamimetro_app.dashboard.fragment.route.details.RouteDetailsActivity;
import com.syvilix.miamimetro_app.interfaces.RecyclerClickListner;
import com.syvilix.miamimetro_app.utils.Utility;

import java.util.ArrayList;

import org.json.JSONObject;

public class DIrectionAdapter extends RecyclerView.Adapter<DIrectionAdapter.DirectionViewHolder> {
    /**
     * Direction objects in display order. Each needs a Direction key for its label.
     */
    private ArrayList<JSONObject> lstDirection;
    private ArrayList<String> lstBusRouteType;
    private Context mContext;
    RecyclerClickListner mRecyclerClickListner;
    private View.OnClickListener clickListener;
    public static class DirectionViewHolder extends RecyclerView.ViewHolder {
        private View itemViewSelected;
        TextView txtDirection;
        RelativeLayout layoutRouteID;
        public ImageView imvCheck;

       DirectionViewHolder(View itemView) {
            super(itemView);
            itemViewSelected = itemView;
            txtDirection = (TextView) itemView.findViewById(R.id.txtDirection);
            layoutRouteID = (RelativeLayout) itemView.findViewById(R.id.layout);
            imvCheck = (ImageView) itemView.findViewById(R.id.imgvwChecked1);
        }
    }

    public DIrectionAdapter(Context context, ArrayList<JSONObject> lstDirection, RecyclerClickListner mRecyclerClickListner) {
        this.mContext = context;
        this.lstDirection = lstDirection;
        this.mRecyclerClickListner = mRecyclerClickListner;
    }

    @Override
    public DirectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_direction_item, parent, false);
        DirectionViewHolder holder = new DirectionViewHolder(v);
        return holder;
    }


    @Override
    public void onBindViewHolder(final DirectionViewHolder viewHolder, final int position) {
        try {
            final JSONObject objRoute = lstDirection.get(position);
            // Runs before any JSON is read, so the check image is set even when reading the
            // Direction key below throws.
            RouteDetailsActivity.setCheck(viewHolder.imvCheck, position);

            viewHolder.itemViewSelected.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mRecyclerClickListner.onItemClick(viewHolder.itemViewSelected, position, objRoute.toString());
                }
            });

            // Even positions get colorPrimary and odd ones dialog_green, so rows 0, 1 and 2 come
            // out primary, green, primary. Both branches set a colour, so a recycled row never
            // keeps the colour of its earlier position.
            if (position % 2 == 0) {
                viewHolder.txtDirection.setBackgroundColor(mContext.getResources().getColor(R.color.colorPrimary));
            } else {
                viewHolder.txtDirection.setBackgroundColor(mContext.getResources().getColor(R.color.dialog_green));
            }


            // For a null entry the label and typeface are left as they were, while the check
            // image, colour and row listener above are still set.
            if (objRoute != null) {
                viewHolder.txtDirection.setTypeface(Utility.setFontStyle(mContext, "regular"));
                viewHolder.txtDirection.setText(objRoute.getString("Direction"));

            }
        } catch (Exception e) {
            // A missing Direction key only logs, so the row keeps its previous label.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows as zero rows instead of throwing.
        return (null != lstDirection ? lstDirection.size() : 0);
    }

    public JSONObject getItem(int pos) {
        return lstDirection.get(pos);
    }

}
