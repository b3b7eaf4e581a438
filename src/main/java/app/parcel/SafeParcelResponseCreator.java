/*
 * Reads a SafeParcelResponse from a Parcel. It walks the parcel's fields by header, keeping an int
 * from field 1, a nested Parcel from field 2 and a zan from field 3, then builds the object from
 * them. Fields that are absent stay 0 or null.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.server.response.SafeParcelResponse;
import com.google.android.gms.common.server.response.zan;

public final class SafeParcelResponseCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.J(parcel);
        Parcel dataParcel = null;
        zan fieldMappings = null;
        int val = 0;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.C(parcel);
            int id = SafeParcelReader.getFieldId(header);
            // Any id other than 1, 2 or 3 is passed to SafeParcelReader.I with its header, and the
            // loop goes on to the next field.
            if (id != 1) {
                if (id != 2) {
                    if (id != 3) {
                        SafeParcelReader.I(parcel, header);
                    } else {
                        fieldMappings = SafeParcelReader.createParcelable(parcel, header, zan.CREATOR);
                    }
                } else {
                    dataParcel = SafeParcelReader.createParcel(parcel, header);
                }
            } else {
                val = SafeParcelReader.E(parcel, header);
            }
        }
        SafeParcelReader.u(parcel, end);
        return new SafeParcelResponse(val, dataParcel, fieldMappings);
    }

    @Override
    public final Object[] newArray(int i) {
        return new SafeParcelResponse[i];
    }
}
