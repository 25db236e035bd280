/*
 * Binds bus alert JSON objects to RecyclerView rows built from cell_alert_item, the same layout
 * AlertAdapter uses. Unlike that adapter, it reads the flat Title and ServiceUpdate keys and
 * renders the update as HTML. Tapping a row passes its position and the object's JSON text to the
 * supplied RecyclerClickListner.
 */
package com.syvilix.miamimetro_app.dashboard.alert.service.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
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

public class BusAlertAdapter extends RecyclerView.Adapter<BusAlertAdapter.AlertViewHolder> {
    private Context mContext;
    private ArrayList<JSONObject> lstAlert;
    private View.OnClickListener clickListener;
    RecyclerClickListner mRecyclerClickListner;


    /**
     * Looks up the three text views once per inflated row, so each later bind reuses them instead
     * of searching the view tree again.
     */
    public static class AlertViewHolder extends RecyclerView.ViewHolder {
        TextView txtAlertType;
        TextView txtAlertTime;
        TextView txtAlertDescription;
        private View itemViewSelected;

        AlertViewHolder(View itemView) {
            super(itemView);
            this.itemViewSelected = itemView;
            txtAlertType = (TextView) itemView.findViewById(R.id.txtAlertType);
            txtAlertTime = (TextView) itemView.findViewById(R.id.txtAlertTime);
            txtAlertDescription = (TextView) itemView.findViewById(R.id.txtAlertDescription);


        }
    }

    public BusAlertAdapter(Context activity,
                        ArrayList<JSONObject> lst,
                        RecyclerClickListner mRecyclerClickListner, View.OnClickListener listener) {
        this.mContext = activity;
        this.lstAlert = lst;
        this.mRecyclerClickListner = mRecyclerClickListner;
        this.clickListener = listener;

        // Logs the list's string form at error level on every construction.
        Log.e("sfd adaptee alert ",""+lst);
    }

    @Override
    public AlertViewHolder onCreateViewHolder(ViewGroup parent,
                                              int viewType) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cell_alert_item, parent, false);
        AlertViewHolder viewHolder = new AlertViewHolder(v);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final AlertViewHolder viewHolder, final int position) {
        try {
            // The click listener is replaced on every bind and closes over this bind's position
            // and object.
            final JSONObject objRoute = lstAlert.get(position);

            viewHolder.itemViewSelected.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mRecyclerClickListner.onItemClick(viewHolder.itemViewSelected, position,
                            objRoute.toString());
                }
            });

            viewHolder.txtAlertType.setTypeface(Utility.setFontStyle(mContext,"semi_bold"));

            viewHolder.txtAlertTime.setTypeface(Utility.setFontStyle
                    (mContext,"semi_bold"));

            viewHolder.txtAlertDescription.setTypeface(Utility.setFontStyle(mContext,"regularlight"));

            if (objRoute != null) {

					// A missing Title or ServiceUpdate throws a JSONException that is caught
					// below. When Title is missing, the description is not set either.
					viewHolder.txtAlertType.setText(objRoute.getString("Title"));
                // Html.fromHtml turns markup in the update into styled text, so a tag such as b
                // shows as bold rather than as literal angle brackets.
                viewHolder.txtAlertDescription.setText(android.text.Html.fromHtml(objRoute.getString("ServiceUpdate")));

            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows rather than an exception.
        return lstAlert !=null ? lstAlert.size() : 0;
    }
}
