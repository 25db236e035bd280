/*
 * Constructing the object sends an HTTP GET through AQuery for arrival predictions at one train
 * station. When the request ends, the parsed JSONObject and the AjaxStatus are passed to the given
 * callback. The built address stays in the URL field of the instance.
 */
package com.syvilix.miamimetro_app.dashboard.fragment.server;

import android.content.Context;
import android.util.Log;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import org.json.JSONObject;

/**
 * Obtaining the Stop Prediction for Stations
 */
public class StationPredictionGetRequest {

    /**
     * Read from the "backend.url" system property, with the literal as the default.
     */
    public static final String BASE_URL = System.getProperty("backend.url", "http://backend-host.example/api/");

    String URL;

    private StationPredictionGetRequest.StationPredictionGETRequestCallback callback;

    //Constructor
    public StationPredictionGetRequest(Context ctx, String stop_id, StationPredictionGetRequest.StationPredictionGETRequestCallback mCallBack) {
        AQuery aq = new AQuery(ctx);
        callback = mCallBack;
        // Example: stop_id "40" gives BASE_URL + "TrainTracker.json/?StationID=40"; the ID is
        // appended as given.
        URL = BASE_URL + "TrainTracker.json/?" + "StationID=" + stop_id;

        aq.ajax(URL, JSONObject.class, new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jObject, AjaxStatus status) {
                // The log call sits outside the try, so it runs before the callback for every
                // response.
                Log.e("URL IS", "" + url);

                try {

                    if (callback != null) {
                        // The status is passed along so the callback can check the response code.
                        callback.OnCompleteCallback(jObject, status);
                    } else {
                        callback.OnCompleteCallback(null, null);
                    }
                } catch (Exception e) {
                    // Exceptions from the callback are printed and go no further.
                    e.printStackTrace();
                }
            }
        }.method(AQuery.METHOD_GET));

    }

    public interface StationPredictionGETRequestCallback {
        public void OnCompleteCallback(JSONObject responseJObject, AjaxStatus callbackStatus);
    }


}
