/*
 * Constructing the object sends an HTTP GET through AQuery for the details of one stop. When the
 * request ends, the parsed JSONObject and the AjaxStatus are passed to the given callback. Unlike
 * the other request classes shown, it logs nothing.
 */
package com.syvilix.miamimetro_app.dashboard.fragment.server;

import android.content.Context;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import org.json.JSONObject;

/**
 * Obtaining detail of Stop having specific stopid
 */
public class StopDetailGetRequest {

    /**
     * A fixed literal, unlike the other request classes: setting the "backend.url" system property
     * does not change this address.
     */
    public static final String BASE_URL = "http://backend-host.example/api/";

    public static final String STOP_BY_URL = BASE_URL + "stops/";
    private StopDetailGETRequestCallback callback;

    //Constructor
    public StopDetailGetRequest(Context ctx, String stop_id, StopDetailGETRequestCallback mCallBack) {
        AQuery aq = new AQuery(ctx);
        callback = mCallBack;

        // Example: stop_id "55" gives BASE_URL + "stops/55", so the ID is a path segment rather
        // than a query parameter.
        String url = STOP_BY_URL + stop_id;

        aq.ajax(url, JSONObject.class, new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jObject, AjaxStatus status) {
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

    public interface StopDetailGETRequestCallback {
        public void OnCompleteCallback(JSONObject responseJObject, AjaxStatus callbackStatus);
    }

}
