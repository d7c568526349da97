/*
 * Checks connectivity through the system ConnectivityManager, with the context that App stores, so
 * it works only after App.onCreate has run.
 */
package com.renrano.allvideodownloadinstant.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.renrano.allvideodownloadinstant.App;

public class ConnectivityReceiver {

    /** True when the active network is connected. */
    public static boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) App.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
        // No active network gives false.
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
