/*
 * Lets the user save a home and a work destination through the Places autocomplete overlay and
 * shows a photo for each. onClick sets type and opens autocomplete. onActivityResult stores the
 * pick's name, coordinates and place id for that slot in preferences, then calls getImage.
 * getImage fetches the place details through TripGetRequest, builds a photo URL from the first
 * photo reference, saves it and broadcasts "set_image". The receiver and onResume both call
 * setImage, which redraws from the saved URLs and treats a label reading EDIT as the sign that its
 * slot is set.
 */
package com.syvilix.miamimetro_app.dashboard.fragment.trip.planner;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;
import com.syvilix.miamimetro_app.R;
import com.syvilix.miamimetro_app.dashboard.fragment.trip.planner.server.TripGetRequest;
import com.syvilix.miamimetro_app.utils.PreferenceClass;
import com.syvilix.miamimetro_app.utils.Utility;
import com.squareup.picasso.Picasso;

import org.json.JSONObject;

public class TripPlannerFragment extends Fragment implements View.OnClickListener {

    Context mContext;
    View rootView;
    /**
     * Matched in onActivityResult to recognise the autocomplete result; no other request code is
     * handled.
     */
    int PLACE_AUTOCOMPLETE_REQUEST_CODE = 1;
    /**
     * Records which slot the autocomplete result belongs to: 1 is home, 2 is work, 0 is none yet.
     * It stays set after the pick, so onResume keeps targeting the same slot.
     */
    int type = 0;
    protected String s;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching, since the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_trip_planner, container, false);
        // Set before init because every later method reads preferences, fonts and strings through
        // this context.
        mContext = getActivity();
        init();
        return rootView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Applies fonts, wires all nine click targets to onClick, restores saved names and registers
     * the "set_image" receiver, which onDestroyView unregisters.
     */
    private void init() {
        ((TextView) rootView.findViewById(R.id.edt_pickLocation)).setTypeface(Utility.setFontStyle(mContext, "regularlight"));
        ((TextView) rootView.findViewById(R.id.tvSetHome)).setTypeface(Utility.setFontStyle(mContext, "regularlight"));
        ((TextView) rootView.findViewById(R.id.tvSetWork)).setTypeface(Utility.setFontStyle(mContext, "regularlight"));
        ((TextView) rootView.findViewById(R.id.txtNoImageHome)).setTypeface(Utility.setFontStyle(mContext, "regularlight"));
        ((TextView) rootView.findViewById(R.id.txtNoImageWork)).setTypeface(Utility.setFontStyle(mContext, "regularlight"));
        ((TextView) rootView.findViewById(R.id.tv_getMeHomeLbl)).setTypeface(Utility.setFontStyle(mContext, "regularlight"));
        ((TextView) rootView.findViewById(R.id.tvLoacationName)).setTypeface(Utility.setFontStyle(mContext, "regularlight"));
        ((TextView) rootView.findViewById(R.id.tv_getMeWorkLBL)).setTypeface(Utility.setFontStyle(mContext, "regularlight"));
        ((TextView) rootView.findViewById(R.id.tvLocationNameWork)).setTypeface(Utility.setFontStyle(mContext, "regularlight"));

        rootView.findViewById(R.id.edt_pickLocation).setOnClickListener(this);
        rootView.findViewById(R.id.tvSetHome).setOnClickListener(this);
        rootView.findViewById(R.id.tvSetWork).setOnClickListener(this);
        rootView.findViewById(R.id.tv_getMeHomeLbl).setOnClickListener(this);
        rootView.findViewById(R.id.imageviewHome).setOnClickListener(this);
        rootView.findViewById(R.id.tvLoacationName).setOnClickListener(this);
        rootView.findViewById(R.id.tv_getMeWorkLBL).setOnClickListener(this);
        rootView.findViewById(R.id.imageviewWork).setOnClickListener(this);
        rootView.findViewById(R.id.tvLocationNameWork).setOnClickListener(this);

        // A saved home name replaces the label text with EDIT; setImage later reads that text to
        // decide whether home has a photo slot to fill. With no saved name the layout's default
        // label and visibility stay.
        if (!PreferenceClass.getStringPreferences(mContext, "PLACEENDHOME").isEmpty()) {
            ((TextView) rootView.findViewById(R.id.tvLoacationName)).setText(PreferenceClass.getStringPreferences(mContext, "PLACEENDHOME"));
            ((TextView) rootView.findViewById(R.id.tvSetHome)).setText(mContext.getString(R.string.EDIT));
            rootView.findViewById(R.id.tvLoacationName).setVisibility(View.VISIBLE);
        }
        if (!PreferenceClass.getStringPreferences(mContext, "PLACEENDWORK").isEmpty()) {
            ((TextView) rootView.findViewById(R.id.tvLocationNameWork)).setText(PreferenceClass.getStringPreferences(mContext, "PLACEENDWORK"));
            ((TextView) rootView.findViewById(R.id.tvSetWork)).setText(mContext.getString(R.string.EDIT));
            rootView.findViewById(R.id.tvLocationNameWork).setVisibility(View.VISIBLE);
        }
        // Listens for the local broadcast that getImage sends once a photo lookup finishes.
        IntentFilter filter_search = new IntentFilter("set_image");
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mHandleSearch, filter_search);
    }

    @Override
    public void onDestroyView() {
        // Each view registers the receiver, so it goes with its view.
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mHandleSearch);
        super.onDestroyView();
    }
    /**
     * Redraws both images from preferences whenever a lookup completes, so a finished request
     * updates the screen even though the callback touched only one slot.
     */
    private final BroadcastReceiver mHandleSearch = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            setImage();


        }
    };

    @Override
    public void onClick(View v) {
        // The pick field and the home and work views open other screens; only the two set labels
        // choose a slot and start autocomplete.
        switch (v.getId()) {
            case R.id.edt_pickLocation:
                startActivity(new Intent(getActivity(), PickLocationActivity.class));

                break;
            case R.id.tv_getMeHomeLbl:
            case R.id.tvLoacationName:
            case R.id.imageviewHome:
                startActivity(new Intent(getActivity(), HomeLocationActivity.class));
                break;

            case R.id.tv_getMeWorkLBL:
            case R.id.tvLocationNameWork:
            case R.id.imageviewWork:
                startActivity(new Intent(getActivity(), WorkLocationActivity.class));
                break;
            case R.id.tvSetHome:
                type = 1;
                placeAutocomplete();
                break;
            case R.id.tvSetWork:
                type = 2;
                placeAutocomplete();
                break;
        }
    }

    /**
     * If Play services is missing or needs repair, the exception is caught, no overlay opens, and
     * type keeps the slot just chosen.
     */
    private void placeAutocomplete() {
        try {
            Intent intent = new PlaceAutocomplete.IntentBuilder(PlaceAutocomplete.MODE_OVERLAY)
                    .build(getActivity());
            startActivityForResult(intent, PLACE_AUTOCOMPLETE_REQUEST_CODE);
        } catch (GooglePlayServicesRepairableException |
                GooglePlayServicesNotAvailableException e) {

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick reaches neither branch, so nothing is stored and type stays set.
        if (requestCode == PLACE_AUTOCOMPLETE_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                Place place = PlaceAutocomplete.getPlace(getActivity(), data);

                if (type == 1) {
                    // The name is kept both as the display label (PLACEENDHOME) and as
                    // ENDADDRESSHOME, which TripPlanningActivity uses as the destination when
                    // TYPEPLAN is 2.
                    PreferenceClass.setStringPreference(mContext, "PLACEENDHOME", place.getName().toString());
                    PreferenceClass.setStringPreference(mContext, "ENDPICKLATLONGHOME", place.getLatLng().toString());
                    // Coordinates are stored as decimal strings, e.g. latitude 25.77 becomes
                    // "25.77".
                    PreferenceClass.setStringPreference(mContext, "ENDPICKLATTITUTEHOME", place.getLatLng().latitude + "");
                    PreferenceClass.setStringPreference(mContext, "ENDPICKLONGITUTEHOME", place.getLatLng().longitude + "");
                    String placeId = place.getId();
                    PreferenceClass.setStringPreference(mContext, "HOMEPLACEID", placeId);
                    String APIKEY = mContext.getResources().getString(R.string.GEO_API_KEY);
                    // The request completes asynchronously. Its callback keeps the type of
                    // when the request was made.
                    getImage(placeId, APIKEY);
                    PreferenceClass.setStringPreference(mContext, "ENDADDRESSHOME", place.getName().toString());
                } else if (type == 2) {
                    // Mirrors the home branch with WORK keys; ENDADDRESSWORK is the destination
                    // TripPlanningActivity uses when TYPEPLAN is 3.
                    PreferenceClass.setStringPreference(mContext, "PLACEENDWORK", place.getName().toString());
                    PreferenceClass.setStringPreference(mContext, "ENDPICKLATLONGWORK", place.getLatLng().toString());
                    PreferenceClass.setStringPreference(mContext, "ENDPICKLATTITUTEWORK", place.getLatLng().latitude + "");
                    PreferenceClass.setStringPreference(mContext, "ENDPICKLONGITUTEWORK", place.getLatLng().longitude + "");
                    String placeId = place.getId();
                    PreferenceClass.setStringPreference(mContext, "WORKPLACEID", placeId);
                    String APIKEY = mContext.getResources().getString(R.string.GEO_API_KEY);
                    getImage(placeId, APIKEY);
                    PreferenceClass.setStringPreference(mContext, "ENDADDRESSWORK", place.getName().toString());
                }

            } else if (resultCode == PlaceAutocomplete.RESULT_ERROR) {
                PlaceAutocomplete.getStatus(getActivity(), data);
            }
        }
    }

    @Override
    public void onResume() {

        // Because type survives the pick, every resume repeats the photo lookup for the last
        // chosen slot from its stored place id; with type 0 no request is sent.
        super.onResume();
        String APIKEY = mContext.getResources().getString(R.string.GEO_API_KEY);
        if (type == 1) {
            getImage(PreferenceClass.getStringPreferences(mContext, "HOMEPLACEID"), APIKEY);
        } else if (type == 2) {
            getImage(PreferenceClass.getStringPreferences(mContext, "WORKPLACEID"), APIKEY);
        }
        // Repeats init's label restore so a name saved after the view was built appears and its
        // label reads EDIT.
        if (!PreferenceClass.getStringPreferences(mContext, "PLACEENDHOME").isEmpty()) {
            ((TextView) rootView.findViewById(R.id.tvLoacationName)).setText(PreferenceClass.getStringPreferences(mContext, "PLACEENDHOME"));
            ((TextView) rootView.findViewById(R.id.tvSetHome)).setText(mContext.getString(R.string.EDIT));
            rootView.findViewById(R.id.tvLoacationName).setVisibility(View.VISIBLE);
        }
        if (!PreferenceClass.getStringPreferences(mContext, "PLACEENDWORK").isEmpty()) {
            ((TextView) rootView.findViewById(R.id.tvLocationNameWork)).setText(PreferenceClass.getStringPreferences(mContext, "PLACEENDWORK"));
            ((TextView) rootView.findViewById(R.id.tvSetWork)).setText(mContext.getString(R.string.EDIT));
            rootView.findViewById(R.id.tvLocationNameWork).setVisibility(View.VISIBLE);
        }
        // Called after the labels are refreshed, because setImage decides per slot from the label
        // text.
        setImage();
    }

    /**
     * For each slot: label EDIT with a non-blank saved URL loads it via Picasso and hides the
     * no-image text; label EDIT with a blank URL shows the no-image text and clears the image; any
     * other label hides the no-image text. trim makes a whitespace-only URL count as blank.
     */
    private void setImage() {
        System.out.println("Home Image" + PreferenceClass.getStringPreferences(mContext, "HOME_LOCATION_IMAGE").trim());
        System.out.println("Work Image" + PreferenceClass.getStringPreferences(mContext, "WORK_LOCATION_IMAGE").trim());
        if (((TextView) rootView.findViewById(R.id.tvSetHome)).getText().toString().equals(mContext.getString(R.string.EDIT))) {
            if (PreferenceClass.getStringPreferences(mContext, "HOME_LOCATION_IMAGE").trim().length() != 0) {

                rootView.findViewById(R.id.txtNoImageHome).setVisibility(View.GONE);
                Picasso.with(mContext).load(PreferenceClass.getStringPreferences(mContext, "HOME_LOCATION_IMAGE").trim()).into((ImageView) rootView.findViewById(R.id.imageviewHome));
            } else {

                rootView.findViewById(R.id.txtNoImageHome).setVisibility(View.VISIBLE);
                ((ImageView) rootView.findViewById(R.id.imageviewHome)).setImageDrawable(null);
            }
        } else {

            rootView.findViewById(R.id.txtNoImageHome).setVisibility(View.GONE);
        }
        if (((TextView) rootView.findViewById(R.id.tvSetWork)).getText().toString().equals(mContext.getString(R.string.EDIT))) {
            if (PreferenceClass.getStringPreferences(mContext, "WORK_LOCATION_IMAGE").trim().length() != 0) {

                rootView.findViewById(R.id.txtNoImageWork).setVisibility(View.GONE);
                Picasso.with(mContext).load(PreferenceClass.getStringPreferences(mContext, "WORK_LOCATION_IMAGE").trim()).into((ImageView) rootView.findViewById(R.id.imageviewWork));
            } else {

                rootView.findViewById(R.id.txtNoImageWork).setVisibility(View.VISIBLE);
                ((ImageView) rootView.findViewById(R.id.imageviewWork)).setImageDrawable(null);
            }
        } else {

            rootView.findViewById(R.id.txtNoImageWork).setVisibility(View.GONE);
        }
    }

    private void getImage(String placeId, String apiKey) {
        // The slot asked for, so a pick of the other slot meanwhile doesn't take this photo.
        final int slot = type;
        // Fetches place details for the id; the callback runs after this method has returned.
        new TripGetRequest(mContext, placeId, apiKey, new TripGetRequest.TripGETRequestCallback() {
            @Override
            public void OnCompleteCallback(JSONObject jObject, AjaxStatus status) {
                // A response without "result", or with a photo entry lacking photo_reference,
                // throws, lands in the catch, and skips the broadcast.
                try {

                    // Any status other than 200 changes nothing and sends no broadcast.
                    if (status.getCode() == 200) {
                        if (slot == 1) {
                            if (jObject.getJSONObject("result").has("photos")) {
                                rootView.findViewById(R.id.txtNoImageHome).setVisibility(View.GONE);
                                System.out.println("jObject for default location iss: " + jObject);
                                // Only the first photo's reference is used.
                                String referenceString = jObject.getJSONObject("result").getJSONArray("photos").getJSONObject(0).getString("photo_reference");
                                // The URL is MAPS_URL +
                                // "place/photo?maxwidth=250&photoreference=<ref>&sensor=false&key=<key>",
                                // so the image is at most 250 pixels wide. Saving it lets setImage
                                // reload it later without another details request.
                                String getRequestString = TripGetRequest.MAPS_URL + "place/photo?maxwidth=250&photoreference=" + referenceString + "&sensor=false&key=" + mContext.getResources().getString(R.string.GEO_API_KEY);
                                PreferenceClass.setStringPreference(mContext, "HOME_LOCATION_IMAGE", getRequestString);
                                Picasso.with(mContext).load(getRequestString).into((ImageView) rootView.findViewById(R.id.imageviewHome));


                            } else {
                                rootView.findViewById(R.id.txtNoImageHome).setVisibility(View.VISIBLE);
                                // Clearing the saved URL stops an older home photo from being
                                // shown by setImage.
                                PreferenceClass.setStringPreference(mContext, "HOME_LOCATION_IMAGE", "");

                            }
                        } else if (slot == 2) {

                            if (jObject.getJSONObject("result").has("photos")) {
                                rootView.findViewById(R.id.txtNoImageWork).setVisibility(View.GONE);
                                String referenceString = jObject.getJSONObject("result").getJSONArray("photos").getJSONObject(0).getString("photo_reference");
                                String getRequestString = TripGetRequest.MAPS_URL + "place/photo?maxwidth=250&photoreference=" + referenceString + "&sensor=false&key=" + mContext.getResources().getString(R.string.GEO_API_KEY);
                                PreferenceClass.setStringPreference(mContext, "WORK_LOCATION_IMAGE", getRequestString);
                                Picasso.with(mContext).load(getRequestString).into((ImageView) rootView.findViewById(R.id.imageviewWork));


                            } else {
                                rootView.findViewById(R.id.txtNoImageWork).setVisibility(View.VISIBLE);
                                // Clearing the saved URL stops an older work photo from being
                                // shown by setImage.
                                PreferenceClass.setStringPreference(mContext, "WORK_LOCATION_IMAGE", "");
                            }

                        }
                        // Notify the receiver so the home and work images get refreshed
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("set_image"));

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
