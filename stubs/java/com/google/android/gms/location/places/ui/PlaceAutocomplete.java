// Stand-in for Google Places' PlaceAutocomplete: the built Intent opens PlaceAutocompleteActivity,
// a plain screen where the user types a place. getPlace gives that place: its name as typed, an id
// made from the name, and coordinates in the Miami area worked out from the name.
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.LatLng;

public class PlaceAutocomplete {

    public static final int MODE_OVERLAY = 2;
    public static final int RESULT_ERROR = Activity.RESULT_FIRST_USER;
    static final String EXTRA_NAME = "place_name";

    public static class IntentBuilder {

        private final int mode;

        public IntentBuilder(int mode) {
            this.mode = mode;
        }

        public Intent build(Activity activity) throws GooglePlayServicesRepairableException, GooglePlayServicesNotAvailableException {
            return new Intent(activity, PlaceAutocompleteActivity.class).putExtra("mode", mode);
        }
    }

    public static Place getPlace(Context context, Intent intent) {
        final String name = intent.getStringExtra(EXTRA_NAME);
        final int hash = name.toLowerCase().hashCode();
        return new Place() {
            @Override
            public String getId() {
                return name.trim().toLowerCase().replaceAll("[^a-z0-9]+", "_");
            }

            @Override
            public CharSequence getName() {
                return name;
            }

            @Override
            public LatLng getLatLng() {
                return new LatLng(25.60 + (hash & 0xFFFF) / 65535.0 * 0.35, -80.45 + ((hash >>> 16) & 0xFFFF) / 65535.0 * 0.33);
            }
        };
    }

    public static String getStatus(Context context, Intent intent) {
        return intent == null ? "CANCELED" : "ERROR";
    }
}
