package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import unnamed.AdRequestParams;
import unnamed.AdSizes;
import unnamed.InterstitialAdListener;

/**
 * Stand-in for the ad SDK's banner view (ad services are not rebuilt here). It draws nothing; a
 * load completes on the main looper, where the listener hears onAdLoaded.
 */
public class AdView extends View {
    private InterstitialAdListener listener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSizes size) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /** Releases the banner: a load still pending reports to no listener. */
    public void destroy() {
        listener = null;
    }

    /** Loads a banner for the request. */
    public void loadAd(AdRequestParams request) {
        // Every load succeeds here without a request; the SDK's AdView fetches an ad and can
        // report a failed load.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }
        });
    }
}
