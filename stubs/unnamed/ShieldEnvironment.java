package unnamed;

import android.content.Context;

import java.util.concurrent.Executor;

/**
 * Stand-in for the ad SDK's environment that ShieldLogger's caller hands in (it can't be had here).
 */
public interface ShieldEnvironment {
    Context getContext();

    Executor getExecutor();

    boolean isLoggingAllowed();

    /** The client that EventLogger events are sent through. */
    Object getClient();
}
