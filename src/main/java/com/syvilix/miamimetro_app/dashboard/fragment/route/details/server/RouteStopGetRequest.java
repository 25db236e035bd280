/*
 * Constructing the object sends an HTTP GET through AQuery for the stops of one bus route in one
 * direction. When the request ends, the parsed JSONObject and the AjaxStatus are handed to the
 * given callback. The constructor returns nothing useful itself; the instance only holds the
 * callback.
 */
package com.syvilix.miamimetro_app.dashboard.fragment.route.details.server;

import android.content.Context;
import android.util.Log;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import org.json.JSONObject;

/**
 * Obtaining stops of Buses from server
 */
public class RouteStopGetRequest {

    /**
     * The base address comes from the "backend.url" system property and falls back to the literal
     * when that property is unset.
     */
    public static final String BASE_URL = System.getProperty("backend.url", "http://backend-host.example/api/");

    public static final String ROUTE_STOP_URL = BASE_URL + "BusRouteStops.json?RouteID=";
    private RouteStopGETRequestCallback callback;

    //Constructor
    public RouteStopGetRequest(Context ctx, String direction_id, String route_id, RouteStopGETRequestCallback mCallBack) {
        AQuery aq = new AQuery(ctx);
        callback = mCallBack;

        // Example: route_id "12" and direction_id "North" give BASE_URL +
        // "BusRouteStops.json?RouteID=12&Dir=North"; both values are appended as given.
        String url = ROUTE_STOP_URL + route_id + "&Dir=" + direction_id;
        aq.ajax(url, JSONObject.class, new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jObject, AjaxStatus status) {
                try {
                    Log.e("url gg ", "" + url);

                    if (callback != null) {
                        // The AjaxStatus goes along with the object, so the callback can check the
                        // response code itself.
                        callback.OnCompleteCallback(jObject, status);
                    } else {
                        callback.OnCompleteCallback(null, null);
                    }
                } catch (Exception e) {
                    // An exception thrown by the callback is caught and printed here, so it does
                    // not reach AQuery.
                    e.printStackTrace();
                }
            }
        }.method(AQuery.METHOD_GET));

    }

    public interface RouteStopGETRequestCallback {
        public void OnCompleteCallback(JSONObject responseJObject, AjaxStatus callbackStatus);
    }

}
