// Stand-in for Google Places' Place: the place that the picker stand-in returns.
package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLng;

public interface Place {

    String getId();

    CharSequence getName();

    LatLng getLatLng();
}
