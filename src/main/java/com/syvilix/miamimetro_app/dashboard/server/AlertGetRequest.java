/*
 * Sends one GET request for service alerts through AQuery as soon as it is constructed. It hands
 * the parsed JSON and the request status to the caller's callback. The alert type is appended to
 * ALERTS_URL and becomes the route_type filter value.
 */
package com.syvilix.miamimetro_app.dashboard.server;

import android.content.Context;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import org.json.JSONObject;

public class AlertGetRequest {


    public static final String BASE_URL = "http://transit-api.example/api/";

    /**
     * The query is percent-encoded: the filter brackets and commas are escaped, activities are
     * limited to board, exit and ride, and results are sorted by newest update first.
     */
    public static final String ALERTS_URL = BASE_URL + "alerts?sort=-updated_at&filter%5Bactivity%5D=BOARD%2CEXIT%2CRIDE&filter%5Broute_type%5D=";


    private AlertGETRequestCallback callback;



    public AlertGetRequest(final Context mContext, String alert_type, AlertGETRequestCallback caller) {

        AQuery aq = new AQuery(mContext);
        callback = caller;

        // The request runs asynchronously, so the constructor returns before the callback fires.
        aq.ajax(ALERTS_URL + alert_type, JSONObject.class, new AjaxCallback<JSONObject>() {

            @Override
            public void callback(String url, JSONObject jObject, AjaxStatus status) {
                // Exceptions thrown by the caller's handler are caught and printed here rather
                // than passed back into AQuery.
                try {


                    if (callback != null) {
                        callback.OnCompleteCallback(jObject, status);

                    } else {
                        callback.OnCompleteCallback(null, null);
                    }
                } catch (Exception e)

                {
                    e.printStackTrace();
                }
            }
        }.method(AQuery.METHOD_GET));


    }

    public interface AlertGETRequestCallback {
        void OnCompleteCallback(JSONObject jObject, AjaxStatus status);
    }

}
