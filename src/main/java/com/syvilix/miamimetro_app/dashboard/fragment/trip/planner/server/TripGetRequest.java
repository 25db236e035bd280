/*
 * Fetches Places details JSON for one place id, starting a GET through AQuery as soon as it is
 * constructed. It then passes the parsed JSONObject and AjaxStatus to the caller's callback. The
 * API base can be replaced through the "maps.url" system property.
 */
package com.syvilix.miamimetro_app.dashboard.fragment.trip.planner.server;

import android.content.Context;
import android.util.Log;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import org.json.JSONObject;

public class TripGetRequest {

    private TripGETRequestCallback callback;
    public static final String MAPS_URL = System.getProperty("maps.url", "https://maps.googleapis.com/maps/api/");
    /**
     * The place id is appended as given after "placeid=", followed by "&key=" and the key.
     */
    public static final String BASE_URL = MAPS_URL + "place/details/json?placeid=";

    public interface TripGETRequestCallback {
        void OnCompleteCallback(JSONObject object, AjaxStatus status);
    }

    
    public TripGetRequest(final Context mContext, final  String route_request, final String key, TripGETRequestCallback caller) {

        AQuery aq = new AQuery(mContext);
        callback = caller;

        // The request starts here; its result arrives later through callback().
        aq.ajax(BASE_URL+route_request+"&key="+key, JSONObject.class, new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jObject, AjaxStatus status) {
                try {
                    // the API key is left out of the log
                    Log.e("URL IS",""+(url != null ? url.split("&key=")[0] : null));

                    // An exception thrown by the caller's handler is caught and printed here
                    // rather than propagated.
                    if (callback != null) {
                        callback.OnCompleteCallback(jObject, status);
                    } else {
                        callback.OnCompleteCallback(null, null);
                    }

                }
                catch (Exception e)
                {
                    e.printStackTrace();

                }

            }
        }.method(AQuery.METHOD_GET));
    }
}
