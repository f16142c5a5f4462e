/*
 * Tests the SafeParcel creator for FavaDiagnosticsEntity by writing parcels and reading them back.
 * The bytes helper marshals an entity so two entities can be compared byte for byte, which also
 * covers fields the test cannot read. One test round-trips a whole entity. The other builds a
 * parcel by hand, with fields out of order and one unknown field id.
 */
package app.parcel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.server.FavaDiagnosticsEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FavaDiagnosticsEntityCreatorTest {
    private final FavaDiagnosticsEntityCreator creator = new FavaDiagnosticsEntityCreator();

    private static byte[] bytes(FavaDiagnosticsEntity entity) {
        Parcel p = Parcel.obtain();
        entity.writeToParcel(p, 0);
        // marshall returns the raw bytes written, so equal arrays mean every written field
        // matched.
        return p.marshall();
    }

    @Test
    public void roundTripKeepsVersionNameAndValue() {
        FavaDiagnosticsEntity in = new FavaDiagnosticsEntity(4, "cache", 7);
        Parcel p = Parcel.obtain();
        in.writeToParcel(p, 0);
        // Writing leaves the position at the end, so it is rewound before the creator reads.
        p.setDataPosition(0);
        FavaDiagnosticsEntity out = (FavaDiagnosticsEntity) creator.createFromParcel(p);
        assertEquals("cache", out.zab);
        assertEquals(7, out.zac);
        // The version field is not public: equal bytes when written again show it came back too.
        assertArrayEquals(bytes(in), bytes(out));
        // newArray only has to size the array; its elements are not checked.
        assertEquals(3, creator.newArray(3).length);
    }

    @Test
    public void unknownFieldIsSkipped() {
        Parcel p = Parcel.obtain();
        // beginObjectHeader reserves the header, and finishObjectHeader fills in the object's
        // length, so the reader knows where the object ends.
        int header = SafeParcelWriter.beginObjectHeader(p);
        // Fields are written in the order 3, 8, 2, 1, so the reader must go by field id rather
        // than position.
        SafeParcelWriter.writeInt(p, 3, 9);
        // Field id 8 is not one of the entity's fields, so the creator has to skip it.
        SafeParcelWriter.writeString(p, 8, "extra", false);
        SafeParcelWriter.writeString(p, 2, "net", false);
        SafeParcelWriter.writeInt(p, 1, 2);
        SafeParcelWriter.finishObjectHeader(p, header);
        p.setDataPosition(0);
        FavaDiagnosticsEntity out = (FavaDiagnosticsEntity) creator.createFromParcel(p);
        assertArrayEquals(bytes(new FavaDiagnosticsEntity(2, "net", 9)), bytes(out));
    }
}
