/*
 * Turns each route object into one list row, reading only the first entry of its "legs" array. The
 * row shows the leg's duration text, a "Leaves at" time, and a horizontal bar built from that
 * leg's steps. Each step becomes one bar piece whose width follows its distance in km. Walking
 * steps show a walk icon. Other steps show the line's short name, and a train step tints the whole
 * bar with its line colour. Tapping a row sends its position and the leg's steps, as a JSON
 * string, to the click listener.
 */
package com.syvilix.miamimetro_app.dashboard.fragment.trip.planner.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvilix.miamimetro_app.R;
import com.syvilix.miamimetro_app.interfaces.RecyclerClickListner;
import com.syvilix.miamimetro_app.utils.Utility;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TripPlannerAdapter extends RecyclerView.Adapter<TripPlannerAdapter.TripPlannerViewHolder> {

    /**
     * One route object per row, held by reference rather than copied.
     */
    private ArrayList<JSONObject> lstTrip;
    /**
     * Gets row taps with the view, the position and the first leg's "steps" array serialised to a
     * string.
     */
    RecyclerClickListner mRecyclerClickListner;
    private Context mContext;
    private View.OnClickListener clickListener;


    /**
     * Stores the given references as they are, so the list passed in is the same list the adapter
     * later reads.
     */
    public TripPlannerAdapter(Context context, ArrayList<JSONObject> lstTrainRoute, RecyclerClickListner mRecyclerClickListner, View.OnClickListener clickListener) {
        this.mContext = context;
        this.lstTrip = lstTrainRoute;
        this.mRecyclerClickListner = mRecyclerClickListner;
        this.clickListener = clickListener;

        Log.e("TRIP ADAPTER",""+lstTrainRoute.size());
    }


    @Override
    public TripPlannerAdapter.TripPlannerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_trip_planner, parent, false);
        TripPlannerViewHolder holder = new TripPlannerViewHolder(v);

        return holder;
    }

    @Override
    public void onBindViewHolder(final TripPlannerViewHolder viewHolder, final int position) {

        try {

            // A new bar is built on every bind and put into llRootView at the end.
            LinearLayout llRoot = new LinearLayout(mContext);
            ViewGroup.LayoutParams layoutparams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);


            llRoot.setLayoutParams(layoutparams);

            llRoot.setBackgroundColor(mContext.getResources().getColor(R.color.colorGray));
             // Duration text such as "25 mins"; only the number before the first space is parsed
             // next, giving 25.
             String minutes = lstTrip.get(position).getJSONArray("legs").getJSONObject(0).getJSONObject("duration").getString("text");

            int strMinute = Integer.parseInt(minutes.split(" ")[0]);


            // The steps are drawn left to right in this order, one piece each.
            JSONArray jsnSteps = lstTrip.get(position).getJSONArray("legs").getJSONObject(0).getJSONArray("steps");

            Log.e("STEPS", jsnSteps.length() + "  " + "Pos" + position + "");
            float floatDistance = Float.parseFloat(lstTrip.get(position).getJSONArray("legs").getJSONObject(0).getJSONObject("distance").getString("text").split(" ")[0]);

            // each step gets a share of the row proportional to its distance in km: a weight sum
            // of 0 makes the bar's total the sum of its pieces' weights
            llRoot.setWeightSum(0);
            for (int i = 0; i < jsnSteps.length(); i++) {

                // Any step that is not WALKING is treated as transit and must carry
                // "transit_details"; without it a JSONException stops the whole bind.
                if (jsnSteps.getJSONObject(i).getString("travel_mode").equals("WALKING")) {


                    String timePassed = jsnSteps.getJSONObject(i).getJSONObject("duration").getString("text");
                    int stepMinutes = Integer.parseInt(timePassed.split(" ")[0]);

                    int percent = (stepMinutes / strMinute) * 100;


                    viewHolder.txtTotalMin.setText(minutes);

                    // Reads the number before the first space of the distance text, e.g. "0.4 mi"
                    // gives 0.4, before it is converted to km.
                    float weightfirst = Float.parseFloat(jsnSteps.getJSONObject(i).getJSONObject("distance").getString("text").split(" ")[0]);

                    ImageView walkImage = new ImageView(mContext);
                    LinearLayout.LayoutParams layoutParamsImage = new LinearLayout.LayoutParams(
                            0, LinearLayout.LayoutParams.MATCH_PARENT);
                    walkImage.setLayoutParams(layoutParamsImage);
                    walkImage.setImageResource(R.drawable.icon_walk);

                    walkImage.setPadding(5, 5, 5, 5);


                   // Converts to km so every piece compares in one unit: "0.4 mi" gives 0.4 ×
                   // 1.609344 ≈ 0.644, and "350 ft" gives 350 × 0.0003048 ≈ 0.107. Any other text,
                   // such as "1.2 km", is used as it is.
                   if(jsnSteps.getJSONObject(i).getJSONObject("distance").getString("text").contains("mi")){
                        weightfirst = weightfirst * 1.609344f;
                       layoutParamsImage.weight = weightfirst;
                       Log.e("distance..2 weigt kkmm",weightfirst+"");
                    }else if(jsnSteps.getJSONObject(i).getJSONObject("distance").getString("text").contains("ft")){
                        weightfirst = weightfirst * 0.0003048f;
                       layoutParamsImage.weight = weightfirst;
                       Log.e("distance..2weigt foot",weightfirst+"");
                    }else {
                        layoutParamsImage.weight = weightfirst;
                       Log.e("distance..2 weigt",weightfirst+"");
                    }
                    // A white background sets walking pieces apart from the bar colour behind
                    // them.
                    walkImage.setBackground(mContext.getResources().getDrawable(R.color.colorWhite));

                    llRoot.addView(walkImage);

                }
                else {


                    String timePassed = jsnSteps.getJSONObject(i).getJSONObject("duration").getString("text");
                    int stepMinutes = Integer.parseInt(timePassed.split(" ")[0]);

                    int percent = (stepMinutes / strMinute) * 100;

                    viewHolder.txtTotalMin.setText(minutes);

                    float weightsecond = Float.parseFloat(jsnSteps.getJSONObject(i).getJSONObject("distance").getString("text").split(" ")[0]);


                    TextView llText = new TextView(mContext);
                    LinearLayout.LayoutParams layoutparamsText = new LinearLayout.LayoutParams(
                            0, LinearLayout.LayoutParams.MATCH_PARENT);
                    llText.setLayoutParams(layoutparamsText);
                    llText.setPadding(5, 5, 5, 5);

                    // "short_name" is optional; when it is absent the piece is drawn with no text.
                    if (jsnSteps.getJSONObject(i).getJSONObject("transit_details").getJSONObject("line").has("short_name")) {

                        String busName = jsnSteps.getJSONObject(i).getJSONObject("transit_details").getJSONObject("line").getString("short_name");
                        llText.setText(busName);


                    }

                    // Train pieces get no background of their own, so the line colour set on the
                    // bar shows through them. Color.parseColor throws IllegalArgumentException on
                    // a colour string it can't read. When a route has several train steps, the
                    // last one decides the bar's colour.
                    if (jsnSteps.getJSONObject(i).getJSONObject("transit_details").getJSONObject("line").getJSONObject("vehicle").getString("name").equals("Train")) {

                        String color = jsnSteps.getJSONObject(i).getJSONObject("transit_details").getJSONObject("line").getString("color");

                        llRoot.setBackgroundColor(Color.parseColor(color));
                    } else {
                        // Non-train transit pieces are grey, so they cover the bar colour behind
                        // them.
                        llText.setBackgroundColor(mContext.getResources().getColor(R.color.colorGray));
                    }


                    llText.setGravity(Gravity.CENTER);
                    llText.setTextColor(mContext.getResources().getColor(R.color.colorWhite));

                    // Same km conversion as for walking pieces: "2 mi" gives 3.218688.
                    if(jsnSteps.getJSONObject(i).getJSONObject("distance").getString("text").contains("mi")){
                        weightsecond = weightsecond * 1.609344f;
                        layoutparamsText.weight = weightsecond;
                        Log.e("distance..3weigt kmmm",weightsecond+"");
                    }else if(jsnSteps.getJSONObject(i).getJSONObject("distance").getString("text").contains("ft")){
                        weightsecond = weightsecond * 0.0003048f;
                        layoutparamsText.weight = weightsecond;
                        Log.e("distance..3weigt foot",weightsecond+"");
                    }else{
                        layoutparamsText.weight = weightsecond;
                        Log.e("distance..3weigt",layoutparamsText.weight+"");
                    }

                    llRoot.addView(llText);

                }

                viewHolder.txtLeaveAt.setTypeface(Utility.setFontStyle(mContext, "regularlight"));
                viewHolder.txtTotalMin.setTypeface(Utility.setFontStyle(mContext, "regularlight"));



              // The "Leaves at" text is rewritten for every step, so the last step decides it. A
              // transit step shows its own departure time. Otherwise the leg's "departure_time" is
              // used if present, and "Any Time" if not.
              if (jsnSteps.getJSONObject(i).getString("travel_mode").equals("TRANSIT")) {
                  viewHolder.txtLeaveAt.setText("Leaves at "+
                     jsnSteps.getJSONObject(i).getJSONObject("transit_details").getJSONObject("departure_time").getString("text"));

           }
            else if (lstTrip.get(position).getJSONArray("legs").getJSONObject(0).has("departure_time")) {
                viewHolder.txtLeaveAt.setText("Leaves at "+lstTrip.get(position).getJSONArray("legs").getJSONObject(0).getJSONObject("departure_time").getString("text"));
                }
                else
                {
                    viewHolder.txtLeaveAt.setText("Any Time");
                }

            }



            // The position is the one captured at bind time, and the steps are read again from the
            // list when the row is tapped.
            viewHolder.itemSelected.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        mRecyclerClickListner.onItemClick(viewHolder.itemSelected, position, lstTrip.get(position).getJSONArray("legs").getJSONObject(0).getJSONArray("steps").toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }
            });




          // The finished bar only appears once it is added to the row's container, in place of
          // the bar of an earlier bind.
          viewHolder.llRootView.removeAllViews();
          viewHolder.llRootView.addView(llRoot);

        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public int getItemCount() {
        // A null list shows an empty list instead of throwing.
        return lstTrip != null ? lstTrip.size() : 0;
    }


    /**
     * Caches the row's child views so each bind avoids repeated lookups.
     */
    public static class TripPlannerViewHolder extends RecyclerView.ViewHolder {

        TextView txtTotalMin,txtLeaveAt,txtBus;
        LinearLayout llRootView;
        View itemSelected;


        TripPlannerViewHolder(View itemView) {

            super(itemView);

            // The whole row is the tap target passed to the click listener.
            itemSelected = itemView;

            txtTotalMin = (TextView) itemView.findViewById(R.id.tv_TotalTime);
            txtLeaveAt = (TextView) itemView.findViewById(R.id.tv_busTime);
            llRootView = (LinearLayout) itemView.findViewById(R.id.llRoot);

        }

    }


}
