/*
 * Reads a zal from a Parcel by walking its fields by header: field 1 gives an int, field 2 a
 * String, and field 3 a typed list of zam read with zam.CREATOR. Fields that are absent stay 0 or
 * null when the zal is built.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.server.response.zal;
import com.google.android.gms.common.server.response.zam;

import java.util.ArrayList;

public final class ZalParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.J(parcel);
        String string = null;
        ArrayList arrayList = null;
        int val = 0;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.C(parcel);
            int id = SafeParcelReader.getFieldId(header);
            if (id != 1) {
                if (id != 2) {
                    if (id != 3) {
                        SafeParcelReader.I(parcel, header);
                    } else {
                        arrayList = SafeParcelReader.createTypedList(parcel, header, zam.CREATOR);
                    }
                } else {
                    string = SafeParcelReader.createString(parcel, header);
                }
            } else {
                val = SafeParcelReader.E(parcel, header);
            }
        }
        // After the loop, SafeParcelReader.u is called with the same end value read at the start,
        // before the zal is built.
        SafeParcelReader.u(parcel, end);
        return new zal(val, string, arrayList);
    }

    @Override
    public final Object[] newArray(int i) {
        return new zal[i];
    }
}
