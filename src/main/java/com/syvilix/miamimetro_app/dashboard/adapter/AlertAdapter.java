/*
 * Binds a list of alert JSON objects to RecyclerView rows, one cell_alert_item row per object.
 * Each row reads the nested attributes object for the effect, header and update time. Tapping a
 * row hands its position and the object's JSON text to the supplied RecyclerClickListner.
 */
package com.syvilix.miamimetro_app.dashboard.adapter;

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

public class AlertAdapter extends RecyclerView.Adapter<AlertAdapter.AlertViewHolder> {
	private Context mContext;
	/**
	 * Held by reference rather than copied; getItemCount treats a null list as zero rows.
	 */
	private ArrayList<JSONObject> lstAlert;
	private View.OnClickListener clickListener;
	RecyclerClickListner mRecyclerClickListner;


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

	public AlertAdapter(Context activity,
						ArrayList<JSONObject> lst,
						RecyclerClickListner mRecyclerClickListner, View.OnClickListener listener) {
		this.mContext = activity;
		this.lstAlert = lst;
		this.mRecyclerClickListner = mRecyclerClickListner;
		this.clickListener = listener;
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
			// The click listener is replaced on every bind, so a tap reports the position and
			// object captured at this bind.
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

				// A missing key throws a JSONException that is caught below, so the later fields
				// of this row are not set and keep whatever text the recycled views last held.
				// Underscores become spaces, so A_B shows as A B.
				viewHolder.txtAlertType.setText(objRoute.getJSONObject("attributes").getString("effect").replace("_"," "));
				viewHolder.txtAlertDescription.setText(objRoute.getJSONObject("attributes").getString("header"));
				// Splitting on the fixed -05:00 suffix drops that offset, and T then becomes a
				// space: a value ending T08:15:00-05:00 shows ending 08:15:00. A time with any
				// other offset keeps its suffix in strDate[0].
				String[] strDate=objRoute.getJSONObject("attributes").getString("updated_at").split("-05:00");
				viewHolder.txtAlertTime.setText(strDate[0].replace("T"," "));

			}
		}catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public int getItemCount() {
		return lstAlert !=null ? lstAlert.size() : 0;
	}
}
