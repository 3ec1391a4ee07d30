/*
 * Turns the banner's onAdLoaded callback into an empty message 121 on the handler it is given, so
 * the reaction to a loaded banner runs on that handler's thread.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

/**
 * Banner listener that tells the settings screens, through message 121 on their handler, that the
 * banner has loaded and its bar may be shown.
 */
public class BannerAdListener extends InterstitialAdListener {
    /**
     * Held for the listener's lifetime; the owner of this handler decides what message 121 does.
     */
    private final Handler handler;

    public BannerAdListener(Context context, Handler handler) {
        super(context);
        this.handler = handler;
    }

    @Override
    public void onAdLoaded() {
        handler.sendEmptyMessage(121);
    }
}
