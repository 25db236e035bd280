/*
 * Sends one asynchronous HTTP GET through AQuery for a JSON object at the alerts address with the
 * alert type appended, then passes the parsed object and its AjaxStatus to the caller's callback.
 * The request starts inside the constructor, so creating an instance is the whole call, and the
 * callback is stored before the request begins.
 */
package com.syvilix.miamimetro_app.dashboard.alert.service.server;

import android.content.Context;
import android.util.Log;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import org.json.JSONObject;

public class ServiceBusGetRequest {

    /**
     * Read once at class load from the system property "updates.url"; the literal is used only
     * when that property is unset.
     */
    public static final String BASE_URL = System.getProperty("updates.url", "http://route-updates.example/api/");
    /**
     * The alert type is appended directly after "?Bus" with no separator or encoding, so a type
     * "X" yields ".../ServiceUpdates.json/?BusX".
     */
    public static final String ALERTS_URL = BASE_URL + "ServiceUpdates.json/?Bus";
    private  ServiceGETRequestCallback callback;

    public interface ServiceGETRequestCallback {
        void OnCompleteCallback(JSONObject jObject, AjaxStatus status);
    }

    public ServiceBusGetRequest(Context mContext, String alert_type, final ServiceGETRequestCallback caller) {

        AQuery aq = new AQuery(mContext);
        callback = caller;
        aq.ajax(ALERTS_URL+alert_type, JSONObject.class,new AjaxCallback<JSONObject>(){
            @Override
            public void callback(String url, JSONObject jObject, AjaxStatus status) {
                try{
                    Log.e("url alert ", url);
                    if (callback != null) {

                        callback.OnCompleteCallback(jObject, status);

                    } else {
                        callback.OnCompleteCallback(null, null);
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }
            }}.method(AQuery.METHOD_GET));
    }

}
