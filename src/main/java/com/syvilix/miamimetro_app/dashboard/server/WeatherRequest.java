/*
 * Fetches current weather for a city name by GET as soon as it is constructed, and forwards the
 * JSON result and status to the supplied callback.
 */
package com.syvilix.miamimetro_app.dashboard.server;

import android.content.Context;
import android.util.Log;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import org.json.JSONObject;

public class WeatherRequest {


    /**
     * The full URL is WEATHER_URL1 + cityName + WEATHER_URL2 + apiKey. For example, city Miami
     * gives weather?q=Miami&appid= followed by the key.
     */
    public static final String WEATHER_URL1 = "http://samples.openweathermap.org/data/2.5/weather?q=";

    public static final String WEATHER_URL2 = "&appid=";


   private WeatherGETRequestCallback callback;




     public WeatherRequest(final Context mContext, final String cityName,final String apiKey, WeatherGETRequestCallback caller)
    {

        AQuery aq = new AQuery(mContext);
        callback = caller;

        // The call is asynchronous; the result arrives later in callback, after the constructor
        // has returned.
        aq.ajax(WEATHER_URL1+cityName+WEATHER_URL2+apiKey, JSONObject.class, new AjaxCallback<JSONObject>()
        {

            @Override
            public void callback(String url, JSONObject jObject, AjaxStatus status)
            {
                try
                {

                    // Logs the URL only up to the appid parameter, so the key value is not
                    // printed.
                    Log.e("URL is" , WEATHER_URL1+cityName+WEATHER_URL2);

                    if (callback != null)
                    {
                        callback.OnCompleteCallback(jObject,status);

                    } else
                    {
                        callback.OnCompleteCallback(null, null);
                    }
                } catch (Exception e)

                {
                    // A failure inside the caller's handler is printed and stops here.
                    e.printStackTrace();
                }
            }
        }.method(AQuery.METHOD_GET));

    }

    public interface WeatherGETRequestCallback
    {
        void OnCompleteCallback(JSONObject jObject, AjaxStatus status);
    }

}
