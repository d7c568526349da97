// Stand-in for the Mobile Ads SDK, which no registry here serves: no ad is ever filled.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A banner that layouts inflate and that stays empty. */
public class AdView extends FrameLayout {
    private AdListener listener;

    /**
     * Ignores ad attributes, unlike the SDK.
     */
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Answers no fill through the listener, when one is set, on the main looper. */
    public void loadAd(AdRequest request) {
        AdRequest.postNoFill(() -> listener);
    }
}
