package unnamed;

import android.util.Log;

/**
 * Stand-in for Google Play services' GASS service (it can't be had here): answers each fetch with
 * a new GassData and logs what it was asked for.
 */
public class GassServiceStandIn extends GassService.Stub {
    static final String TAG = "GassServiceStandIn";

    @Override
    public GassData fetch(GassRequest request) {
        Log.i(TAG, "fetch package=" + request.packageName + " session=" + request.sessionId);
        return new GassData();
    }
}
