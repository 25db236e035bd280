// Stand-in for Google Mobile Ads' AdRequest: a request that AdView's stand-in never sends.
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
