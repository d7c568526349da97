/*
 * Attaches Audience Network ads to a screen's layout containers. A banner view is added at once
 * and then loaded. The two native kinds are rendered and added only from onAdLoaded, so their
 * container stays empty until an ad arrives, and stays empty if none ever does. Both native
 * listeners extend LoadedListener, which turns every other callback into a no-op.
 */
package com.renrano.allvideodownloadinstant.util;

import android.app.Activity;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;

/** Loads the Audience Network ads of a screen into their containers. */
public class AdLoader {

    public static void loadBannerAd(LinearLayout container, AdView bannerAd) {
        container.addView(bannerAd);
        bannerAd.loadAd();
    }

    public static void loadNativeBannerAd(final Activity activity, final LinearLayout container, final NativeBannerAd nativeBannerAd) {
        nativeBannerAd.setAdListener(new LoadedListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                // Rendering needs the loaded ad, so it runs here rather than right after loadAd.
                container.addView(NativeBannerAdView.render(activity, nativeBannerAd, NativeBannerAdView.Type.HEIGHT_100));
            }
        });
        nativeBannerAd.loadAd();
    }

    public static void loadNativeAd(final Activity activity, final LinearLayout container, final NativeAd nativeAd) {
        nativeAd.setAdListener(new LoadedListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                container.addView(NativeAdView.render(activity, nativeAd));
            }
        });
        nativeAd.loadAd();
    }

    /** A native ad that fails or is used leaves its container as it is. */
    private abstract static class LoadedListener implements NativeAdListener {
        @Override
        public void onMediaDownloaded(Ad ad) {
        }

        @Override
        public void onError(Ad ad, AdError adError) {
        }

        @Override
        public void onAdClicked(Ad ad) {
        }

        @Override
        public void onLoggingImpression(Ad ad) {
        }
    }
}
