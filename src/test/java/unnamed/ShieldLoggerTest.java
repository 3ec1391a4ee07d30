/*
 * Checks that ShieldLogger.logEvent sends one event only when its environment allows logging, by
 * counting the lines EventLogger writes under the "ADSHIELD" tag. The environment runs tasks on
 * the caller's thread, so the log is complete once logEvent returns.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.Executor;

@RunWith(RobolectricTestRunner.class)
public class ShieldLoggerTest {

    private static ShieldEnvironment environment(boolean loggingAllowed) {
        return new ShieldEnvironment() {
            public Context getContext() {
                return RuntimeEnvironment.getApplication();
            }

            public Executor getExecutor() {
                // Runs each task at once on the calling thread, so nothing has to wait for another
                // thread.
                return Runnable::run;
            }

            public boolean isLoggingAllowed() {
                return loggingAllowed;
            }

            public Object getClient() {
                // No client is needed, since EventLogger.send does not use it.
                return null;
            }
        };
    }

    @Test
    public void logEventSendsOneEventWithItsCodeAndSourceOnlyWhenLoggingIsAllowed() {
        new ShieldLogger(environment(false)).logEvent(7, 3, 1_000_000L);
        assertEquals(0, ShadowLog.getLogsForTag("ADSHIELD").size());

        new ShieldLogger(environment(true)).logEvent(7, 3, 1_000_000L);
        assertEquals(1, ShadowLog.getLogsForTag("ADSHIELD").size());
        // logEvent's first argument appears as the code and its second as the source, in the order
        // EventLogger writes them.
        assertEquals("source=3 code=7 payload=57 bytes", ShadowLog.getLogsForTag("ADSHIELD").get(0).msg);
    }
}
