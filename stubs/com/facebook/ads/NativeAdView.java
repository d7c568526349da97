// Stand-in for the Audience Network SDK, which no registry here serves: no ad is ever filled.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class NativeAdView {
    /**
     * A blank view; the SDK renders the ad.
     */
    public static View render(Context context, NativeAd nativeAd) {
        return new View(context);
    }
}
