// Stand-in for the Mobile Ads SDK, which no registry here serves: no ad is ever filled.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Answers no fill through the listener, when one is set, on the main looper. */
    public void loadAd(AdRequest request) {
        AdRequest.postNoFill(() -> listener);
    }

    public boolean isLoaded() {
        return false;
    }

    /**
     * Shows nothing, unlike the SDK.
     */
    public void show() {
    }
}
