// Stand-in for the Audience Network SDK, which no registry here serves: no ad is ever filled.
package com.facebook.ads;

public class AdError {
    static final AdError NO_FILL = new AdError();
}
