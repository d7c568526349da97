// Stand-in for the Audience Network SDK, which no registry here serves: no ad is ever filled.
package com.facebook.ads;

public class AdSettings {
    /**
     * Ignores the hash; the SDK registers it for test ads.
     */
    public static void addTestDevice(String deviceIdHash) {
    }
}
