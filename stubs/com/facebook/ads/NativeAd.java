// Stand-in for the ads SDK, which no registry here serves: only what the app calls. No ad ever fills.
package com.facebook.ads;

import android.content.Context;

/** An ad drawn inside the app's own layout; it never loads. */
public class NativeAd implements Ad {
    public NativeAd(Context context, String placementId) {
    }

    public LoadAdConfig.Builder<NativeAdListener> buildLoadAdConfig() {
        return new LoadAdConfig.Builder<NativeAdListener>();
    }

    public void loadAd(LoadAdConfig<NativeAdListener> config) {
        config.load(this);
    }
}
