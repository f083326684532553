// Stand-in for the ads SDK, which no registry here serves: only what the app calls. No ad ever fills.
package com.facebook.ads;

import android.content.Context;

/** A full-screen ad; it never loads, so it is never shown. */
public class InterstitialAd implements Ad {
    public InterstitialAd(Context context, String placementId) {
    }

    public LoadAdConfig.Builder<InterstitialAdListener> buildLoadAdConfig() {
        return new LoadAdConfig.Builder<InterstitialAdListener>();
    }

    public void loadAd(LoadAdConfig<InterstitialAdListener> config) {
        config.load(this);
    }

    public boolean isAdLoaded() {
        return false;
    }

    public boolean show() {
        return false;
    }
}
