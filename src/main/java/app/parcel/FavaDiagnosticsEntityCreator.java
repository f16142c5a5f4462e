package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.server.FavaDiagnosticsEntity;

public final class FavaDiagnosticsEntityCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.F(parcel);
        int version = 0;
        String name = null;
        int value = 0;
        // Fields may arrive in any order and absent ones keep 0 or null. Id 1 is version, 2 is
        // name, 3 is value. Any other id is passed to E and otherwise ignored.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.y(parcel);
            int fieldId = SafeParcelReader.u(header);
            if (fieldId != 1) {
                if (fieldId != 2) {
                    if (fieldId != 3) {
                        SafeParcelReader.E(parcel, header);
                        continue;
                    }
                    value = SafeParcelReader.A(parcel, header);
                    continue;
                }
                name = SafeParcelReader.o(parcel, header);
                continue;
            }
            version = SafeParcelReader.A(parcel, header);
        }
        // Runs after the loop with the same end position, before the entity is built.
        SafeParcelReader.t(parcel, end);
        return new FavaDiagnosticsEntity(version, name, value);
    }

    @Override
    public final Object[] newArray(int size) {
        return new FavaDiagnosticsEntity[size];
    }
}
