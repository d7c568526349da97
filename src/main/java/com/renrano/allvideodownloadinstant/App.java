package com.renrano.allvideodownloadinstant;

import android.app.Application;
import android.content.Context;

/** Keeps the application context for the helpers that take none, such as ConnectivityReceiver. */
public class App extends Application {

    /**
     * Null until onCreate below runs, so callers before that get null.
     */
    private static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }
}
