/*
 * Asks the Directions API for transit routes from one address to another, with alternatives turned
 * on so several routes can come back. The GET request is sent through AQuery as soon as the object
 * is constructed. The parsed JSONObject and AjaxStatus are then handed to the caller's callback.
 * The API base comes from the "maps.url" system property, or the public Maps endpoint when that
 * property is unset.
 */
package com.syvilix.miamimetro_app.dashboard.fragment.trip.planner.server;

import android.content.Context;
import android.util.Log;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import org.json.JSONObject;

public class TripPlannerGetRequest {

    private TripGETRequestCallback callback;
    /**
     * Built once when the class loads, so setting "maps.url" later has no effect.
     */
    public static final String BASE_URL = System.getProperty("maps.url", "https://maps.googleapis.com/maps/api/") + "directions/json?origin=";


    public interface TripGETRequestCallback
    {
        void OnCompleteCallback(JSONObject object, AjaxStatus status);
    }
    public TripPlannerGetRequest(final Context mContext, final String fromAdd, final String toAdd, final String APIKEY, final TripGETRequestCallback caller) {



        AQuery aq = new AQuery(mContext);
        callback = caller;

        // Origin and destination are concatenated as given, with fixed "mode=transit" and
        // "alternatives=true" parameters; the key is added last.
        aq.ajax(BASE_URL+fromAdd+"&destination="+toAdd+"&mode=transit&alternatives=true&key="+APIKEY,
                JSONObject.class,
                new AjaxCallback<JSONObject>() {
                    @Override
                    public void callback(String url, JSONObject jObject, AjaxStatus status)
                    {
                        try
                        {
                            // the API key is left out of the log
                            Log.e("URL is",""+(url != null ? url.split("&key=")[0] : null));

                            // Exceptions from the caller's handler are caught below and printed,
                            // not rethrown.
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
