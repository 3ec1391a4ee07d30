package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Stand-in for the ad SDK's feature flags (they can't be had here).
 */
public class AdFlags {
    public static final AtomicBoolean SHIELD_LOGGING = new AtomicBoolean(true);
}
