package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

/**
 * Stand-in for Google Play services' client of a bound service (it can't be had here). It binds
 * the service that answers getStartServiceAction() in the Google Play services package, or in
 * servicePackage where one is given, and tells the listeners how the connection goes.
 */
public abstract class RemoteServiceClient {
    public interface ConnectionListener {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface ConnectionFailureListener {
        void onConnectionFailed(ConnectionFailure failure);
    }

    private final Context context;
    private final Handler handler;
    private final ConnectionListener connectionListener;
    private final ConnectionFailureListener failureListener;
    private final String servicePackage;
    private volatile boolean connecting;
    private volatile IInterface serviceInterface;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The bound binder becomes the interface directly, while the real client first gets a
            // service broker from it and asks that broker for the service.
            serviceInterface = createInterface(service);
            connecting = false;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    connectionListener.onConnected(null);
                }
            });
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            serviceInterface = null;
            // This runs straight on the binding callback's thread, while the real client posts it
            // through its handler, as onConnected is posted above.
            connectionListener.onConnectionSuspended(1);
        }
    };

    protected RemoteServiceClient(Context context, Looper looper, int serviceId,
                                  ConnectionListener connectionListener,
                                  ConnectionFailureListener failureListener, String servicePackage) {
        this.context = context;
        this.handler = new Handler(looper);
        this.connectionListener = connectionListener;
        this.failureListener = failureListener;
        this.servicePackage = servicePackage != null ? servicePackage : "com.google.android.gms";
    }

    protected abstract IInterface createInterface(IBinder binder);

    protected abstract String getStartServiceAction();

    protected abstract String getServiceDescriptor();

    public void startConnection() {
        connecting = true;
        Intent intent = new Intent(getStartServiceAction()).setPackage(servicePackage);
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            connecting = false;
            failureListener.onConnectionFailed(new ConnectionFailure());
        }
    }

    public boolean isConnected() {
        return serviceInterface != null;
    }

    public boolean isConnecting() {
        return connecting;
    }

    public void disconnect() {
        connecting = false;
        serviceInterface = null;
        context.unbindService(connection);
    }

    public IInterface getServiceInterface() throws DeadObjectException {
        IInterface service = serviceInterface;
        if (service == null) {
            throw new IllegalStateException("Not connected to " + getServiceDescriptor());
        }
        if (!service.asBinder().isBinderAlive()) {
            throw new DeadObjectException();
        }
        return service;
    }
}
