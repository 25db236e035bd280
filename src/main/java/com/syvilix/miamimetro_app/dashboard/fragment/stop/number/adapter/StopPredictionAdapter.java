package com.syvilix.miamimetro_app.dashboard.fragment.stop.number.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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

/**
 * Binds one JSON item per row with up to three slots, each showing a bus name, the item's
 * Direction and a duration. A slot is hidden when its time or name marks it empty.
 */
public class StopPredictionAdapter extends RecyclerView.Adapter<StopPredictionAdapter.StopRouteViewHolder> {

    RecyclerClickListner mRecyclerClickListner;
    JSONObject objRoute;
    ArrayList<JSONObject> arralistTrip = new ArrayList<>();
    private Context mContext;
    private ArrayList<JSONObject> lstTrainRoute, lstUpdated;
    private View.OnClickListener clickListener;

    public StopPredictionAdapter(Context c, ArrayList<JSONObject> mlstTrainRoute, RecyclerClickListner mRecyclerClickListner,
                                 View.OnClickListener clicklistener) {
        this.mContext = c;
        // The caller's list is stored, not copied. The adapter sees later changes to it only after
        // the caller notifies it.
        this.lstTrainRoute = mlstTrainRoute;
        this.mRecyclerClickListner = mRecyclerClickListner;
        this.clickListener = clicklistener;
    }

    /**
     * Called when RecyclerView needs a new {@link StopPredictionAdapter.StopRouteViewHolder} of the given type to represent
     * an item.
     * <p>
     * This new ViewHolder should be constructed with a new View that can represent the items
     * of the given type. You can either create a new View manually or inflate it from an XML
     * layout file.
     * <p>
     * The new ViewHolder will be used to display items of the adapter using
     * {@link #onBindViewHolder(StopRouteViewHolder, int)}. Since it will be re-used to display
     * different items in the data set, it is a good idea to cache references to sub views of
     * the View to avoid unnecessary {@link View#findViewById(int)} calls.
     *
     * @param parent   The ViewGroup into which the new View will be added after it is bound to
     *                 an adapter position.
     * @param viewType The view type of the new View.
     * @return A new ViewHolder that holds a View of the given view type.
     * @see #getItemViewType(int)
     * @see #onBindViewHolder(StopRouteViewHolder, int)
     */
    @Override
    public StopRouteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the view itself. The parent is passed
        // only for layout parameters.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cell_predction_item, parent, false);
        StopRouteViewHolder vh = new StopRouteViewHolder(v);
        return vh;
    }

    /**
     * Called by RecyclerView to display the data at the specified position. This method should
     * update the contents of the {@link RecyclerView.ViewHolder#itemView} to reflect the item at
     * the given position.
     * <p>
     * Note that unlike {@link android.widget.ListView}, RecyclerView will not call this method
     * again if the position of the item changes in the data set unless the item itself is
     * invalidated or the new position cannot be determined. For this reason, you should only
     * use the {@code position} parameter while acquiring the related data item inside
     * this method and should not keep a copy of it. If you need the position of an item later
     * on (e.g. in a click listener), use {@link RecyclerView.ViewHolder#getAdapterPosition()} which will
     * have the updated adapter position.
     * <p>
     * Override{@link #onBindViewHolder(StopRouteViewHolder, int, java.util.List)} instead if
     * Adapter can
     * handle efficient partial bind.
     *
     * @param viewHolder The ViewHolder which should be updated to represent the contents of the
     *                   item at the given position in the data set.
     * @param i          The position of the item within the adapter's data set.
     */
    @Override
    public void onBindViewHolder(final StopRouteViewHolder viewHolder, final int i) {
        // Any exception ends the bind and is only printed. The visibility checks at the end then
        // never run, so each slot keeps the visibility set for the item this holder showed before.
        try {
            objRoute = lstTrainRoute.get(i);
            // Logs the whole item at error level on every bind.
            Log.e("stop predictiob " + i, "" + objRoute);
            // Keep this row's item for the click callback
            final JSONObject route = objRoute;
            // Each bind replaces the listener. The callback gets this bind's position, not the
            // position at click time, and the item as JSON text.
            viewHolder.itemViewSelected.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mRecyclerClickListner.onItemClick(viewHolder.itemViewSelected, i, route.toString());
                }
            });
            // This layout has three slots only. Fonts are reapplied on every bind so recycled rows
            // match.
            viewHolder.txtStopRouteOne.setTypeface(Utility.setFontStyle(mContext, "regular"));
            viewHolder.txtStopRouteThree.setTypeface(Utility.setFontStyle(mContext, "regular"));
            viewHolder.txtStopRouteTwo.setTypeface(Utility.setFontStyle(mContext, "regular"));


            viewHolder.txtStopIDOne.setTypeface(Utility.setFontStyle(mContext, "semi_bold"));
            viewHolder.txtStopIDTwo.setTypeface(Utility.setFontStyle(mContext, "semi_bold"));
            viewHolder.txtStopIDThree.setTypeface(Utility.setFontStyle(mContext, "semi_bold"));


            viewHolder.txtDurationLBLOne.setTypeface(Utility.setFontStyle(mContext, "regular"));
            viewHolder.txtDurationLBLTwo.setTypeface(Utility.setFontStyle(mContext, "regular"));
            viewHolder.txtDurationLBLThree.setTypeface(Utility.setFontStyle(mContext, "regular"));


            viewHolder.txtDurationOne.setTypeface(Utility.setFontStyle(mContext, "semi_bold"));
            viewHolder.txtDurationTwo.setTypeface(Utility.setFontStyle(mContext, "semi_bold"));
            viewHolder.txtDurationThree.setTypeface(Utility.setFontStyle(mContext, "semi_bold"));

            viewHolder.txtStopIDOne.setText(objRoute.getString("Time1_Bus_Name"));
            viewHolder.txtStopIDTwo.setText(objRoute.getString("Time2_Bus_Name"));
            viewHolder.txtStopIDThree.setText(objRoute.getString("Time3_Bus_Name"));


            // All three slots show the same Direction value, because each item has one Direction
            // for all three times.
            viewHolder.txtStopRouteOne.setText(objRoute.getString("Direction"));
            viewHolder.txtStopRouteTwo.setText(objRoute.getString("Direction"));
            viewHolder.txtStopRouteThree.setText(objRoute.getString("Direction"));

            // For a value with ':', the text before the first space goes to the duration view and
            // the word after it to the label. With "min", only the part before ':' is kept, e.g.
            // "5:00 min" shows "5" over "min". A value with ':' but no space throws here and ends
            // the bind.
            if (objRoute.getString("Time1").contains(":")) {
                if (objRoute.getString("Time1").contains("min")) {
                    viewHolder.txtDurationOne.setText(objRoute.getString("Time1").split(" ")[0].split(":")[0]);
                } else if (objRoute.getString("Time1").contains("hr")) {
                    viewHolder.txtDurationOne.setText(objRoute.getString("Time1").split(" ")[0].split(":")[0] + ":" + objRoute.getString("Time1").split(" ")[0].split(":")[1]);
                } else {
                    viewHolder.txtDurationOne.setText(objRoute.getString("Time1").split(" ")[0]);
                }
                viewHolder.txtDurationLBLOne.setText(objRoute.getString("Time1").split(" ")[1]);
            } else {
                viewHolder.txtDurationOne.setText(objRoute.getString("Time1"));
                viewHolder.txtDurationLBLOne.setText("");
            }

            // With "hr", the hour and minute parts are joined back together, e.g. "1:15 hr" shows
            // "1:15" over "hr". With "min", only the part before ':' is kept.
            if (objRoute.getString("Time2").contains(":")) {
                if (objRoute.getString("Time2").contains("hr")) {
                    viewHolder.txtDurationTwo.setText(objRoute.getString("Time2").split(" ")[0].split(":")[0] + ":" + objRoute.getString("Time2").split(" ")[0].split(":")[1].split(":")[0]);
                } else if (objRoute.getString("Time2").contains("min"))
                    viewHolder.txtDurationTwo.setText(objRoute.getString("Time2").split(" ")[0].split(":")[0]);
                else
                    viewHolder.txtDurationTwo.setText(objRoute.getString("Time2").split(" ")[0]);

                viewHolder.txtDurationLBLTwo.setText(objRoute.getString("Time2").split(" ")[1]);
            } else {
                viewHolder.txtDurationTwo.setText(objRoute.getString("Time2"));
                viewHolder.txtDurationLBLTwo.setText("");
            }

            if (objRoute.getString("Time3").contains(":")) {
                if (objRoute.getString("Time3").contains("hr")) {
                    // Same as slot two: "1:15 hr" becomes "1" + ":" + "15", so the view shows
                    // "1:15".
                    viewHolder.txtDurationThree.setText(objRoute.getString("Time3").split(" ")[0].split(":")[0] + ":" + objRoute.getString("Time3").split(" ")[0].split(":")[1]);
                } else if (objRoute.getString("Time3").contains("min"))
                    viewHolder.txtDurationThree.setText(objRoute.getString("Time3").split(" ")[0].split(":")[0]);
                else
                    viewHolder.txtDurationThree.setText(objRoute.getString("Time3").split(" ")[0]);
                viewHolder.txtDurationLBLThree.setText(objRoute.getString("Time3").split(" ")[1]);
            } else {
                viewHolder.txtDurationThree.setText(objRoute.getString("Time3"));
                viewHolder.txtDurationLBLThree.setText("");
            }

            // Recycled rows must show slots again that an earlier item hid
            if (objRoute.getString("Time1").equals(null) || objRoute.getString("Time1").contains("*****") || objRoute.getString("Time1").equals("null") || objRoute.getString("Time1_Bus_Name").equals(null) || objRoute.getString("Time1_Bus_Name").equals("null"))
                viewHolder.relativeLayout1.setVisibility(View.GONE);
            else
                viewHolder.relativeLayout1.setVisibility(View.VISIBLE);
            // Slot two is hidden when its time contains "*****" or when its time or bus name is
            // the text "null". Any other value shows the slot.
            if (objRoute.getString("Time2").equals(null) || objRoute.getString("Time2").contains("*****") || objRoute.getString("Time2").equals("null") || objRoute.getString("Time2_Bus_Name").equals("null"))
                viewHolder.relativeLayout2.setVisibility(View.GONE);
            else
                viewHolder.relativeLayout2.setVisibility(View.VISIBLE);
            // Slot three uses the same checks as slot two.
            if (objRoute.getString("Time3").equals(null) || objRoute.getString("Time3").contains("*****") || objRoute.getString("Time3").equals("null") || objRoute.getString("Time3_Bus_Name").equals("null") || objRoute.getString("Time3_Bus_Name").equals(null))
                viewHolder.relativeLayout3.setVisibility(View.GONE);
            else
                viewHolder.relativeLayout3.setVisibility(View.VISIBLE);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the total number of items in the data set held by the adapter.
     *
     * @return The total number of items in this adapter.
     */
    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can exist before any data is set.
        return (lstTrainRoute != null) ? lstTrainRoute.size() : 0;
    }

    /**
     * Holds the twelve text views and three slot containers of one row. They are looked up once,
     * when the holder is created.
     */
    public static class StopRouteViewHolder extends RecyclerView.ViewHolder {
        public TextView txtStopRouteOne, txtStopRouteTwo, txtStopRouteThree;
        public TextView txtStopIDOne, txtStopIDTwo, txtStopIDThree;
        public TextView txtDurationOne, txtDurationTwo, txtDurationThree;
        public TextView txtDurationLBLOne, txtDurationLBLTwo, txtDurationLBLThree;
        RelativeLayout relativeLayout1, relativeLayout2, relativeLayout3;

        public View itemViewSelected;

        /**
         * Instantiates a new Stop route view holder.
         *
         * @param itemView the item view
         */
        StopRouteViewHolder(View itemView) {
            super(itemView);
            itemViewSelected = itemView;
            txtStopRouteOne = (TextView) itemView.findViewById(R.id.txtStopRoute);
            txtStopRouteTwo = (TextView) itemView.findViewById(R.id.txtStopRoute_two);
            txtStopRouteThree = (TextView) itemView.findViewById(R.id.txtStopRoute_three);

            txtStopIDOne = (TextView) itemView.findViewById(R.id.txtStopID);
            txtStopIDTwo = (TextView) itemView.findViewById(R.id.txtStopID_two);
            txtStopIDThree = (TextView) itemView.findViewById(R.id.txtStopID_three);


            txtDurationOne = (TextView) itemView.findViewById(R.id.txtDuration);
            txtDurationTwo = (TextView) itemView.findViewById(R.id.txtDuration_two);
            txtDurationThree = (TextView) itemView.findViewById(R.id.txtDuration_three);


            txtDurationLBLOne = (TextView) itemView.findViewById(R.id.txtDurationLBL);
            txtDurationLBLTwo = (TextView) itemView.findViewById(R.id.txtDurationLBL_two);
            txtDurationLBLThree = (TextView) itemView.findViewById(R.id.txtDurationLBL_three);
            // These are the containers whose visibility onBindViewHolder sets for each slot. A
            // missing ID leaves the field null, and the bind then throws at that line.
            relativeLayout1 = (RelativeLayout) itemView.findViewById(R.id.rltv_one);
            relativeLayout2 = (RelativeLayout) itemView.findViewById(R.id.rltv_two);
            relativeLayout3 = (RelativeLayout) itemView.findViewById(R.id.rltv_three);


        }
    }

}
