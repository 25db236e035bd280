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

/**
 * Binds one JSON item per row. Each row has six prediction slots: NB_* keys fill views One to
 * Three, and SB_* keys fill views Four to Six. The item list is only read here, never changed.
 */
public class StationPredictionAdapter extends RecyclerView.Adapter<StationPredictionAdapter.StopRouteViewHolder> {

    RecyclerClickListner mRecyclerClickListner;
    JSONObject objRoute;
    ArrayList<JSONObject> arralistTrip = new ArrayList<>();
    private Context mContext;
    private ArrayList<JSONObject> lstTrainRoute, lstUpdated;
    private View.OnClickListener clickListener;

    public StationPredictionAdapter(Context c, ArrayList<JSONObject> mlstTrainRoute, RecyclerClickListner mRecyclerClickListner,
                                    View.OnClickListener clicklistener) {
        this.mContext = c;
        // The caller's list is stored, not copied. The adapter sees later changes to it only after
        // the caller notifies it.
        this.lstTrainRoute = mlstTrainRoute;
        this.mRecyclerClickListner = mRecyclerClickListner;
        this.clickListener = clicklistener;
    }

    /**
     * Called when RecyclerView needs a new {@link StopRouteViewHolder} of the given type to represent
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
        // only so the layout's own parameters apply.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cell_predction_train_item, parent, false);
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
        // A missing key or a malformed value throws out of this block and is only printed. Views
        // not reached yet keep whatever the item previously bound to this holder put there.
        try {
            // objRoute is a shared field that every bind rewrites, so the click handler must use
            // the local copy below.
            objRoute = lstTrainRoute.get(i);
            // Keep this row's item for the click callback
            final JSONObject route = objRoute;
            // Each bind replaces the listener. The callback gets the position passed to this bind,
            // not the position at click time, and the item as JSON text.
            viewHolder.itemViewSelected.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mRecyclerClickListner.onItemClick(viewHolder.itemViewSelected, i, route.toString());
                }
            });
            // Fonts are reapplied on every bind, recycled rows included. Route and duration-label
            // views use "regular"; ID and duration views use "semi_bold".
            viewHolder.txtStopRouteOne.setTypeface(Utility.setFontStyle(mContext, "regular"));
            viewHolder.txtStopRouteThree.setTypeface(Utility.setFontStyle(mContext, "regular"));
            viewHolder.txtStopRouteTwo.setTypeface(Utility.setFontStyle(mContext, "regular"));
            viewHolder.txtStopRouteFour.setTypeface(Utility.setFontStyle(mContext, "regular"));
            viewHolder.txtStopRouteFive.setTypeface(Utility.setFontStyle(mContext, "regular"));
            viewHolder.txtStopRouteSix.setTypeface(Utility.setFontStyle(mContext, "regular"));


            viewHolder.txtStopIDOne.setTypeface(Utility.setFontStyle(mContext, "semi_bold"));
            viewHolder.txtStopIDTwo.setTypeface(Utility.setFontStyle(mContext, "semi_bold"));
            viewHolder.txtStopIDThree.setTypeface(Utility.setFontStyle(mContext, "semi_bold"));
            viewHolder.txtStopIDFour.setTypeface(Utility.setFontStyle(mContext, "semi_bold"));
            viewHolder.txtStopIDFive.setTypeface(Utility.setFontStyle(mContext, "semi_bold"));
            viewHolder.txtStopIDSix.setTypeface(Utility.setFontStyle(mContext, "semi_bold"));

            viewHolder.txtDurationLBLOne.setTypeface(Utility.setFontStyle(mContext, "regular"));
            viewHolder.txtDurationLBLTwo.setTypeface(Utility.setFontStyle(mContext, "regular"));
            viewHolder.txtDurationLBLThree.setTypeface(Utility.setFontStyle(mContext, "regular"));
            viewHolder.txtDurationLBLFour.setTypeface(Utility.setFontStyle(mContext, "regular"));
            viewHolder.txtDurationLBLFive.setTypeface(Utility.setFontStyle(mContext, "regular"));
            viewHolder.txtDurationLBLSix.setTypeface(Utility.setFontStyle(mContext, "regular"));


            viewHolder.txtDurationOne.setTypeface(Utility.setFontStyle(mContext, "semi_bold"));
            viewHolder.txtDurationTwo.setTypeface(Utility.setFontStyle(mContext, "semi_bold"));
            viewHolder.txtDurationThree.setTypeface(Utility.setFontStyle(mContext, "semi_bold"));
            viewHolder.txtDurationFour.setTypeface(Utility.setFontStyle(mContext, "semi_bold"));
            viewHolder.txtDurationFive.setTypeface(Utility.setFontStyle(mContext, "semi_bold"));
            viewHolder.txtDurationSix.setTypeface(Utility.setFontStyle(mContext, "semi_bold"));

            // getString throws on a missing key but returns non-string values as text, so numeric
            // values still display.
            viewHolder.txtStopIDOne.setText(objRoute.getString("NB_Time1_Train"));
            viewHolder.txtStopIDTwo.setText(objRoute.getString("NB_Time2_Train"));
            viewHolder.txtStopIDThree.setText(objRoute.getString("NB_Time3_Train"));

            viewHolder.txtStopIDFour.setText(objRoute.getString("SB_Time1_Train"));
            viewHolder.txtStopIDFive.setText(objRoute.getString("SB_Time2_Train"));
            viewHolder.txtStopIDSix.setText(objRoute.getString("SB_Time3_Train"));

            viewHolder.txtStopRouteOne.setText(objRoute.getString("NB_Time1_LineID"));
            viewHolder.txtStopRouteTwo.setText(objRoute.getString("NB_Time2_LineID"));
            viewHolder.txtStopRouteThree.setText(objRoute.getString("NB_Time3_LineID"));

            viewHolder.txtStopRouteFour.setText(objRoute.getString("SB_Time1_LineID"));
            viewHolder.txtStopRouteFive.setText(objRoute.getString("SB_Time2_LineID"));
            viewHolder.txtStopRouteSix.setText(objRoute.getString("SB_Time3_LineID"));

            // A value with ':' is split at the first space, e.g. "10:45 AM" puts "10:45" in the
            // duration view and "AM" in its label. A value with ':' but no space has no [1] and
            // throws, which ends the bind here. Without ':', the whole value goes to the duration
            // view and the label is emptied.
            if (objRoute.getString("NB_Time1").contains(":")) {
                viewHolder.txtDurationOne.setText(objRoute.getString("NB_Time1").split(" ")[0]);
                viewHolder.txtDurationLBLOne.setText(objRoute.getString("NB_Time1").split(" ")[1]);
            } else {
                viewHolder.txtDurationOne.setText(objRoute.getString("NB_Time1"));
                viewHolder.txtDurationLBLOne.setText("");
            }

            if (objRoute.getString("NB_Time2").contains(":")) {

                viewHolder.txtDurationTwo.setText(objRoute.getString("NB_Time2").split(" ")[0]);
                viewHolder.txtDurationLBLTwo.setText(objRoute.getString("NB_Time2").split(" ")[1]);
            } else {
                viewHolder.txtDurationTwo.setText(objRoute.getString("NB_Time2"));
                viewHolder.txtDurationLBLTwo.setText("");
            }

            if (objRoute.getString("NB_Time3").contains(":")) {
                viewHolder.txtDurationThree.setText(objRoute.getString("NB_Time3").split(" ")[0]);
                viewHolder.txtDurationLBLThree.setText(objRoute.getString("NB_Time3").split(" ")[1]);
            } else {
                viewHolder.txtDurationThree.setText(objRoute.getString("NB_Time3"));
                viewHolder.txtDurationLBLThree.setText("");
            }

            // The same split applies to the SB_* times; SB_Time1 fills slot four.
            if (objRoute.getString("SB_Time1").contains(":")) {
                viewHolder.txtDurationFour.setText(objRoute.getString("SB_Time1").split(" ")[0]);
                viewHolder.txtDurationLBLFour.setText(objRoute.getString("SB_Time1").split(" ")[1]);
            } else {
                viewHolder.txtDurationFour.setText(objRoute.getString("SB_Time1"));
                viewHolder.txtDurationLBLFour.setText("");
            }

            if (objRoute.getString("SB_Time2").contains(":")) {
                viewHolder.txtDurationFive.setText(objRoute.getString("SB_Time2").split(" ")[0]);
                viewHolder.txtDurationLBLFive.setText(objRoute.getString("SB_Time2").split(" ")[1]);
            } else {
                viewHolder.txtDurationFive.setText(objRoute.getString("SB_Time2"));
                viewHolder.txtDurationLBLFive.setText("");
            }

            if (objRoute.getString("SB_Time3").contains(":")) {
                viewHolder.txtDurationSix.setText(objRoute.getString("SB_Time3").split(" ")[0]);
                viewHolder.txtDurationLBLSix.setText(objRoute.getString("SB_Time3").split(" ")[1]);
            } else {
                viewHolder.txtDurationSix.setText(objRoute.getString("SB_Time3"));
                viewHolder.txtDurationLBLSix.setText("");
            }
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
     * Holds the 24 text views of one row. They are looked up once, when the holder is created, so
     * binding does no findViewById.
     */
    public static class StopRouteViewHolder extends RecyclerView.ViewHolder {
        public TextView txtStopRouteOne, txtStopRouteTwo, txtStopRouteThree, txtStopRouteFour, txtStopRouteFive, txtStopRouteSix;
        public TextView txtStopIDOne, txtStopIDTwo, txtStopIDThree, txtStopIDFour, txtStopIDFive, txtStopIDSix;
        public TextView txtDurationOne, txtDurationTwo, txtDurationThree, txtDurationFour, txtDurationFive, txtDurationSix;
        public TextView txtDurationLBLOne, txtDurationLBLTwo, txtDurationLBLThree, txtDurationLBLFour, txtDurationLBLFive, txtDurationLBLSix;

        public View itemViewSelected;

        /**
         * Instantiates a new Stop route view holder.
         *
         * @param itemView the item view
         */
        StopRouteViewHolder(View itemView) {
            super(itemView);
            itemViewSelected = itemView;
            // IDs without a suffix belong to slot one, and "_two" to "_six" follow in order. An ID
            // missing from the layout leaves its field null, and the bind then throws at that
            // view.
            txtStopRouteOne = (TextView) itemView.findViewById(R.id.txtStopRoute);
            txtStopRouteTwo = (TextView) itemView.findViewById(R.id.txtStopRoute_two);
            txtStopRouteThree = (TextView) itemView.findViewById(R.id.txtStopRoute_three);
            txtStopRouteFour = (TextView) itemView.findViewById(R.id.txtStopRoute_four);
            txtStopRouteFive = (TextView) itemView.findViewById(R.id.txtStopRoute_five);
            txtStopRouteSix = (TextView) itemView.findViewById(R.id.txtStopRoute_six);

            txtStopIDOne = (TextView) itemView.findViewById(R.id.txtStopID);
            txtStopIDTwo = (TextView) itemView.findViewById(R.id.txtStopID_two);
            txtStopIDThree = (TextView) itemView.findViewById(R.id.txtStopID_three);
            txtStopIDFour = (TextView) itemView.findViewById(R.id.txtStopID_four);
            txtStopIDFive = (TextView) itemView.findViewById(R.id.txtStopID_five);
            txtStopIDSix = (TextView) itemView.findViewById(R.id.txtStopID_six);

            txtDurationOne = (TextView) itemView.findViewById(R.id.txtDuration);
            txtDurationTwo = (TextView) itemView.findViewById(R.id.txtDuration_two);
            txtDurationThree = (TextView) itemView.findViewById(R.id.txtDuration_three);
            txtDurationFour = (TextView) itemView.findViewById(R.id.txtDuration_four);
            txtDurationFive = (TextView) itemView.findViewById(R.id.txtDuration_five);
            txtDurationSix = (TextView) itemView.findViewById(R.id.txtDuration_six);


            txtDurationLBLOne = (TextView) itemView.findViewById(R.id.txtDurationLBL);
            txtDurationLBLTwo = (TextView) itemView.findViewById(R.id.txtDurationLBL_two);
            txtDurationLBLThree = (TextView) itemView.findViewById(R.id.txtDurationLBL_three);
            txtDurationLBLFour = (TextView) itemView.findViewById(R.id.txtDurationLBL_four);
            txtDurationLBLFive = (TextView) itemView.findViewById(R.id.txtDurationLBL_five);
            txtDurationLBLSix = (TextView) itemView.findViewById(R.id.txtDurationLBL_six);

        }
    }

}
