// Stand-in for Google Maps' MapView: no tiles, only its markers as dots and its lines, scaled so
// that all of them fit the view.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike Google Maps, it draws no tiles and moves no camera: it scales lines and red dot markers
 * linearly to fit all points, 20 px from the edges, and getMapAsync calls back before returning
 * rather than asynchronously.
 */
public class MapView extends View {

    private final GoogleMap map = new GoogleMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private double minLat, maxLat, minLng, maxLng;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(232, 240, 226));
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        callback.onMapReady(map);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        List<LatLng> all = new ArrayList<>();
        for (MarkerOptions marker : map.markers) {
            all.add(marker.getPosition());
        }
        for (PolylineOptions line : map.polylines) {
            all.addAll(line.getPoints());
        }
        if (all.isEmpty()) {
            return;
        }
        minLat = minLng = Double.MAX_VALUE;
        maxLat = maxLng = -Double.MAX_VALUE;
        for (LatLng p : all) {
            minLat = Math.min(minLat, p.latitude);
            maxLat = Math.max(maxLat, p.latitude);
            minLng = Math.min(minLng, p.longitude);
            maxLng = Math.max(maxLng, p.longitude);
        }
        paint.setStrokeWidth(6);
        for (PolylineOptions line : map.polylines) {
            paint.setColor(line.getColor());
            List<LatLng> points = line.getPoints();
            for (int i = 1; i < points.size(); i++) {
                canvas.drawLine(x(points.get(i - 1)), y(points.get(i - 1)), x(points.get(i)), y(points.get(i)), paint);
            }
        }
        paint.setColor(Color.rgb(211, 47, 47));
        for (MarkerOptions marker : map.markers) {
            canvas.drawCircle(x(marker.getPosition()), y(marker.getPosition()), 10, paint);
        }
    }

    private float x(LatLng p) {
        return scale(p.longitude, minLng, maxLng, getWidth());
    }

    private float y(LatLng p) {
        return getHeight() - scale(p.latitude, minLat, maxLat, getHeight());
    }

    /** Places value within size, 20 px from either edge; a single point goes to the middle. */
    private static float scale(double value, double min, double max, int size) {
        if (max == min) {
            return size / 2f;
        }
        return (float) (20 + (value - min) / (max - min) * (size - 40));
    }
}
