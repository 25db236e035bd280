/*
 * Fetches the routes serving one bus stop as JSON with an AQuery GET and hands the parsed object
 * and its AjaxStatus to the caller's callback. The request is issued inside the constructor, so
 * creating an instance is the whole call. The URL is the feeds base plus a StopID query parameter.
 */
package com.syvilix.miamimetro_app.dashboard.fragment.stop.number.server;

import android.content.Context;
import android.util.Log;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import org.json.JSONObject;

public class SearchByStopGetRequest {


    /**
     * Read from the feeds.url system property once, when the class loads, and falls back to the
     * built-in default when the property is unset.
     */
    public static final String BASE_URL = System.getProperty("feeds.url", "http://feeds.example/data/");
    private SearchByStopGETRequestCallback callback;
    String URL;

    public interface SearchByStopGETRequestCallback {
        public void OnCompleteCallback(JSONObject jObject, AjaxStatus status);
    }

    public SearchByStopGetRequest(Context mContext, String stop_id, SearchByStopGETRequestCallback caller) {
        AQuery aq = new AQuery(mContext);
        callback = caller;
        URL = BASE_URL + "BusStopRoutes.json?StopID=" + stop_id;
        // The anonymous callback receives the response; status carries the result code for the
        // caller to check.
        aq.ajax(URL, JSONObject.class, new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jObject, AjaxStatus status) {

                Log.e("URL IS searchh", "" + url);
                try {
                    if (callback != null) {
                        callback.OnCompleteCallback(jObject, status);
                    } else
                        callback.OnCompleteCallback(null, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.method(AQuery.METHOD_GET));
    }

}
