package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for Google Play services' GASS service interface (it can't be had here). Only a service
 * in this process is reached: asInterface gives the binder's local interface.
 */
public interface GassService extends IInterface {
    GassData fetch(GassRequest request) throws RemoteException;

    abstract class Stub extends Binder implements GassService {
        static final String DESCRIPTOR = "com.google.android.gms.gass.internal.IGassService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static GassService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            // A binder from another process gives null here; an AIDL-generated asInterface wraps
            // it in a proxy.
            return local instanceof GassService ? (GassService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
