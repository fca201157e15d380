/*
 * A Parcelable creator whose kind selects the type: kind 0 reads a ParcelableValues through
 * readValues, and any other kind constructs a ParcelableMap from the parcel. newArray follows the
 * same split.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelCreator implements Parcelable.ClassLoaderCreator {

    public final int kind;

    public ParcelCreator(int k) {
        kind = k;
    }

    /**
     * Reads an int count, then that many values with readValue. A count of 0 returns an empty
     * ParcelableValues without a builder; a negative count skips the loop and builds an empty
     * list. A null loader falls back to this class's loader.
     */
    public static ParcelableValues readValues(Parcel parcel, ClassLoader classLoader) {
        if (classLoader == null) {
            classLoader = ParcelCreator.class.getClassLoader();
        }
        final int count = parcel.readInt();
        if (count == 0) {
            return new ParcelableValues();
        }
        final ValueListBuilder builder = ListFactory.DEFAULT.createListBuilder();
        for (int i = 0; i < count; ++i) {
            builder.add(parcel.readValue(classLoader));
        }
        return new ParcelableValues(builder.build());
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        switch (kind) {
            case 0:
                return readValues(parcel, null);
            default:
                return new ParcelableMap(parcel, null);
        }
    }

    @Override
    public final Object createFromParcel(Parcel parcel, ClassLoader classLoader) {
        switch (kind) {
            case 0:
                return readValues(parcel, classLoader);
            default:
                return new ParcelableMap(parcel, classLoader);
        }
    }

    @Override
    public final Object[] newArray(int length) {
        switch (kind) {
            case 0:
                return new ParcelableValues[length];
            default:
                return new ParcelableMap[length];
        }
    }
}
