/*
 * Requests either the bus route list or the train station list with an HTTP GET through AQuery,
 * depending on the "route" preference read in the constructor. When the request ends, the parsed
 * JSONObject and the AjaxStatus are passed to the given callback.
 */
package com.syvilix.miamimetro_app.dashboard.fragment.server;

import android.content.Context;
import android.util.Log;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.syvilix.miamimetro_app.utils.PreferenceClass;

import org.json.JSONObject;

/**
 * to get the train/bus  routes from server
 */
public class RouteGetRequest {

    public static final String BASE_URL = System.getProperty("backend.url", "http://backend-host.example/api/");

    /**
     * Static and not final: every constructor rewrites it, so all instances share it and it holds
     * the address chosen by the most recent construction.
     */
    public static String ROUTE_URL = BASE_URL + "BusRoutes.json";
    private RouteGETRequestCallback callback;

    //Constructor
    public RouteGetRequest(Context ctx, RouteGETRequestCallback mCallBack) {
        AQuery aq = new AQuery(ctx);
        callback = mCallBack;

        // Only the exact string "BUS" selects BusRoutes.json; any other value, including "bus",
        // selects TrainStations.json.
        if (PreferenceClass.getStringPreferences(ctx, "route").equals("BUS") ) {
            ROUTE_URL = BASE_URL + "BusRoutes.json";
        } else {
            ROUTE_URL = BASE_URL + "TrainStations.json";
        }

        aq.ajax(ROUTE_URL, JSONObject.class, new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jObject, AjaxStatus status) {
                try {
                    // Logs the static field as it is at callback time, not the url parameter, so
                    // it shows whatever the last constructor stored.
                    Log.e("url bus frgment ", ROUTE_URL);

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

    public interface RouteGETRequestCallback {
        public void OnCompleteCallback(JSONObject responseJObject, AjaxStatus callbackStatus);
    }


}
