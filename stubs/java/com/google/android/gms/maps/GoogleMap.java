// Stand-in for Google Maps' GoogleMap: keeps the markers and lines that its MapView draws.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Here addMarker and addPolyline return void; Google Maps returns Marker and Polyline objects.
 */
public final class GoogleMap {

    final List<MarkerOptions> markers = new ArrayList<>();
    final List<PolylineOptions> polylines = new ArrayList<>();
    private final MapView view;

    GoogleMap(MapView view) {
        this.view = view;
    }

    public void addMarker(MarkerOptions options) {
        markers.add(options);
        view.invalidate();
    }

    public void addPolyline(PolylineOptions options) {
        polylines.add(options);
        view.invalidate();
    }

    public void clear() {
        markers.clear();
        polylines.clear();
        view.invalidate();
    }
}
