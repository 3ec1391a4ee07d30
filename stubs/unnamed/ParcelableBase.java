package unnamed;

import android.os.Parcelable;

/**
 * Stand-in for Google Play services' base of its parcelable classes (it can't be had here).
 */
public abstract class ParcelableBase implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }
}
