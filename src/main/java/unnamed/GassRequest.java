/*
 * A parcelable request carrying a version, a package name and a session id. The public constructor
 * always sets the version to 1, while the package-private one lets GassRequestCreator rebuild
 * whatever version a parcel holds. Both writing and reading go through GassRequestCreator, which
 * is also the CREATOR.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class GassRequest extends ParcelableBase
{
    public static final Parcelable.Creator<GassRequest> CREATOR;
    public final int version;
    public final String packageName;
    public final String sessionId;
    
    GassRequest(final int version, final String packageName, final String sessionId) {
        this.version = version;
        this.packageName = packageName;
        this.sessionId = sessionId;
    }
    
    public GassRequest(final String packageName, final String sessionId) {
        this(1, packageName, sessionId);
    }
    
    @Override
    public void writeToParcel(final Parcel parcel, final int flags) {
        GassRequestCreator.writeGassRequest(this, parcel, flags);
    }
    
    static {
        CREATOR = new GassRequestCreator();
    }
}
