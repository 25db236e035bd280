package com.syvilix.miamimetro_app;

import retrofit2.Retrofit;

/**
 * Builds the Retrofit service on the transit backend's base URL.
 */
public class ApiUtil {

    public static final String BASE_URL = System.getProperty("backend.url", "http://backend-host.example/api/");

    public static RetrofirInterface getSOService() {
        return new Retrofit.Builder().baseUrl(BASE_URL).build().create(RetrofirInterface.class);
    }
}
