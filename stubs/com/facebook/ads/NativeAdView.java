// Stand-in for the ads SDK, which no registry here serves: only what the app calls. No ad ever fills.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class NativeAdView {
    /** An empty view: a native ad has nothing to show here. */
    public static View render(Context context, NativeAd nativeAd) {
        return new View(context);
    }
}
