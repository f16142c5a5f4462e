/*
 * Parcelable.Creator that rebuilds a FavaDiagnosticsEntity from SafeParcel data. It reads field
 * headers until the object's end offset, keeps the three known fields and returns a typed array
 * for newArray.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.server.FavaDiagnosticsEntity;

public final class FavaDiagnosticsEntityCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Reads the object header and returns the parcel offset where this object's data ends,
        // which bounds the loop below.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int version = 0;
        String name = null;
        int value = 0;
        // Fields may arrive in any order and absent ones keep 0 or null. Id 1 is version, 2 is
        // name, 3 is value. Any other id is passed to skipUnknownField and otherwise ignored.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(header);
            if (fieldId != 1) {
                if (fieldId != 2) {
                    if (fieldId != 3) {
                        SafeParcelReader.skipUnknownField(parcel, header);
                        continue;
                    }
                    value = SafeParcelReader.readInt(parcel, header);
                    continue;
                }
                name = SafeParcelReader.createString(parcel, header);
                continue;
            }
            version = SafeParcelReader.readInt(parcel, header);
        }
        // Checks that reading stopped exactly at the end offset before the entity is built.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new FavaDiagnosticsEntity(version, name, value);
    }

    @Override
    public final Object[] newArray(int size) {
        // Typed as FavaDiagnosticsEntity[] so callers can cast the array to its element type.
        return new FavaDiagnosticsEntity[size];
    }
}
