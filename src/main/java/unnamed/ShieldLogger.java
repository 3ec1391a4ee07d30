/*
 * Sends shield events through a shared EventLogger after a one-time initialisation; each event is
 * tagged with the app's package name and a microsecond timestamp. Every constructor call schedules
 * an init task on the environment's executor. Only one run reads the logging flag, tries to create
 * the logger, records the outcome in enabled and opens initLock. logEvent blocks on that lock, so
 * nothing is sent before an init task has run. Events are then dropped quietly when logging is
 * off, the logger could not be built, or the environment disallows logging. nextRandomInt is
 * independent of all this.
 */
package unnamed;

import android.os.Build;
import android.os.ConditionVariable;

import java.util.Random;
import java.util.concurrent.Executor;
import java.util.concurrent.ThreadLocalRandom;

public class ShieldLogger
{
    /**
     * Stays closed until the init run opens it. Nothing here closes it again, so after that point
     * block returns at once.
     */
    private static final ConditionVariable initLock = new ConditionVariable();
    /**
     * Static and shared across instances, like enabled, which the one init run sets.
     */
    protected static volatile EventLogger logger = null;
    private static volatile Random random = null;
    private ShieldEnvironment config;
    /**
     * Null means no init has finished. Init assigns it before opening initLock, so a caller past
     * block() sees true or false.
     */
    protected static volatile Boolean enabled;
    
    public ShieldLogger(final ShieldEnvironment environment) {
        this.config = environment;
        this.scheduleInit(environment.getExecutor());
    }
    
    private void scheduleInit(final Executor executor) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Creates the logger once, if the flag allows it, and releases waiting callers
                if (ShieldLogger.enabled == null) {
                    synchronized (ShieldLogger.initLock) {
                        if (ShieldLogger.enabled == null) {
                            boolean loggingOn = AdFlags.SHIELD_LOGGING.get();
                            if (loggingOn) {
                                try {
                                    ShieldLogger.logger = new EventLogger(ShieldLogger.this.config.getContext(), "ADSHIELD", null);
                                }
                                catch (final Throwable t) {
                                    // If building the logger throws, logging is recorded as off
                                    // and logger stays null.
                                    loggingOn = false;
                                }
                            }
                            ShieldLogger.enabled = loggingOn;
                            ShieldLogger.initLock.open();
                        }
                    }
                }
            }
        });
    }
    
    /**
     * Created lazily with double-checked locking on the class. The volatile field makes the
     * finished Random visible to other threads.
     */
    private static Random getRandom() {
        if (ShieldLogger.random == null) {
            synchronized (ShieldLogger.class) {
                if (ShieldLogger.random == null) {
                    ShieldLogger.random = new Random();
                }
            }
        }
        return ShieldLogger.random;
    }
    
    public int nextRandomInt() {
        int nextInt;
        try {
            // API 21 and above use the per-thread generator. Older versions, or a RuntimeException
            // from that generator, fall back to the shared lazily created Random.
            if (Build.VERSION.SDK_INT >= 21) {
                nextInt = ThreadLocalRandom.current().nextInt();
            }
            else {
                nextInt = getRandom().nextInt();
            }
        }
        catch (RuntimeException ex) {
            nextInt = getRandom().nextInt();
        }
        return nextInt;
    }
    
    public void logEvent(final int code, final int source, final long timestampInMicroseconds) {
        // Any exception from waiting, building or sending is swallowed here, so it does not reach
        // the caller.
        try {
            // Waits with no timeout until an init task has opened the lock.
            ShieldLogger.initLock.block();
            if (ShieldLogger.enabled && ShieldLogger.logger != null && this.config.isLoggingAllowed()) {
                final ShieldData.Event event = new ShieldData.Event();
                event.packageName = this.config.getContext().getPackageName();
                event.timestamp = timestampInMicroseconds;
                // The event is serialised to bytes and handed to the logger. Source and code go on
                // the builder, and send uses the environment's client.
                final EventLogger.Builder builder = ShieldLogger.logger.newEvent(ProtoMessage.toByteArray(event));
                builder.setSource(source);
                builder.setCode(code);
                builder.send(this.config.getClient());
            }
        }
        catch (Exception ex) {}
    }
}
