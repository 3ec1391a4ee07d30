/*
 * Tests GassClientHelper.requestInfo, which binds to a GASS service through Robolectric's bind
 * shadow and asks it for data, with GassServiceStandIn as the bound service. Other tests write and
 * read GassRequest through ParcelWriter and ParcelReader, including unknown fields and an object
 * size that is too small. Worker threads named "GassClient" must always end, whether the bind
 * succeeds, fails or finds a dead binder.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

@RunWith(RobolectricTestRunner.class)
public class GassTest {
    /**
     * The action the helper binds with; declaring it unbindable makes its bind fail.
     */
    private static final String ACTION = "com.google.android.gms.gass.START";

    /** Calls requestInfo off the main thread, running the main looper so the bind can complete. */
    private static GassData.Result request(Application app) throws Exception {
        // Robolectric delivers the service connection on the main looper while the caller waits,
        // so the call runs on another thread and the test thread runs the looper every 5 ms until
        // it finishes.
        ExecutorService caller = Executors.newSingleThreadExecutor();
        Future<GassData.Result> result = caller.submit(() -> GassClientHelper.requestInfo(app, "com.example.app", "session-7"));
        while (!result.isDone()) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        caller.shutdown();
        return result.get();
    }

    /** Every request's worker thread has ended. */
    private static void assertNoWorkerLeft() throws InterruptedException {
        // Every thread named "GassClient" gets up to 2 seconds to end; one still alive fails the
        // test.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals("GassClient")) {
                thread.join(2000);
                assertFalse(thread.isAlive());
            }
        }
    }

    @Test
    public void requestInfoReturnsTheBoundServicesResult() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GassData[] answered = new GassData[1];
        // Binding to this component hands the given service to the helper.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName("com.google.android.gms", "GassService"), new GassServiceStandIn() {
                    @Override
                    public GassData fetch(GassRequest request) {
                        // Keeps the object the service made, so the result can be checked to be
                        // the very same object, not a copy.
                        return answered[0] = super.fetch(request);
                    }
                });
        GassData.Result result = request(app);
        assertSame(answered[0].getResult(), result);
        // The first log line proves package and session reached the service through the parcelled
        // request.
        assertTrue(ShadowLog.getLogsForTag(GassServiceStandIn.TAG).get(0).msg.contains("package=com.example.app session=session-7"));
    }

    @Test
    public void requestInfoGivesAnEmptyResultAtOnceWhenTheBindFails() throws Exception {
        // Here requestInfo runs on the test thread itself; it must return a non-null result within
        // 2 seconds instead of waiting for a connection that will not come.
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable(ACTION);
        long start = System.nanoTime();
        assertNotNull(GassClientHelper.requestInfo(RuntimeEnvironment.getApplication(), "com.example.app", "s"));
        assertTrue(System.nanoTime() - start < 2_000_000_000L);
        assertNoWorkerLeft();
    }

    @Test
    public void requestInfoUnbindsAndEndsItsWorkerWhenTheServiceIsDead() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName("com.google.android.gms", "GassService"), new GassServiceStandIn() {
                    @Override
                    public boolean isBinderAlive() {
                        return false;
                    }
                });
        assertNotNull(request(app));
        // A dead binder still ends with exactly one unbind and a non-null result.
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
        assertNoWorkerLeft();
    }

    @Test
    public void gassRequestParcelsVersionPackageAndSession() {
        Parcel parcel = Parcel.obtain();
        new GassRequest("com.example.app", "session-7").writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        GassRequest read = (GassRequest) GassRequest.CREATOR.createFromParcel(parcel);
        // Version 1 is written by GassRequest itself; the test only passes package and session.
        assertEquals(1, read.version);
        assertEquals("com.example.app", read.packageName);
        assertEquals("session-7", read.sessionId);
    }

    @Test
    public void gassRequestReadSkipsUnknownFieldsAndRejectsOverread() {
        Parcel parcel = Parcel.obtain();
        int header = ParcelWriter.beginObject(parcel);
        // Field id 9 is unknown to GassRequest and must be skipped; id 2 is read as the package
        // name.
        ParcelWriter.writeString(parcel, 9, "unknown", false);
        ParcelWriter.writeString(parcel, 2, "com.example.app", false);
        ParcelWriter.endObject(parcel, header);
        parcel.setDataPosition(0);
        assertEquals("com.example.app", ((GassRequest) GassRequest.CREATOR.createFromParcel(parcel)).packageName);

        parcel.setDataPosition(header);
        // Overwrites the int at the position beginObject returned, which the test expects to make
        // reading run past the object's end.
        parcel.writeInt(4);
        parcel.setDataPosition(0);
        try {
            GassRequest.CREATOR.createFromParcel(parcel);
            fail("read past the object's end");
        } catch (ParcelReader.ParseException expected) {
        }
    }
}
