/*
 * Reports whether any network known to the ConnectivityManager is currently in the CONNECTED
 * state, using the Context given at construction.
 */
package com.calrolin.brainchallenge.KidsMathsMaster.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectionDetector {
    private Context _context;

    public ConnectionDetector(Context context) {
        this._context = context;
    }

    public boolean isConnectingToInternet() {
        ConnectivityManager connectivity = (ConnectivityManager) this._context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            // The first CONNECTED entry returns true; a null manager or no connected entry yields
            // false.
            for (NetworkInfo info : connectivity.getAllNetworkInfo()) {
                if (info.getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }
}
