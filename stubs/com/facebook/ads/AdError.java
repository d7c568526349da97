// Stand-in for the Audience Network SDK, which no registry here serves: no ad is ever filled.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Supplier;

public class AdError {
    static final AdError NO_FILL = new AdError();

    /** Tells the ad's listener, as it stands when the main looper gets to it, that no ad was filled. */
    static void postNoFill(Ad ad, Supplier<? extends AdListener> listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener.get() != null) {
                listener.get().onError(ad, NO_FILL);
            }
        });
    }
}
