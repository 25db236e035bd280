package com.syvilix.miamimetro_app;

/**
 * Retrofit service of the transit backend, built by ApiUtil.getSOService.
 */
public interface RetrofirInterface {
}
