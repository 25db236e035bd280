/*
 * Constructing the object sends an HTTP GET through AQuery for the directions of one route. When
 * the request ends, the parsed JSONObject and the AjaxStatus are passed to the given callback. The
 * instance only holds that callback.
 */
package com.syvilix.miamimetro_app.dashboard.fragment.server;

import android.content.Context;
import android.util.Log;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import org.json.JSONObject;

/**
 * to get the train/bus  direction from the server
 */
public class DirectionGetRequest {

    /**
     * Read from the "backend.url" system property, with the literal as the default.
     */
    public static final String BASE_URL = System.getProperty("backend.url", "http://backend-host.example/api/");

    /**
     * Unlike the stops URL, this one has "/?" before the query.
     */
    public static final String ROUTE_URL = BASE_URL + "BusRouteDirections.json/?RouteID=";
    private DirectionGetRequestCallBack callback;

    //Constructor
    public DirectionGetRequest(Context ctx, String route_id, DirectionGetRequestCallBack mCallBack) {
        AQuery aq = new AQuery(ctx);
        callback = mCallBack;

        // Example: route_id "7" gives BASE_URL + "BusRouteDirections.json/?RouteID=7".
        String url = ROUTE_URL + route_id;
        aq.ajax(url, JSONObject.class, new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jObject, AjaxStatus status) {
                try {
                    Log.e("url  ", "" + url);

                    if (callback != null) {
                        // The callback receives the status together with the object, so it can
                        // check the response code.
                        callback.OnCompleteCallback(jObject, status);
                    } else {
                        callback.OnCompleteCallback(null, null);
                    }
                } catch (Exception e) {
                    // Exceptions from the callback stop here and are only printed.
                    e.printStackTrace();
                }
            }
        }.method(AQuery.METHOD_GET));

    }

    public interface DirectionGetRequestCallBack {
        public void OnCompleteCallback(JSONObject responseJObject, AjaxStatus callbackStatus);
    }


}
