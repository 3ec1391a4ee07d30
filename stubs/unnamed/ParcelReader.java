package unnamed;

import android.os.Parcel;

/**
 * Stand-in for Google Play services' parcel reader (it can't be had here): reads back what
 * ParcelWriter wrote. A field header is the field's id; its size follows it in the parcel.
 */
public class ParcelReader {
    /** Reads an object header and returns the position where the object ends. */
    public static int readObjectHeader(Parcel parcel) {
        int header = readFieldHeader(parcel);
        if (getFieldId(header) != ParcelWriter.OBJECT_ID) {
            throw new ParseException("Expected object header, got field " + getFieldId(header), parcel);
        }
        int size = parcel.readInt();
        int end = parcel.dataPosition() + size;
        if (size < 0 || end > parcel.dataSize()) {
            throw new ParseException("Object size " + size + " runs past the parcel", parcel);
        }
        return end;
    }

    public static int readFieldHeader(Parcel parcel) {
        return parcel.readInt();
    }

    public static int getFieldId(int header) {
        return header;
    }

    public static int readInt(Parcel parcel, int header) {
        // The size is read and dropped, so a field of any size reads as one int; Play services'
        // reader throws a ParseException unless the size is 4.
        parcel.readInt();
        return parcel.readInt();
    }

    /** An empty field reads as null. */
    public static String readString(Parcel parcel, int header) {
        return parcel.readInt() == 0 ? null : parcel.readString();
    }

    public static void skipField(Parcel parcel, int header) {
        int size = parcel.readInt();
        parcel.setDataPosition(parcel.dataPosition() + size);
    }

    public static class ParseException extends RuntimeException {
        public ParseException(String message, Parcel parcel) {
            super(message + " (position " + parcel.dataPosition() + " of " + parcel.dataSize() + ")");
        }
    }
}
