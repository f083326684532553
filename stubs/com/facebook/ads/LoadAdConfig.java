// Stand-in for the ads SDK, which no registry here serves: only what the app calls. No ad ever fills.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

/** What a load is asked with: the listener that hears how it ended. */
public class LoadAdConfig<L extends AdListener> {
    private final L listener;

    LoadAdConfig(L listener) {
        this.listener = listener;
    }

    /** No ad server is reachable, so every load reports an error on the main thread. */
    void load(final Ad ad) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(ad, new AdError(1, "No fill: the ads stand-in serves no ads"));
                }
            }
        });
    }

    public static class Builder<L extends AdListener> {
        private L listener;

        public Builder<L> withAdListener(L listener) {
            this.listener = listener;
            return this;
        }

        public LoadAdConfig<L> build() {
            return new LoadAdConfig<L>(listener);
        }
    }
}
