// Stand-in for the Audience Network SDK, which no registry here serves: no ad is ever filled.
package com.facebook.ads;

public abstract class NativeAdBase implements Ad {
    private NativeAdListener listener;

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    /** Answers no fill through the listener, on the main looper. */
    public void loadAd() {
        AdError.postNoFill(this, () -> listener);
    }

    public void destroy() {
        listener = null;
    }
}
