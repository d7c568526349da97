// Stand-in for the Audience Network SDK, which no registry here serves: no ad is ever filled.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /** Answers no fill through the listener, on the main looper. */
    public void loadAd() {
        AdError.postNoFill(this, () -> listener);
    }

    /**
     * Shows nothing, unlike the SDK.
     */
    public void show() {
    }

    public void destroy() {
        listener = null;
    }
}
