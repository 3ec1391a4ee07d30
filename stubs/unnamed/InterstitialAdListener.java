package unnamed;

import android.content.Context;

/**
 * Stand-in for the ad SDK's ad listener (ad services are not rebuilt here). Its own methods do
 * nothing; subclasses override the events they need.
 */
public class InterstitialAdListener {
    public InterstitialAdListener(Context context) {
    }

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
