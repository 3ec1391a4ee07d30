package unnamed;

import android.os.Parcel;

/**
 * Stand-in for Google Play services' parcel writer (it can't be had here), writing this project's
 * own field-tagged format. Every field is an int id, an int size in bytes and then the value; an
 * object is a field with id OBJECT_ID whose value is its fields.
 */
public class ParcelWriter {
    static final int OBJECT_ID = 0x4F424A;

    /** Writes an object header and returns its position, for endObject. */
    public static int beginObject(Parcel parcel) {
        return beginField(parcel, OBJECT_ID);
    }

    /** Fills in the size of the object whose header beginObject wrote at headerPosition. */
    public static void endObject(Parcel parcel, int headerPosition) {
        endField(parcel, headerPosition);
    }

    public static void writeInt(Parcel parcel, int id, int value) {
        int position = beginField(parcel, id);
        parcel.writeInt(value);
        endField(parcel, position);
    }

    /** A null value is written as an empty field when writeNull is true, and not at all when not. */
    public static void writeString(Parcel parcel, int id, String value, boolean writeNull) {
        if (value == null && !writeNull) {
            return;
        }
        int position = beginField(parcel, id);
        if (value != null) {
            parcel.writeString(value);
        }
        endField(parcel, position);
    }

    /**
     * Id and size always take one int each here, while Google Play services' SafeParcelWriter
     * packs a size below 0xFFFF into the id int's upper half.
     */
    private static int beginField(Parcel parcel, int id) {
        parcel.writeInt(id);
        int sizePosition = parcel.dataPosition();
        parcel.writeInt(0);
        return sizePosition;
    }

    private static void endField(Parcel parcel, int sizePosition) {
        int end = parcel.dataPosition();
        parcel.setDataPosition(sizePosition);
        parcel.writeInt(end - sizePosition - 4);
        parcel.setDataPosition(end);
    }
}
