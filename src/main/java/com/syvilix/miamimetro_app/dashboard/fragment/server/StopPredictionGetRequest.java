/*
 * Constructing the object sends an HTTP GET through AQuery for bus arrival predictions at one stop
 * on a given route and direction. When the request ends, the parsed JSONObject and the AjaxStatus
 * are passed to the given callback. The built address stays in the URL field of the instance.
 */
package com.syvilix.miamimetro_app.dashboard.fragment.server;

import android.content.Context;
import android.util.Log;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import org.json.JSONObject;

/**
 *
 * getting stop prediction from server
 */
public class StopPredictionGetRequest {

    /**
     * Read from the "backend.url" system property, with the literal as the default.
     */
    public static final String BASE_URL = System.getProperty("backend.url", "http://backend-host.example/api/");

    String URL;

    private StopPredictionGetRequest.StopPredictionGETRequestCallback callback;

    //Constructor
    public StopPredictionGetRequest(Context ctx,String routid,String direction,String stop_id, StopPredictionGETRequestCallback mCallBack) {
        AQuery aq = new AQuery(ctx);
        callback = mCallBack;
        // Example: routid "3", direction "East" and stop_id "100" give BASE_URL +
        // "BusTracker.json/?RouteID=3&Dir=East&StopID=100&Sequence=1". Sequence is fixed at 1 for
        // every request.
        URL = BASE_URL + "BusTracker.json/?" + "RouteID=" +routid + "&Dir="+direction + "&StopID="+stop_id + "&Sequence=" + "1";

        aq.ajax(URL, JSONObject.class, new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jObject, AjaxStatus status) {
                // The log call sits outside the try, so it runs before the callback for every
                // response.
                Log.e("URL IS", "" + url);

                try {

                    if (callback != null) {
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

    public interface StopPredictionGETRequestCallback {
        public void OnCompleteCallback(JSONObject responseJObject, AjaxStatus callbackStatus);
    }

}
