/*
 * Writes and reads GassRequest in a tagged-field parcel layout: an object header, then field 1 for
 * the version, 2 for the package name and 3 for the session id. Android's Parcelable machinery
 * calls createFromParcel and newArray, which forward to the typed methods here.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public class GassRequestCreator implements Parcelable.Creator
{
    static void writeGassRequest(final GassRequest gassRequest, final Parcel parcel, final int flags) {
        // beginObject returns a position, and endObject receives it once all three fields are
        // written.
        final int headerPosition = ParcelWriter.beginObject(parcel);
        ParcelWriter.writeInt(parcel, 1, gassRequest.version);
        ParcelWriter.writeString(parcel, 2, gassRequest.packageName, false);
        ParcelWriter.writeString(parcel, 3, gassRequest.sessionId, false);
        ParcelWriter.endObject(parcel, headerPosition);
    }
    
    /**
     * Reads field headers until the end position taken from the object header, so fields can come
     * in any order. A field that is absent keeps its default of 0 or null, and unknown ids are
     * skipped. For example, a parcel with only fields 1 and 3 yields its version, a null package
     * name and its session id.
     */
    public GassRequest readGassRequest(final Parcel parcel) {
        final int end = ParcelReader.readObjectHeader(parcel);
        int version = 0;
        String packageName = null;
        String sessionId = null;
        while (parcel.dataPosition() < end) {
            final int header = ParcelReader.readFieldHeader(parcel);
            switch (ParcelReader.getFieldId(header)) {
                case 1: {
                    version = ParcelReader.readInt(parcel, header);
                    continue;
                }
                case 2: {
                    packageName = ParcelReader.readString(parcel, header);
                    continue;
                }
                case 3: {
                    sessionId = ParcelReader.readString(parcel, header);
                    continue;
                }
                default: {
                    ParcelReader.skipField(parcel, header);
                    continue;
                }
            }
        }
        // The loop stops at or past end, so any mismatch means a read ran beyond the object's
        // bounds, and parsing fails rather than returning a partial request.
        if (parcel.dataPosition() != end) {
            throw new ParcelReader.ParseException("Overread allowed size end=" + end, parcel);
        }
        return new GassRequest(version, packageName, sessionId);
    }
    
    public GassRequest[] newGassRequestArray(final int size) {
        return new GassRequest[size];
    }
    
    @Override
    public Object createFromParcel(final Parcel parcel) {
        return this.readGassRequest(parcel);
    }
    
    @Override
    public Object[] newArray(final int size) {
        return this.newGassRequestArray(size);
    }
}
