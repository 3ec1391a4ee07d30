/*
 * Fills in the GASS specifics for the generic RemoteServiceClient: the intent action that starts
 * the service, the interface descriptor, and the conversion of the bound binder into a GassService
 * proxy. GassClientHelper supplies the looper, and the same object serves as both listeners.
 */
package unnamed;

import android.content.Context;
import android.os.DeadObjectException;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

public class GassServiceClient extends RemoteServiceClient
{
    public GassServiceClient(final Context context, final Looper looper, final RemoteServiceClient.ConnectionListener connectionListener, final RemoteServiceClient.ConnectionFailureListener failureListener) {
        super(context, looper, 116, connectionListener, failureListener, null);
    }
    
    @Override
    protected IInterface createInterface(final IBinder binder) {
        return asGassService(binder);
    }
    
    protected GassService asGassService(final IBinder binder) {
        return GassService.Stub.asInterface(binder);
    }
    
    @Override
    protected String getStartServiceAction() {
        return "com.google.android.gms.gass.START";
    }
    
    @Override
    protected String getServiceDescriptor() {
        return "com.google.android.gms.gass.internal.IGassService";
    }
    
    /**
     * The cast holds because createInterface produced the interface. The DeadObjectException comes
     * from the superclass call.
     */
    public GassService getGassService() throws DeadObjectException {
        return (GassService)super.getServiceInterface();
    }
}
