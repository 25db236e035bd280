package com.syvilix.miamimetro_app.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Class for detecting connection status
 */
public class ConnectionDetector {
    private Context _context;

    /**
     * Constructor
     * @param context
     */
    public ConnectionDetector(Context context) {
        this._context = context;
    }

    /**
     * check whether connected to internet or not
     * @return
     */
    public boolean isConnectingToInternet() {
        ConnectivityManager conMgr = (ConnectivityManager) _context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active.
        NetworkInfo netInfo = conMgr.getActiveNetworkInfo();

        // Any active network counts as connected, whether or not it can reach the internet yet.
        if (netInfo != null) {
            return true;
        }

        return false;
    }
}
