// Stand-in for the ads SDK, which no registry here serves: only what the app calls. No ad ever fills.
package com.facebook.ads;

/** The callbacks that every ad kind reports. */
public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
