/*
 * Reads a zan from a Parcel by walking its fields by header: field 1 gives an int, field 2 a typed
 * list of zal read with zal.CREATOR, and field 3 a String. Fields that are absent stay 0 or null.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.server.response.zal;
import com.google.android.gms.common.server.response.zan;

import java.util.ArrayList;

public final class ZanParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.J(parcel);
        ArrayList arrayList = null;
        String string = null;
        int val = 0;
        // The loop stops once the data position reaches the end value taken from
        // SafeParcelReader.J at the start.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.C(parcel);
            int id = SafeParcelReader.getFieldId(header);
            if (id != 1) {
                if (id != 2) {
                    if (id != 3) {
                        SafeParcelReader.I(parcel, header);
                    } else {
                        string = SafeParcelReader.createString(parcel, header);
                    }
                } else {
                    arrayList = SafeParcelReader.createTypedList(parcel, header, zal.CREATOR);
                }
            } else {
                val = SafeParcelReader.E(parcel, header);
            }
        }
        SafeParcelReader.u(parcel, end);
        // The list comes before the string here, the reverse of the order zal's constructor takes
        // them.
        return new zan(val, arrayList, string);
    }

    @Override
    public final Object[] newArray(int i) {
        return new zan[i];
    }
}
