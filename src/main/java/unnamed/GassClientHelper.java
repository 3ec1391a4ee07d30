/*
 * Asks a remote service, over a bound connection, for a result keyed by a package name and a
 * session id, and hands it back to a caller that blocks until then. requestInfo builds a
 * GassClientConnection, whose constructor starts a dedicated HandlerThread, gives that thread's
 * looper to the service client and starts connecting. The connection callbacks put a result into a
 * blocking queue. getResult waits on that queue for up to five seconds on the caller's thread.
 * Suspension, failure, a thrown fetch and a timeout all end in an empty GassData.Result rather
 * than an exception.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.HandlerThread;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class GassClientHelper
{
    /**
     * Each call opens its own connection and worker thread, and none of them is reused between
     * calls.
     */
    public static GassData.Result requestInfo(final Context context, final String packageName, final String sessionId) {
        return new GassClientConnection(context, packageName, sessionId).getResult();
    }
    
    static class GassClientConnection implements RemoteServiceClient.ConnectionListener, RemoteServiceClient.ConnectionFailureListener
    {
        private final String packageName;
        private final String sessionId;
        private final LinkedBlockingQueue<GassData.Result> resultQueue;
        /**
         * The client runs on this thread's looper. It is quit after onConnected or
         * onConnectionFailed.
         */
        private final HandlerThread workerThread;
        protected GassServiceClient client;
        
        public GassClientConnection(final Context context, final String packageName, final String sessionId) {
            this.packageName = packageName;
            this.sessionId = sessionId;
            this.workerThread = new HandlerThread("GassClient");
            this.workerThread.start();
            this.client = new GassServiceClient(context, this.workerThread.getLooper(), this, this);
            // The queue is created before connect() so that any callback finds it in place.
            // Because it is unbounded, put never waits for space.
            this.resultQueue = new LinkedBlockingQueue<GassData.Result>();
            this.connect();
        }
        
        public GassData.Result getResult() {
            // Only the first queued result is taken, and a result arriving after the five-second
            // wait stays unread.
            return this.pollResult(5000);
        }
        
        @Override
        public void onConnectionSuspended(final int cause) {
            // A suspended connection answers the waiter at once with an empty result.
            try {
                this.resultQueue.put(new GassData.Result());
            }
            catch (InterruptedException ex) {}
        }
        
        @Override
        public void onConnected(final Bundle bundle) {
            final GassService serviceStub = this.getServiceStub();
            try {
                // Nothing is queued here, so the waiter gets an empty result only after the full
                // timeout; the finally below still ends the connection and the worker thread.
                if (serviceStub == null) {
                    return;
                }
                // The fetch runs inside the callback. Any error it throws is swallowed and leaves
                // the queue empty, so the waiter falls back to an empty result after the timeout.
                this.resultQueue.put(serviceStub.fetch(new GassRequest(this.packageName, this.sessionId)).getResult());
            }
            catch (Throwable t) {}
            finally {
                this.disconnect();
                this.workerThread.quit();
            }
        }
        
        @Override
        public void onConnectionFailed(final ConnectionFailure failure) {
            try {
                this.resultQueue.put(new GassData.Result());
            }
            catch (InterruptedException ex) {}
            // No connection will follow, so the worker thread ends here.
            this.workerThread.quit();
        }
        
        /**
         * Returns null when asking the client for the service throws IllegalStateException or
         * DeadObjectException; onConnected treats that like a missing service.
         */
        protected GassService getServiceStub() {
            GassService gassService = null;
            try {
                gassService = this.client.getGassService();
            }
            catch (IllegalStateException | DeadObjectException ex) {}
            return gassService;
        }
        
        // Waits up to timeoutMillis and falls back to an empty result
        public GassData.Result pollResult(final int timeoutMillis) {
            GassData.Result poll = null;
            try {
                poll = this.resultQueue.poll(timeoutMillis, TimeUnit.MILLISECONDS);
            }
            catch (InterruptedException ex) {
                // Keeps the interrupt visible to the caller.
                Thread.currentThread().interrupt();
            }
            // A null poll means the timeout passed or the wait was interrupted, and both cases
            // become an empty result.
            return (poll == null) ? new GassData.Result() : poll;
        }
        
        protected void connect() {
            this.client.startConnection();
        }
        
        public void disconnect() {
            // Only a client that is connected or still connecting is disconnected, so a repeated
            // call, or a call after a failure, does nothing.
            if (this.client != null && (this.client.isConnected() || this.client.isConnecting())) {
                this.client.disconnect();
            }
        }
    }
}
